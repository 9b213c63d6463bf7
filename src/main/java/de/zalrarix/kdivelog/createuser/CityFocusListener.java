package de.zalrarix.kdivelog.createuser;

final class CityFocusListener extends UsernameFocusListener {

	CityFocusListener(CreateUserDialog dialog) {
		super(dialog);
	}
}
