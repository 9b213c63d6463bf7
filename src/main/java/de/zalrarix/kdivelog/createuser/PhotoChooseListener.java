/*
 * Passes the dialog stored at construction and each action event to the dialog class's static
 * photo-button handler, which receives both as arguments.
 */
package de.zalrarix.kdivelog.createuser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* chooses the photo of the user */
final class PhotoChooseListener implements ActionListener {

	private final CreateUserDialog dialog;

	PhotoChooseListener(CreateUserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		CreateUserDialog.photoButtonActionPerformed(this.dialog, event);
	}
}
