package de.zalrarix.kdivelog.createuser;

final class PasswordKeyListener extends UsernameKeyListener {

	PasswordKeyListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
