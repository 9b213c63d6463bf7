/*
 * Moves focus on when Enter is pressed, calling transferFocus by reflection on the event source,
 * so the next component follows the dialog's focus traversal policy. Other keys are ignored, and
 * reflection failures are logged as warnings.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

final class TransferFocusKeyListener extends KeyAdapter {

    private DivePlaceDialog dialog;

    TransferFocusKeyListener(DivePlaceDialog obj) {
        super();
        dialog = obj;
    }

    @Override
    public final void keyPressed(KeyEvent e) {

        Method method=null;

        if (e.getKeyCode()==KeyEvent.VK_ENTER){

            try {
                method=e.getSource().getClass().getMethod("transferFocus");

                 method.invoke(e.getSource());
            } catch (Exception exp) {
                Logger logger = Logger.getLogger(System.getProperty("Application.logger.name"));
                logger.log(Level.WARNING, "Error in divePlaceDlg:txtFieldKeyPressed():\n" + exp.getMessage());
            } 

        }

    }
}
