/*
 * Passes every action event, together with the dialog given at construction, to the static
 * DiveEditDialog.chooseDiveActionPerformed, so the handler itself holds no logic.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiveEditActionHandler
    implements ActionListener {

    private DiveEditDialog dialog;

    DiveEditActionHandler(final DiveEditDialog parent) {

        this.dialog = parent;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {

        DiveEditDialog.chooseDiveActionPerformed(this.dialog, e);
    }

}
