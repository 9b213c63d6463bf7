/*
 * Stand-in for de.zalrarix.xmldocument.xmlTabbedPane, part of the maker's report-document library,
 * which is not in the tree and which no registry serves: the tabbed pane an xmlDocumentView fills
 * with one tab per document. Repainting it repaints the pages with the generators' current values.
 */
package de.zalrarix.xmldocument;

import javax.swing.JTabbedPane;

public class xmlTabbedPane extends JTabbedPane {
}
