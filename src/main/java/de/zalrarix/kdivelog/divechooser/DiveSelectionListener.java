package de.zalrarix.kdivelog.divechooser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class DiveSelectionListener implements ListSelectionListener {

	private DiveChooserDialog dialog;
	
	DiveSelectionListener(DiveChooserDialog parent) {
		this.dialog = parent;
	}

	/**
	 * When the selection has finished (indicated by "IsAdjusting" flag) we
	 * update the current selection id to the selected entry.
	 */
	@SuppressWarnings("boxing")
	@Override
	public final void valueChanged(ListSelectionEvent event) {
		
		// Events sent while a selection is still being dragged are skipped. Only the settled
		// selection updates selectedDiveId, including the row-0 preselection.
		if(!event.getValueIsAdjusting()) {
			this.dialog.selectedDiveId = this.dialog.diveTableModel.getIdAt(this.dialog.diveTable.getSelectedRow());
		}
	}

}
