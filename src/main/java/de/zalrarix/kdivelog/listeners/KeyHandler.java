package de.zalrarix.kdivelog.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Eventhandler der Klasse ActivityEditDialog (Key-Listener).
 * Der Dialog wird "ueber Umwege" um Mitteilung ueber das Ereignis gebeten. Dahinter
 * steckt dann die eigentliche Logik.
 */
final class KeyHandler
        extends KeyAdapter {

    private ActivityEditDialog dialog;

    /**
     * Konstruktor
     *
     * @param dialog Dialog, an den Events weitergegeben werden sollen
     */
    KeyHandler(ActivityEditDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Ereignis, wenn eine Taste gedrueckt wurde.
     *
     * @param event Ereignis, welches aufgetreten ist
     */
    public final void keyPressed(KeyEvent event) {
        // Only key presses are forwarded. Key releases and typed characters fall through to the
        // empty KeyAdapter methods and never reach the dialog.
        dialog.txtFieldKeyPressed(event);
    }

}
