package de.zalrarix.kdivelog.app;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and PDF files in the file chooser of the PDF export.
 */
final class PdfFileFilter extends FileFilter {

	PdfFileFilter(final MainPanel mainPanel) {
		super();
	}
	
	public final boolean accept(final File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".pdf");
	}
	
	public final String getDescription() {
		return "PDF-Dokumente (*.pdf)";
	}
}
