/*
 * Forwards each action event it receives to the delete button handler of the main panel it was
 * built with.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelayFour implements ActionListener {

	private MainPanel mainPanel = null;
	
	ActionRelayFour(final MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	public final void actionPerformed(final ActionEvent actionevent) {
		mainPanel.deleteButtonPressed(actionevent);
	}
}
