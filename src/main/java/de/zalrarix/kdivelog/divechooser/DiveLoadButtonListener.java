/*
 * Load button handler: passes to confirmSelection, which stores the selected row's dive id, sets
 * the load result and closes the dialog.
 */
package de.zalrarix.kdivelog.divechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiveLoadButtonListener implements ActionListener {

	private DiveChooserDialog dialog;
	
	DiveLoadButtonListener(DiveChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.confirmSelection();
	}
}
