/*
 * Forwards each action event it receives to the place management handler of the main panel it was
 * built with.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelayNineteen implements ActionListener {

	private MainPanel mainPanel = null;
	
	ActionRelayNineteen(final MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	public final void actionPerformed(final ActionEvent actionevent) {
		mainPanel.managePlaces(actionevent);
	}
}
