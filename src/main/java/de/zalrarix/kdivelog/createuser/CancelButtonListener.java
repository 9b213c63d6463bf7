/*
 * Calls the dialog class's static cancel handler with the dialog given at construction and the
 * event, so one static method serves any dialog.
 */
package de.zalrarix.kdivelog.createuser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* closes the dialog without saving */
final class CancelButtonListener implements ActionListener {

	private final CreateUserDialog dialog;

	CancelButtonListener(CreateUserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		CreateUserDialog.cancelButtonActionPerformed(this.dialog, event);
	}
}
