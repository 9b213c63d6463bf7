package de.zalrarix.kdivelog.createuser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/* enter in a field of the dialog moves the focus to the next component */
final class TextFieldKeyListener extends KeyAdapter {

	private final CreateUserDialog dialog;

	TextFieldKeyListener(CreateUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void keyPressed(KeyEvent event) {
		CreateUserDialog.textFieldKeyPressed(this.dialog, event);
	}
}
