/*
 * Tells the dialog through DiveEditDialog.pictureSelectionChanged when a list selection has
 * settled; the event itself is not passed on.
 */
package de.zalrarix.kdivelog.editor.listeners;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class DiveEditSelectionListener implements ListSelectionListener {

    private DiveEditDialog owner;

    DiveEditSelectionListener(DiveEditDialog d) {
        this.owner = d;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Events sent while the selection is still adjusting are skipped, so dragging across
        // several rows gives one call once the drag ends.
        if (!e.getValueIsAdjusting()) {
            DiveEditDialog.pictureSelectionChanged(this.owner);
        }
    }

}
