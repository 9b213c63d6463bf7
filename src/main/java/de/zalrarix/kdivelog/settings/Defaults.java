/*
 * Stores the application's file locations, document lists, database entries and key/value
 * parameters, filled while the defaults file is parsed. Path setters take a mode: 0 joins the text
 * onto baseDir with the platform file separator, and any other value uses the text as given. The
 * pdf and log setters also make sure the result ends with a separator. reset, called by the
 * constructor and before each load, empties the lists and the map and reloads the separator that
 * all path joining depends on.
 */
package de.zalrarix.kdivelog.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Defaults
{
  // Pfade
  private String     baseDir;
  private String     pdfPath;
  private String     logPath;
  private String     helpFile;
  private List       diveDocuments;
  private List       placeDocuments;
  private List       buddyDocuments;
  private List       scheduleDocuments;
  /**
   * Read from the file.separator system property in reset; every path join and trailing-separator
   * check uses it.
   */
  private String     fileSeparator;

  // Datenbanken
  private List       databases;

  // Einstellungen
  private Map        parameters;

  /**
   * s is the base directory for relative paths; reset must run here because it sets fileSeparator.
   */
  public Defaults(String s)
  {
    baseDir      = s;
    databases    = new ArrayList();
    diveDocuments    = new ArrayList();
    placeDocuments        = new ArrayList();
    buddyDocuments    = new ArrayList();
    scheduleDocuments = new ArrayList();
    parameters   = new HashMap();
    reset();
  }

  public final void reset()
  {
    // The lists and the map are cleared in place, so lists handed out earlier by the getters
    // become empty too.
    databases.clear();
    diveDocuments.clear();
    placeDocuments.clear();
    buddyDocuments.clear();
    scheduleDocuments.clear();
    parameters.clear();
    fileSeparator = System.getProperty("file.separator");
    pdfPath       = "";
    helpFile      = "";
  }

  public final void setHelpFile(String s)
  {
    helpFile = s;
  }

  // Getter/Setter für log path
  public final void setLogPath(String s, int i)
  {
    String s1 = null;
    String s2;

    // Example with separator '/': baseDir '/opt/kdl' with s 'log' and i 0 gives '/opt/kdl/log/'; i
    // 1 with s '/var/log' gives '/var/log/'. A baseDir that already ends in the separator is not
    // doubled.
    if (i == 0)
    {
      if (baseDir.endsWith(fileSeparator))
      { s2 = baseDir + s; }
      else
      { s2 = (baseDir + fileSeparator) + s; }
    }
    else
    { s2 = s; }

    if (s2.endsWith(fileSeparator)) 
    { s1 = s2; }
    else
    { s1 = s2 + fileSeparator; }

    logPath = s1;
  }

  public final String getLogPath()
  {
    return logPath;
  }

  // Getter/Setter für Datenbanken (liefert immer die erste Datenbank)
  public final DatabaseConfig getDatabase(int i)
  {
    // Returns null while no database has been added.
    if (0 >= databases.size())
    { return null; }
    else
    { return (DatabaseConfig)databases.get(0); }
  }

  public final void addDatabase(DatabaseConfig dc)
  {
    // Null configurations are dropped, so the list holds only real entries.
    if (dc != null)
    { databases.add(dc); }
  }

  // Getter/Setter für PDF/Template/Files/Documents path

  public final void setPdfPath(String s, int i)
  {
    String s1 = null;
    String s2 = null;

    if (i == 0)
    {
      if (baseDir.endsWith(fileSeparator))
      { s1 = baseDir + s; }
      else
      { s1 = (baseDir + fileSeparator) + s; }
    }
    else
    { s1 = s; } 

    // Guarantees a trailing separator, so file names can be appended directly.
    if (!s1.endsWith(fileSeparator))
    { s2 = s1 + fileSeparator; }
    else
    { s2 = s1; }
    
    pdfPath = s2;
  }

  public final String getPdfPath()
  {
    return pdfPath;
  }

  public final void resolveCsvPath(String s, int i)
  {
    String s1;

    if (i == 0)
    {
      if (baseDir.endsWith(fileSeparator)) 
      { s1 = baseDir + s; }
      else
      { s1 = (baseDir + fileSeparator) + s; }
    }
    else
    { s1 = s; }

    if (!s1.endsWith(fileSeparator))
    { s1 = s1 + fileSeparator; }
  }

  public final void resolveTemplatePath(String s, int i)
  {
    String s1;

    if (i == 0)
    {
      if (baseDir.endsWith(fileSeparator))
      { s1 = baseDir + s; }
      else
      { s1 = (baseDir + fileSeparator) + s; }
    }
    else
    { s1 = s; }

    if (!s1.endsWith(fileSeparator))
    { s1 = s1 + fileSeparator; }
  }

  public final void resolveDocumentPath(String s, int i)
  {
    String s1;

    if (i == 0)
    {
      if (baseDir.endsWith(fileSeparator))
      { s1 = baseDir + s; }
      else
      { s1 = (baseDir + fileSeparator) + s; }
    }
    else
    { s1 = s; }

    if (!s1.endsWith(fileSeparator))
    { s1 = s1 + fileSeparator; }
  }

  public final void resolveHelpPath(String s, int i)
  {
    String s1;

    if (i == 0)
    {
      if (baseDir.endsWith(fileSeparator)) 
      { s1 = baseDir + s; }
      else
      { s1 = (baseDir + fileSeparator) + s; }
    }
    else
    { s1 = s; }

    if (!s1.endsWith(fileSeparator))
    { s1 = s1 + fileSeparator; }
  }
  
  public final String getHelpFile()
  {
    return helpFile;
  }
  // Getter für die Dokumente der Tauchgänge, Tauchplätze, Tauchpartner und der Planung
  public final List getDiveDocuments()
  {
    return diveDocuments;
  }

  public final List getPlaceDocuments()
  {
    return placeDocuments;
  }

  public final List getBuddyDocuments()
  {
    return buddyDocuments;
  }

  public final List getScheduleDocuments()
  {
    return scheduleDocuments;
  }

  /**
   * j is the mode (0 means relative to baseDir), and i picks the list: 0 dive, 1 place, 2 buddy, 3
   * schedule documents; any other i drops the path. Unlike the pdf and log paths, no trailing
   * separator is added.
   */
  public final void addPath(int i, int j, String s)
  {
    String s1 = null;

    if (j == 0)
    {
      if (baseDir.endsWith(fileSeparator)) 
      { s1 = baseDir + s; }
      else
      { s1 = (baseDir + fileSeparator) + s; }
    }
    else
    { s1 = s; }

    if (i == 0)
    {
      diveDocuments.add(s1); 
      return;
    } 

    if (i == 1)
    {
      placeDocuments.add(s1);
      return;
    } 

    if (i == 2)
    { 
      buddyDocuments.add(s1);
      return;
    }

    if (i == 3)
    {
      scheduleDocuments.add(s1);
      return;
    }
  }

  public final void putParameter(String s, String s1)
  {
    // Keys are stored lower-cased, and getParameter lower-cases too, so lookups ignore case: a
    // value put under 'Language' is found with 'LANGUAGE'. A second put with the same key in any
    // case replaces the value, and a null key throws.
    parameters.put(s.toLowerCase(), s1);
  }

  public final String getParameter(String s)
  {
    // Returns null for an unknown key.
    return (String)parameters.get(s.toLowerCase());
  }


}
