/*
 * Moves the rows highlighted in the selected table back into the available list, then re-sorts
 * both lists and tells both table models to redraw.
 */
package de.zalrarix.kdivelog.buddychooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import de.zalrarix.kdivelog.model.Link;

final class UnselectBuddyListener implements ActionListener {

	private BuddyChooserDialog dialog;
	
	UnselectBuddyListener(BuddyChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		BuddyChooserDialog chooser = this.dialog;
		int[] rows = this.dialog.selectedTable.getSelectedRows();
		// Walks from the highest row down so removing an entry leaves the lower rows still to be
		// read on the same buddies.
		for(int i = rows.length - 1; i >= 0; i--) {
			Link buddy = chooser.selectedBuddies.itemAt(rows[i]);
			// Rows with no matching entry are skipped.
			if(buddy != null) {
				chooser.availableBuddies.add(buddy);
				chooser.selectedBuddies.removeById(buddy.getId());
			}
		}

		// Sort the lists
		chooser.selectedBuddies.sort();
		chooser.availableBuddies.sort();
		
		// Update views
		chooser.availableModel.fireTableDataChanged();
		// Both models are notified after sorting, since the row order of both lists may have
		// changed.
		chooser.selectedModel.fireTableDataChanged();
	}
}
