package de.zalrarix.kdivelog.createuser;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/* selects the whole text of a field of the dialog when it gets the focus */
final class TextFieldFocusListener extends FocusAdapter {

	private final CreateUserDialog dialog;

	TextFieldFocusListener(CreateUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		CreateUserDialog.textFieldFocusGained(this.dialog, event);
	}
}
