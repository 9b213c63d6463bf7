/*
 * Routes each action event of the component it is attached to, such as a chosen menu item, to the
 * main panel's help-opening method.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpItemListener implements ActionListener {

	private MainPanel mainPanel = null;
	
	HelpItemListener(final MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	public final void actionPerformed(final ActionEvent actionevent) {
		mainPanel.openHelp(actionevent);
	}
}
