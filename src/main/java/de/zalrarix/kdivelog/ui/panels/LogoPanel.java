/*
 * Paints a full-panel splash screen: a dark fill, a grid of slightly lighter lines every 5 pixels,
 * a dark red frame and a logo image centred in the panel. The constructor loads the logo from the
 * class path into a static field and caches its width and height. paint uses those cached sizes on
 * every call to centre the image, whatever the panel's current size.
 */
package de.zalrarix.kdivelog.ui.panels;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel, das das Logo im Vollbild anzeigt.
 */
public final class LogoPanel
    extends JPanel {
    /**
     * Logobild
     */
    private static ImageIcon logo;
    /**
     * Breite des Bildes
     */
    private int logoWidth;
    /**
     * Hoehe des Bildes
     */
    private int logoHeight;

    /**
     * Konstruktor; Erzeugt das Logo.
     */
    public LogoPanel() {
        // The icon goes into a static field, so each new LogoPanel reloads it and all instances
        // then share the same image object.
        logo =
            new ImageIcon(
                             this.getClass().getResource(
                                                            "/de/zalrarix/kdivelog/app/"
                                                                + "resources/main_logo.png"
                                                        )
                         );

        if (logo != null) {
            // The size is cached once here, so paint can centre the image without asking the icon
            // on every repaint.
            this.logoHeight = logo.getIconHeight();
            this.logoWidth = logo.getIconWidth();
        }
    }

    @Override
    public final void paint(final Graphics inpDraw) {
        /* GraphicsObjekt umwandeln */
        Graphics2D gfx = (Graphics2D) inpDraw;

        /* Anzeigebreite holen */
        int dx = this.getWidth();
        int dy = this.getHeight();

        gfx.setColor(new Color(0x27, 0x2A, 0x2D));
        gfx.fillRect(0, 0, dx, dy);

        /* Raster anzeigen */
        gfx.setColor(new Color(0x2F, 0x33, 0x36));
        int x;
        // Grid lines start at 5 and step by 5 while still inside the panel, so column 0 gets no
        // grid line; a panel 12 pixels wide gets vertical lines at x=5 and x=10.
        for (x = 5; x < dx; x += 5) {
            gfx.drawLine(x, 0, x, dy);
        }

        int y;
        for (y = 5; y < dy; y += 5) {
            gfx.drawLine(0, y, dx, y);
        }

        /* Rahmen um das ganze Panel */
        gfx.setColor(new Color(0x64, 0x00, 0x08));
        gfx.setStroke(new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        gfx.drawRect(0, 0, dx - 1 , dy - 3);

        /* Logo anzeigen */
        if (logo != null) {
            // Centring uses integer halves of the free space: a 400-pixel-wide panel with a
            // 300-pixel logo gives x=50. If the logo is larger than the panel, the offset is
            // negative and the image is cut off on both sides.
            gfx.drawImage(
                            logo.getImage(),
                            (dx - logoWidth) / 2,
                            (dy - logoHeight) / 2,
                            null
                         );
        }
    }
}
