/*
 * Mouse handler for the site table. On a click whose count is two or more, it does what the Choose
 * button does: it stores the selected row's site id and RESULT_SELECTED, then disposes the dialog.
 */
package de.zalrarix.kdivelog.ui.chooseplace;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableMouseListener extends MouseAdapter {

    private ChooseDiveSiteDialog dialog;


    TableMouseListener(final ChooseDiveSiteDialog pDialog) {
        dialog = pDialog;
    }


    @Override
    public final void mouseClicked(final MouseEvent pEvt) {
        // a double click chooses the selected place
        if (pEvt.getClickCount() >= 2) {
            dialog.selectedSiteId = dialog.siteList.idAt(dialog.table.getSelectedRow());
            dialog.result = ChooseDiveSiteDialog.RESULT_SELECTED;
            dialog.dispose();
        }
    }
}
