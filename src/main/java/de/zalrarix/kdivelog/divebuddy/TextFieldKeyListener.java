/*
 * Sends each key press in a field to the buddy dialog's key handler, while releases and typed keys
 * reach empty adapter methods.
 */
package de.zalrarix.kdivelog.divebuddy;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TextFieldKeyListener extends KeyAdapter
{
    private DiveBuddyDialog dialog;

    TextFieldKeyListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void keyPressed(KeyEvent e)
    {
        dialog.textFieldKeyPressed(e);
    }
}
