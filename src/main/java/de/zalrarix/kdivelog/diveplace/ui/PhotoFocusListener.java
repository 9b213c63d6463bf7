/*
 * Paints the photo button's black line border only while the button has keyboard focus, since
 * initComponents turns border painting off.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PhotoFocusListener extends FocusAdapter {

    private DivePlaceDialog dialog;

    PhotoFocusListener(DivePlaceDialog obj) {
        super();
        dialog = obj;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        dialog.photoButton.setBorderPainted(true);
    }

    @Override
    public final void focusLost(FocusEvent e) {
        dialog.photoButton.setBorderPainted(false);
    }

}
