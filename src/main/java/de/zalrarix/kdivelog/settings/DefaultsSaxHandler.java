/*
 * Turns the SAX events of the defaults file into calls on the loader's Defaults. startElement
 * clears the per-element fields, copies known attributes and raises a flag for each section
 * element entered. characters collects the element text. endElement lowers section flags and, for
 * leaf elements inside an open section, passes the collected attributes and text to Defaults.
 * Attributes and text are reset at every start tag, so they reach the end tag of the same element
 * only when no child element opens in between.
 */
package de.zalrarix.kdivelog.settings;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class DefaultsSaxHandler extends DefaultHandler
{
  /**
   * Gives access to the Defaults being filled, through loader.defaults.
   */
  private DefaultsLoader   loader;     // parent instance var
  private boolean          isDefault;
  private boolean          loginDefault;
  private boolean          inDefaults;
  private boolean          inDocuments;
  private boolean          inPath;
  private boolean          inFiles;
  private boolean          inParameters;
  private boolean          inDatabases;
  private boolean          inMeasurements;
  private String           elementName;
  /**
   * Text gathered since the last start tag; characters appends to it.
   */
  private String           text;
  /**
   * List selector from the doctype attribute, passed to Defaults.addPath.
   */
  private int              doctype;
  /**
   * 0 for mode 'relative' and 1 for any other non-empty mode value; 0 when the attribute is absent
   * or empty.
   */
  private int              mode;
  private String           identifier;
  private String           username;
  private String           password;
  private String           loginUsername;
  private String           loginPassword;
  private String           type;
  private String           host;
  private String           dbName;
  private String           name;

  DefaultsSaxHandler(DefaultsLoader loader)
  {
    isDefault      = false;
    inDefaults     = false;
    inDocuments    = false;
    inPath         = false;
    inFiles        = false;
    inParameters   = false;
    inDatabases    = false;
    inMeasurements = false;
    elementName    = "";
    text           = "";
    name           = "";
    loginPassword  = "";
    loginUsername  = "";
    password       = "";
    username       = "";
    doctype        = 0;
    type           = "";
    mode           = 0;
    host           = "";
    identifier     = "";
    dbName         = "";

    this.loader = loader;
  }

  // receive notification of the start of an element
  public final void startElement(String ns, String lname, String qname, Attributes attrs)
  {
    elementName      = qname;
    text             = "";
    password         = "";
    username         = "";
    loginPassword    = "";
    loginUsername    = "";
    type             = "";
    name             = "";
    doctype          = 0;
    mode             = 0;
    host             = "";
    // identifier falls back to 'DB Name' when the element has no non-empty identifier attribute.
    identifier       = "DB Name";
    dbName           = "";
    isDefault        = false;
    loginDefault     = false;

    if (attrs != null)
    {
      for (int i = 0; i < attrs.getLength(); i++)
      {
        String aName  = attrs.getQName(i);
        String value;
        // Empty attribute values are skipped, so the reset values above stay in force; attribute
        // names match without regard to case.
        if ((value = attrs.getValue(i)).length() > 0 )
        {
          if (aName.equalsIgnoreCase("logindefault"))
          {
            if (value.equalsIgnoreCase("true"))
            { loginDefault = true; }
            else
            { loginDefault = false; }
          }

          if (aName.equalsIgnoreCase("default"))
          {
            if (value.equalsIgnoreCase("true"))
            { isDefault = true; }
            else
            { isDefault = false; }
          }

          if (aName.equalsIgnoreCase("doctype"))
          {
            // A non-numeric doctype falls back to 0, which addPath files under dive documents.
            try
            { doctype = Integer.parseInt(attrs.getValue(i)); }
            catch (Exception e)
            { doctype = 0; }
          }

          if (aName.equalsIgnoreCase("type"))
          { type = attrs.getValue(i); }

          if (aName.equalsIgnoreCase("mode"))
          {   
            // Only the word 'relative', in any case, selects joining onto baseDir; a value such as
            // 'absolute' gives 1.
            if (attrs.getValue(i).equalsIgnoreCase("relative"))
            { mode = 0; }
            else
            { mode = 1; }
          }

          if (aName.equalsIgnoreCase("host"))
          { host = attrs.getValue(i); }
 
          if (aName.equalsIgnoreCase("dbname"))
          { dbName = attrs.getValue(i); }

          if (aName.equalsIgnoreCase("identifier"))
          { identifier = attrs.getValue(i); }

          if (aName.equalsIgnoreCase("username"))
          { username = attrs.getValue(i); }

          if (aName.equalsIgnoreCase("password"))
          { password = attrs.getValue(i); }

          if (aName.equalsIgnoreCase("loginusername"))
          { loginUsername = attrs.getValue(i); }

          if (aName.equalsIgnoreCase("loginpassword"))
          { loginPassword = attrs.getValue(i); }

          if (aName.equalsIgnoreCase("name"))
          { name = attrs.getValue(i); }
        }
      }
    }

    // Section flags are raised wherever the element appears, even outside a defaults element.
    if (elementName.equalsIgnoreCase("defaults"))
    { inDefaults = true; }

    if (elementName.equalsIgnoreCase("documents"))
    { inDocuments = true; }

    if (elementName.equalsIgnoreCase("path"))
    { inPath = true; }

    if (elementName.equalsIgnoreCase("files"))
    { inFiles = true; }

    if (elementName.equalsIgnoreCase("parameters"))
    { inParameters = true; }

    if (elementName.equalsIgnoreCase("databases"))
    { inDatabases = true; }

    if (elementName.equalsIgnoreCase("measurements"))
    { inMeasurements = true; }
  }

  // receive notification of the end of an element
  public final void endElement(String uri, String localName, String qName)
  { 
    // Closing defaults clears the flag first, so nothing else in this call runs for that tag.
    if (qName.equalsIgnoreCase("defaults"))
    { inDefaults = false; }
 
    // Section end tags and leaf elements are acted on only while inside defaults.
    if (inDefaults)
    {
      if (qName.equalsIgnoreCase("documents"))
      { inDocuments = false; }

      if (qName.equalsIgnoreCase("path"))
      { inPath = false; }

      if (qName.equalsIgnoreCase("files"))
      { inFiles = false; }

      if (qName.equalsIgnoreCase("parameters"))
      { inParameters = false; }
    
      if (qName.equalsIgnoreCase("databases"))
      { inDatabases = false; }

      if (qName.equalsIgnoreCase("measurements"))
      { inMeasurements = false; }

      // Example: a document element with doctype 1, mode relative and text 'docs' calls addPath(1,
      // 0, 'docs'), which adds baseDir plus 'docs' to the place documents.
      if (inDocuments && qName.equalsIgnoreCase("document"))
      { loader.defaults.addPath(doctype, mode, text); }

      // the measurement unit is read but not applied
      if (inMeasurements && qName.equalsIgnoreCase("default"))
      {
        if (text.equalsIgnoreCase("metric"))
        { }
        else
        { }
      }

      // The name attribute becomes the key and the text the value; name 'Foo' with text 'bar' is
      // stored under 'foo'.
      if (inParameters && qName.equalsIgnoreCase("parameter"))
      { loader.defaults.putParameter(name, text); }
        
      // Built from the attributes of the database element itself, which is why it must not contain
      // child elements.
      if (inDatabases && qName.equalsIgnoreCase("database"))
      { loader.defaults.addDatabase(new DatabaseConfig(identifier,
                                                   type,
                                                   host,
                                                   dbName,
                                                   username,
                                                   password,
                                                   loginUsername,
                                                   loginPassword,
                                                   isDefault,
                                                   loginDefault)); }

      // The name attribute picks the target path, and unknown names are ignored.
      if (inPath && qName.equalsIgnoreCase("filepath"))
      {
        if (name.equalsIgnoreCase("pdfpath"))
        { loader.defaults.setPdfPath(text, mode); }
        else
        if (name.equalsIgnoreCase("templatepath"))
        { loader.defaults.resolveTemplatePath(text, mode); }
        else
        if (name.equalsIgnoreCase("documentpath"))
        { loader.defaults.resolveDocumentPath(text, mode); }
        else
        if (name.equalsIgnoreCase("logpath"))
        { loader.defaults.setLogPath(text, mode); }
        else
        if (name.equalsIgnoreCase("csvpath"))
        { loader.defaults.resolveCsvPath(text, mode); }
        else
        if (name.equalsIgnoreCase("helppath"))
        { loader.defaults.resolveHelpPath(text, mode); }
      }

      if (inFiles && qName.equalsIgnoreCase("file"))
      { 
        // Only a file element named helpfile is used; its text becomes the help file as given,
        // with no base directory join.
        if (name.equalsIgnoreCase("helpfile"))
        { loader.defaults.setHelpFile(text); }
      }
    }
  }

  // process character data inside an element
  public final void characters(char ch[], int start, int length)
  {
    // The parser may split an element's text over several calls, so each chunk is appended rather
    // than assigned; whitespace and line breaks are kept, not trimmed, and end up in paths and
    // values.
    for (int i = 0; i < length; i++)
    { text = text + ch[start + i]; }
  }

}
