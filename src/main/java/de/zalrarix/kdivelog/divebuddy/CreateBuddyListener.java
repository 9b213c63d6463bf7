/*
 * Forwards every action event of its component to the buddy dialog's create method, unchanged,
 * through the dialog reference set at construction.
 */
package de.zalrarix.kdivelog.divebuddy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CreateBuddyListener implements ActionListener
{
    private DiveBuddyDialog dialog;

    CreateBuddyListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dialog.createActionPerformed(e);
    }
}
