/*
 * On focus gain it selects all of the dialog's coordinate field, whichever component fired, so
 * typing replaces it. On focus loss it asks the dialog to format the coordinate.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class CoordinateFocusListener extends FocusAdapter {

    private DivePlaceDialog dialog;

    CoordinateFocusListener(DivePlaceDialog obj) {
        super();
        dialog = obj;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        dialog.coordinateField.selectAll();
    }

    @Override
    public final void focusLost(FocusEvent e) {
        dialog.formatCoordinate(e);
    }

}
