/*
 * Forwards each focus gain of a field to the buddy dialog's text-field handler, while focus losses
 * reach the adapter's empty method.
 */
package de.zalrarix.kdivelog.divebuddy;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class TextFieldFocusListener extends FocusAdapter
{
    private DiveBuddyDialog dialog;

    TextFieldFocusListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void focusGained(FocusEvent e)
    {
        dialog.textFieldFocusGained(e);
    }
}
