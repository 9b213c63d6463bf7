/*
 * Passes every item event, deselections as well as selections, straight to the buddy dialog's sex
 * handler.
 */
package de.zalrarix.kdivelog.divebuddy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SexItemListener implements ItemListener
{
    private DiveBuddyDialog dialog;

    SexItemListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        dialog.sexItemStateChanged(e);
    }
}
