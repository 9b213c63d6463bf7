/*
 * Calls DiveEditDialog.noteAreaFocusLost with the stored dialog when a component loses focus;
 * gaining focus keeps FocusAdapter's empty handler.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class DiveEditFocusLostOnlyAdapter extends FocusAdapter {

    private DiveEditDialog owner;

    DiveEditFocusLostOnlyAdapter(DiveEditDialog d) {
        super();
        this.owner = d;
    }

    @Override
    public final void focusLost(FocusEvent e) {
        DiveEditDialog.noteAreaFocusLost(this.owner, e);
    }

}
