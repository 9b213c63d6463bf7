package de.zalrarix.kdivelog.createuser;

final class AddressKeyListener extends UsernameKeyListener {

	AddressKeyListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
