/*
 * Stand-in for de.zalrarix.xmldocument.xmlDocumentPdfCreator, part of the maker's report-document
 * library, which is not in the tree and which no registry serves: writes all pages of a document to
 * a PDF file with OpenPDF, painting each through a PdfGraphics2D so the text stays real text.
 */
package de.zalrarix.xmldocument;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

public class xmlDocumentPdfCreator {

    private final xmlDocument doc;

    public xmlDocumentPdfCreator(xmlDocument doc) {
        this.doc = doc;
    }

    public void printToFile(String path) throws IOException {
        Document pdf = new Document();
        try (OutputStream out = new FileOutputStream(path)) {
            PdfWriter writer = PdfWriter.getInstance(pdf, out);
            for (int i = 0; i < doc.pageCount(); i++) {
                Dimension size = doc.pageSize(i);
                pdf.setPageSize(new Rectangle(size.width, size.height));
                if (i == 0) pdf.open();
                else pdf.newPage();
                Graphics2D g = writer.getDirectContent().createGraphics(size.width, size.height);
                doc.paintPage(g, i);
                g.dispose();
                writer.setPageEmpty(false);
            }
            pdf.close();
        }
    }
}
