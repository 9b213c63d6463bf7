/*
 * Passes each action event of its component on to the buddy dialog's picture-deleting method,
 * through the stored dialog reference.
 */
package de.zalrarix.kdivelog.divebuddy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeletePictureListener implements ActionListener
{
    private DiveBuddyDialog dialog;

    DeletePictureListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dialog.deletePictureActionPerformed(e);
    }
}
