/*
 * Forwards each action event of the component it is attached to on to the create-dive dialog's
 * create-button handler, through the dialog stored at construction.
 */
package de.zalrarix.kdivelog.ui.createdive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CreateAction implements ActionListener {

    private CreateDiveDialog dialog;


    CreateAction(final CreateDiveDialog pDialog) {
        super();
        dialog = pDialog;
    }


    @Override
    public final void actionPerformed(final ActionEvent pEvt) {
        dialog.btnCreateActionPerformed(pEvt);
    }
}
