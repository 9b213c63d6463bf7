/*
 * Selects the whole text of the focused component through reflection, so it works for any source
 * that has getText, setSelectionStart and setSelectionEnd, such as the dialog's JTextFields;
 * "Reef" gives a selection of 0 to 4. Any failure, such as a missing method or getText returning
 * null, is only logged as a warning.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

final class SelectAllFocusListener extends FocusAdapter {

    private DivePlaceDialog dialog;

    SelectAllFocusListener(DivePlaceDialog obj) {
        super();
        dialog = obj;
    }

    @Override
    public final void focusGained(FocusEvent e) {

        String contentString = null;

        Method m_getText = null;
        Method m_setSelectionStart = null;
        Method m_setSelectionEnd = null;

        try {
            m_getText = e.getSource().getClass().getMethod("getText");
            m_setSelectionStart = e.getSource().getClass().getMethod("setSelectionStart", int.class);
            m_setSelectionEnd = e.getSource().getClass().getMethod("setSelectionEnd", int.class);

            Object getTextResult = m_getText.invoke(e.getSource());
            // Start is set before the text is turned into a string, so a null text still leaves
            // the start at 0 before the exception.
            m_setSelectionStart.invoke(e.getSource(), 0);
            contentString = getTextResult.toString();
            m_setSelectionEnd.invoke(e.getSource(), contentString.length());

        } catch (Exception exp) {
            Logger logger = Logger.getLogger(System.getProperty("Application.logger.name"));
            logger.log(Level.WARNING, "Error in divePlaceDlg:tfFocusGained():\n" + exp.getMessage());
        }

    }

}
