/*
 * Forwards each action event, together with its dialog, to the dialog class's static
 * colorButtonActionPerformed handler, which takes the dialog first.
 */
package de.zalrarix.kdivelog.createuser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* removes the photo of the user */
final class PhotoDeleteListener implements ActionListener {

	private final CreateUserDialog dialog;

	PhotoDeleteListener(CreateUserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		CreateUserDialog.colorButtonActionPerformed(this.dialog, event);
	}
}
