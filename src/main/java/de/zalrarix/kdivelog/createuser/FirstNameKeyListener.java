package de.zalrarix.kdivelog.createuser;

final class FirstNameKeyListener extends UsernameKeyListener {

	FirstNameKeyListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
