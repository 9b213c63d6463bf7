/*
 * Refreshes the main panel's memory display once a second on a SwingWorker thread until the worker
 * is cancelled.
 */
package de.zalrarix.kdivelog.app;

import java.util.List;

import javax.swing.SwingWorker;

final class KeepAliveWorker extends SwingWorker {

	private MainPanel mainPanel = null;

	KeepAliveWorker(final MainPanel mainPanel) {
		super();
		this.mainPanel = mainPanel;
	}

	private Integer refreshMemoryPanel() {
		// Cancelling with interruption makes the sleep throw, and the catch ends the loop quietly,
		// so any exception stops the refreshing and returns null.
		try {
			while (!this.isCancelled()) {
				mainPanel.memoryPanel.refresh();
				Thread.sleep(1000);
			}
			return null;
		} catch (Exception e) {
			return null;
		}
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
		return refreshMemoryPanel();
	}
}
