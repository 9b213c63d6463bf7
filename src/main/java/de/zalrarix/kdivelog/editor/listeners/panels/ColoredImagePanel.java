/*
 * Paints a solid background colour and, if one is set, an image centred on top.
 * setImageAndBackground stores both values and requests a repaint.
 */
package de.zalrarix.kdivelog.editor.listeners.panels;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public final class ColoredImagePanel
    extends JPanel {

    private BufferedImage image = null;

    private Color background;

    public ColoredImagePanel() {
        super();

    }

    public final void setImageAndBackground(final BufferedImage image, final Color background) {

        this.image = image;

        this.background = background;

        this.repaint();
    }

    @Override
    public final void paint(final Graphics g) {

        g.setColor(this.background);

        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        if (null != this.image) {
            // A 100-pixel-wide panel with a 60-pixel image gives x = 20. A wider image gets a
            // negative offset and is clipped evenly on both sides.
            g.drawImage(this.image, (this.getWidth() - this.image.getWidth()) / 2,
                (this.getHeight() - this.image.getHeight()) / 2, null);
        }
    }

}
