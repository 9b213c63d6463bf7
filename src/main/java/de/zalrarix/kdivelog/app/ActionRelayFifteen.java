/*
 * Forwards each action event it receives to the user logout handler of the main panel it was built
 * with.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelayFifteen implements ActionListener {

	private MainPanel mainPanel = null;
	
	ActionRelayFifteen(final MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	public final void actionPerformed(final ActionEvent actionevent) {
		mainPanel.logoutUser(actionevent);
	}
}
