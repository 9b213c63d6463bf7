/*
 * Reports both focus gains and focus losses of its component to the matching picture-button
 * handlers of the buddy dialog, so the dialog can react to focus entering and leaving.
 */
package de.zalrarix.kdivelog.divebuddy;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PictureButtonFocusListener extends FocusAdapter
{
    private DiveBuddyDialog dialog;

    PictureButtonFocusListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void focusGained(FocusEvent e)
    {
        dialog.pictureButtonFocusGained(e);
    }

    @Override
    public final void focusLost(FocusEvent e)
    {
        dialog.pictureButtonFocusLost(e);
    }
}
