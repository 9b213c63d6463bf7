/*
 * Opens the buddy editor for the row selected in the available table, then rebuilds both lists so
 * edits show while chosen buddies stay chosen.
 */
package de.zalrarix.kdivelog.buddychooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import de.zalrarix.kdivelog.divebuddy.DiveBuddyDialog;

final class EditBuddyListener implements ActionListener {

	private BuddyChooserDialog dialog;
	
	EditBuddyListener(BuddyChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {

		BuddyChooserDialog chooser = this.dialog;

		// Saves the selection as ids first, because refreshLists below clears both lists and
		// rebuilds them from those ids.
		chooser.updateSelectedIds();
		
		// Edit the person selected in the table of available buddies
		long buddyId = chooser.availableBuddies.idAt(this.dialog.availableTable.getSelectedRow());
		DiveBuddyDialog buddyDialog = new DiveBuddyDialog(
				chooser, 
				chooser.logbook, 
				chooser.logbookId,
				chooser.allBuddies, 
				chooser.countryList, 
				buddyId
		);
		buddyDialog.pack();
		buddyDialog.setVisible(true);
		// Rebuilt from the full buddy list, so changed names are picked up and both lists
		// re-sorted.
		chooser.refreshLists(chooser.selectedBuddyIds);
		
	}
}
