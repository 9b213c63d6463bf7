/*
 * Passes each mouse click to the main panel's gallery click handler, while presses, releases,
 * enters and exits fall through to empty adapter methods.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GalleryMouseListener extends MouseAdapter {

	private MainPanel mainPanel = null;
	
	GalleryMouseListener(final MainPanel mainPanel) {
		super();
		this.mainPanel = mainPanel;
	}
	
	public final void mouseClicked(final MouseEvent mouseevent) {
		mainPanel.galleryMouseClicked(mouseevent);
	}
}
