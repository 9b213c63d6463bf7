package de.zalrarix.kdivelog.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Eventhandler der Klasse ActivityEditDialog (Action-Events).
 * Der Dialog wird "ueber Umwege" um Mitteilung ueber das Ereignis gebeten. Dahinter
 * steckt dann die eigentliche Logik.
 */
final class ActionHandler
        implements ActionListener {

    private ActivityEditDialog dialog;

    /**
     * Konstruktor
     * 
     * @param dialog Dialog, an den Events weitergegeben werden sollen
     */
    ActionHandler(ActivityEditDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Benachrichtigung ueber ein Ereignis
     *
     * @param event Ereignis, welches aufgetreten ist
     */
    public final void actionPerformed(ActionEvent event) {
        // Every action event goes to the cancel handler, whatever its source. Attaching this
        // listener to any other component would therefore also trigger cancel.
        dialog.btnCancelActionPerformed(event);
    }

}
