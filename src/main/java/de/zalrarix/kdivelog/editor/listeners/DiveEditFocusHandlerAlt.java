/*
 * Forwards focus events to DiveEditDialog: focusGained goes to textFieldFocusGained and focusLost
 * to noDigitsFocusLost, and each call gets the event plus the dialog passed to the constructor.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class DiveEditFocusHandlerAlt
    extends FocusAdapter {

    private DiveEditDialog dialog;

    DiveEditFocusHandlerAlt(final DiveEditDialog parent) {
        super();

        this.dialog = parent;
    }

    @Override
    public final void focusGained(final FocusEvent e) {
        DiveEditDialog.textFieldFocusGained(this.dialog, e);
    }

    @Override
    public final void focusLost(final FocusEvent e) {
        DiveEditDialog.noDigitsFocusLost(this.dialog, e);
    }

}
