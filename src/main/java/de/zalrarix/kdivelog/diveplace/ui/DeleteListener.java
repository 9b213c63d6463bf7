/*
 * Passes every action event of its component on to the dive place dialog's deletePlace method,
 * with the event unchanged.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteListener implements ActionListener {

    private DivePlaceDialog dialog;

    DeleteListener(DivePlaceDialog obj) {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.deletePlace(e);
    }
}
