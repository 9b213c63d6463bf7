/*
 * Shows the Java VM's memory use. paint hands the whole panel area to a MemoryDiagram and then
 * builds a tooltip with maximum, total, free and used memory in whole megabytes. refresh only
 * requests a repaint, so the figures are read again on every paint.
 */
package de.zalrarix.kdivelog.ui.panels;

import de.zalrarix.kdivelog.ui.MemoryDiagram;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel, das die Speicherbelegung der virtuellen Maschine anzeigt
 */
public final class MemoryPanel extends JPanel {
    /**
     * Puffer fuer die Anzeige des Speichers
     */
    private MemoryDiagram diagram = new MemoryDiagram();

    @Override
    public final void paint(final Graphics inpDraw) {
        /* GraphicsObjekt umwandeln */
        Graphics2D gfx = (Graphics2D) inpDraw;

        /* Anzeigebreite holen */
        int dx = this.getWidth();
        int dy = this.getHeight();

        /* Grafik ausgeben */
        this.diagram.draw(gfx, 0, 0, dx, dy, true);

        /* Infos holen */
        long mem_total = Runtime.getRuntime().totalMemory() / (1024 * 1024);
        // Each value is truncated to whole megabytes before the subtraction, so "Used" can differ
        // by one from the truncated true difference. These values are also read separately from
        // the diagram's own reading, so the two can disagree slightly.
        long mem_max = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        long mem_free = Runtime.getRuntime().freeMemory() / (1024 * 1024);

        /* Information sammeln */
        String toolTip =
            String.format(
                            "Memory Load: | Maximum: %d M | Total: %d M | Free: %d M | Used: %d M",
                            mem_max,
                            mem_total,
                            mem_free,
                            mem_total - mem_free
                         );
        // The tooltip is replaced on every paint, so it always matches the most recent repaint
        // rather than the moment the mouse arrived.
        this.setToolTipText(toolTip);
    }

    /**
     * Aktualisiert das GUI-Objekt
     */
    public final void refresh() {
        this.repaint();
    }
}
