package de.zalrarix.kdivelog.createuser;

final class CityKeyListener extends UsernameKeyListener {

	CityKeyListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
