/*
 * Create button handler: opens the dive creation dialog and, only when it yields a new dive, hands
 * that dive's id back as a create result and closes the chooser.
 */
package de.zalrarix.kdivelog.divechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import de.zalrarix.kdivelog.ui.createdive.CreateDiveDialog;

final class DiveCreateButtonListener implements ActionListener {

	private DiveChooserDialog dialog;
	
	DiveCreateButtonListener(DiveChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	
	@Override
	public final void actionPerformed(ActionEvent event) {
		
		DiveChooserDialog chooser = this.dialog;
		
		// Dialog to create a new dive
		CreateDiveDialog createDialog = new CreateDiveDialog(
				chooser, 
				chooser.diveLog, 
				chooser.diveLogId,
				chooser.diveList, 
				chooser.siteList
		);

		// Ask user
		createDialog.pack();
		// The created id and result are read right after this call returns.
		createDialog.setVisible(true);

		// Get result
		long newId = createDialog.getCreatedId();

		// Valid dive created
		if((createDialog.getResult() != CreateDiveDialog.RESULT_CANCEL) && (newId > 0)) {
			
			// Remember selection
			chooser.selectedDiveId = newId;
			// A cancelled creation or an id of zero or below leaves the chooser open and its id
			// and result unchanged, so the user can choose again.
			chooser.result = DiveChooserDialog.RESULT_CREATE;

			// Terminate dialog
			chooser.dispose();
			
		}
		
	}
}
