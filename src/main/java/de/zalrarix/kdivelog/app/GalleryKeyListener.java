/*
 * Hands each key press to the main panel's gallery key handler, while key releases and typed keys
 * reach empty adapter methods.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class GalleryKeyListener extends KeyAdapter {

	private MainPanel mainPanel = null;
	
	GalleryKeyListener(final MainPanel mainPanel) {
		super();
		this.mainPanel = mainPanel;
	}
	
	public final void keyPressed(final KeyEvent keyevent) {
		mainPanel.galleryKeyPressed(keyevent);
	}
}
