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
		mainPanel.handleMousePressed(mouseevent);
	}

	public final void mouseExited(final MouseEvent mouseevent) {
		mainPanel.handleMouseExited(mouseevent);
	}

	public final void mouseEntered(final MouseEvent mouseevent) {
		mainPanel.handleMouseEntered(mouseevent);
	}
}
