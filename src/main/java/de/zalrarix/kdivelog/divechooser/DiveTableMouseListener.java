package de.zalrarix.kdivelog.divechooser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DiveTableMouseListener extends MouseAdapter {

	private DiveChooserDialog dialog;
	
	DiveTableMouseListener(DiveChooserDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	/**
	 * The user can double-click a row to select this dive for opening in the
	 * editor.
	 */
	@Override
	public final void mouseClicked(MouseEvent event) {

		MouseEvent mouseEvent = event;
		DiveChooserDialog chooser = this.dialog;
		
		// double click
		if(mouseEvent.getClickCount() >= 2) {
			chooser.confirmSelection();
		}
		
	}

}
