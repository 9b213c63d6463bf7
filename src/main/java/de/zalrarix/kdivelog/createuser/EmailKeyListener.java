package de.zalrarix.kdivelog.createuser;

final class EmailKeyListener extends UsernameKeyListener {

	EmailKeyListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
