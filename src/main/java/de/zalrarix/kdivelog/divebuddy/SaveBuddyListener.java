/*
 * Hands each action event of its component to the buddy dialog's save method, through the dialog
 * reference set at construction.
 */
package de.zalrarix.kdivelog.divebuddy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveBuddyListener implements ActionListener
{
    private DiveBuddyDialog dialog;

    SaveBuddyListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dialog.saveActionPerformed(e);
    }
}
