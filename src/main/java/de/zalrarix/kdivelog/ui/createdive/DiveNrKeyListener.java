/*
 * Key handler shared by the dive number field and the time field. Enter calls the source's
 * transferFocus by reflection, moving focus to the next component under the dialog's focus
 * traversal policy, which fillFields sets. Other keys are ignored, and a failed call is only
 * logged.
 */
package de.zalrarix.kdivelog.ui.createdive;

import java.awt.event.KeyAdapter;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

final class DiveNrKeyListener extends KeyAdapter {

    private CreateDiveDialog dialog;


    DiveNrKeyListener(final CreateDiveDialog pDialog) {
        super();
        dialog = pDialog;
    }


    // Enter moves the focus to the next component
    @Override
    public final void keyPressed(final java.awt.event.KeyEvent pEvt) {
        Method transferFocus = null;
        if (pEvt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            try {
                // Looked up on each Enter press, so any source component with a public
                // transferFocus works.
                transferFocus = pEvt.getSource().getClass().getMethod("transferFocus");
                transferFocus.invoke(pEvt.getSource());
            } catch (Exception ex) {
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING,
                                                          "Error in createDive:txtFieldKeyPressed():\n" +
                                                          ex.
                                                          getMessage());
            }
        }
    }
}
