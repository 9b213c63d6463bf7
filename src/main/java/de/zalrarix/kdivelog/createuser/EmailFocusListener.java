package de.zalrarix.kdivelog.createuser;

final class EmailFocusListener extends UsernameFocusListener {

	EmailFocusListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
