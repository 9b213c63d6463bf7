/*
 * Tells the buddy dialog which table row is selected, as a view row index that is -1 when nothing
 * is selected.
 */
package de.zalrarix.kdivelog.divebuddy;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class BuddySelectionListener implements ListSelectionListener
{
    private DiveBuddyDialog dialog;

    BuddySelectionListener(DiveBuddyDialog obj)
    {
        dialog = obj;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e)
    {
        // Waits until the selection has settled, so the dialog handles each change once.
        if (!e.getValueIsAdjusting())
        {
            dialog.buddySelected(dialog.buddyTable.getSelectedRow());
        }
    }
}
