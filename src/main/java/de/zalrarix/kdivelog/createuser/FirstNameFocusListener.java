package de.zalrarix.kdivelog.createuser;

final class FirstNameFocusListener extends UsernameFocusListener {

	FirstNameFocusListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
