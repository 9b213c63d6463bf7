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
	protected final void process(final List listoflist) {
		super.process(listoflist);
	}

	@Override
	protected final void done() {

		super.done();
	}

	@Override
	protected final Object doInBackground() {
		// Connect to database
		mainPanel.setStatusMessage(mainPanel.resourceBundle.getString("kdlMainPanel.message.connect.db"));
		mainPanel.setConnecting(true);
		mainPanel.setBusy(true);
		mainPanel.connectDatabase();
		
		// Login the user
		mainPanel.setStatusMessage(mainPanel.resourceBundle.getString("kdlMainPanel.message.login.db.user"));
		if (mainPanel.loginUser() == true) {
			mainPanel.setLoggedIn(true);
		} else {
			mainPanel.setLoggedIn(false);
		}
		mainPanel.setStatusMessage("");
		mainPanel.setBusy(false);		
		return 0;
	}
}
