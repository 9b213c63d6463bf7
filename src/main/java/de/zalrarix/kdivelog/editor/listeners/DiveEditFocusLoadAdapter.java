/*
 * Hands a field's focus events to the dialog given at construction: gaining focus calls
 * DiveEditDialog.diveNrFocusGained, and losing it calls DiveEditDialog.diveNrFocusLost, each with
 * the event.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class DiveEditFocusLoadAdapter extends FocusAdapter {

    private DiveEditDialog owner;

    DiveEditFocusLoadAdapter(DiveEditDialog d) {
        super();
        this.owner = d;
    }

    @Override
    public final void focusGained(FocusEvent f) {
        DiveEditDialog.diveNrFocusGained(this.owner, f);
    }

    @Override
    public final void focusLost(FocusEvent f) {
        DiveEditDialog.diveNrFocusLost(this.owner, f);
    }

}
