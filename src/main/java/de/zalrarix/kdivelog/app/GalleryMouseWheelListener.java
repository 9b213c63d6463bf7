/*
 * Forwards wheel turns to the main panel's gallery wheel handler. As a MouseAdapter it gets them
 * only where it is registered through addMouseWheelListener.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;

final class GalleryMouseWheelListener extends MouseAdapter {

	private MainPanel mainPanel = null;
	
	GalleryMouseWheelListener(final MainPanel mainPanel) {
		super();
		this.mainPanel = mainPanel;
	}
	
	public final void mouseWheelMoved(final MouseWheelEvent mousewheelevent) {
		mainPanel.galleryMouseWheelMoved(mousewheelevent);
	}
}
