/*
 * Forwards every action event of its component to the dive place dialog's clearPhoto method,
 * passing the event through unchanged.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearPhotoListener implements ActionListener {

    private DivePlaceDialog dialog;

    ClearPhotoListener(DivePlaceDialog obj) {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.clearPhoto(e);
    }
}
