package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class DiveEditFocusSaveAdapterTwo extends FocusAdapter {

    private DiveEditDialog owner;

    DiveEditFocusSaveAdapterTwo(DiveEditDialog d) {
        super();
        this.owner = d;
    }

    @Override
    public final void focusGained(FocusEvent f) {
        this.owner.focusGainedRepaint(f);
    }

    @Override
    public final void focusLost(FocusEvent f) {
        this.owner.focusLostSave(f);
    }

}
