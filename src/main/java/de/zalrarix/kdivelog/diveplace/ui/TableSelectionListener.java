/*
 * Loads the place behind the newly selected row into the dialog's placeData and refreshes the
 * form. Events that are still adjusting are skipped; a failed load resets placeData, and with no
 * valid row, e.g. a cleared selection, placeData stays as it was while the fields are still
 * repopulated.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import de.zalrarix.kdivelog.db.DbConnection;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener implements ListSelectionListener {

    private DivePlaceDialog dialog;

    TableSelectionListener(DivePlaceDialog obj) {
        dialog = obj;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {

        int row;

        if (!e.getValueIsAdjusting()) {

            row = dialog.placeTable.getSelectedRow();
            if (row >= 0 && row < dialog.placeList.getCount()) {
                if (dialog.store.loadDivePlace(dialog.placeData, dialog.placeList.itemAt(row).getId()) != DbConnection.OK) {
                    dialog.placeData.reset();
                }
            }
            dialog.populateFields();

        }
    }
}
