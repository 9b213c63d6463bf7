package de.zalrarix.kdivelog.createuser;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/* the photo button shows its border while it has the focus */
final class PhotoFocusListener implements FocusListener {

	private final CreateUserDialog dialog;

	PhotoFocusListener(CreateUserDialog dialog) {
		this.dialog = dialog;
	}

	public void focusGained(FocusEvent event) {
		CreateUserDialog.photoButtonFocusGained(this.dialog, event);
	}

	public void focusLost(FocusEvent event) {
		CreateUserDialog.photoButtonFocusLost(this.dialog, event);
	}
}
