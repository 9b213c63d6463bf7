/*
 * Passes each key-pressed event and the dialog given at construction to the static
 * DiveEditDialog.textFieldKeyPressed. Released and typed keys keep KeyAdapter's empty defaults.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DiveEditKeyHandler
    extends KeyAdapter {

    private DiveEditDialog dialog;

    DiveEditKeyHandler(final DiveEditDialog parent) {
        super();

        this.dialog = parent;
    }

    /**
     * Invoked when a key has been pressed.
     */
    @Override
    public final void keyPressed(final KeyEvent e) {

        DiveEditDialog.textFieldKeyPressed(this.dialog, e);
    }

}
