/*
 * Button handler that writes diveLog.findFreeNumber() into the dive number field, zero-padded to
 * five digits; the number is checked only when Create is pressed.
 */
package de.zalrarix.kdivelog.ui.createdive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextFreeNrAction implements ActionListener {

    private CreateDiveDialog dialog;


    NextFreeNrAction(final CreateDiveDialog pDialog) {
        super();
        dialog = pDialog;
    }


    @Override
    public final void actionPerformed(final ActionEvent pEvt) {
        dialog.diveNrField.setText(String.format("%05d", Long.valueOf(dialog.diveLog.findFreeNumber())));
    }
}
