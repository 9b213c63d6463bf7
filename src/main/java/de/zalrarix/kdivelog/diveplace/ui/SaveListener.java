/*
 * Forwards each action event of its component to the dive place dialog's savePlace method, through
 * the stored dialog reference.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener implements ActionListener {

    private DivePlaceDialog dialog;

    SaveListener(DivePlaceDialog obj) {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.savePlace(e);
    }
}
