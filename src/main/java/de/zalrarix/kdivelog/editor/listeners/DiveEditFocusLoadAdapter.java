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
        this.owner.focusGainedLoad(f);
    }

    @Override
    public final void focusLost(FocusEvent f) {
        this.owner.focusLostLoad(f);
    }

}
