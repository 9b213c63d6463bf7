/*
 * Accept handler: stores the ids of the right-hand list as the dialog's result and closes it.
 */
package de.zalrarix.kdivelog.buddychooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooseBuddyListener implements ActionListener {

	private BuddyChooserDialog dialog;
	
	ChooseBuddyListener(BuddyChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		BuddyChooserDialog chooser = this.dialog;

		// Must run before dispose so the caller can read the final selection; an empty list yields
		// null.
		chooser.updateSelectedIds();
		int result = BuddyChooserDialog.RESULT_OK;

		// We're fine. Terminate operation and return to caller.
		chooser.dispose();
		
	}
}
