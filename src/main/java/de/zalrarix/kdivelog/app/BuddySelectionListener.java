/*
 * Loads the buddy in the main panel when the table selection settles, looking up the id of the
 * selected row in the panel's buddy table model.
 */
package de.zalrarix.kdivelog.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class BuddySelectionListener implements ListSelectionListener {

	private MainPanel mainPanel = null;
	
	BuddySelectionListener(final MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	public final void valueChanged(final ListSelectionEvent listselectionevent) {
		// Skips the events fired while the selection is still changing, so each change loads once.
		if (!listselectionevent.getValueIsAdjusting()) {
			mainPanel.loadSelectedBuddy(mainPanel.buddyTableModel.getIdAt(mainPanel.buddyTable.getSelectedRow()));
		}
	}
}
