/*
 * Starts the database connect and login worker when the window opens, keeping that work off the
 * event thread.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowOpenedListener extends WindowAdapter {

	private MainPanel mainPanel = null;
	
	WindowOpenedListener(final MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	public final void windowOpened(
			@SuppressWarnings("unused") WindowEvent windowevent) {
		// A new worker is built each time because a SwingWorker runs only once.
		ConnectWorker initializeWorker = new ConnectWorker(mainPanel);
		initializeWorker.execute();
	}
}
