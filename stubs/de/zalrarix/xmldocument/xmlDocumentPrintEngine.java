/*
 * Stand-in for de.zalrarix.xmldocument.xmlDocumentPrintEngine, part of the maker's report-document
 * library, which is not in the tree and which no registry serves: prints all pages of a document
 * through java.awt.print.PrinterJob, each shrunk to the printable area where it does not fit.
 */
package de.zalrarix.xmldocument;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class xmlDocumentPrintEngine {

    public void print(xmlDocument doc, boolean showDialog) throws PrinterException {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(doc.getName());
        job.setPrintable((graphics, format, page) -> {
            if (page >= doc.pageCount()) return Printable.NO_SUCH_PAGE;
            Dimension size = doc.pageSize(page);
            Graphics2D g = (Graphics2D) graphics;
            g.translate(format.getImageableX(), format.getImageableY());
            double scale = Math.min(1, Math.min(format.getImageableWidth() / size.width,
                    format.getImageableHeight() / size.height));
            g.scale(scale, scale);
            doc.paintPage(g, page);
            return Printable.PAGE_EXISTS;
        });
        if (!showDialog || job.printDialog()) job.print();
    }
}
