package de.zalrarix.kdivelog.createuser;

final class PasswordRepeatKeyListener extends UsernameKeyListener {

	PasswordRepeatKeyListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
