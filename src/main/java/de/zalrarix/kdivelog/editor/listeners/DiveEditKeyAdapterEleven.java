/*
 * Forwards each key press to DiveEditDialog.textFieldKeyPressed with the stored dialog; key
 * release and key typed events keep KeyAdapter's empty handlers.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DiveEditKeyAdapterEleven extends KeyAdapter {

    private DiveEditDialog owner;

    DiveEditKeyAdapterEleven(DiveEditDialog d) {
        super();
        this.owner = d;
    }

    @Override
    public final void keyPressed(KeyEvent arg0) {
        DiveEditDialog.textFieldKeyPressed(this.owner, arg0);
    }

}
