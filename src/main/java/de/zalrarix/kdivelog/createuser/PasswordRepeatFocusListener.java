package de.zalrarix.kdivelog.createuser;

final class PasswordRepeatFocusListener extends UsernameFocusListener {

	PasswordRepeatFocusListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
