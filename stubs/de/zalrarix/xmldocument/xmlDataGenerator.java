/*
 * Stand-in for de.zalrarix.xmldocument.xmlDataGenerator, part of the maker's report-document
 * library, which is not in the tree and which no registry serves: the source of the live values
 * that a document asks for each time it paints a page (see xmlDocument).
 */
package de.zalrarix.xmldocument;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import de.zalrarix.xmldocument.xmlpage.objects.checkbox.checkboxData;

public interface xmlDataGenerator {

    String xmlGenerateDataString(String key, String format);

    BufferedImage xmlGetImage(String key);

    void xmlDraw(String key, String format, Graphics2D graphics, double lenX, double lenY);

    checkboxData xmlCheckBox(String key);
}
