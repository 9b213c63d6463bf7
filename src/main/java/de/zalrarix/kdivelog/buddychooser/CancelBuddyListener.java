/*
 * Cancel handler for the buddy chooser: puts both lists back to the caller's initial ids, records
 * those ids as the result and closes the dialog.
 */
package de.zalrarix.kdivelog.buddychooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelBuddyListener implements ActionListener {

	private BuddyChooserDialog dialog;
	
	CancelBuddyListener(BuddyChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * The window-close handler also calls this, with a null event, which is never read.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		BuddyChooserDialog chooser = this.dialog;

		// Rebuilding first makes getSelectedBuddyIds report the initial selection, minus ids not
		// found among all buddies.
		chooser.refreshLists(chooser.initialBuddyIds);
		chooser.updateSelectedIds();
		int result = BuddyChooserDialog.RESULT_CANCEL;

		// Restore done. Terminate operation and return to caller.
		chooser.dispose();

	}
}
