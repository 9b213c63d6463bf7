/*
 * Handles mouse clicks on the place table and opens the place popup menu at the click point on a
 * right click.
 */
package de.zalrarix.kdivelog.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMenuListener extends MouseAdapter {

	private MainPanel mainPanel = null;
	
	PopupMenuListener(final MainPanel mainPanel){
		super();
		this.mainPanel = mainPanel;
	}
	
	public final void mouseClicked(final MouseEvent mouseevent) {

		// Right click opens the popup menu, every other click is passed on
		if (mouseevent.getButton() == MouseEvent.BUTTON3
				&& mouseevent.getClickCount() > 0) {
			// The open item is made visible again before each showing of the menu.
			mainPanel.openPlaceItem.setVisible(true);
			mainPanel.placePopupMenu.show(mouseevent.getComponent(),
					mouseevent.getX(), mouseevent.getY());
		} else {
			mainPanel.placeTableMouseClicked(mouseevent);
		}
	}
}
