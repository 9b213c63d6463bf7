/*
 * Forwards mouse press, release and click events to the matching handlers for the gc label in the
 * main panel.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseRelay extends MouseAdapter  {

	private MainPanel mainPanel = null;
	
	MouseRelay(final MainPanel mainPanel){
		super();
		this.mainPanel = mainPanel;
	}
	
	public final void mousePressed(final MouseEvent mouseevent) {
		mainPanel.gcLabelPressed(mouseevent);
	}

	public final void mouseReleased(final MouseEvent mouseevent) {
		mainPanel.gcLabelReleased(mouseevent);
	}

	public final void mouseClicked(final MouseEvent mouseevent) {
		mainPanel.gcLabelClicked(mouseevent);
	}
}
