package de.zalrarix.kdivelog.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Leitet das focusGained eines Textfelds an den Dialog weiter, <br>
 * der den gesamten Text im Textfeld selektiert.
 */
final class FocusSelectText10
    extends FocusAdapter
{
	/**
	 * Eine Instanz auf den EditDialog.
	 */
	private ActivityEditDialog dialog;

    /**
     * Der Konstruktor.
     *
     * @param dlg Der EditDialog.
     */
	FocusSelectText10(ActivityEditDialog dlg)
    {
        dialog = dlg;
    }

    /**
     * Only focus gain is forwarded. Focus loss keeps the empty FocusAdapter default, so nothing
     * happens then.
     */
    public final void focusGained(FocusEvent evt)
    {
        dialog.tfFocusGained(evt);
    }
}
