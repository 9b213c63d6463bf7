/*
 * Renders table cells holding a BufferedImage by returning one shared ColoredImagePanel. Each call
 * gives it the cell's image and the table's selection or normal background.
 */
package de.zalrarix.kdivelog.editor.listeners.renderer;

import de.zalrarix.kdivelog.editor.listeners.panels.ColoredImagePanel;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class ImageCellRenderer
    extends DefaultTableCellRenderer {

    private ColoredImagePanel panel = new ColoredImagePanel();

    public ImageCellRenderer() {
        super();

    }

    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object value,
        final boolean isSelected, final boolean hasFocus, final int row, final int column) {

        // A null value is accepted, and the panel then shows only the background. The panel is
        // returned instead of this label, so DefaultTableCellRenderer's text settings have no
        // effect.
        if (isSelected) {
            this.panel.setImageAndBackground((BufferedImage) value, table.getSelectionBackground());

        }
        else {
            this.panel.setImageAndBackground((BufferedImage) value, table.getBackground());
        }

        return this.panel;
    }

}
