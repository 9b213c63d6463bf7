/*
 * Forwards every action event of the component it is attached to on to the buddy dialog's
 * picture-button action method, unchanged.
 */
package de.zalrarix.kdivelog.divebuddy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PictureButtonActionListener implements ActionListener
{
    private DiveBuddyDialog dialog;

    PictureButtonActionListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dialog.pictureButtonActionPerformed(e);
    }
}
