/*
 * Turns a finished selection change into MainPanel.loadSelectedPlace, passing the id that
 * placeTableModel gives for the selected row of placeTable.
 */
package de.zalrarix.kdivelog.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class PlaceSelectionListener implements ListSelectionListener {

	private MainPanel mainPanel = null;
	
	PlaceSelectionListener(final MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	public final void valueChanged(final ListSelectionEvent listselectionevent) {
		// Events sent while the selection is still adjusting are skipped, so loading happens once
		// per completed change.
		if (!listselectionevent.getValueIsAdjusting()) {
			mainPanel.loadSelectedPlace(mainPanel.placeTableModel.getPlaceId(mainPanel.placeTable.getSelectedRow()));
		}
	}
}
