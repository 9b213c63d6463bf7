package de.zalrarix.kdivelog.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the save button's action to the dialog, which writes all fifteen fields back and persists
 * the list.
 */
final class SaveButtonListener
	implements ActionListener
{
	/**
	 * Der Dialog, damit wir alle Werte haben.
	 */
	private ActivityEditDialog dialog;

	/**
	 * Der Konstruktor.
	 *
	 * @param dlg Der EditDialog.
	 */
	SaveButtonListener(ActivityEditDialog dlg)
	{
	    dialog = dlg;
	}
                                                    
	public final void actionPerformed(ActionEvent evt)
	{
		dialog.btnSaveActionPerformed(evt);
	}
}
