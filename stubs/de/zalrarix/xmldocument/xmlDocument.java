/*
 * Stand-in for de.zalrarix.xmldocument.xmlDocument, the maker's report-document library, which is
 * not in the tree and which no registry serves: one report read from a template, painted on screen
 * (xmlDocumentView), printed (xmlDocumentPrintEngine) and saved as PDF (xmlDocumentPdfCreator), all
 * through paintPage(), which asks the generator for each key at the time it paints.
 *
 * Template format (lengths in points, origin top left of the page; size = font size, default 10):
 *   <document name="Tauchgang" type="0">          type 2 = PDF file name without dive number
 *     <page width="595" height="842">             default A4
 *       <text x="40" y="40" size="16" bold="true">Tauchgang</text>   fixed text
 *       <line x="40" y="62" w="515" h="0"/>       from (x, y) to (x + w, y + h)
 *       <rect x="40" y="70" w="515" h="100"/>     frame
 *       <data key="dive_nr" format="%05d" x="50" y="80" w="200"/>  generator text, wrapped at w if given
 *       <image key="photo" x="400" y="80" w="150" h="80"/>          scaled to fit
 *       <checkbox key="activity_ba_1" x="50" y="120" size="10"/>   box, cross and label
 *       <draw key="profile" format="" x="50" y="200" w="300" h="150"/>
 *     </page>
 *   </document>
 */
package de.zalrarix.xmldocument;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.zalrarix.xmldocument.xmlpage.objects.checkbox.checkboxData;

public class xmlDocument {

    private String name = "";
    private int type;
    private final List<Element> pages = new ArrayList<>();
    xmlDataGenerator generator;

    public boolean loadDocument(String path) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(path)).getDocumentElement();
            name = root.getAttribute("name");
            type = (int) num(root, "type", 0);
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).getTagName().equals("page")) pages.add((Element) n);
            }
            return !pages.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    int pageCount() {
        return pages.size();
    }

    Dimension pageSize(int page) {
        Element p = pages.get(page);
        return new Dimension((int) num(p, "width", 595), (int) num(p, "height", 842));
    }

    /** The one paint routine of screen, print and PDF; g is in points, origin top left of the page. */
    void paintPage(Graphics2D g, int page) {
        for (Node n = pages.get(page).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                paintObject(g2, (Element) n);
            } catch (Exception e) {
                // a failing generator or a bad attribute leaves this object empty
            } finally {
                g2.dispose();
            }
        }
    }

    private void paintObject(Graphics2D g, Element e) {
        float x = num(e, "x", 0), y = num(e, "y", 0), w = num(e, "w", 0), h = num(e, "h", 0);
        float size = num(e, "size", 10);
        String key = e.getAttribute("key"), format = e.getAttribute("format");
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(0.75f));
        g.setFont(new Font(Font.SANS_SERIF, "true".equals(e.getAttribute("bold")) ? Font.BOLD : Font.PLAIN, 1)
                .deriveFont(size));
        switch (e.getTagName()) {
            case "text":
                drawText(g, e.getTextContent(), x, y, w);
                break;
            case "line":
                g.draw(new Line2D.Float(x, y, x + w, y + h));
                break;
            case "rect":
                g.draw(new Rectangle2D.Float(x, y, w, h));
                break;
            case "data":
                if (generator != null) drawText(g, generator.xmlGenerateDataString(key, format), x, y, w);
                break;
            case "image":
                BufferedImage image = generator == null ? null : generator.xmlGetImage(key);
                if (image == null) break;
                double s = Math.min(w / image.getWidth(), h / image.getHeight());
                g.drawImage(image, Math.round(x), Math.round(y), (int) (image.getWidth() * s),
                        (int) (image.getHeight() * s), null);
                break;
            case "checkbox":
                checkboxData box = generator == null ? null : generator.xmlCheckBox(key);
                if (box == null) break;
                g.draw(new Rectangle2D.Float(x, y, size, size));
                if (box.isChecked()) {
                    g.draw(new Line2D.Float(x, y, x + size, y + size));
                    g.draw(new Line2D.Float(x, y + size, x + size, y));
                }
                drawText(g, box.getText(), x + size * 1.5f, y + size - g.getFontMetrics().getAscent(), 0);
                break;
            case "draw":
                if (generator == null) break;
                g.translate(x, y);
                g.clip(new Rectangle2D.Float(0, 0, w, h));
                generator.xmlDraw(key, format, g, w, h);
                break;
            default:
                break;
        }
    }

    private static void drawText(Graphics2D g, String text, float x, float y, float w) {
        if (text == null) return;
        FontMetrics fm = g.getFontMetrics();
        float base = y + fm.getAscent();
        for (String paragraph : text.split("\n")) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                if (w > 0 && !line.isEmpty() && fm.stringWidth(line + " " + word) > w) {
                    g.drawString(line, x, base);
                    base += fm.getHeight();
                    line = word;
                } else {
                    line = line.isEmpty() ? word : line + " " + word;
                }
            }
            g.drawString(line, x, base);
            base += fm.getHeight();
        }
    }

    private static float num(Element e, String attribute, float fallback) {
        String value = e.getAttribute(attribute).trim();
        return value.isEmpty() ? fallback : Float.parseFloat(value);
    }
}
