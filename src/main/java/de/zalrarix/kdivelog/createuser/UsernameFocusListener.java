package de.zalrarix.kdivelog.createuser;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/* selects the whole text of a field of the dialog when it gets the focus */
class UsernameFocusListener extends FocusAdapter {

	private final CreateUserDialog dialog;

	UsernameFocusListener(CreateUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		CreateUserDialog.textFieldFocusGained(this.dialog, event);
	}
}
