/*
 * Cancel button handler: sets the chosen site to -1, marks the dialog's result as RESULT_NONE and
 * disposes the dialog, which ends its modal wait.
 */
package de.zalrarix.kdivelog.ui.chooseplace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelSiteAction implements ActionListener {

    private ChooseDiveSiteDialog dialog;


    CancelSiteAction(final ChooseDiveSiteDialog pDialog) {
        super();
        dialog = pDialog;
    }


    @Override
    public final void actionPerformed(final ActionEvent pEvt) {
        dialog.selectedSiteId = -1;
        dialog.result = ChooseDiveSiteDialog.RESULT_NONE;
        dialog.dispose();
    }
}
