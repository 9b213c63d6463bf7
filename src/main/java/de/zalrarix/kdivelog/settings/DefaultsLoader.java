/*
 * Reads a defaults XML file into a Defaults object. load clears the Defaults, then streams the
 * file as UTF-8 through a SAX parser. The parser's handler writes each recognised entry back into
 * loader.defaults as elements close. load returns true only when parsing finishes without any
 * exception or error.
 */
package de.zalrarix.kdivelog.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public final class DefaultsLoader
{
  /**
   * Package-visible so the handler can reach the Defaults through the loader.
   */
  Defaults defaults;

  public DefaultsLoader(Defaults defaults1)
  {
    defaults = defaults1;
  }

  public final boolean load(String s)
  {
    String message = "";

    if (defaults == null)
    { return false; }
    // Reset happens before parsing, so a failed load leaves only the entries read before the
    // failure.
    defaults.reset();

    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // no external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      File file = new File(s);
      // try-with-resources closes the reader and the stream whether or not parsing succeeds.
      try (FileInputStream in = new FileInputStream(file);
           InputStreamReader istream = new InputStreamReader(in, "UTF-8"))
      {
        InputSource xml = new InputSource(istream);
        xml.setEncoding("UTF-8");
        parser.parse(xml, handler);
      }
      return true;
    }
    catch (Exception exception)
    {
      System.out.println("\nError while loading defaults file:");
      System.out.println(message + "\n");
      return false;
    }
    catch (Throwable throwable)
    {
      return false;
    }
  }

  /**
   * Created once per loader during construction and reused by every load call; it reads
   * loader.defaults only while parsing, after the constructor has set it.
   */
  private DefaultHandler handler = new DefaultsSaxHandler(this);
}
