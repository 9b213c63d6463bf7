/*
 * Draws a framed panel with the application logo at its left edge and an optional image centred in
 * the width to the right. The logo is loaded once from the classpath at construction, and setImage
 * swaps the image and repaints.
 */
package de.zalrarix.kdivelog.editor.listeners.panels;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel showing the logo on the left and an image centred in the space
 * beside it.
 */
public final class ImagePanel
    extends JPanel {

    private BufferedImage image = null;

    private ImageIcon logo;

    public ImagePanel() {
        super();

        this.logo =
            new ImageIcon(ImagePanel.class
                .getResource("/de/zalrarix/kdivelog/app/resources/kdl-transparent.png"));
    }

    public final void setImage(final BufferedImage image) {
        this.image = image;
        this.repaint();
    }

    @Override
    public final void paint(final Graphics g) {

        // width reserved on the left for the logo
        final int logoAreaWidth = 140;

        // border
        g.setColor(new Color(228, 228, 228));
        // Subtracting one keeps the right and bottom edges inside the panel, because drawRect
        // covers one pixel more than its width and height.
        g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);

        // background
        g.setColor(new Color(238, 238, 238, 50));
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        // logo
        g.drawImage(this.logo.getImage(), 0, (this.getHeight() - this.logo
            .getIconHeight()) / 2, null);

        if (null != this.image) {
            // Centres the image in the strip right of the 140-pixel logo area. For a 540-pixel
            // panel and a 200-pixel image, (540 - 340) / 2 + 140 = 240, which leaves 100 pixels
            // free on each side.
            g.drawImage(this.image, (this.getWidth() - (logoAreaWidth + this.image.getWidth())) / 2
                + logoAreaWidth, (this.getHeight() - this.image
                .getHeight()) / 2, null);
        }
    }

}
