/*
 * Forwards each change event it receives to the zoom change handler of the main panel it was built
 * with.
 */
package de.zalrarix.kdivelog.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeRelay implements ChangeListener {

	private MainPanel mainPanel = null;
	
	ChangeRelay(final MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	public final void stateChanged(final ChangeEvent changeEvent) {
		mainPanel.zoomChanged(changeEvent);
	}
}
