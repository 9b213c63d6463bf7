/*
 * Passes every item event, deselections as well as selections, with the stored dialog to the
 * dialog class's static sex handler.
 */
package de.zalrarix.kdivelog.createuser;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/* the chosen sex decides the default photo */
final class SexItemListener implements ItemListener {

	private final CreateUserDialog dialog;

	SexItemListener(CreateUserDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent event) {
		CreateUserDialog.sexItemStateChanged(this.dialog, event);
	}
}
