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
        long diveId = dialog.diveList.idAt(dialog.table.getSelectedRow());
        DivePlaceDialog dialog2 = new DivePlaceDialog(dialog,
                                                  dialog.diveLog,
                                                  dialog.diveNumber,
                                                  dialog.diveList,
                                                  dialog.countryList, diveId);
        dialog2.pack();
        dialog2.setVisible(true);
        // reselect the edited place, or keep the old selection within the list bounds
        long selectedId = dialog2.getSelectedPlaceId();
        if (selectedId >= 1) {
            row = dialog.diveList.indexOfId(selectedId);
        } else {
            row = -1;
        }
        if (row == -1) {
            row = dialog.table.getSelectedRow();
        }
        dialog.diveList.sort();
        dialog.tableModel.fireTableDataChanged();
        if (row == -1 && dialog.diveList.getCount() > 0) {
            row = 0;
        }
        if (row >= dialog.diveList.getCount()) {
            row = dialog.diveList.getCount() - 1;
        }
        if (row != -1) {
            dialog.table.setRowSelectionInterval(row, row);
            Rectangle cellRect = dialog.table.getCellRect(dialog.table.getSelectedRow(), 0, true);
            dialog.table.scrollRectToVisible(cellRect);
        }
    }
}
