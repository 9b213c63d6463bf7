package de.zalrarix.kdivelog.createuser;

final class OldPasswordKeyListener extends UsernameKeyListener {

	OldPasswordKeyListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
