/*
 * Routes every action event of the component it is attached to on to the create-dive dialog's
 * cancel-button handler, holding only that dialog.
 */
package de.zalrarix.kdivelog.ui.createdive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelAction implements ActionListener {

    private CreateDiveDialog dialog;


    CancelAction(final CreateDiveDialog pDialog) {
        super();
        dialog = pDialog;
    }


    @Override
    public final void actionPerformed(final ActionEvent pEvt) {
        dialog.btnCancelActionPerformed(pEvt);
    }
}
