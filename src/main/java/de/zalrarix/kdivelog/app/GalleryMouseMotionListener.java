/*
 * Sends each mouse move made with no button held to the main panel's gallery handler, while drags
 * reach the adapter's empty method.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseEvent;

final class GalleryMouseMotionListener extends MouseMotionAdapter {

	private MainPanel mainPanel = null;
	
	GalleryMouseMotionListener(final MainPanel mainPanel) {
		super();
		this.mainPanel = mainPanel;
	}
	
	public final void mouseMoved(final MouseEvent mouseevent) {
		mainPanel.galleryMouseMoved(mouseevent);
	}
}
