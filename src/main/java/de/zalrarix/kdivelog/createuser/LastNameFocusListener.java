package de.zalrarix.kdivelog.createuser;

final class LastNameFocusListener extends UsernameFocusListener {

	LastNameFocusListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
