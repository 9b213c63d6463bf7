/*
 * Hands each action event to the buddy dialog's cancel method, and keeps no state beyond the
 * dialog reference set at construction.
 */
package de.zalrarix.kdivelog.divebuddy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelBuddyListener implements ActionListener
{
    private DiveBuddyDialog dialog;

    CancelBuddyListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dialog.cancelActionPerformed(e);
    }
}
