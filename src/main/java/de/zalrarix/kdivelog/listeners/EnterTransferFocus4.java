package de.zalrarix.kdivelog.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Die Klasse wird hinter ein JTextField des Dialogs gehängt.
 * Nach dem Drücken von "Enter" wird der Fokus an die nächste Komponente weitergegeben.
 */
final class EnterTransferFocus4
    extends KeyAdapter
{	
	/**
	 * Der Objekt-Dialog, damit alle Werte verfügbar sind.
	 */
	private ActivityEditDialog dialog;

    /**
     * Der Konstruktor.
     *
     * @param dlg Der Objekt-Dialog.
     */
    EnterTransferFocus4(ActivityEditDialog dlg)
    {
        dialog = dlg;
    }

    /**
     * Forwards every key press. The dialog ignores all keys except Enter, so no filtering is
     * needed here.
     */
    public final void keyPressed(KeyEvent evt)
    {
        dialog.txtFieldKeyPressed(evt);
    }
}
