/*
 * None button handler: sets the chosen site to -1 and sets result to 0, a value equal to neither
 * result constant, then disposes the dialog.
 */
package de.zalrarix.kdivelog.ui.chooseplace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoSiteAction implements ActionListener {

    private ChooseDiveSiteDialog dialog;


    NoSiteAction(final ChooseDiveSiteDialog pDialog) {
        super();
        dialog = pDialog;
    }


    @Override
    public final void actionPerformed(final ActionEvent pEvt) {
        dialog.selectedSiteId = -1;
        dialog.result = 0;
        dialog.dispose();
    }
}
