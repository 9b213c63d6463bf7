/*
 * Calls DiveEditDialog.dateFocusLost with the stored dialog when a field loses focus; gaining
 * focus keeps FocusAdapter's empty handler.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class DiveEditFocusLostAdapterTwo extends FocusAdapter {

    private DiveEditDialog owner;

    DiveEditFocusLostAdapterTwo(DiveEditDialog d) {
        super();
        this.owner = d;
    }

    @Override
    public final void focusLost(FocusEvent f) {
        DiveEditDialog.dateFocusLost(this.owner, f);
    }

}
