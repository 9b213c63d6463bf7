/*
 * Moves the rows highlighted in the available table into the selected list, then re-sorts both
 * lists and tells both table models to redraw.
 */
package de.zalrarix.kdivelog.buddychooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import de.zalrarix.kdivelog.model.Link;

final class SelectBuddyListener implements ActionListener {

	private BuddyChooserDialog dialog;
	
	SelectBuddyListener(BuddyChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	
	@Override
	public final void actionPerformed(ActionEvent event) {
		BuddyChooserDialog chooser = this.dialog;
		int[] rows = this.dialog.availableTable.getSelectedRows();
		// Table rows are used directly as indexes into availableBuddies; going from the highest
		// row down keeps lower rows pointing at the same buddies, e.g. rows 1 and 3: row 3 is
		// moved first, so row 1 is unchanged.
		for(int i = rows.length - 1; i >= 0; i--) {
			Link buddy = chooser.availableBuddies.itemAt(rows[i]);
			// Rows with no matching entry are skipped.
			if(buddy != null) {
				chooser.selectedBuddies.add(buddy);
				chooser.availableBuddies.removeById(buddy.getId());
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
