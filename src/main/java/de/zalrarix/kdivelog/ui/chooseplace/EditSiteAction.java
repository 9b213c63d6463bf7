/*
 * Edit button handler that opens a site editor for the selected site, then refreshes the picker's
 * table and restores a selection. Because fireTableDataChanged clears the JTable's selection, the
 * row to reselect is worked out first and then clamped to the list's new size.
 */
package de.zalrarix.kdivelog.ui.chooseplace;

import de.zalrarix.kdivelog.diveplace.ui.DivePlaceDialog;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditSiteAction implements ActionListener {

    private ChooseDiveSiteDialog dialog;


    EditSiteAction(final ChooseDiveSiteDialog pDialog) {
        super();
        dialog = pDialog;
    }


    @Override
    public final void actionPerformed(final ActionEvent pEvt) {
        int row;
        long siteId = dialog.siteList.idAt(dialog.table.getSelectedRow());
        DivePlaceDialog siteDialog = new DivePlaceDialog(dialog,
                                                  dialog.diveLog,
                                                  dialog.logbookId,
                                                  dialog.siteList,
                                                  dialog.countryList, siteId);
        siteDialog.pack();
        siteDialog.setVisible(true);
        // reselect the edited place, or keep the old selection within the list bounds
        long selectedId = siteDialog.getSelectedPlaceId();
        // Ids below 1 count as no edited place.
        if (selectedId >= 1) {
            row = dialog.siteList.indexOfId(selectedId);
        } else {
            row = -1;
        }
        // Falls back to the current selection, read before the refresh clears it.
        if (row == -1) {
            row = dialog.table.getSelectedRow();
        }
        dialog.siteList.sort();
        dialog.tableModel.fireTableDataChanged();
        // With no row and three sites, the first row is picked. A kept row 5 on a list shrunk to 3
        // becomes row 2. An empty list keeps -1 and selects nothing.
        if (row == -1 && dialog.siteList.getCount() > 0) {
            row = 0;
        }
        if (row >= dialog.siteList.getCount()) {
            row = dialog.siteList.getCount() - 1;
        }
        if (row != -1) {
            dialog.table.setRowSelectionInterval(row, row);
            Rectangle cellRect = dialog.table.getCellRect(dialog.table.getSelectedRow(), 0, true);
            dialog.table.scrollRectToVisible(cellRect);
        }
    }
}
