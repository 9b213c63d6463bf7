/*
 * Focus handler for the dive number field. It works on its event source through reflection, so it
 * needs only getText, setText and the selection setters by name. Gaining focus selects all the
 * text so that typing replaces it. Losing focus parses the text with the dialog's numberHelper and
 * writes it back zero-padded to five digits. Any exception, such as a missing method, is logged as
 * a warning and leaves the field as it was.
 */
package de.zalrarix.kdivelog.ui.createdive;

import java.awt.event.FocusAdapter;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

final class DiveNrFocusListener extends FocusAdapter {

    private CreateDiveDialog dialog;


    DiveNrFocusListener(final CreateDiveDialog pDialog) {
        super();
        dialog = pDialog;
    }


    // selects the whole text of the focused component
    @Override
    public final void focusGained(final java.awt.event.FocusEvent pEvt) {
        Method getText = null;
        Method setSelectionStart = null;
        Method setSelectionEnd = null;
        try {
            getText = pEvt.getSource().getClass().getMethod("getText");
            setSelectionStart = pEvt.getSource().getClass().getMethod("setSelectionStart", int.class);
            setSelectionEnd = pEvt.getSource().getClass().getMethod("setSelectionEnd", int.class);
            Object text = getText.invoke(pEvt.getSource());
            setSelectionStart.invoke(pEvt.getSource(), 0);
            // The selection end is the text length, so for 00042 the range is 0 to 5.
            setSelectionEnd.invoke(pEvt.getSource(), text.toString().length());
        } catch (Exception ex) {
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING,
                                                      "Error in createDive:tfFocusGained():\n" + ex.getMessage());
        }
    }


    // reformats the entered number with five digits
    @Override
    public final void focusLost(final java.awt.event.FocusEvent pEvt) {
        Method getText = null;
        Method setText = null;
        try {
            getText = pEvt.getSource().getClass().getMethod("getText");
            setText = pEvt.getSource().getClass().getMethod("setText", String.class);
            String text = (String)getText.invoke(pEvt.getSource());
            Long num = dialog.numberHelper.parseLong(text);
            // %05d pads with zeros: 7 becomes 00007, while 123456 stays as it is.
            String out = String.format("%05d", num);
            setText.invoke(pEvt.getSource(), out);
        } catch (Exception ex) {
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING,
                                                      "Error in createDive:tfFocusLostLong():\n" + ex.getMessage());
        }
    }
}
