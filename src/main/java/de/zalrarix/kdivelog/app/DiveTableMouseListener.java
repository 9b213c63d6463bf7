/*
 * Forwards each mouse click to the main panel's dive-table click handler, while the adapter's
 * empty methods drop every other mouse event.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DiveTableMouseListener extends MouseAdapter {

	private MainPanel mainPanel = null;
	
	DiveTableMouseListener(final MainPanel mainPanel) {
		super();
		this.mainPanel = mainPanel;
	}
	
	public final void mouseClicked(final MouseEvent mouseevent) {
		mainPanel.diveTableMouseClicked(mouseevent);
	}
}
