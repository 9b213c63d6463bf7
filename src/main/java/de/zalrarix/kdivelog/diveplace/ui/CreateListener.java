/*
 * Hands each action event of its component to the dive place dialog's createPlace method, through
 * the dialog reference set at construction.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CreateListener implements ActionListener {

    private DivePlaceDialog dialog;

    CreateListener(DivePlaceDialog obj) {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.createPlace(e);
    }
}
