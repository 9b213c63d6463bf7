/*
 * Hands each action event, paired with the dialog stored at construction, to the dialog class's
 * static create handler, which takes both.
 */
package de.zalrarix.kdivelog.createuser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* creates or updates the user */
final class CreateButtonListener implements ActionListener {

	private final CreateUserDialog dialog;

	CreateButtonListener(CreateUserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		CreateUserDialog.createButtonActionPerformed(this.dialog, event);
	}
}
