package de.zalrarix.kdivelog.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

/**
 * Zeichnet ein Speicheranzeige-Diagramm.
 */
public final class MemoryDiagram {
    /**
     * Font fuer die Ausgabe von Text
     */
    private Font labelFont = UIManager.getFont("Label.font");

    /**
     * Gradient-Paint fuer die Zeichnung des Hintergrundes
     */
    private GradientPaint backgroundPaint =
        new GradientPaint(
                            0.0f,
                            0.0f,
                            Color.LIGHT_GRAY,
                            0.0f,
                            12.0f,
                            Color.WHITE,
                            true
                         );

    /**
     * Zeichnet die Anzeige in das Graphics2D-Objekt gkDesktop, gkDx mal gkDy Punkte gross und
     * mit Anti-Aliasing. Gezeichnet wird immer ab der linken oberen Ecke (0, 0).
     * 
     * @param gkDesktop Graphics-Objekt des Panels, das angezeigt werden soll
     * @param gkX x-Koordinate der linken oberen Ecke (wird nicht ausgewertet)
     * @param gkY y-Koordinate der linken oberen Ecke (wird nicht ausgewertet)
     * @param gkDx Breite des Panels
     * @param gkDy Hoehe des Panels
     * @param gkAntialiasing wird nicht ausgewertet, Anti-Aliasing ist immer aktiv
     */
    public final void draw(
                             final Graphics2D gkDesktop,
                             final int gkX,
                             final int gkY,
                             final int gkDx,
                             final int gkDy,
                             final boolean gkAntialiasing
                           ) {
        /* Daten fuer die virtuelle Maschine */
        long gkVirtTotal;
        long gkVirtMax;
        long gkVirtFree;
        long gkVirtUsed;

        /* Platz fuer die Speicheranzeige */
        int gkPfoX1;
        int gkPfoX2;
        int gkPfoX3;

        /* Parameter fuer die Speicheranzeige */
        double gkScale;
        double gkHelpTotal;
        double gkHelpUsed;

        /* Schalter und Puffer */
        FontMetrics gkTempFM;
        Color gkDrawingArea;
        String gkBufferUsed;
        String gkBufferUnit1;
        String gkBufferOf;
        String gkBufferMax;
        String gkBufferUnit2;

        /* Alle Aenderungen am Objekt retten */
        AffineTransform gkOriginalAffineTransform = gkDesktop.getTransform();
        // Every property changed below is saved here and put back in the finally block, so the
        // caller's Graphics2D state comes back the same even when drawing throws.
        Font gkOriginalFont = gkDesktop.getFont();
        Color gkOriginalColor = gkDesktop.getColor();
        Color gkOriginalBackground = gkDesktop.getBackground();
        Stroke gkOriginalStroke = gkDesktop.getStroke();
        // getClipBounds is null when no clip is set; setClip(null) in the finally block then
        // removes the clip again instead of leaving the one set below.
        Rectangle gkOriginalClip = gkDesktop.getClipBounds();
        Composite gkOriginalComposite = gkDesktop.getComposite();

        // Any exception is only logged as a warning and never rethrown, so a failed draw leaves a
        // partly drawn diagram but does not abort the caller's paint.
        try {
            /* Anti-Aliasing einschalten */
            gkDesktop.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON
            );

            /* Daten holen */
            gkVirtTotal = Runtime.getRuntime().totalMemory() / (1024 * 1024);
            // All values are whole mebibytes, and integer division truncates, so 268,435,455 bytes
            // count as 255 M. Used is taken from the heap reserved so far, not from the maximum.
            // maxMemory returns Long.MAX_VALUE when the heap has no limit.
            gkVirtMax = Runtime.getRuntime().maxMemory() / (1024 * 1024);
            gkVirtFree = Runtime.getRuntime().freeMemory() / (1024 * 1024);
            gkVirtUsed = gkVirtTotal - gkVirtFree;

            /* Ausgabebereich beanspruchen */
            gkDesktop.clipRect(
                    0,
                    0,
                    gkDx,
                    gkDy
            );

            /* Anzeigebereich verschieben */
            gkDesktop.translate(0, 0);

            /* Bereich des Speichers erstellen */
            gkDesktop.setPaint(backgroundPaint);
            gkDesktop.fillRect(0, 0, gkDx - 1, gkDy - 1);

            /* Daten in Zeichenketten umwandeln */
            gkBufferUsed = String.format("%d", gkVirtUsed);
            gkBufferUnit1 = "M";
            gkBufferOf = "of";
            gkBufferMax = String.format("%d", gkVirtMax);
            gkBufferUnit2 = "M";

            /* Temporaeres Objekt erstellen und in Font-Objekt merken */
            gkDesktop.setFont(labelFont);
            // The metrics come from the same font that drawString uses below; with another font
            // the measured widths would no longer match and the labels would overlap.
            gkTempFM = gkDesktop.getFontMetrics(labelFont);

            /* Textbreiten ermitteln */
            gkPfoX1 = gkTempFM.stringWidth(gkBufferUsed);
            gkPfoX2 = gkTempFM.stringWidth(gkBufferUnit1);
            gkPfoX3 = gkTempFM.stringWidth(gkBufferOf);
            int gkPfoX5 = gkTempFM.stringWidth(gkBufferMax);
            int gkPfoX6 = gkTempFM.stringWidth(gkBufferUnit2);

            /* Verteilung einzelner Texte */
            int gkPosUnit2 = gkDx - 5 - gkPfoX6;
            // The "max M" pair sits flush right with a 5 px margin and 2 px before its unit. "of"
            // is centred, and "used M" ends 5 px left of it. Example: gkDx = 200 and "of" 12 px
            // wide give gkPosOf = 100 - 6 = 94.
            int gkPosMax = gkPosUnit2 - 2 - gkPfoX5;
            int gkPosOf = (gkDx / 2) - (gkPfoX3 / 2);
            int gkPosUnit1 = gkPosOf - 5 - gkPfoX2;
            int gkPosUsed = gkPosUnit1 - 2 - gkPfoX1;

            /* Faktor fuer die Anzeige */
            gkScale = (double) gkDx / (double) gkVirtMax;
            // The scale maps mebibytes to pixels across the full width. Example: gkDx = 200 and
            // max = 1000 give 0.2 px per M, so total 500 is 100 px and used 300 is 60 px.
            gkHelpTotal = gkVirtTotal * gkScale;
            gkHelpUsed = gkVirtUsed * gkScale;

            /* Hintergrund transparent */
            gkDesktop.setComposite(
                                      AlphaComposite.getInstance(
                                          AlphaComposite.SRC_ATOP,
                                          0.2f
                                      )
                                  );

            /* Nun die Anzeige selber */
            gkDesktop.setColor(Color.GREEN);
            // The green bar shows the whole reserved heap. The blue used bar is painted after it
            // and covers its left part, so only the reserved but free share stays green. SRC_ATOP
            // at 0.2 lets the gradient show through.
            gkDesktop.fillRect(0, 0, (int) gkHelpTotal, gkDy - 1);

            gkDesktop.setColor(Color.BLUE);
            gkDesktop.fillRect(0, 0, (int) gkHelpUsed, gkDy - 1);

            /* Alten Stil wieder herstellen */
            gkDesktop.setComposite(gkOriginalComposite);

            /* Nun noch Texte auf die Anzeige zaubern */
            gkDrawingArea = Color.BLACK;
            // The original composite was set back just before, so the labels are drawn opaque.
            // Their baseline is fixed at y = 12, whatever gkDy and the font height are.
            gkDesktop.setColor(gkDrawingArea);
            gkDesktop.drawString(gkBufferUsed, gkPosUsed, 12);
            gkDesktop.drawString(gkBufferUnit1, gkPosUnit1, 12);
            gkDesktop.drawString(gkBufferOf, gkPosOf, 12);
            gkDesktop.drawString(gkBufferMax, gkPosMax, 12);
            gkDesktop.drawString(gkBufferUnit2, gkPosUnit2, 12);

            /* Und einen kleinen Rahmen ziehen */
            gkDrawingArea = new Color(160, 160, 160);
            gkDesktop.setColor(gkDrawingArea);
            // Width and height minus one make the 1 px frame end on the last pixel column and row
            // inside the clip.
            gkDesktop.drawRect(0, 0, gkDx - 1, gkDy - 1);
        } catch (Exception ex) {
            // The logger is looked up by the name in the system property Application.logger.name.
            Logger.getLogger(System.getProperty("Application.logger.name"))
                    .log(
                            Level.WARNING,
                            "Error in statusMemoryDiagram:draw():\n" + ex.getMessage()
                    );
        } finally {
            /* Alle Aenderungen am Objekt wieder rueckgaengig machen */
            gkDesktop.setTransform(gkOriginalAffineTransform);
            gkDesktop.setFont(gkOriginalFont);
            gkDesktop.setColor(gkOriginalColor);
            gkDesktop.setBackground(gkOriginalBackground);
            gkDesktop.setStroke(gkOriginalStroke);
            gkDesktop.setClip(gkOriginalClip);
            gkDesktop.setComposite(gkOriginalComposite);
        }
    }
}
