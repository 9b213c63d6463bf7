/*
 * Stand-in for de.zalrarix.xmldocument.xmlDocumentView, part of the maker's report-document
 * library, which is not in the tree and which no registry serves: shows each document in a tab of
 * an xmlTabbedPane, its pages one below the other, zoomed in percent, bound to its generator.
 */
package de.zalrarix.xmldocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class xmlDocumentView {

    private static final int GAP = 10;

    private final xmlTabbedPane tabs;
    private final List<PagesPanel> panels = new ArrayList<>();
    private int scale = 100;

    public xmlDocumentView(xmlTabbedPane tabs) {
        this.tabs = tabs;
    }

    public void addDocumentToTab(xmlDocument doc, xmlDataGenerator generator, ImageIcon icon) {
        doc.generator = generator;
        PagesPanel panel = new PagesPanel(doc);
        panels.add(panel);
        JScrollPane scroll = new JScrollPane(panel);
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        tabs.addTab(doc.getName(), icon, scroll);
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < tabs.getTabCount()) tabs.setSelectedIndex(index);
    }

    public xmlDocument getSelectedXmlDocument() {
        int index = tabs.getSelectedIndex();
        return index < 0 ? null : panels.get(index).doc;
    }

    public void scaleDocuments(int percent) {
        scale = percent;
        for (PagesPanel panel : panels) panel.revalidate();
        tabs.repaint();
    }

    public int getScaleFactor() {
        return scale;
    }

    private final class PagesPanel extends JPanel {

        final xmlDocument doc;

        PagesPanel(xmlDocument doc) {
            this.doc = doc;
            setBackground(Color.GRAY);
        }

        @Override
        public Dimension getPreferredSize() {
            int width = 0, height = GAP;
            for (int i = 0; i < doc.pageCount(); i++) {
                Dimension size = doc.pageSize(i);
                width = Math.max(width, size.width);
                height += size.height + GAP;
            }
            return new Dimension((width + 2 * GAP) * scale / 100, height * scale / 100);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g.create();
            g2.scale(scale / 100.0, scale / 100.0);
            g2.translate(GAP, GAP);
            for (int i = 0; i < doc.pageCount(); i++) {
                Dimension size = doc.pageSize(i);
                g2.setColor(Color.WHITE);
                g2.fillRect(0, 0, size.width, size.height);
                doc.paintPage(g2, i);
                g2.translate(0, size.height + GAP);
            }
            g2.dispose();
        }
    }
}
