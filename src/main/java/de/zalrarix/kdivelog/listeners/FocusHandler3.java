package de.zalrarix.kdivelog.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Eventhandler der Klasse ActivityEditDialog (Focus-Events).
 * Der Dialog wird "ueber Umwege" um Mitteilung ueber das Ereignis gebeten. Dahinter
 * steckt dann die eigentliche Logik.
 */
final class FocusHandler3
        extends FocusAdapter {

    private ActivityEditDialog dialog;

    /**
     * Konstruktor
     * 
     * @param dialog Dialog, an den Events weitergegeben werden sollen
     */
    FocusHandler3(ActivityEditDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Ereignis, wenn ein Feld den Fokus bekommt.
     * 
     * @param event Ereignis, welches aufgetreten ist
     */
    public final void focusGained(FocusEvent event) {
        // Same behaviour as FocusHandler: focus gain goes to tfFocusGained, and focus loss is
        // swallowed by the empty adapter method.
        dialog.tfFocusGained(event);
    }

}
