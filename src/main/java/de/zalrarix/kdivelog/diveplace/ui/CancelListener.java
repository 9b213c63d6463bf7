/*
 * Routes each action event of its component to the dive place dialog's closeDialog method, using
 * the dialog stored at construction.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {

    private DivePlaceDialog dialog;

    CancelListener(DivePlaceDialog obj) {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.closeDialog(e);
    }
}
