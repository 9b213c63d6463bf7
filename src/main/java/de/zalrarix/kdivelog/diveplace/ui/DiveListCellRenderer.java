/*
 * Shows each Country in a JList as a label with its flag icon and the text "(code) name", coloured
 * with the list's selection or normal colours. The same label is reused for every cell, so each
 * call resets background, foreground, icon, text and font.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import de.zalrarix.kdivelog.util.country.Country;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class DiveListCellRenderer
    extends JLabel
    implements ListCellRenderer {

    public DiveListCellRenderer() {
        super();

        // A JLabel paints no background unless opaque, so without this the selection colour set
        // per cell would never show.
        this.setOpaque(true);

        this.setHorizontalAlignment(LEFT);
        this.setVerticalAlignment(CENTER);
    }

    @Override
    public final Component getListCellRendererComponent(final JList list, final Object value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        // Every list element must be a Country, or this cast throws ClassCastException.
        final Country country = ((Country) value);

        if (isSelected) {
            this.setBackground(list.getSelectionBackground());
            this.setForeground(list.getSelectionForeground());
        }
        else {
            this.setBackground(list.getBackground());
            this.setForeground(list.getForeground());
        }

        this.setIcon(country.getFlag());
        this.setText(String.format("(%s) %s", country.getCode(), country.getName()));
        this.setFont(list.getFont());

        return this;
    }

}
