/*
 * Routes each action event to the buddy dialog's delete method, and holds only the dialog
 * reference it was built with.
 */
package de.zalrarix.kdivelog.divebuddy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteBuddyListener implements ActionListener
{
    private DiveBuddyDialog dialog;

    DeleteBuddyListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dialog.deleteActionPerformed(e);
    }
}
