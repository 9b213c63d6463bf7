package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EmptyWindowAdapter extends WindowAdapter {

    /**
     * The dialog argument is not kept, and no window event is handled.
     */
    EmptyWindowAdapter(DiveEditDialog d) {
    }

    @Override
    public final void windowOpened(WindowEvent arg0) {
        // nothing to do when the window opens
    }

}
