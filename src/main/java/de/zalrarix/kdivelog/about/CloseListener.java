/*
 * Closes the About dialog by disposing it each time the action it listens to fires.
 */
package de.zalrarix.kdivelog.about;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener
        implements ActionListener {

    private AboutDialog dialog;

    CloseListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }

}
