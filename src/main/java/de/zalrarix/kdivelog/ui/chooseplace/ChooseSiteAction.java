/*
 * Choose button handler: takes the id of the site at the selected table row, using the row as a
 * siteList index. It marks the result RESULT_SELECTED and disposes the dialog.
 */
package de.zalrarix.kdivelog.ui.chooseplace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooseSiteAction implements ActionListener {

    private ChooseDiveSiteDialog dialog;


    ChooseSiteAction(final ChooseDiveSiteDialog pDialog) {
        super();
        dialog = pDialog;
    }


    @Override
    public final void actionPerformed(final ActionEvent pEvt) {
        dialog.selectedSiteId = dialog.siteList.idAt(dialog.table.getSelectedRow());
        dialog.result = ChooseDiveSiteDialog.RESULT_SELECTED;
        dialog.dispose();
    }
}
