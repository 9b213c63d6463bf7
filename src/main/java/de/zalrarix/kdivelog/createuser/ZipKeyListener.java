package de.zalrarix.kdivelog.createuser;

final class ZipKeyListener extends UsernameKeyListener {

	ZipKeyListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
