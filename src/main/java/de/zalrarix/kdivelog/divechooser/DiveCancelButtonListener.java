/*
 * Cancel button handler for the dive chooser: marks no dive with id -1, sets the cancel result and
 * closes the dialog.
 */
package de.zalrarix.kdivelog.divechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiveCancelButtonListener implements ActionListener {

	private DiveChooserDialog dialog;
	
	DiveCancelButtonListener(DiveChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		
		DiveChooserDialog chooser = this.dialog;
		
		// Remember that we canceled
		chooser.selectedDiveId = -1;
		// The caller reads these through getResult and getSelectedDiveId once the modal dialog
		// returns.
		chooser.result = DiveChooserDialog.RESULT_CANCEL;

		// Terminate
		chooser.dispose();
	}
}
