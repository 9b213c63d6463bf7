/*
 * Hands a field's focus events to the dialog given at construction: gaining focus calls
 * DiveEditDialog.textFieldFocusGained, and losing it calls DiveEditDialog.depthFocusLost, each
 * with the event.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class DiveEditFocusAdapterFour extends FocusAdapter {

    private DiveEditDialog owner;

    DiveEditFocusAdapterFour(DiveEditDialog d) {
        super();
        this.owner = d;
    }

    @Override
    public final void focusGained(FocusEvent f) {
        DiveEditDialog.textFieldFocusGained(this.owner, f);
    }

    @Override
    public final void focusLost(FocusEvent f) {
        DiveEditDialog.depthFocusLost(this.owner, f);
    }

}
