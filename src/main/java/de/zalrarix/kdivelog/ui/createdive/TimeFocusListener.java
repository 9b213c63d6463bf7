/*
 * Focus handler for the time field that calls the source's methods through reflection. Gaining
 * focus selects the whole entry. Losing focus runs the entry through CreateDiveDialog.parseTime
 * and writes it back in the default locale's short time format, so what the user sees matches what
 * Create will parse. Reflection failures are logged as warnings and leave the text unchanged.
 */
package de.zalrarix.kdivelog.ui.createdive;

import java.awt.event.FocusAdapter;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

final class TimeFocusListener extends FocusAdapter {

    private CreateDiveDialog dialog;


    TimeFocusListener(final CreateDiveDialog pDialog) {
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
            // Selecting from 0 to the text length lets a newly typed time replace the old one.
            setSelectionEnd.invoke(pEvt.getSource(), text.toString().length());
        } catch (Exception ex) {
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING,
                                                      "Error in createDive:tfFocusGained():\n" + ex.getMessage());
        }
    }


    // reformats the entered time in the short time format
    @Override
    public final void focusLost(final java.awt.event.FocusEvent pEvt) {
        Method getText = null;
        Method setText = null;
        try {
            getText = pEvt.getSource().getClass().getMethod("getText");
            setText = pEvt.getSource().getClass().getMethod("setText", String.class);
            String text = (String)getText.invoke(pEvt.getSource());
            DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
            // Unreadable text such as abc comes back from parseTime as the current time, and that
            // time then replaces the entry.
            Calendar cal = CreateDiveDialog.parseTime(text);
            // Formatting in the same short style normalizes the entry; only the hour and minute
            // survive, because the short style shows no seconds.
            String out = String.format("%s", timeFormatter.format(cal.getTime()));
            setText.invoke(pEvt.getSource(), out);
        } catch (Exception ex) {
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING,
                                                      "Error in createDive:tfFocusLostTime():\n" + ex.getMessage());
        }
    }
}
