/*
 * Passes each action event from the component it is attached to on to the main panel's report
 * handler, with the event unchanged.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReportButtonListener implements ActionListener {

	private MainPanel mainPanel = null;
	
	ReportButtonListener(final MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	public final void actionPerformed(final ActionEvent actionevent) {
		mainPanel.reportButtonPressed(actionevent);
	}
}
