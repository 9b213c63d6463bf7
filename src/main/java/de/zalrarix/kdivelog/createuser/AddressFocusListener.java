package de.zalrarix.kdivelog.createuser;

final class AddressFocusListener extends UsernameFocusListener {

	AddressFocusListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
