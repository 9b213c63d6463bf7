/*
 * Loads the selected dive in the main panel once a selection change on the dive table has settled.
 */
package de.zalrarix.kdivelog.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionListener implements ListSelectionListener {

	private MainPanel mainPanel = null;
	
	RowSelectionListener(final MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	public final void valueChanged(final ListSelectionEvent listselectionevent) {
		if (listselectionevent.getValueIsAdjusting()) {
			// Don't react to internal adjusting
		} else {
			// The selected row index is turned into a dive id by the table model before loading.
			mainPanel.loadSelectedDive(mainPanel.diveTableModel.getIdAt(mainPanel.diveTable.getSelectedRow()));
		}
	}
}
