package de.zalrarix.kdivelog.createuser;

final class ZipFocusListener extends UsernameFocusListener {

	ZipFocusListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
