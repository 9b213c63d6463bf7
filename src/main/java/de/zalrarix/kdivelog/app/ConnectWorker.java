/*
 * Runs the startup sequence on a SwingWorker thread: it shows an indeterminate progress indicator,
 * connects the main panel to the database, then tries an automatic login. Afterwards it clears and
 * hides the progress indicator.
 */
package de.zalrarix.kdivelog.app;

import java.util.List;

import javax.swing.SwingWorker;

final class ConnectWorker extends SwingWorker {

	private MainPanel mainPanel = null;

	ConnectWorker(final MainPanel mainPanel) {
		super();
		this.mainPanel = mainPanel;
	}

	@Override
	protected final void process(final List chunks) {
		super.process(chunks);
	}

	@Override
	protected final void done() {

		super.done();
	}

	@Override
	protected final Object doInBackground() {
		// Connect to database
		mainPanel.setProgressText(mainPanel.bundle.getString("kdlMainPanel.message.connect.db"));
		mainPanel.setProgressIndeterminate(true);
		mainPanel.setProgressVisible(true);
		mainPanel.connectDatabase();
		
		// Login the user
		mainPanel.setProgressText(mainPanel.bundle.getString("kdlMainPanel.message.login.db.user"));
		// The login state is always set explicitly, so a failed automatic login leaves the panel
		// marked as logged out.
		if (mainPanel.autoLogin() == true) {
			mainPanel.setLoggedIn(true);
		} else {
			mainPanel.setLoggedIn(false);
		}
		mainPanel.setProgressText("");
		mainPanel.setProgressVisible(false);		
		// The return value is boxed to an Integer and is not used by done.
		return 0;
	}
}
