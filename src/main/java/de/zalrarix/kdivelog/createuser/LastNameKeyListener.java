package de.zalrarix.kdivelog.createuser;

final class LastNameKeyListener extends UsernameKeyListener {

	LastNameKeyListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
