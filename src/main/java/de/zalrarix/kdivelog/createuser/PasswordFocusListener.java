package de.zalrarix.kdivelog.createuser;

final class PasswordFocusListener extends UsernameFocusListener {

	PasswordFocusListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
