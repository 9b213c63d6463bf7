/*
 * Window-close handler for the dive chooser: records a cancel, with id -1 for no dive.
 */
package de.zalrarix.kdivelog.divechooser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DiveWindowCloseListener extends WindowAdapter {

	private DiveChooserDialog dialog;
	
	DiveWindowCloseListener(DiveChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		
		// Set result to cancel
		this.dialog.selectedDiveId = -1;
		// Unlike the cancel button it calls no dispose, leaving closing to the window's own close
		// operation.
		this.dialog.result = DiveChooserDialog.RESULT_CANCEL;
		
	}

}
