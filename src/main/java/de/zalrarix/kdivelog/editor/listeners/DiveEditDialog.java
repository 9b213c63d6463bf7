package de.zalrarix.kdivelog.editor.listeners;

import de.javasoft.swing.DateComboBox;
import de.zalrarix.kdivelog.buddychooser.BuddyChooserDialog;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.divechooser.DiveChooserDialog;
import de.zalrarix.kdivelog.editor.listeners.table.PictureTableModel;
import de.zalrarix.kdivelog.editor.listeners.renderer.ImageCellRenderer;
import de.zalrarix.kdivelog.editor.listeners.panels.ImagePanel;
import de.zalrarix.kdivelog.model.Bookmark;
import de.zalrarix.kdivelog.model.DiveSpot;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model.Interval;
import de.zalrarix.kdivelog.model.Link;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model2.DiveList;
import de.zalrarix.kdivelog.model2.LocationList;
import de.zalrarix.kdivelog.model2.SegmentList;
import de.zalrarix.kdivelog.model2.SortedItemList;
import de.zalrarix.kdivelog.settings.Defaults;
import de.zalrarix.kdivelog.model.table.BuddyTableModel;
import de.zalrarix.kdivelog.ui.chooseplace.ChooseDiveSiteDialog;
import de.zalrarix.kdivelog.ui.focus.FocusOrder;
import de.zalrarix.kdivelog.util.NumberParser;
import de.zalrarix.kdivelog.util.country.CountryList;
import de.zalrarix.kdivelog.util.image.FileChooser;
import de.zalrarix.kdivelog.util.image.ImageScaler;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 *  Main 'Edit Dive Data' dialog
 */
public final class DiveEditDialog extends JDialog {
  /** 
   *  Constructor
   *  
   *  @param diveList   DiveList containing all dive log entries 
   *  @param infoSet    SortedItemList containing the names of the 15 user-defined
   *                    session information bits 
   *  @param siteList   BuddyList containing all dive site entries    
   *  @param countryList  CountryList handle
   */
  public DiveEditDialog(final Frame parent,
                        final Defaults defaults, 
                        final long logbookId,
                        final long divedb_id,
                        final DbConnection dbConnection,
                        final DiveList diveList,
                        final SortedItemList infoSet,
                        final BuddyList  siteList,
                        final LocationList buddyList,
                        final CountryList countryList)
                        { 
    // The messages field initializer runs right after this call and before the assignments below,
    // so the bundle is already in place when populateFields reads it further down.
    super(parent);
    
    // Before we initialize the GUI:
    
    // - set the required database handles
    this.countryList = countryList;
    // A fresh, empty cache object; the picture list taken from it a few lines below is the same
    // list the picture table model wraps, so model and cache see one list.
    this.dive = new DiveSummary();
    this.diveList = diveList;
    this.infoSet = infoSet;
    this.siteList = siteList;
    this.buddyList = buddyList;
    // No picture directory yet: the first file chooser opens with a null path, and
    // addPictureActionPerformed remembers the directory the user approves.
    this.picturePath = null;
    // No picture is tied to the caption and description fields until updateSelectedPicture sets
    // one; saveNotes does nothing while this is null.
    this.currentNote = null;
    this.dbConnection = dbConnection;
    this.numberParser = NumberParser.getInstance();
    this.logbookId = logbookId;
    this.pictureList = this.dive.getPictures();
    this.pictureTableModel = new PictureTableModel(this.pictureList);
    this.cellRenderer = new ImageCellRenderer();
    // Holds the Link objects shown in the buddy table; updateBuddies refills it from buddyIds, and
    // the table model created next reads from it.
    this.selectedBuddies = new LocationList();
    this.buddyTableModel = new BuddyTableModel(this.selectedBuddies);
    // -1 marks "no value" for the dive id and the site id until a dive is displayed or a site is
    // chosen.
    this.diveId = -1L;
    this.siteId = -1L;
    // null stands for "no buddies"; updateBuddies then leaves the buddy table empty instead of
    // looping over ids.
    this.buddyIds = null;
    
    // - set the autoSave flag
    String params;
    
    // A missing parameter or any value other than "true" in any letter case leaves autoSave off;
    // "TRUE" turns it on, "yes" does not. With autoSave on, exitActionPerformed and
    // chooseDiveActionPerformed save without asking first.
    if( (null != (params = defaults.getParameter("autoSave")) ) && 
        0 == params.compareToIgnoreCase("true") ) {
      
      this.autoSave = true;
    }
    else this.autoSave = false;
    
    // now we can initialize the GUI
    initComponents();
    
    // - set up focus order, combo box items and user activity labels
    this.populateFields();
    
    // - set up the window adapter
    this.addWindowListener(new EmptyWindowAdapter(this));
    
    // - check if divedb_id is valid. If it is, then this dive is loaded
    final long loadId;
    
    // A caller that passes a real id skips the chooser entirely; -1 means no dive was named and
    // the user is asked to pick one.
    if(-1L != divedb_id) loadId = divedb_id;
    
    // - if not, then start up the logbook selection dialog
    else {
      // The chooser gets the same connection, logbook id and lists as this dialog; its selected id
      // is read as soon as setVisible returns.
      final DiveChooserDialog dlg = new DiveChooserDialog(this,
                                                          this.dbConnection,
                                                          this.logbookId,
                                                          this.diveList,
                                                          this.siteList);
      dlg.pack();
      dlg.setVisible(true);
      
      loadId = dlg.getSelectedDiveId(); // -1 if no dive log has been selected
      
      // A -1 result only prints a line to standard output; the load worker below is still created
      // and started, with -1 as its id.
      if( -1L == loadId ) System.out.println("Dispose");
    }
    
    // - the dive data are loaded by a SwingWorker in a separate thread
    final DiveLoadWorker runner = new DiveLoadWorker(this, loadId);
    // Loading is started last, after components, combo items, focus policies and listeners all
    // exist, so the loaded data meet a fully built dialog.
    runner.execute();
  }
  
  
  
  /**
   *  Returns the internal user-database dive id number of the main
   *  log currently managed by us
   *  
   *  @return internal user-database dive id
   */
  public final long getDiveId() { return this.diveId; }
  
  
  
  /**
   *  Set the focus traversal policies, fill the combo boxes and label
   *  the user activity check boxes
   */
  private void populateFields() {
    // Create the various tab focus order 
    final Vector<JComponent> order_1 = new Vector<JComponent>();
    final Vector<JComponent> order_2 = new Vector<JComponent>();
    final Vector<JComponent> order_3 = new Vector<JComponent>();
    final Vector<JComponent> order_4 = new Vector<JComponent>();
    final Vector<JComponent> order_5 = new Vector<JComponent>();
    final Vector<JComponent> order_6 = new Vector<JComponent>();
    
    // Set the focus order of the main tab
    order_1.add(this.chooseDiveButton);
    // Adding a component to the main tab means inserting it here at the place it should take in
    // the traversal; a component left out of this list is not part of the main-tab policy.
    order_1.add(this.diveNrEdit);
    order_1.add(this.dateEdit);
    order_1.add(this.timeEdit);
    order_1.add(this.siteButton);
    order_1.add(this.weatherCombo);
    order_1.add(this.airTempField);
    order_1.add(this.waterTempField);
    order_1.add(this.visibilityField);
    order_1.add(this.buddyTable);
    order_1.add(this.buddyButton);
    order_1.add(this.durationField);
    order_1.add(this.depthField);
    order_1.add(this.decoDepthField);
    order_1.add(this.decoTimeField);
    order_1.add(this.diveTypeCombo);
    order_1.add(this.gasTypeCombo);
    order_1.add(this.o2Field);
    order_1.add(this.n2Field);
    order_1.add(this.heField);
    order_1.add(this.tankVolumeField);
    order_1.add(this.startPressureField);
    order_1.add(this.endPressureField);
    order_1.add(this.gasUsageField);
    order_1.add(this.suitTypeCombo);
    order_1.add(this.leadWeightField);
    order_1.add(this.saveButton);
    order_1.add(this.exitButton);
    order_1.add(this.cancelButton);
    order_1.add(this.chooseDiveButton);
    
    // Set the focus order for the pictures tab
    order_6.add(this.chooseDiveButton);
    // The picture-tab order covers the table, caption and description, the step and add/delete
    // buttons and the bottom buttons, and like the main-tab list it starts and ends with the
    // choose-dive button.
    order_6.add(this.pictureTable);
    order_6.add(this.noteField);
    order_6.add(this.noteArea);
    order_6.add(this.picDownButton);
    order_6.add(this.picUpButton);
    order_6.add(this.addPictureButton);
    order_6.add(this.deletePictureButton);
    order_6.add(this.saveButton);
    order_6.add(this.exitButton);
    order_6.add(this.cancelButton);
    order_6.add(this.chooseDiveButton);
    
    // Create the two focus traversal policies
    final FocusOrder mainTabPolicy = new FocusOrder(order_1);
    final FocusOrder pictureTabPolicy = new FocusOrder(order_6);
    
    // And apply the two focus traversal policies to the appropriate panels
    this.basicTab.setFocusTraversalPolicy(mainTabPolicy); 
    // Only these two tabs get a custom policy here; the notes, activities, statistics and extras
    // tabs receive none.
    this.picturesPanel.setFocusTraversalPolicy(pictureTabPolicy);
    
    // - add the selection listener
    final DiveEditSelectionListener pictureTableListener = new DiveEditSelectionListener(this);
    
    // The listener holds this dialog, and because it watches the selection model, selections made
    // in code by reloadTable and displayDiveData reach it as well as clicks.
    this.pictureTable.getSelectionModel().addListSelectionListener(pictureTableListener); 
    
    // Add the diving type items to the respective combo boxes
    for(int k = 1; k < 10; k++) {
      // Keys run from weather.1 to weather.9, so combo index i shows the text of key i+1; saveDive
      // stores the index and displayDiveData selects it again, so reordering or inserting keys
      // changes what stored values mean.
      this.weatherCombo.addItem(this.messages.getString("diveEditDlg.weather."+k));
    }
    for(int k = 1; k < 5; k++) {
      // Four dive types, stored by saveDive as indices 0 to 3.
      this.diveTypeCombo.addItem(this.messages.getString("diveEditDlg.divetype."+k));
    }
    for(int k = 1; k < 5; k++) {
      // Four gas types; updateGasFields switches on these indices: 0 writes the fixed 21 and 79, 1
      // uses O2 and N2 from the cache, 2 enables all three fields, 3 uses O2 and He.
      this.gasTypeCombo.addItem(this.messages.getString("diveEditDlg.gastype."+k));
    }
    for(int k = 1; k < 4; k++) {
      // Three tank types here and three suit types below; displayDiveData falls back to index 0
      // for stored values outside the item count.
      this.tankTypeCombo.addItem(this.messages.getString("diveEditDlg.tanktype."+k));
    }
    
    for(int k = 1; k < 4; k++) {
      this.suitTypeCombo.addItem(this.messages.getString("diveEditDlg.suittype."+k));
    }
    
    // - check all fifteen custom session information bits
    final Bookmark  info_0  = this.infoSet.getItem(0);
    
    // Bookmark i of the info set labels user check box i+1; a missing entry shows an error text
    // instead of a blank label, and that box can still be ticked and saved as its bit.
    if(null == info_0) this.activityUser1.setText("-- Error --");
    else               this.activityUser1.setText(info_0.getText());
    
    final Bookmark  info_1  = this.infoSet.getItem(1);
    
    if(null == info_1) this.activityUser2.setText("-- Error --");
    else               this.activityUser2.setText(info_1.getText());
    
    final Bookmark  info_2  = this.infoSet.getItem(2);
    
    if(null == info_2) this.activityUser3.setText("-- Error --");
    else               this.activityUser3.setText(info_2.getText());
    
    final Bookmark  info_3  = this.infoSet.getItem(3);
    
    if(null == info_3) this.activityUser4.setText("-- Error --");
    else               this.activityUser4.setText(info_3.getText());
    
    final Bookmark  info_4  = this.infoSet.getItem(4);
    
    if(null == info_4) this.activityUser5.setText("-- Error --");
    else               this.activityUser5.setText(info_4.getText());
    
    final Bookmark  info_5  = this.infoSet.getItem(5);
    
    if(null == info_5) this.activityUser6.setText("-- Error --");
    else               this.activityUser6.setText(info_5.getText());
    
    final Bookmark  info_6  = this.infoSet.getItem(6);
    
    if(null == info_6) this.activityUser7.setText("-- Error --");
    else               this.activityUser7.setText(info_6.getText());
    
    final Bookmark  info_7  = this.infoSet.getItem(7);
    
    if(null == info_7) this.activityUser8.setText("-- Error --");
    else               this.activityUser8.setText(info_7.getText());
    
    final Bookmark  info_8  = this.infoSet.getItem(8);
    
    if(null == info_8) this.activityUser9.setText("-- Error --");
    else               this.activityUser9.setText(info_8.getText());
    
    final Bookmark  info_9  = this.infoSet.getItem(9);
    
    if(null == info_9) this.activityUser10.setText("-- Error --");
    else               this.activityUser10.setText(info_9.getText());
    
    final Bookmark  info_10 = this.infoSet.getItem(10);
    
    if(null == info_10) this.activityUser11.setText("-- Error --");
    else                this.activityUser11.setText(info_10.getText());
    
    final Bookmark  info_11 = this.infoSet.getItem(11);
    
    if(null == info_11) this.activityUser12.setText("-- Error --");
    else                this.activityUser12.setText(info_11.getText());
    
    final Bookmark  info_12 = this.infoSet.getItem(12);
    
    if(null == info_12) this.activityUser13.setText("-- Error --");
    else                this.activityUser13.setText(info_12.getText());
    
    final Bookmark  info_13 = this.infoSet.getItem(13);
    
    if(null == info_13) this.activityUser14.setText("-- Error --");
    else                this.activityUser14.setText(info_13.getText());
    
    // Only items 0 to 14 are read: the user mask built in saveDive has exactly fifteen bits, one
    // per box.
    final Bookmark  info_14 = this.infoSet.getItem(14);
    
    if(null == info_14) this.activityUser15.setText("-- Error --");
    else                this.activityUser15.setText(info_14.getText());
  }
  
  
  
  /**
   *  Save all main data
   *  
   *  @return true if data have been saved successfully
   */
  final boolean saveDive() {
    // - set all main log data
    this.dive.setDiveNumber( this.numberParser.parseLong(this.diveNrEdit.getText() ) ); 
    
    // The stored date combines the day from the date combo with hour and minute parsed from the
    // time field; parseTime is called with true, so an unreadable time field saves the current
    // clock time on the chosen day. Example: time text 14:30 gives the chosen day at 14:30.
    final Calendar dateYMD  = Calendar.getInstance();
    final Calendar timeHM   = this.parseTime(this.timeEdit.getText(), true);
    
    // The cast relies on dateEdit having been created as a DateComboBox in initComponents, even
    // though the field is declared as JComboBox.
    dateYMD.setTime( ((DateComboBox)this.dateEdit).getDate() );
    dateYMD.set(Calendar.HOUR_OF_DAY, timeHM.get(Calendar.HOUR_OF_DAY) );
    dateYMD.set(Calendar.MINUTE,      timeHM.get(Calendar.MINUTE)      );
    
    this.dive.setDate(dateYMD);
        
    // siteId and buddyIds come from the dialog's own fields, which the site and buddy choosers
    // update; the read-only site text and the buddy table only display them.
    this.dive.setDivePlaceId(siteId);
    this.dive.setBuddyIds(this.buddyIds);
    
    // - set all weather values
    this.dive.setWeather( this.weatherCombo.getSelectedIndex() );
    
    // NaN is the fallback handed to the parser for temperatures and visibility, and it is the
    // value displayDiveData turns back into an empty field.
    this.dive.setAirTemperature( this.numberParser.parseDouble(this.airTempField.getText(),     Double.NaN) );
    this.dive.setWaterTemperature( this.numberParser.parseDouble(this.waterTempField.getText(),   Double.NaN) );
    this.dive.setVisibility( this.numberParser.parseDouble(this.visibilityField.getText(), Double.NaN) );
    
    // - set all other dive data
    // - dive duration:
    String text = this.durationField.getText();
    
    // Whitespace-only text counts as empty and stores a null duration; otherwise parseTime runs
    // with false, so an unreadable duration also ends up null. A colon-free entry such as 45 is
    // read as 0:45.
    if(text.trim().length() == 0)  this.dive.setDiveTime((Calendar) null);
    else                           this.dive.setDiveTime(this.parseTime(text, false) );
    
    // - dive depth:
    this.dive.setDiveDepth( this.numberParser.parseDouble(this.depthField.getText(), 0.0) );
    // - deco stop depth:
    this.dive.setDecoDepth( this.numberParser.parseDouble(this.decoDepthField.getText(), Double.NaN) );

    // - deco stop time:
    this.dive.setDecoTime( this.numberParser.parseInt(this.decoTimeField.getText(), -1) );

    // - dive type:
    this.dive.setDiveType( this.diveTypeCombo.getSelectedIndex() );
    // Unlike the other decimal fields, the depth set just above falls back to 0.0 rather than NaN,
    // matching the 0,00 text depthFocusLost puts into an unreadable depth field.
    this.dive.setGasType( this.gasTypeCombo.getSelectedIndex() );
    // - gas mix fields:
    this.dive.setHeliumPercent( this.numberParser.parseInt(this.heField.getText(), -1) );
    // Each percentage falls back to -1, which setGasMixFields shows as an empty field; a field
    // that updateGasFields disabled was also emptied by it, so it is stored as -1.
    this.dive.setNitrogenPercent( this.numberParser.parseInt(this.n2Field.getText(), -1) );
    this.dive.setOxygenPercent( this.numberParser.parseInt(this.o2Field.getText(), -1) );

    // - tank type:
    this.dive.setTankType( this.tankTypeCombo.getSelectedIndex() );
    // Tank size and both pressures fall back to NaN; displayDiveData and tankFieldFocusLost show a
    // gas usage only when all three are numbers.
    this.dive.setTankSize( this.numberParser.parseDouble(this.tankVolumeField.getText(), Double.NaN ) );
    this.dive.setStartPressure( this.numberParser.parseDouble(this.startPressureField.getText(), Double.NaN ) );
    this.dive.setEndPressure( this.numberParser.parseDouble(this.endPressureField.getText(), Double.NaN ) );

    // - suit type:
    this.dive.setSuitType( this.suitTypeCombo.getSelectedIndex() );
    // The weight falls back to NaN and appears as an empty field the next time the dive is
    // displayed.
    this.dive.setWeightKg( this.numberParser.parseDouble(this.leadWeightField.getText(), Double.NaN ) );
    
    // - history notes:
    if( null == (text = this.notesArea.getText() ) || 
        0 == text.trim().length() ) this.dive.setComment(null);
    else                            this.dive.setComment(text);

    // Basic activity box n adds 2 to the power n-1; box 1 assigns 1 directly because value starts
    // at 0. Example: boxes 1, 3 and 5 ticked give 1 + 4 + 16 = 21, and displayDiveData decodes 21
    // back to those three boxes. Fifteen boxes use bits 0 to 14, so the sum is at most 32767.
    long value = 0L;
    
    if(this.activityBasic1.isSelected() ) value = 1L;
    
    if(this.activityBasic2.isSelected() ) value = value + 2L;
    if(this.activityBasic3.isSelected() ) value = value + 4L;
    if(this.activityBasic4.isSelected() ) value = value + 8L;
    if(this.activityBasic5.isSelected() ) value = value + 16L;
    if(this.activityBasic6.isSelected() ) value = value + 32L;
    if(this.activityBasic7.isSelected() ) value = value + 64L;
    if(this.activityBasic8.isSelected() ) value = value + 128L;
    if(this.activityBasic9.isSelected() ) value = value + 256L;
    if(this.activityBasic10.isSelected() ) value = value + 512L;
    if(this.activityBasic11.isSelected() ) value = value + 1024L;
    if(this.activityBasic12.isSelected() ) value = value + 2048L;
    if(this.activityBasic13.isSelected() ) value = value + 4096L;
    if(this.activityBasic14.isSelected() ) value = value + 8192L;
    if(this.activityBasic15.isSelected() ) value = value + 16384L;    

    this.dive.setBasicActivities(value);

    value = 0L;
    
    // The user activities use the same encoding in a separate mask, where box n matches info set
    // item n-1 as labelled in populateFields.
    if(this.activityUser1.isSelected() ) value = 1L;
    
    if(this.activityUser2.isSelected() ) value = value + 2L;
    if(this.activityUser3.isSelected() ) value = value + 4L;
    if(this.activityUser4.isSelected() ) value = value + 8L;
    if(this.activityUser5.isSelected() ) value = value + 16L;
    if(this.activityUser6.isSelected() ) value = value + 32L;
    if(this.activityUser7.isSelected() ) value = value + 64L;
    if(this.activityUser8.isSelected() ) value = value + 128L;
    if(this.activityUser9.isSelected() ) value = value + 256L;
    if(this.activityUser10.isSelected() ) value = value + 512L;
    if(this.activityUser11.isSelected() ) value = value + 1024L;
    if(this.activityUser12.isSelected() ) value = value + 2048L;
    if(this.activityUser13.isSelected() ) value = value + 4096L;
    if(this.activityUser14.isSelected() ) value = value + 8192L;
    if(this.activityUser15.isSelected() ) value = value + 16384L;

    this.dive.setUserActivities(value);
        
    // - the data are only written to the local cache here; storing them
    //   is done by a separate save worker
    return true;
  }

  
  
  /**
   *  Selects the entire contents of a JTextField, whenever is gets
   *  the focus.
   *  
   *  @param evt focus event of the text field
   */
  private static void selectAllOnFocus(final FocusEvent evt) {
    // Reflection lets one handler serve any focus source with public getText, setSelectionStart
    // and setSelectionEnd methods, such as the JTextFields here; a source lacking them throws
    // NoSuchMethodException, which the catch below logs.
    Method mth1 = null;
    Method mth2 = null;
    Method mth3 = null;
    
    try {
      mth1 = evt.getSource().getClass().getMethod("getText");
      mth2 = evt.getSource().getClass().getMethod("setSelectionStart", int.class);
      mth3 = evt.getSource().getClass().getMethod("setSelectionEnd", int.class);
      
      // Selecting from 0 to the text length marks the whole text, so typing replaces it; for 00042
      // the selection runs from 0 to 5.
      final Object txt = mth1.invoke(evt.getSource());
      
      mth2.invoke(evt.getSource(), Integer.valueOf(0));
      mth3.invoke(evt.getSource(), Integer.valueOf((txt.toString()).length()) );
    }
    catch (Exception e) {
      // Failures are logged at WARNING to the logger named by the system property
      // Application.logger.name; the focus change itself goes ahead.
      Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, 
                                                                          "Error in diveEditDlg:tfFocusGained():\n"+
                                                                           e.getMessage());
    }
  }
  
  
  
  /**
   *  FocusLost procedure of all JTextField fields of type time.
   *  
   *  @param evt          event that triggered the procedure
   *  @param keep_on_error if true, an unparsable entry is replaced by the current time
   */
  private void formatTimeOnFocusLost(final FocusEvent evt, final boolean keep_on_error) {
    // Reads the source text, parses it with parseTime and writes it back in the default locale's
    // short time format; keep_on_error decides whether unparsable text becomes the current time or
    // an empty field.
    Method  mth1 = null;
    Method  mth2 = null;
    
    try {
      mth1 = evt.getSource().getClass().getMethod("getText");
      mth2 = evt.getSource().getClass().getMethod("setText", new Class[]{String.class} );
      
      final DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
      
      final String     txt = (String)mth1.invoke(evt.getSource() ); 
      // A colon-free entry is read as minutes of hour zero: in a locale whose short time pattern
      // is HH:mm, 45 comes back as 00:45.
      final Calendar   cal = this.parseTime(txt, keep_on_error);
          
      final String out;
      
      // Only the keep_on_error=false path can produce null, which empties the field.
      if(null == cal) out = "";
      else            out = String.format("%s", df.format(cal.getTime()) );
      
      mth2.invoke(evt.getSource(), out);
    }
    catch (Exception e) {
      Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, 
                                                                          "Error in diveEditDlg:tfFocusLostTime():\n"+
                                                                           e.getMessage());
    }
  }
  
  
  
  /**
   *  FocusLost procedure of all JTextField fields of type double.
   *  
   *  @param evt  event that triggered the procedure
   *  @param num_digits    number of digits after the decimal point
   *  @param empty_txt     content for fields that hold no valid number
   */
  private void formatNumberOnFocusLost(final FocusEvent evt, final int num_digits, final String empty_txt) {
    // Rewrites a numeric field with a fixed number of decimals using String.format in the default
    // locale; 7.5 with two digits becomes 7.50, or 7,50 where the comma is the decimal separator.
    // Text for which the parser returns NaN is replaced by empty_txt.
    Method  mth1 = null;
    Method  mth2 = null;
    
    try {
      mth1 = evt.getSource().getClass().getMethod("getText");
      mth2 = evt.getSource().getClass().getMethod("setText", new Class[]{String.class} );
      
      String txt = (String)mth1.invoke(evt.getSource() );
      // NaN is the fallback handed to the parser and is what this method treats as "no number".
      double val = this.numberParser.parseDouble(txt, Double.NaN);
      
      // The format string is built at run time, so num_digits 1 gives %.1f and 12.34 turns into
      // 12.3.
      if(Double.isNaN(val) ) txt = empty_txt;
      else                   txt = String.format("%."+num_digits+"f", Double.valueOf(val) );
      
      mth2.invoke(evt.getSource(), txt);
    }
    catch (Exception e) {
      Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, 
                                                                          "Error in diveEditDlg:tfFocusLostDouble():\n"+
                                                                           e.getMessage());
    }
  }
  
  
  
  /**
   *  Parse a string that is supposed to contain a time entry in the
   *  short time format. Entries without a colon are taken as minutes.
   *  
   *  @param timeTxt   value to be decoded as string
   *  @param direction if true, the current time is returned when parsing fails,
   *                   otherwise null
   *  @return          value as Calendar
   */
  private static Calendar parseTime(final String timeTxt, final boolean direction) {
    // ret starts as the current time and is overwritten only by a successful parse, so that start
    // value is the fallback returned when direction is true. timeTxt must not be null, as indexOf
    // runs before the try block.
    Calendar ret  = Calendar.getInstance();
  
    final String txt;
  
    // - add an hour field to the string, if required
    if( timeTxt.indexOf(":") == -1) txt = "0:"+timeTxt;
    else                            txt = timeTxt;
  
    // The result comes from parsing only a time of day with the default locale's short pattern, so
    // its date part is DateFormat's default; saveDive uses only hour and minute of it, and
    // formatTimeOnFocusLost only its time of day.
    final DateFormat ds = DateFormat.getTimeInstance(DateFormat.SHORT);
    
    try {
      ret.setTime(ds.parse(txt) );
    }
    catch (Exception e) {
      Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, 
                                                                          "Error in diveEditDlg:parseTime():\n"+
                                                                           e.getMessage());
      
      // With direction false a failed parse returns null, which saveDive stores as no duration and
      // formatTimeOnFocusLost shows as an empty field.
      if(!direction) ret = null;
    }
    
    return ret;  
  }
  
  
  /**
   *  Write the edited caption and description back to the selected
   *  picture and mark the picture as changed.
   *  
   *  @return true if there was a picture to update
   */
  final boolean saveNotes() {
    // noteFieldFocusLost and noteAreaFocusLost call this; both texts are copied into currentNote
    // only when at least one differs, so merely moving focus does not mark a picture as changed.
    boolean success = false;
    
    if( (0 < pictureList.countValid() ) && (null != this.currentNote) ) {
      final String oldCaption = this.currentNote.getCaption();
      final String newCaption = this.noteField.getText();
      final String oldDescription = this.currentNote.getDescription();
      final String newDescription = this.noteArea.getText();
      final int    oldState = this.currentNote.getState();
      
      // The state moves from STORED to CHANGED and from NEW to NEW_CHANGED; a picture already in a
      // changed state keeps it, so repeated edits leave the state alone.
      if( !oldCaption.equals(newCaption) ||
          !oldDescription.equals(newDescription) ) {
        
        if(oldState == DiveSpot.STATE_STORED) {
          this.currentNote.setState(DiveSpot.STATE_CHANGED);
        }
        else if(oldState == DiveSpot.STATE_NEW) {
          this.currentNote.setState(DiveSpot.STATE_NEW_CHANGED);
        }
        
        // After the texts are written, column 1 of the currently selected row is repainted, which
        // is the row updateSelectedPicture took currentNote from.
        this.currentNote.setCaption(newCaption);
        this.currentNote.setDescription(newDescription);
        
        // - update the picture table
        this.pictureTableModel.fireTableCellUpdated(this.pictureTable.getSelectedRow(), 1);
      }
      
      // true means a current picture existed, not that anything was changed.
      success = true;
    }
    
    return success;
  }
  
  
  
  /**
   *  Reload the picture table. May also set the previous selection
   *  
   *  @param prevSelection indices of previously selected rows
   */
  private void reloadTable(final int[] prevSelection) {
    // Sorting first puts the list in its final order; the full data-change event then makes the
    // JTable clear its selection, which is why the selection is set again below.
    this.pictureList.sort();
    
    this.pictureTableModel.fireTableDataChanged();
    
    // - if there were previous rows selected, set them as
    //   the currently active selection
    if( (null != prevSelection) && (prevSelection.length > 0) ) {
      final ListSelectionModel model = this.pictureTable.getSelectionModel();
      
      // Rows are added one by one to the cleared selection; an index of -1, as
      // deletePictureActionPerformed passes when nothing remains, is ignored by the default
      // selection model, so no row ends up selected.
      for(int row : prevSelection) model.addSelectionInterval(row, row);
      
      // - if the row is currently not visible, then scroll down the 
      //   table view, so that it becomes visible
      final java.awt.Rectangle rect = this.pictureTable.getCellRect(this.pictureTable.getSelectedRow(), 
                                                                 0, true);
      // getSelectedRow returns the lowest selected index, so with several rows selected the view
      // scrolls to the first of them.
      this.pictureTable.scrollRectToVisible(rect);
    }
    else {
      // - the selection listener will take care of
      //   any additional update functions
      if(this.pictureList.countValid() > 0) {
        // Without a previous selection the first row is chosen whenever a valid picture exists, so
        // the preview is not left blank while pictures exist.
        this.pictureTable.setRowSelectionInterval(0, 0);
        
        // - if the row is currently not visible, then scroll down the 
        //   table view, so that it becomes visible
        final java.awt.Rectangle rect = this.pictureTable.getCellRect(this.pictureTable.getSelectedRow(), 
                                                                   0, true);
        this.pictureTable.scrollRectToVisible(rect);
      }
    }
  }
  
  
  
  /**
   * Update the currently displayed dive picture, if there is a new
   * picture selected
   */
  final void updateSelectedPicture() {
    // Table row indices are used directly as list indices, which requires the table to show the
    // list in list order.
    boolean defaultActive = false;
    
    // - if the index is invalid or the picture table is empty, 
    //   then unselect all fields
    if( (0 < this.pictureList.countValid() ) && (0 <= this.pictureTable.getSelectedRow() ) ) { 
      final DiveSpot uds = this.pictureList.getItem(this.pictureTable.getSelectedRow() );
      
      if(null != uds) {
        // The selected picture becomes currentNote, so later saveNotes calls write into it; its
        // preview, caption and description fill the right side of the picture tab.
        this.currentNote = uds;
        
        this.divePicturesPanel.setImage(uds.getPreview() );
        this.noteField.setText(uds.getCaption() );
        this.noteArea.setText(uds.getDescription() );
      }
      else defaultActive = true;
    }
    else defaultActive = true;
    
    // Both fallbacks, no valid picture or selection and a missing list item, end here and detach
    // the note fields so saveNotes has nothing to write into.
    if(defaultActive) {
      this.currentNote = null;
      
      this.divePicturesPanel.setImage(null);
      this.noteField.setText("");
      this.noteArea.setText("");
    }
  }
  
  
  
  /**
   *  Update the enabled property of the various gas mixture fields
   */
  final void updateGasFields() {
    // Decides from the gas type index which of O2, He and N2 may be edited and refills all three
    // fields; -1 passed to setGasMixFields leaves a field empty.
    final int gasMode = this.gasTypeCombo.getSelectedIndex();
    
    if( (0 <= gasMode) && (gasMode <= this.gasTypeCombo.getMaximumRowCount() ) ) {
      switch (gasMode) {
      // Index 0 enables O2 and N2 and writes the fixed 21 and 79; index 1 enables the same fields
      // but takes their values from the cached dive, not from what was typed, so edits not yet
      // copied by saveDive are replaced.
      case 0:
      case 1:
        this.o2Field.setEnabled(true);
        this.heField.setEnabled(false);
        this.n2Field.setEnabled(true);
        
        if(gasMode == 0) this.setGasMixFields(21, -1, 79);
        else this.setGasMixFields(this.dive.getOxygenPercent(), -1, this.dive.getNitrogenPercent());
        break;
        
      // Index 3 swaps nitrogen for helium: N2 is disabled and emptied, so saveDive stores -1 for
      // it.
      case 3:
        this.o2Field.setEnabled(true);
        this.heField.setEnabled(true);
        this.n2Field.setEnabled(false);
        
        this.setGasMixFields(this.dive.getOxygenPercent(), this.dive.getHeliumPercent(), -1);
        break;
      
      // Index 2, and any index no other case matches, enables all three fields and fills them from
      // the cache.
      default: 
        this.o2Field.setEnabled(true);
        this.heField.setEnabled(true);
        this.n2Field.setEnabled(true);
  
        this.setGasMixFields(this.dive.getOxygenPercent(), this.dive.getHeliumPercent(), this.dive.getNitrogenPercent());
        break;
      }
    }
  }
  
  
  
  /**
   * Set values for the gas mix fields (-1 leaves a field empty)
   * 
   * @param p1 first value
   * @param p2 middle value
   * @param p3 second value
   */
  private void setGasMixFields(final int p1, final int p2, final int p3) {
    // The arguments are in the order O2, He, N2 although the fields are written O2, N2, He;
    // setGasMixFields(21, -1, 79) shows 21 and 79 and empties He.
    if(p1 == -1) {
      this.o2Field.setText("");
    }
    else {
      this.o2Field.setText(String.format("%d",Integer.valueOf(p1)));
    }
    
    if(p3 == -1) {
      this.n2Field.setText("");
    }
    else {
      this.n2Field.setText(String.format("%d",Integer.valueOf(p3)));
    }
    
    if(p2 == -1) {
      this.heField.setText("");
    }
    else {
      this.heField.setText(String.format("%d",Integer.valueOf(p2)));
    }
  }
  
  
  
  /**
   *  Update the displayed list of dive buddies
   */
  final void updateBuddies() {
    // - remove the table selection
    this.buddyTable.clearSelection();
    
    // The list is rebuilt from scratch on each call, after the selection was dropped so it cannot
    // point at old rows; removing an id from buddyIds removes its row, and ids with no entry in
    // buddyList are skipped, leaving fewer rows than ids.
    this.selectedBuddies.clear();
    
    if(null != this.buddyIds) {
      for(int k=0; k<this.buddyIds.length; k++) {
        final Link link = this.buddyList.findById(this.buddyIds[k]);
        
        if(null != link) this.selectedBuddies.add(link);
      }
    }
    
    // - force to redraw the buddy table
    this.buddyTableModel.fireTableDataChanged();
  }
  
  
  
  /** 
   *  This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    // - set up the main panel
    final ResourceBundle  config = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.diveEditDlg");
    
    // All components are created first and configured and placed afterwards; populateFields and
    // the load path rely on every field being non-null once this method returns.
    this.diveNrDisplay = new JTextField();
    this.dateDisplay = new JTextField();
    this.timeDisplay = new JTextField();
    this.siteDisplay = new JTextField();
    
    this.chooseDiveButton = new JButton();
    
    this.lblDiveNr = new JLabel();
    this.lblDate = new JLabel();
    this.lblTime = new JLabel();
    
    this.tabbedPane = new JTabbedPane();
    
    this.basicTab = new JPanel();
    
    this.diveInfoPanel = new JPanel();
    
    this.lblBasic1 = new JLabel();
    this.lblBasic2 = new JLabel();
    this.lblBasic3 = new JLabel();
    this.lblBasic4 = new JLabel();
    
    this.diveNrEdit = new JTextField();
    
    // The date field is a DateComboBox held in a JComboBox-typed field; saveDive, displayDiveData
    // and dateFocusLost cast it back, so it has to stay a DateComboBox. Its popup month view is
    // made zoomable.
    this.dateEdit = new DateComboBox();
    ((DateComboBox)this.dateEdit).getPopup().getMonthView().setZoomable(true);
    
    this.timeEdit = new JTextField();
    this.siteEdit = new JTextField();
    
    this.siteButton = new JButton();
    
    this.weatherPanel = new JPanel();
    
    this.lblWeather1 = new JLabel();
    this.lblWeather2 = new JLabel();
    this.lblWeather3 = new JLabel();
    this.lblWeather4 = new JLabel();
    this.lblWeather5 = new JLabel();
    this.lblWeather6 = new JLabel();
    this.lblWeather7 = new JLabel();
    
    this.weatherCombo = new JComboBox<String>();
    
    this.airTempField = new JTextField();
    this.waterTempField = new JTextField();
    this.visibilityField = new JTextField();
    
    this.buddyPanel = new JPanel();
    
    this.buddyScroll = new JScrollPane();
    // Both tables are built on the models created in the constructor, so those models must exist
    // before this method runs.
    this.buddyTable = new JTable(this.buddyTableModel);
    
    this.buddyButtonPanel = new JPanel();
    
    this.buddyButton = new JButton();
    
    this.diveDetailsPanel = new JPanel();
    
    this.lblDetail1 = new JLabel();
    this.lblDetail2 = new JLabel();
    this.lblDetail3 = new JLabel();
    this.lblDetail4 = new JLabel();
    this.lblDetail5 = new JLabel();
    this.lblDetail6 = new JLabel();
    this.lblDetailUnit = new JLabel();
    
    this.durationField = new JTextField();
    this.depthField = new JTextField();
    
    this.maxDepthPanel = new JPanel();
    
    this.decoDepthField = new JTextField();
    this.lblMaxDepthUnit = new JLabel();
    this.maxDepthSpacer = new JPanel(null);
    this.decoTimeField = new JTextField();
    this.lblDurationUnit = new JLabel();
    
    this.diveTypeCombo = new JComboBox<String>();
    this.gasTypeCombo = new JComboBox<String>();
    
    this.gasPanel = new JPanel();
        
    this.o2Field = new JTextField();
    this.lblPressureStart = new JLabel();
    
    this.pressureSpacer1 = new JPanel(null);
    
    this.n2Field = new JTextField();
    this.lblPressureEnd = new JLabel();
    
    this.pressureSpacer2 = new JPanel(null);
        
    this.heField = new JTextField();
    this.lblPressureMid = new JLabel();
    
    this.lblTankHeader = new JLabel();
    this.tankTypeCombo = new JComboBox<String>();
    this.lblTankType = new JLabel();
    this.tankVolumeField = new JTextField();
    this.lblTankVolumeUnit = new JLabel();
    this.lblTankLabel = new JLabel();
    this.startPressureField = new JTextField();
    this.lblStartPressureUnit = new JLabel();
    this.lblStartPressure = new JLabel();
    this.endPressureField = new JTextField();
    this.lblEndPressureUnit = new JLabel();
    this.lblEndPressure = new JLabel();
    this.gasUsageField = new JTextField();
    this.lblGasUsageUnit = new JLabel();
    this.lblGasUsage = new JLabel();
    this.suitTypeCombo = new JComboBox<String>();
    this.lblSuitType = new JLabel();
    this.leadWeightField = new JTextField();
    this.lblSuitWeightUnit = new JLabel();
    
    this.notesPanel = new JPanel();
        
    this.notesScroll = new JScrollPane();
    this.notesArea = new JTextArea();
    
    this.activityPanel = new JPanel();
    
    this.activityIcon = new JLabel();
        
    this.basicActivityPanel = new JPanel();
    
    this.activityBasic1 = new JCheckBox();
    this.activityBasic2 = new JCheckBox();
    this.activityBasic3 = new JCheckBox();
    this.activityBasic4 = new JCheckBox();
    this.activityBasic5 = new JCheckBox();
    this.activityBasic6 = new JCheckBox();
    this.activityBasic7 = new JCheckBox();
    this.activityBasic8 = new JCheckBox();
    this.activityBasic9 = new JCheckBox();
    this.activityBasic10 = new JCheckBox();
    this.activityBasic11 = new JCheckBox();
    this.activityBasic12 = new JCheckBox();
    this.activityBasic13 = new JCheckBox();
    this.activityBasic14 = new JCheckBox();
    this.activityBasic15 = new JCheckBox();
    
    this.userActivityPanel = new JPanel();
    
    this.activityUser1 = new JCheckBox();
    this.activityUser2 = new JCheckBox();
    this.activityUser3 = new JCheckBox();
    this.activityUser4 = new JCheckBox();
    this.activityUser5 = new JCheckBox();
    this.activityUser6 = new JCheckBox();
    this.activityUser7 = new JCheckBox();
    this.activityUser8 = new JCheckBox();
    this.activityUser9 = new JCheckBox();
    this.activityUser10 = new JCheckBox();
    this.activityUser11 = new JCheckBox();
    this.activityUser12 = new JCheckBox();
    this.activityUser13 = new JCheckBox();
    this.activityUser14 = new JCheckBox();
    this.activityUser15 = new JCheckBox();
    
    this.statsPanel = new JPanel();
    this.extraPanel = new JPanel();
    
    this.picturesPanel = new JPanel();
        
    this.lblPictureA = new JLabel();
    this.lblPictureB = new JLabel();
    
    this.diveTableScroll = new JScrollPane();
    this.pictureTable = new JTable(this.pictureTableModel);
    // Rows are 50 pixels high to fit the 45 by 45 thumbnails importPictures creates; column 0 is
    // 70 wide and draws them through the image renderer created in the constructor.
    this.pictureTable.setRowHeight(50);
    this.pictureTable.getColumnModel().getColumn(0).setPreferredWidth(70);
    this.pictureTable.getColumnModel().getColumn(0).setCellRenderer(this.cellRenderer);
  
    this.divePicturesPanel = new ImagePanel();
    this.noteField = new JTextField();

    this.noteScroll = new JScrollPane();    
    this.noteArea = new JTextArea();

    this.pictureNavPanel = new JPanel();
    
    this.picDownButton = new JButton();
    this.picUpButton = new JButton();
    
    this.pictureButtonPanel = new JPanel();
    
    this.addPictureButton = new JButton();
    this.pictureSpacer = new JPanel(null);
    this.deletePictureButton = new JButton();
    
    this.bottomPanel = new JPanel();
    
    this.statusLabel = new JLabel();
    this.progressBar = new JProgressBar();
    this.bottomSpacer = new JPanel(null);
    
    this.saveButton = new JButton();
    this.exitButton = new JButton();
    this.trailingSpacer = new JPanel(null);
    this.cancelButton = new JButton();

    // Modal, with a fixed size; the pixel sizes in the layouts below define how large the dialog
    // becomes.
    setModal(true);
    setTitle(config.getString("diveEditDlg.this.title"));
    setResizable(false);
    
    // - set the main layout
    final Container contentPane = this.getContentPane();
    // TableLayout sizes are pixels or the PREFERRED/FILL constants; each constraint names first
    // column, first row, last column, last row and the two alignments. The header fields sit in
    // rows 1 and 2, the tabbed pane in row 4 and the button bar in row 5, between the 5-pixel
    // border columns 0 and 8.
    contentPane.setLayout(new TableLayout(new double[][] {{5.,79.,42.,TableLayout.PREFERRED,52.,81.,81.,395.,5.},
                                                          {5.,20.,20.,5.,464.,TableLayout.PREFERRED}}) );
    ((TableLayout)contentPane.getLayout()).setHGap(5);
    ((TableLayout)contentPane.getLayout()).setVGap(5);

    // - create the log details label
    this.diveNrDisplay.setEditable(false);
    // The header fields are neither editable nor enabled; they only mirror values, written by
    // displayDiveData and by the focus-lost and chooser handlers.
    this.diveNrDisplay.setEnabled(false);
    contentPane.add(this.diveNrDisplay, new TableLayoutConstraints(1,1,1,1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.dateDisplay.setEditable(false);
    this.dateDisplay.setEnabled(false);
    contentPane.add(this.dateDisplay, new TableLayoutConstraints(5,1,5,1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.timeDisplay.setEditable(false);
    this.timeDisplay.setEnabled(false);
    contentPane.add(this.timeDisplay, new TableLayoutConstraints(5,2,5,2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.siteDisplay.setEditable(false);
    this.siteDisplay.setEnabled(false);
    contentPane.add(this.siteDisplay, new TableLayoutConstraints(7,1,7,1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.chooseDiveButton.setText(config.getString("diveEditDlg.btnChooseDiveNr.text"));
    // The listener objects are handed this dialog; the static handlers further down likewise take
    // the dialog as their first argument.
    this.chooseDiveButton.addActionListener(new DiveEditActionHandler(this));
    contentPane.add(this.chooseDiveButton, new TableLayoutConstraints(2,1,2,1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblDiveNr.setText(config.getString("diveEditDlg.lb1.text"));
    this.lblDiveNr.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPane.add(this.lblDiveNr, new TableLayoutConstraints(4,1,4,1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblDate.setText(config.getString("diveEditDlg.lb3.text"));
    this.lblDate.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPane.add(this.lblDate, new TableLayoutConstraints(6,1,6,1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblTime.setText(config.getString("diveEditDlg.lb2.text"));
    this.lblTime.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPane.add(this.lblTime, new TableLayoutConstraints(4,2,4,2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    // - add the tabbed pane and all other panels
    this.tabbedPane.setPreferredSize(new Dimension(520, 420));
    this.tabbedPane.setMinimumSize(new Dimension(520, 420));
    this.tabbedPane.setMaximumSize(new Dimension(520, 420));
    this.tabbedPane.setBackground(UIManager.getColor("TabbedPane.background"));
    
    // - set up the panel for the main tab
    this.basicTab.setLayout(new TableLayout(new double[][] {{5.,362.,362.,5.},{5.,125.,125.,TableLayout.FILL,5.}}) );
    ((TableLayout)this.basicTab.getLayout()).setHGap(5);
    ((TableLayout)this.basicTab.getLayout()).setVGap(5);
    
    // - panel #1 (of main tab):
    this.diveInfoPanel.setBorder(new TitledBorder(config.getString("diveEditDlg.panel_x1_1.border")));
    this.diveInfoPanel.setBackground(UIManager.getColor("InternalFrame.background"));
    this.diveInfoPanel.setLayout(new TableLayout(new double[][] {{135.0, 92.0,80.0,24.0},
                                                                 {20.0, 20.0, 20.0, 20.0}}));
    ((TableLayout)this.diveInfoPanel.getLayout()).setHGap(5);
    ((TableLayout)this.diveInfoPanel.getLayout()).setVGap(5);

    this.lblBasic1.setText(config.getString("diveEditDlg.lb1_x1.text"));
    this.lblBasic1.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveInfoPanel.add(this.lblBasic1, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.lblBasic2.setText(config.getString("diveEditDlg.lb2_x1.text"));
    this.lblBasic2.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveInfoPanel.add(this.lblBasic2, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.lblBasic3.setText(config.getString("diveEditDlg.lb3_x1.text"));
    this.lblBasic3.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveInfoPanel.add(this.lblBasic3, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.lblBasic4.setText(config.getString("diveEditDlg.lb4_x1.text"));
    this.lblBasic4.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveInfoPanel.add(this.lblBasic4, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

    this.diveNrEdit.addFocusListener(new DiveEditFocusLoadAdapter(this));
    this.diveNrEdit.addKeyListener  (new DiveEditKeyAdapterFive(this));
    
    this.diveInfoPanel.add(this.diveNrEdit, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.dateEdit.addFocusListener(new DiveEditFocusLostAdapterTwo(this));
    
    this.diveInfoPanel.add(this.dateEdit, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.timeEdit.addFocusListener(new DiveEditFocusAdapterThree(this));
    this.timeEdit.addKeyListener  (new DiveEditKeyAdapterSix(this));
    
    this.diveInfoPanel.add(this.timeEdit, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    // The site name field is display-only: saveDive stores siteId, not this text.
    this.siteEdit.setEnabled(false);
    this.siteEdit.setEditable(false);
    
    this.diveInfoPanel.add(this.siteEdit, new TableLayoutConstraints(1, 3, 2, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));
    
    // A 12-pixel red button next to the site name; the buddy button below uses the same size and
    // colour.
    this.siteButton.setPreferredSize(new Dimension(12, 12));
    this.siteButton.setMinimumSize(new Dimension(12, 12));
    this.siteButton.setMaximumSize(new Dimension(12, 12));
    siteButton.setBackground(Color.red);
    this.siteButton.addActionListener(new DiveEditActionListenerEight(this));
    
    this.diveInfoPanel.add(this.siteButton, new TableLayoutConstraints(3, 3, 3, 3, TableLayoutConstraints.CENTER, TableLayoutConstraints.CENTER));
    
    this.basicTab.add(this.diveInfoPanel, new TableLayoutConstraints(1,1,1,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    // - panel #2 (of main tab):
    this.weatherPanel.setBorder(new TitledBorder(config.getString("diveEditDlg.panel_x1_2.border")));
    this.weatherPanel.setLayout(new TableLayout(new double[][] {{135.0, 63.0,109.0,24.0},
                                                                {20.0, 20.0, 20.0, 20.0}}));
    ((TableLayout)this.weatherPanel.getLayout()).setHGap(5);
    ((TableLayout)this.weatherPanel.getLayout()).setVGap(5);
    
    this.lblWeather1.setText(config.getString("diveEditDlg.lb5_x1.text"));
    this.lblWeather1.setHorizontalAlignment(SwingConstants.RIGHT);
    this.weatherPanel.add(this.lblWeather1, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.lblWeather2.setText(config.getString("diveEditDlg.lb6_x1.text"));
    this.lblWeather2.setHorizontalAlignment(SwingConstants.RIGHT);
    this.weatherPanel.add(this.lblWeather2, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.lblWeather3.setText(config.getString("diveEditDlg.lb7_x1.text"));
    this.lblWeather3.setHorizontalAlignment(SwingConstants.RIGHT);
    this.weatherPanel.add(this.lblWeather3, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.lblWeather4.setText(config.getString("diveEditDlg.lb8_x1.text"));
    this.lblWeather4.setHorizontalAlignment(SwingConstants.RIGHT);
    this.weatherPanel.add(this.lblWeather4, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.lblWeather5.setText(config.getString("diveEditDlg.lb9_x1.text"));
    this.weatherPanel.add(this.lblWeather5, new TableLayoutConstraints(2, 1, 2, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.lblWeather6.setText(config.getString("diveEditDlg.lb10_x1.text"));
    this.weatherPanel.add(this.lblWeather6, new TableLayoutConstraints(2, 2, 2, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.lblWeather7.setText(config.getString("diveEditDlg.lb11_x1.text"));
    this.weatherPanel.add(this.lblWeather7, new TableLayoutConstraints(2, 3, 2, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    // The weather combo spans columns 1 and 2 of row 0, across the column the unit labels use in
    // the rows below.
    this.weatherPanel.add(this.weatherCombo, new TableLayoutConstraints(1, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.airTempField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.airTempField.addFocusListener (new DiveEditFocusSaveAdapterTwo(this));
    this.airTempField.addKeyListener   (new DiveEditKeyAdapterSeven(this));
    
    this.weatherPanel.add(this.airTempField, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.waterTempField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.waterTempField.addFocusListener (new DiveEditFocusSaveAdapterThree(this));
    this.waterTempField.addKeyListener   (new DiveEditKeyAdapterEight(this));
    
    this.weatherPanel.add(this.waterTempField, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.visibilityField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.visibilityField.addFocusListener (new DiveEditFocusSaveAdapterFour(this));
    this.visibilityField.addKeyListener   (new DiveEditKeyAdapterNine(this));
    
    this.weatherPanel.add(this.visibilityField, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.basicTab.add(this.weatherPanel, new TableLayoutConstraints(1,2,1,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
        
    // - panel #3 (of main tab):
    this.buddyPanel.setBorder(new TitledBorder(config.getString("diveEditDlg.panel_x1_3.border")));
    // One filling column for the buddy table and a 24-pixel column for the chooser button, which
    // sits at the bottom.
    this.buddyPanel.setLayout(new TableLayout(new double[][] {{TableLayout.FILL,24.}, {TableLayout.FILL}} ) );
    ((TableLayout)this.buddyPanel.getLayout()).setHGap(5);
    ((TableLayout)this.buddyPanel.getLayout()).setVGap(5);
    
    // The buddy table is disabled, so its rows cannot be selected or edited here; the rows change
    // only through buddyIds and updateBuddies.
    this.buddyTable.setEnabled(false);
    this.buddyScroll.setViewportView(this.buddyTable);
    
    this.buddyPanel.add(this.buddyScroll, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.BOTTOM));
    
    // - add the buddy selection button
    this.buddyButtonPanel.setLayout(new FlowLayout());
    this.buddyButton.setPreferredSize( new Dimension(12, 12) );
    this.buddyButton.setMinimumSize( new Dimension(12, 12) );
    this.buddyButton.setMaximumSize( new Dimension(12, 12) );
    
    this.buddyButton.setBackground(Color.red);
    this.buddyButton.addActionListener(new DiveEditActionListenerNine(this));
    this.buddyButtonPanel.add(this.buddyButton);
    
    // - add it to the buddy panel
    this.buddyPanel.add(this.buddyButtonPanel, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.CENTER, TableLayoutConstraints.BOTTOM));
    
    // - add the buddy panel to the main tab
    this.basicTab.add(this.buddyPanel, new TableLayoutConstraints(1,3,1,3,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
          
    // - panel #4 (of main tab):
    this.diveDetailsPanel.setBorder(new TitledBorder(config.getString("diveEditDlg.panel_x1_4.border")));
    // Sixteen rows: rows 3, 7 and 13 receive no component and act as 10- and 14-pixel gaps between
    // the time and depth group, the type and gas group, the tank group and the suit group.
    this.diveDetailsPanel.setLayout(new TableLayout(new double[][] {{135.0,71., 101.0,24.},
                                                                    {20.,20.,20.,10.,20.,20.,20.,10.,20., 20.,20.,20.,20.,               14.,     20.,20. }}));
    ((TableLayout)this.diveDetailsPanel.getLayout()).setHGap(5);
    ((TableLayout)this.diveDetailsPanel.getLayout()).setVGap(5);
    
    this.lblDetail1.setText(config.getString("diveEditDlg.lb12_x1.text"));
    this.lblDetail1.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblDetail1, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblDetail2.setText(config.getString("diveEditDlg.lb13_x1.text"));
    this.lblDetail2.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblDetail2, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblDetail3.setText(config.getString("diveEditDlg.lb14_x1.text"));
    this.lblDetail3.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblDetail3, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblDetail4.setText(config.getString("diveEditDlg.lb15_x1.text"));
    this.lblDetail4.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblDetail4, new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblDetail5.setText(config.getString("diveEditDlg.lb16_x1.text"));
    this.lblDetail5.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblDetail5, new TableLayoutConstraints(0, 5, 0, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblDetail6.setText(config.getString("diveEditDlg.lb17_x1.text"));
    this.lblDetail6.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblDetail6, new TableLayoutConstraints(0, 6, 0, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblDetailUnit.setText(config.getString("diveEditDlg.lb34_x1.text"));
    this.diveDetailsPanel.add(this.lblDetailUnit, new TableLayoutConstraints(2, 1, 2, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.durationField.addFocusListener (new DiveEditFocusLostAdapterThree(this));
    this.durationField.addKeyListener   (new DiveEditKeyAdapterTen(this));
    
    this.diveDetailsPanel.add(this.durationField, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.depthField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.depthField.addFocusListener (new DiveEditFocusAdapterFour(this));
    this.depthField.addKeyListener   (new DiveEditKeyAdapterEleven(this));
    
    this.diveDetailsPanel.add(this.depthField, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.maxDepthPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
    
    // Deco depth and deco time share one flow panel in row 2, each a fixed 40 by 20 field followed
    // by its unit label, with an 8-pixel spacer between them.
    this.decoDepthField.setPreferredSize(new Dimension(40, 20));
    this.decoDepthField.setMinimumSize(new Dimension(40, 20));
    this.decoDepthField.setMaximumSize(new Dimension(40, 20));
    this.decoDepthField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.decoDepthField.addFocusListener(new DiveEditFocusLostAdapterFour(this));
    this.decoDepthField.addKeyListener(new DiveEditKeyAdapterTwelve(this));
    
    this.maxDepthPanel.add(this.decoDepthField);
    
    this.lblMaxDepthUnit.setText(config.getString("diveEditDlg.lb29_x1.text"));
    this.maxDepthPanel.add(this.lblMaxDepthUnit);
    
    this.maxDepthSpacer.setPreferredSize(new Dimension(8, 8));
    this.maxDepthSpacer.setMinimumSize(new Dimension(8, 8));
    this.maxDepthSpacer.setMaximumSize(new Dimension(8, 8));
    
    this.maxDepthPanel.add(this.maxDepthSpacer);
    
    this.decoTimeField.setPreferredSize(new Dimension(40, 20));
    this.decoTimeField.setMinimumSize(new Dimension(40, 20));
    this.decoTimeField.setMaximumSize(new Dimension(40, 20));
    this.decoTimeField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.decoTimeField.addFocusListener(new DiveEditFocusLostAdapterFive(this));
    this.decoTimeField.addKeyListener(new DiveEditKeyAdapterThirteen(this));
    
    this.maxDepthPanel.add(this.decoTimeField);
    
    this.lblDurationUnit.setText(config.getString("diveEditDlg.lb30_x1.text"));
    this.maxDepthPanel.add(this.lblDurationUnit);
    
    this.diveDetailsPanel.add(this.maxDepthPanel, new TableLayoutConstraints(1, 2, 3, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.diveDetailsPanel.add(this.diveTypeCombo, new TableLayoutConstraints(1, 4, 3, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    // The listener is registered before populateFields adds the items, so adding the first item,
    // which the combo then selects, already produces an item event.
    this.gasTypeCombo.addItemListener(new DiveEditItemListener(this));
    
    this.diveDetailsPanel.add(this.gasTypeCombo, new TableLayoutConstraints(1, 5, 3, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        
    // The three percentage fields sit in one centred flow panel in the order O2, N2, He, each
    // followed by its label and the first two by an 8-pixel spacer.
    this.gasPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));
    
    this.o2Field.setPreferredSize(new Dimension(28, 20));
    this.o2Field.setMinimumSize(new Dimension(30, 20));
    this.o2Field.setMaximumSize(new Dimension(30, 20));
    this.o2Field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.o2Field.addFocusListener(new DiveEditFocusLostAdapterSix(this));
    this.o2Field.addKeyListener(new DiveEditKeyHandler(this));
    
    this.gasPanel.add(this.o2Field);
    
    this.lblPressureStart.setText(config.getString("diveEditDlg.lb31_x1.text"));
    this.lblPressureStart.setFont(new Font("Lucida Grande", 0, 11));
    this.gasPanel.add(this.lblPressureStart);

    this.pressureSpacer1.setPreferredSize(new Dimension(8, 8));
    this.pressureSpacer1.setMinimumSize(new Dimension(8, 8));
    this.pressureSpacer1.setMaximumSize(new Dimension(8, 8));
    
    this.gasPanel.add(this.pressureSpacer1);
    
    this.n2Field.setPreferredSize(new Dimension(28, 20));
    this.n2Field.setMinimumSize(new Dimension(30, 20));
    this.n2Field.setMaximumSize(new Dimension(30, 20));
    this.n2Field.setHorizontalAlignment(SwingConstants.RIGHT);
    this.n2Field.addFocusListener(new DiveEditFocusHandler(this));
    this.n2Field.addKeyListener(new DiveEditKeyHandlerAlt(this));
    
    this.gasPanel.add(this.n2Field);
    
    this.lblPressureEnd.setText(config.getString("diveEditDlg.lb33_x1.text"));
    this.lblPressureEnd.setFont(new Font("Lucida Grande", 0, 11));
    this.gasPanel.add(this.lblPressureEnd);

    this.pressureSpacer2.setPreferredSize(new Dimension(8, 8));
    this.pressureSpacer2.setMinimumSize(new Dimension(8, 8));
    this.pressureSpacer2.setMaximumSize(new Dimension(8, 8));
    
    this.gasPanel.add(this.pressureSpacer2);
    
    this.heField.setMaximumSize(new Dimension(30, 20));
    this.heField.setMinimumSize(new Dimension(30, 20));
    this.heField.setPreferredSize(new Dimension(28, 20));
    this.heField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.heField.addFocusListener(new DiveEditFocusHandlerAlt(this));
    this.heField.addKeyListener(new DiveEditKeyHandlerExtra(this));
    
    this.gasPanel.add(this.heField);
    
    this.lblPressureMid.setText(config.getString("diveEditDlg.lb32_x1.text"));
    this.lblPressureMid.setFont(new Font("Lucida Grande", 0, 11));
    this.gasPanel.add(this.lblPressureMid);
    
    this.diveDetailsPanel.add(this.gasPanel, new TableLayoutConstraints(1, 6, 3, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    // Rows 8 to 12 hold the tank group: type combo, volume, start pressure, end pressure and the
    // computed usage, each number followed by a unit label in column 2.
    this.lblTankHeader.setText(config.getString("diveEditDlg.lb35_x1.text"));
    this.lblTankHeader.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblTankHeader, new TableLayoutConstraints(0, 8, 0, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.diveDetailsPanel.add(this.tankTypeCombo, new TableLayoutConstraints(1, 8, 3, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblTankType.setText(config.getString("diveEditDlg.lb18_x1.text"));
    this.lblTankType.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblTankType, new TableLayoutConstraints(0, 9, 0, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.tankVolumeField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.tankVolumeField.addFocusListener (new DiveEditFocusAdapter(this));
    this.tankVolumeField.addKeyListener (new DiveEditKeyAdapter(this));
    
    this.diveDetailsPanel.add(this.tankVolumeField, new TableLayoutConstraints(1, 9, 1, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblTankVolumeUnit.setText(config.getString("diveEditDlg.lb24_x1.text"));
    this.diveDetailsPanel.add(this.lblTankVolumeUnit, new TableLayoutConstraints(2, 9, 2, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblTankLabel.setText(config.getString("diveEditDlg.lb19_x1.text"));
    this.lblTankLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblTankLabel, new TableLayoutConstraints(0, 10, 0, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.startPressureField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.startPressureField.addFocusListener(new DiveEditFocusAdapterAlt(this));
    this.startPressureField.addKeyListener(new DiveEditKeyAdapterAlt(this));
    
    this.diveDetailsPanel.add(this.startPressureField, new TableLayoutConstraints(1, 10, 1, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblStartPressureUnit.setText(config.getString("diveEditDlg.lb25_x1.text"));
    this.diveDetailsPanel.add(this.lblStartPressureUnit, new TableLayoutConstraints(2, 10, 2, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblStartPressure.setText(config.getString("diveEditDlg.lb20_x1.text"));
    this.lblStartPressure.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblStartPressure, new TableLayoutConstraints(0, 11, 0, 11, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.endPressureField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.endPressureField.addFocusListener(new DiveEditFocusAdapterTwo(this));
    this.endPressureField.addKeyListener(new DiveEditKeyAdapterTwo(this));
    
    this.diveDetailsPanel.add(this.endPressureField, new TableLayoutConstraints(1, 11, 1, 11, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblEndPressureUnit.setText(config.getString("diveEditDlg.lb26_x1.text"));
    this.diveDetailsPanel.add(this.lblEndPressureUnit, new TableLayoutConstraints(2, 11, 2, 11, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblEndPressure.setText(config.getString("diveEditDlg.lb21_x1.text"));
    this.lblEndPressure.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblEndPressure, new TableLayoutConstraints(0, 12, 0, 12, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.gasUsageField.setHorizontalAlignment(SwingConstants.RIGHT);
    // The usage field cannot be typed into: displayDiveData and tankFieldFocusLost write
    // "difference / usage" into it, and saveDive does not read it.
    this.gasUsageField.setEditable(false);
    this.gasUsageField.setEnabled(false);
    
    this.diveDetailsPanel.add(this.gasUsageField, new TableLayoutConstraints(1, 12, 1, 12, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblGasUsageUnit.setText(config.getString("diveEditDlg.lb27_x1.text"));
    this.diveDetailsPanel.add(this.lblGasUsageUnit, new TableLayoutConstraints(2, 12, 2, 12, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.lblGasUsage.setText(config.getString("diveEditDlg.lb22_x1.text"));
    this.lblGasUsage.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblGasUsage, new TableLayoutConstraints(0, 14, 0, 14, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.diveDetailsPanel.add(this.suitTypeCombo, new TableLayoutConstraints(1, 14, 3, 14, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    this.lblSuitType.setText(config.getString("diveEditDlg.lb23_x1.text"));
    this.lblSuitType.setHorizontalAlignment(SwingConstants.RIGHT);
    this.diveDetailsPanel.add(this.lblSuitType, new TableLayoutConstraints(0, 15, 0, 15, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

    this.leadWeightField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.leadWeightField.addFocusListener (new DiveEditFocusSaveAdapter(this));
    this.leadWeightField.addKeyListener   (new DiveEditKeyAdapterThree(this));
    
    this.diveDetailsPanel.add(this.leadWeightField, new TableLayoutConstraints(1, 15, 1, 15, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
      
    this.lblSuitWeightUnit.setText(config.getString("diveEditDlg.lb28_x1.text"));
    this.diveDetailsPanel.add(this.lblSuitWeightUnit, new TableLayoutConstraints(2, 15, 2, 15, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    
    // The details panel spans rows 1 to 3 of the right column, beside the info, weather and buddy
    // panels stacked on the left.
    this.basicTab.add(this.diveDetailsPanel,new TableLayoutConstraints(2,1,2,3,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    this.tabbedPane.addTab(config.getString("diveEditDlg.panel_x1.tab.title"), this.basicTab);

    // - now set up the second tab panel (dive notes)
    this.notesPanel.setLayout(new BorderLayout()); 
    // The notes area fills the whole second tab; saveDive stores blank notes as null.
    this.notesScroll.setViewportView(this.notesArea);    
    this.notesPanel.add(this.notesScroll, BorderLayout.CENTER);
            
    this.tabbedPane.addTab(config.getString("diveEditDlg.panel_x2.tab.title"), this.notesPanel);
    
    // - now set up the third tab panel (activities)
    this.activityPanel.setLayout(new TableLayout(new double[][] {{5.,TableLayout.FILL,5.} ,{120.,115., 5., 115.}}));
    ((TableLayout)this.activityPanel.getLayout()).setHGap(5);
    ((TableLayout)this.activityPanel.getLayout()).setVGap(5);
    
    // - add the user activity icon
    this.activityIcon.setIcon(new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/aktivities.png") ) );
    this.activityIcon.setBorder( new LineBorder(Color.gray, 1, true) );
    
    this.activityPanel.add(this.activityIcon, new TableLayoutConstraints(0,0,2,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    // - create panel for the basic activity items
    this.basicActivityPanel.setBorder(new TitledBorder(config.getString("diveEditDlg.panel_akt_basic.border")));
    // Five 140-pixel columns by three rows: basic box n goes to column (n-1) mod 5 and row (n-1)
    // div 5, so box 12 lands in column 1, row 2, following the bit order of saveDive row by row.
    this.basicActivityPanel.setLayout(new TableLayout(new double[][] {{140.,140.,140.,140.,140.},{20.,20.,20.}}));
    ((TableLayout)this.basicActivityPanel.getLayout()).setHGap(5);
    ((TableLayout)this.basicActivityPanel.getLayout()).setVGap(5);
    
    this.activityBasic1.setText(config.getString("diveEditDlg.cb_x3_ba_1.text"));
    this.basicActivityPanel.add(this.activityBasic1, new TableLayoutConstraints(0,0,0,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic2.setText(config.getString("diveEditDlg.cb_x3_ba_2.text"));
    this.basicActivityPanel.add(this.activityBasic2, new TableLayoutConstraints(1,0,1,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic3.setText(config.getString("diveEditDlg.cb_x3_ba_3.text"));
    this.basicActivityPanel.add(this.activityBasic3, new TableLayoutConstraints(2,0,2,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic4.setText(config.getString("diveEditDlg.cb_x3_ba_4.text"));
    this.basicActivityPanel.add(this.activityBasic4, new TableLayoutConstraints(3,0,3,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic5.setText(config.getString("diveEditDlg.cb_x3_ba_5.text"));
    this.basicActivityPanel.add(this.activityBasic5, new TableLayoutConstraints(4,0,4,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));

    this.activityBasic6.setText(config.getString("diveEditDlg.cb_x3_ba_6.text"));
    this.basicActivityPanel.add(this.activityBasic6, new TableLayoutConstraints(0,1,0,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic7.setText(config.getString("diveEditDlg.cb_x3_ba_7.text"));
    this.basicActivityPanel.add(this.activityBasic7, new TableLayoutConstraints(1,1,1,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic8.setText(config.getString("diveEditDlg.cb_x3_ba_8.text"));
    this.basicActivityPanel.add(this.activityBasic8, new TableLayoutConstraints(2,1,2,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic9.setText(config.getString("diveEditDlg.cb_x3_ba_9.text"));
    this.basicActivityPanel.add(this.activityBasic9, new TableLayoutConstraints(3,1,3,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic10.setText(config.getString("diveEditDlg.cb_x3_ba_10.text"));
    this.basicActivityPanel.add(this.activityBasic10, new TableLayoutConstraints(4,1,4,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));

    this.activityBasic11.setText(config.getString("diveEditDlg.cb_x3_ba_11.text"));
    this.basicActivityPanel.add(this.activityBasic11, new TableLayoutConstraints(0,2,0,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic12.setText(config.getString("diveEditDlg.cb_x3_ba_12.text"));
    this.basicActivityPanel.add(this.activityBasic12, new TableLayoutConstraints(1,2,1,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic13.setText(config.getString("diveEditDlg.cb_x3_ba_13.text"));
    this.basicActivityPanel.add(this.activityBasic13, new TableLayoutConstraints(2,2,2,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic14.setText(config.getString("diveEditDlg.cb_x3_ba_14.text"));
    this.basicActivityPanel.add(this.activityBasic14, new TableLayoutConstraints(3,2,3,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.activityBasic15.setText(config.getString("diveEditDlg.cb_x3_ba_15.text"));
    this.basicActivityPanel.add(this.activityBasic15, new TableLayoutConstraints(4,2,4,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));

    this.activityPanel.add(this.basicActivityPanel, new TableLayoutConstraints(1,1,1,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    // - create panel for user activities
    this.userActivityPanel.setBorder(new TitledBorder(config.getString("diveEditDlg.panel_akt_user.border")));
    this.userActivityPanel.setLayout(new TableLayout(new double[][] {{140.,140.,140.,140.,140.},{20.,20.,20.}}));
    ((TableLayout)this.userActivityPanel.getLayout()).setHGap(5);
    ((TableLayout)this.userActivityPanel.getLayout()).setVGap(5);
    
    // The user boxes get no text here; populateFields, which runs after this method, labels them
    // from the info set.
    this.userActivityPanel.add(this.activityUser1, new TableLayoutConstraints(0,0,0,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser2, new TableLayoutConstraints(1,0,1,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser3, new TableLayoutConstraints(2,0,2,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser4, new TableLayoutConstraints(3,0,3,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser5, new TableLayoutConstraints(4,0,4,0,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));

    this.userActivityPanel.add(this.activityUser6, new TableLayoutConstraints(0,1,0,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser7, new TableLayoutConstraints(1,1,1,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser8, new TableLayoutConstraints(2,1,2,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser9, new TableLayoutConstraints(3,1,3,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser10, new TableLayoutConstraints(4,1,4,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));

    this.userActivityPanel.add(this.activityUser11, new TableLayoutConstraints(0,2,0,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser12, new TableLayoutConstraints(1,2,1,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser13, new TableLayoutConstraints(2,2,2,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser14, new TableLayoutConstraints(3,2,3,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    this.userActivityPanel.add(this.activityUser15, new TableLayoutConstraints(4,2,4,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    this.activityPanel.add(this.userActivityPanel, new TableLayoutConstraints(1,3,1,3,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    this.tabbedPane.addTab(config.getString("diveEditDlg.panel_x3.tab.title"), this.activityPanel);
    
    // - now set up the forth tab panel (statistics)
    this.statsPanel.setLayout(new TableLayout(new double [][]{
                              {TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED,
                               TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED,
                               TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED,
                               TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED},
                              {TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED,
                               TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED,
                               TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED,
                               TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED}}));
    ((TableLayout)this.statsPanel.getLayout()).setHGap(5);
    ((TableLayout)this.statsPanel.getLayout()).setVGap(5);
    
    this.tabbedPane.addTab(config.getString("diveEditDlg.panel_x4.tab.title"), this.statsPanel);
    
    // - now set up the fifth tab panel (extras)
    this.extraPanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED,TableLayout.PREFERRED},
                                                             {TableLayout.PREFERRED,TableLayout.PREFERRED,TableLayout.PREFERRED}}));
    ((TableLayout)this.extraPanel.getLayout()).setHGap(5);
    ((TableLayout)this.extraPanel.getLayout()).setVGap(5);
    
    this.tabbedPane.addTab(config.getString("diveEditDlg.panel_x5.tab.title"), this.extraPanel);
    
    // - now set up the sixth tab (pictures)
    this.picturesPanel.setLayout(new TableLayout(new double[][]{{5.,200.,5.,111.,5.,TableLayout.FILL,5.},
                                                                {5.,150.,20.,20.,TableLayout.FILL,TableLayout.PREFERRED,TableLayout.PREFERRED}}));
    ((TableLayout)this.picturesPanel.getLayout()).setHGap(5);
    ((TableLayout)this.picturesPanel.getLayout()).setVGap(5);

    // The table fills column 1 over rows 1 to 4, the preview spans columns 3 to 5 of row 1,
    // caption and description sit in column 5 with their labels in column 3, and the button panel
    // in row 6 spans columns 1 to 5.
    this.lblPictureA.setText(config.getString("diveEditDlg.lb_p_1.text"));
    this.lblPictureA.setHorizontalAlignment(SwingConstants.RIGHT);
    this.picturesPanel.add(this.lblPictureA, new TableLayoutConstraints(3,2,3,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));

    this.lblPictureB.setText(config.getString("diveEditDlg.lb_p_2.text"));
    this.lblPictureB.setHorizontalAlignment(SwingConstants.RIGHT);
    this.picturesPanel.add(this.lblPictureB, new TableLayoutConstraints(3,3,3,3,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    this.diveTableScroll.setViewportView(this.pictureTable);
    this.picturesPanel.add(this.diveTableScroll, new TableLayoutConstraints(1,1,1,4,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    this.picturesPanel.add(this.divePicturesPanel, new TableLayoutConstraints(3,1,5,1,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    this.noteField.addFocusListener(new DiveEditFocusLostAdapter(this));
    this.noteField.addKeyListener(new DiveEditKeyAdapterFour(this));
    this.picturesPanel.add(this.noteField, new TableLayoutConstraints(5,2,5,2,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));

    // The caption field gets a focus and a key listener, the description area only a focus
    // listener, so Enter inside the area keeps the text area's own behaviour.
    this.noteArea.addFocusListener(new DiveEditFocusLostOnlyAdapter(this));
    this.noteScroll.setViewportView(this.noteArea);    
    this.picturesPanel.add(this.noteScroll, new TableLayoutConstraints(5,3,5,5,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    // - add the picture step buttons
    this.pictureNavPanel.setLayout(new BorderLayout());
    
    // Icons come from /icons on the class path; the down button sits on the left and the up button
    // on the right of the step panel.
    this.picDownButton.setIcon( new ImageIcon(getClass().getResource("/icons/btn-down.png") ) );
    this.picDownButton.addActionListener(new DiveEditActionListener(this) );
    
    this.pictureNavPanel.add(this.picDownButton, BorderLayout.WEST);
    
    this.picUpButton.setIcon( new ImageIcon(getClass().getResource("/icons/btn-up.png") ) );
    this.picUpButton.addActionListener(new DiveEditActionListenerTwo(this) );
    
    this.pictureNavPanel.add(this.picUpButton, BorderLayout.EAST);

    this.picturesPanel.add(this.pictureNavPanel, new TableLayoutConstraints(1,5,1,5,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    // - add the 'Add' button
    this.pictureButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    
    // Add and delete buttons are right-aligned, with a 30-pixel spacer between them.
    this.addPictureButton.setText(config.getString("diveEditDlg.btnPictureAdd.text"));
    this.addPictureButton.addActionListener(new DiveEditActionListenerThree(this));
    this.pictureButtonPanel.add(this.addPictureButton);
    
    this.pictureSpacer.setPreferredSize(new Dimension(30, 10) );
    
    this.pictureButtonPanel.add(this.pictureSpacer);
    
    // - add the 'Delete' button
    this.deletePictureButton.setText(config.getString("diveEditDlg.btnPictureDelete.text"));
    this.deletePictureButton.addActionListener(new DiveEditActionListenerFour(this));
    this.pictureButtonPanel.add(this.deletePictureButton);
          
    this.picturesPanel.add(this.pictureButtonPanel, new TableLayoutConstraints(1,6,5,6,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    this.tabbedPane.addTab(config.getString("diveEditDlg.panel_x6.tab.title"), this.picturesPanel);
    
    // - add the tabbed pane
    contentPane.add(this.tabbedPane, new TableLayoutConstraints(1,4,7,4,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    // - create the bottom panel
    this.bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT) );
    
    this.statusLabel.setEnabled(false);
    this.bottomPanel.add(this.statusLabel);
    
    // - the progress bar is hidden initially
    this.progressBar.setPreferredSize(new Dimension(150, 16) );
    this.progressBar.setMinimumSize(new Dimension(150, 16) );
    this.progressBar.setMaximumSize(new Dimension(150, 16) );
    
    this.progressBar.setVisible(false);
    
    this.bottomPanel.add(this.progressBar);

    this.bottomPanel.add(this.bottomSpacer);
    
    // Bottom bar from left to right: status label, hidden progress bar, spacer, Save, Exit, a
    // 40-pixel spacer and Cancel, all pushed right by the flow layout.
    this.saveButton.setText(config.getString("diveEditDlg.btnSave.text"));
    this.saveButton.addActionListener(new DiveEditActionListenerFive(this));
    
    this.bottomPanel.add(this.saveButton);
    
    this.exitButton.setText(config.getString("diveEditDlg.btnExit.text"));
    this.exitButton.addActionListener(new DiveEditActionListenerSix(this));
    
    this.bottomPanel.add(this.exitButton);
    
    this.trailingSpacer.setPreferredSize(new Dimension(40, 10) );
    this.trailingSpacer.setMinimumSize(new Dimension(40, 12) );
    
    this.bottomPanel.add(this.trailingSpacer);
    
    this.cancelButton.setText(config.getString("diveEditDlg.btnCancel.text"));
    this.cancelButton.addActionListener(new DiveEditActionListenerSeven(this));
    
    this.bottomPanel.add(this.cancelButton);
    
    contentPane.add(this.bottomPanel,new TableLayoutConstraints(1,5,7,5,TableLayoutConstraints.FULL,TableLayoutConstraints.FULL));
    
    // pack must come after every component is added; the dialog is then centred on its owner.
    pack();
    
    setLocationRelativeTo(getOwner());
  }



  //------------------------------------------------------------------
  //  EVENT HANDLERS
  //------------------------------------------------------------------

  /**
   *  Called when the selection of the picture table changes
   *  
   *  @param dialog dialog to be updated
   */
  static void pictureSelectionChanged(final DiveEditDialog dialog) {
    // Package-level hook that refreshes the preview and note fields for whatever row is now
    // selected.
    dialog.updateSelectedPicture();
  }
  
  
  
  /**
   *  Run the task on the event dispatch thread and wait until it is done;
   *  the workers hand their changes of the dialog to it
   *  
   *  @param task changes of the dialog
   */
  static void onEventThread(final Runnable task) {
    // On the event thread the task runs at once, since invokeAndWait may not be called there;
    // elsewhere the calling thread blocks until the task has run on the event thread. Interruption
    // and exceptions thrown by the task come back as IllegalStateException.
    try {
      if(SwingUtilities.isEventDispatchThread()) task.run();
      else SwingUtilities.invokeAndWait(task);
    }
    catch(final InterruptedException | InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
  }
  
  
  
  /**
   *  Load the given picture files and add them to the picture list
   *  
   *  @param dialog dialog to be updated
   *  @param files  picture files to be imported
   */
  static void importPictures(final DiveEditDialog dialog, final File[] files) {
    // Each file is decoded, reduced to a 45-pixel thumbnail and a 140-pixel preview, and added as
    // a NEW picture of the cached dive; every change to list, message and table goes through
    // onEventThread, so the method may run off the event thread.
    boolean failed = false;
    // The selection is captured before any picture is added and restored by row index at the end.
    final int[] selectedRows = dialog.pictureTable.getSelectedRows();
    final ImageScaler scaler = new ImageScaler();
    
    // A failing file only sets failed; the loop goes on with the remaining files, and a single
    // message after the loop reports all failures.
    for(int k = 0; k < files.length; k++) {
      try {
        final DiveSpot picture = new DiveSpot();
        // ImageIO.read returns null when no installed reader recognises the file, which counts as
        // a failure just like an IOException.
        final BufferedImage image = ImageIO.read(files[k]);
        
        if(null != image) {
          picture.setState(DiveSpot.STATE_NEW);
          picture.setDiveId(dialog.dive.getId());
          picture.setUserId(dialog.dive.getUserId());
          picture.setFilePath(files[k].getAbsolutePath());
          picture.setThumbnail(scaler.scale(image, 45, 45));
          picture.setPreview(scaler.scale(image, 140, 140));
          // Only the file path and the two scaled copies are kept; the full image is not held in
          // the picture.
          picture.setImage(null);
          
          // The list is modified on the event thread because the picture table reads it there.
          onEventThread(() -> dialog.pictureList.addItem(picture, true, false));
        }
        else failed = true;
      }
      catch (IOException e) {
        failed = true;
        Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, 
                                                                            "Error in diveEditDlg:importPictures():\n"+
                                                                             e.getMessage());
      }
    }
    
    if(failed) {
      onEventThread(() -> JOptionPane.showMessageDialog(null, dialog.messages.getString("diveEditDlg.message.error.load.pictures"),
                                    dialog.messages.getString("diveEditDlg.message.title.info"), JOptionPane.ERROR_MESSAGE));
    }
    
    onEventThread(() -> dialog.reloadTable(selectedRows));
  }
  
  
  
  /**
   *  Show the data of the loaded dive in all fields of the dialog
   *  
   *  @param dialog dialog to be updated
   */
  static void displayDiveData(final DiveEditDialog dialog) {
    // Fills every field from the cache in the order header, basic data, details, tank, suit,
    // notes, activities, pictures; it writes Swing components, so it belongs on the event thread.
    // Dive numbers are zero-padded to five digits, so 42 shows as 00042.
    dialog.diveNrDisplay.setText(String.format("%05d", Long.valueOf(dialog.dive.getDiveNumber())));
    
    // Without a date, the header date and time and the date and time edit fields keep their
    // previous text.
    if(null != dialog.dive.getDate()) {
      final Date time = dialog.dive.getDate().getTime();
      final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
      dialog.dateDisplay.setText(dateFormat.format(time));
      final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
      dialog.timeDisplay.setText(timeFormat.format(time));
    }
    
    // siteId is taken from the cache so that a later saveDive writes the same site back unless the
    // user picks another.
    dialog.siteId = dialog.dive.getDivePlaceId();
    final String siteName = dialog.siteList.getNameById(dialog.siteId);
    dialog.siteDisplay.setText(siteName);
    
    dialog.diveNrEdit.setText(String.format("%05d", Long.valueOf(dialog.dive.getDiveNumber())));
    
    if(null != dialog.dive.getDate()) {
      final Date time = dialog.dive.getDate().getTime();
      ((DateComboBox)dialog.dateEdit).setDate(time);
      final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
      dialog.timeEdit.setText(timeFormat.format(time));
    }
    
    dialog.siteEdit.setText(siteName);
    
    // updateBuddies turns these ids into table rows; chooseBuddiesActionPerformed later replaces
    // them as a whole.
    dialog.buddyIds = dialog.dive.getBuddyIds();
    dialog.updateBuddies();
    
    // - weather values
    if(dialog.dive.getWeather() >= 0 && dialog.dive.getWeather() <= dialog.weatherCombo.getItemCount()) {
      dialog.weatherCombo.setSelectedIndex(dialog.dive.getWeather());
    }
    else dialog.weatherCombo.setSelectedIndex(0);
    
    // NaN values appear as empty fields and numbers with two decimals, the same format
    // twoDigitsFocusLost uses; 18.5 shows as 18.50 in the default locale.
    if(Double.isNaN(dialog.dive.getAirTemperature())) dialog.airTempField.setText("");
    else dialog.airTempField.setText(String.format("%.2f", Double.valueOf(dialog.dive.getAirTemperature())));
    
    if(Double.isNaN(dialog.dive.getWaterTemperature())) dialog.waterTempField.setText("");
    else dialog.waterTempField.setText(String.format("%.2f", Double.valueOf(dialog.dive.getWaterTemperature())));
    
    if(Double.isNaN(dialog.dive.getVisibility())) dialog.visibilityField.setText("");
    else dialog.visibilityField.setText(String.format("%.2f", Double.valueOf(dialog.dive.getVisibility())));
    
    // - other dive data
    if(null == dialog.dive.getDiveTime()) dialog.durationField.setText("");
    else {
      final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
      dialog.durationField.setText(String.format(timeFormat.format(Long.valueOf(dialog.dive.getDiveTime().getTime()))));
    }
    
    if(Double.isNaN(dialog.dive.getDiveDepth())) dialog.depthField.setText("");
    else dialog.depthField.setText(String.format("%.2f", Double.valueOf(dialog.dive.getDiveDepth())));
    
    // Deco depth uses one decimal and deco time an integer, with -1 shown as an empty field,
    // mirroring the fallbacks in saveDive.
    if(Double.isNaN(dialog.dive.getDecoDepth())) dialog.decoDepthField.setText("");
    else dialog.decoDepthField.setText(String.format("%.1f", Double.valueOf(dialog.dive.getDecoDepth())));
    
    if(dialog.dive.getDecoTime() == -1) dialog.decoTimeField.setText("");
    else dialog.decoTimeField.setText(String.format("%d", Integer.valueOf(dialog.dive.getDecoTime())));
    
    if(dialog.dive.getDiveType() >= 0 && dialog.dive.getDiveType() <= dialog.diveTypeCombo.getItemCount()) {
      dialog.diveTypeCombo.setSelectedIndex(dialog.dive.getDiveType());
    }
    else dialog.diveTypeCombo.setSelectedIndex(0);
    
    // The gas type must be selected before updateGasFields reads the index; the explicit call also
    // refreshes the percentage fields when the index did not change, because setSelectedIndex
    // fires no item event then.
    if(dialog.dive.getGasType() >= 0 && dialog.dive.getGasType() < dialog.gasTypeCombo.getItemCount()) {
      dialog.gasTypeCombo.setSelectedIndex(dialog.dive.getGasType());
    }
    else dialog.gasTypeCombo.setSelectedIndex(0);
    
    dialog.updateGasFields();
    
    // - tank values
    if(dialog.dive.getTankType() >= 0 && dialog.dive.getTankType() < dialog.tankTypeCombo.getItemCount()) {
      dialog.tankTypeCombo.setSelectedIndex(dialog.dive.getTankType());
    }
    else dialog.tankTypeCombo.setSelectedIndex(0);
    
    if(Double.isNaN(dialog.dive.getTankSize())) dialog.tankVolumeField.setText("");
    else dialog.tankVolumeField.setText(String.format("%.2f", Double.valueOf(dialog.dive.getTankSize())));
    
    if(Double.isNaN(dialog.dive.getStartPressure())) dialog.startPressureField.setText("");
    else dialog.startPressureField.setText(String.format("%.2f", Double.valueOf(dialog.dive.getStartPressure())));
    
    if(Double.isNaN(dialog.dive.getEndPressure())) dialog.endPressureField.setText("");
    else dialog.endPressureField.setText(String.format("%.2f", Double.valueOf(dialog.dive.getEndPressure())));
    
    // - pressure difference and gas usage
    if(!Double.isNaN(dialog.dive.getTankSize()) && !Double.isNaN(dialog.dive.getStartPressure()) && !Double.isNaN(dialog.dive.getEndPressure())) {
      // Pressure drop times tank volume: start 200, end 50 and volume 12 give 150 and 1800, shown
      // as 150 / 1800; any missing value empties the field.
      final double diff  = dialog.dive.getStartPressure() - dialog.dive.getEndPressure();
      final double usage = diff * dialog.dive.getTankSize();
      dialog.gasUsageField.setText(String.format("%.0f / %.0f", Double.valueOf(diff), Double.valueOf(usage)));
    }
    else dialog.gasUsageField.setText("");
    
    // - suit values
    if(dialog.dive.getSuitType() >= 0 && dialog.dive.getSuitType() < dialog.suitTypeCombo.getItemCount()) {
      dialog.suitTypeCombo.setSelectedIndex(dialog.dive.getSuitType());
    }
    else dialog.suitTypeCombo.setSelectedIndex(0);
    
    if(Double.isNaN(dialog.dive.getWeightKg())) dialog.leadWeightField.setText("");
    else dialog.leadWeightField.setText(String.format("%.2f", Double.valueOf(dialog.dive.getWeightKg())));
    
    // - history notes
    if(null == dialog.dive.getComment()) dialog.notesArea.setText("");
    else dialog.notesArea.setText(dialog.dive.getComment());
    
    // - basic activity bits
    final long basic = dialog.dive.getBasicActivities();
    
    // Bit k-1 of the mask ticks basic box k and clears it otherwise, the reverse of the encoding
    // in saveDive: 21, binary 10101, ticks boxes 1, 3 and 5.
    if((basic & 1L) == 1L)       dialog.activityBasic1.setSelected(true);
    else                         dialog.activityBasic1.setSelected(false);
    if((basic >> 1 & 1L) == 1L)  dialog.activityBasic2.setSelected(true);
    else                         dialog.activityBasic2.setSelected(false);
    if((basic >> 2 & 1L) == 1L)  dialog.activityBasic3.setSelected(true);
    else                         dialog.activityBasic3.setSelected(false);
    if((basic >> 3 & 1L) == 1L)  dialog.activityBasic4.setSelected(true);
    else                         dialog.activityBasic4.setSelected(false);
    if((basic >> 4 & 1L) == 1L)  dialog.activityBasic5.setSelected(true);
    else                         dialog.activityBasic5.setSelected(false);
    if((basic >> 5 & 1L) == 1L)  dialog.activityBasic6.setSelected(true);
    else                         dialog.activityBasic6.setSelected(false);
    if((basic >> 6 & 1L) == 1L)  dialog.activityBasic7.setSelected(true);
    else                         dialog.activityBasic7.setSelected(false);
    if((basic >> 7 & 1L) == 1L)  dialog.activityBasic8.setSelected(true);
    else                         dialog.activityBasic8.setSelected(false);
    if((basic >> 8 & 1L) == 1L)  dialog.activityBasic9.setSelected(true);
    else                         dialog.activityBasic9.setSelected(false);
    if((basic >> 9 & 1L) == 1L)  dialog.activityBasic10.setSelected(true);
    else                         dialog.activityBasic10.setSelected(false);
    if((basic >> 10 & 1L) == 1L) dialog.activityBasic11.setSelected(true);
    else                         dialog.activityBasic11.setSelected(false);
    if((basic >> 11 & 1L) == 1L) dialog.activityBasic12.setSelected(true);
    else                         dialog.activityBasic12.setSelected(false);
    if((basic >> 12 & 1L) == 1L) dialog.activityBasic13.setSelected(true);
    else                         dialog.activityBasic13.setSelected(false);
    if((basic >> 13 & 1L) == 1L) dialog.activityBasic14.setSelected(true);
    else                         dialog.activityBasic14.setSelected(false);
    if((basic >> 14 & 1L) == 1L) dialog.activityBasic15.setSelected(true);
    else                         dialog.activityBasic15.setSelected(false);
    
    // - user activity bits
    final long user = dialog.dive.getUserActivities();
    
    // User boxes are decoded the same way from their own mask.
    if((user & 1L) == 1L)        dialog.activityUser1.setSelected(true);
    else                         dialog.activityUser1.setSelected(false);
    if((user >> 1 & 1L) == 1L)   dialog.activityUser2.setSelected(true);
    else                         dialog.activityUser2.setSelected(false);
    if((user >> 2 & 1L) == 1L)   dialog.activityUser3.setSelected(true);
    else                         dialog.activityUser3.setSelected(false);
    if((user >> 3 & 1L) == 1L)   dialog.activityUser4.setSelected(true);
    else                         dialog.activityUser4.setSelected(false);
    if((user >> 4 & 1L) == 1L)   dialog.activityUser5.setSelected(true);
    else                         dialog.activityUser5.setSelected(false);
    if((user >> 5 & 1L) == 1L)   dialog.activityUser6.setSelected(true);
    else                         dialog.activityUser6.setSelected(false);
    if((user >> 6 & 1L) == 1L)   dialog.activityUser7.setSelected(true);
    else                         dialog.activityUser7.setSelected(false);
    if((user >> 7 & 1L) == 1L)   dialog.activityUser8.setSelected(true);
    else                         dialog.activityUser8.setSelected(false);
    if((user >> 8 & 1L) == 1L)   dialog.activityUser9.setSelected(true);
    else                         dialog.activityUser9.setSelected(false);
    if((user >> 9 & 1L) == 1L)   dialog.activityUser10.setSelected(true);
    else                         dialog.activityUser10.setSelected(false);
    if((user >> 10 & 1L) == 1L)  dialog.activityUser11.setSelected(true);
    else                         dialog.activityUser11.setSelected(false);
    if((user >> 11 & 1L) == 1L)  dialog.activityUser12.setSelected(true);
    else                         dialog.activityUser12.setSelected(false);
    if((user >> 12 & 1L) == 1L)  dialog.activityUser13.setSelected(true);
    else                         dialog.activityUser13.setSelected(false);
    if((user >> 13 & 1L) == 1L)  dialog.activityUser14.setSelected(true);
    else                         dialog.activityUser14.setSelected(false);
    if((user >> 14 & 1L) == 1L)  dialog.activityUser15.setSelected(true);
    else                         dialog.activityUser15.setSelected(false);
    
    // - pictures
    dialog.updateSelectedPicture();
    // The note fields are detached from any picture before the table is rebuilt; the row selected
    // next attaches the new current picture through the selection listener.
    dialog.currentNote = null;
    dialog.pictureTableModel.fireTableDataChanged();
    
    // With no valid pictures nothing is selected and the preview stays as updateSelectedPicture
    // left it.
    if(dialog.pictureList.countValid() > 0) dialog.pictureTable.setRowSelectionInterval(0, 0);
  }
  
  
  
  /**
   *  Copy dive number, date and site of the edited dive into its dive log entry
   *  
   *  @param dialog dialog holding the edited dive
   */
  static void updateDiveEntry(final DiveEditDialog dialog) {
    // The entry is looked up by the cache's dive id and used without a null check, so the dive
    // must already be in diveList; re-sorting afterwards lets a changed number or date take effect
    // in the list's order.
    final Interval entry = dialog.diveList.findDive(dialog.dive.getId());
    
    entry.setDiveNumber(dialog.dive.getDiveNumber());
    entry.setDate(dialog.dive.getDate());
    entry.setDivePlaceId(dialog.dive.getDivePlaceId());
    
    dialog.diveList.sort();
  }
  
  
  
  /**
   *  Choose another dive; the current data are saved first, unless the user declines
   */
  static void chooseDiveActionPerformed(final DiveEditDialog dialog, final ActionEvent evt) {
    // The chooser opens first; only a load or create result leads anywhere, any other result
    // leaves the current dive untouched.
    final DiveChooserDialog dlg = new DiveChooserDialog(dialog,
                                                        dialog.dbConnection,
                                                        dialog.logbookId,
                                                        dialog.diveList,
                                                        dialog.siteList);
    dlg.pack();
    dlg.setVisible(true);
    
    if(dlg.getResult() == DiveChooserDialog.RESULT_LOAD || dlg.getResult() == DiveChooserDialog.RESULT_CREATE) {
      final long selectedId = dlg.getSelectedDiveId();
      
      // Without autoSave the user decides: Cancel or closing the question aborts, No drops unsaved
      // edits and loads the chosen dive at once, Yes falls through to the save below. With
      // autoSave the question is skipped.
      if(!dialog.autoSave) {
        final int answer = JOptionPane.showConfirmDialog(null,
                                                         dialog.messages.getString("diveEditDlg.message.question.save.data"),
                                                         dialog.messages.getString("diveEditDlg.message.title.question"),
                                                         JOptionPane.YES_NO_CANCEL_OPTION);
        
        if(answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) return;
        
        if(answer == JOptionPane.NO_OPTION) {
          final DiveLoadWorker runner = new DiveLoadWorker(dialog, selectedId);
          runner.execute();
          return;
        }
      }
      
      // The form must be copied into the cache first, since the save worker is handed the dialog
      // and the chosen id, not the field texts.
      dialog.saveDive();
      
      final DiveSaveWorker saver = new DiveSaveWorker(dialog, selectedId);
      saver.execute();
    }
  }
  
  
  
  /**
   *  Remember the dive number before it is edited and select the field content
   */
  static void diveNrFocusGained(final DiveEditDialog dialog, final FocusEvent evt) {
    // previousDiveNr is what diveNrFocusLost restores when the new number is rejected, so it is
    // taken before the user can edit the text.
    try {
      final String text = dialog.diveNrEdit.getText();
      
      dialog.previousDiveNr = dialog.numberParser.parseLong(text);
      
      selectAllOnFocus(evt);
    }
    catch (Exception e) {
      Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, 
                                                                          "Error in diveEditDlg:tfFocusGainedDiveNr():\n"+
                                                                           e.getMessage());
    }
  }
  
  
  
  /**
   *  Check the edited dive number; invalid or already used numbers are reset
   */
  static void diveNrFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // Rejects numbers of zero or less and numbers already used by another dive; a rejected entry
    // is replaced in both header and field by the number remembered on focus gain.
    try {
      final String text = dialog.diveNrEdit.getText();
      final Long   diveNr = dialog.numberParser.parseLong(text);
      
      // Typing 0 or -3 restores the previous number and shows the too-short message, formatted
      // with the rejected value.
      if(diveNr <= 0L) {
        dialog.diveNrDisplay.setText(String.format("%05d", Long.valueOf(dialog.previousDiveNr)));
        dialog.diveNrEdit.setText(String.format("%05d", Long.valueOf(dialog.previousDiveNr)));
        
        JOptionPane.showMessageDialog(null,
                                      String.format(dialog.messages.getString("diveEditDlg.message.error.divenr.to.short"), diveNr),
                                      dialog.messages.getString("diveEditDlg.message.title.info"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      
      boolean used = false;
      
      // Every dive in the list is scanned; a match counts as a conflict only when it differs from
      // the cached dive's own number, so keeping the current number passes. Editing dive 12,
      // entering 7 while a dive 7 exists is rejected, entering 12 is accepted.
      for(final Interval entry : (List<Interval>)dialog.diveList.getDives()) {
        if(entry.getDiveNumber() == diveNr.longValue()) {
          used = true;
          break;
        }
      }
      
      if(used && diveNr.longValue() != dialog.dive.getDiveNumber()) {
        dialog.diveNrDisplay.setText(String.format("%05d", Long.valueOf(dialog.previousDiveNr)));
        dialog.diveNrEdit.setText(String.format("%05d", Long.valueOf(dialog.previousDiveNr)));
        
        JOptionPane.showMessageDialog(null,
                                      String.format(dialog.messages.getString("diveEditDlg.message.error.divenr.used"), diveNr),
                                      dialog.messages.getString("diveEditDlg.message.title.info"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      
      // An accepted number is shown zero-padded in both places, so 7 becomes 00007; it reaches the
      // cache only when saveDive runs.
      dialog.diveNrDisplay.setText(String.format("%05d", diveNr));
      dialog.diveNrEdit.setText(String.format("%05d", diveNr));
    }
    catch (Exception e) {
      Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, 
                                                                          "Error in diveEditDlg:tfFocusLostDiveNr():\n"+
                                                                           e.getMessage());
    }
  }
  
  
  
  /**
   *  Move the focus to the next component when ENTER is pressed
   */
  static void textFieldKeyPressed(final DiveEditDialog dialog, final KeyEvent evt) {
    // Enter behaves like moving on: transferFocus is called reflectively on the source to pass
    // focus to the next component; other keys are left alone.
    if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
      try {
        final Method mth = evt.getSource().getClass().getMethod("transferFocus");
        
        mth.invoke(evt.getSource());
      }
      catch (Exception e) {
        Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, 
                                                                            "Error in diveEditDlg:txtFieldKeyPressed():\n"+
                                                                             e.getMessage());
      }
    }
  }
  
  
  
  /**
   *  Show the selected date in the header
   */
  static void dateFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // Mirrors the chosen date into the header in the default locale's short date format; the cast
    // needs dateEdit to be a DateComboBox.
    final Date date = ((DateComboBox)dialog.dateEdit).getDate();
    final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    
    dialog.dateDisplay.setText(dateFormat.format(date));
  }
  
  
  
  /**
   *  Select the content of a text field that got the focus
   */
  static void textFieldFocusGained(final DiveEditDialog dialog, final FocusEvent evt) {
    // Shared by fields that only need their whole text selected on entry.
    selectAllOnFocus(evt);
  }
  
  
  
  /**
   *  Format the dive time and show it in the header
   */
  static void timeFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // With true, unparsable text becomes the current time rather than empty, and the header copies
    // the field only after formatting, so both show the same text.
    dialog.formatTimeOnFocusLost(evt, true);
    dialog.timeDisplay.setText(dialog.timeEdit.getText());
  }
  
  
  
  /**
   *  Choose the dive site
   */
  static void chooseSiteActionPerformed(final DiveEditDialog dialog, final ActionEvent evt) {
    // The chooser starts from the current siteId; on any result other than NONE the chosen id
    // replaces it and the name is looked up again for header and field. The cache receives the new
    // id only at the next saveDive.
    final ChooseDiveSiteDialog dlg = new ChooseDiveSiteDialog(dialog, dialog.siteList, dialog.dbConnection,
                                                        dialog.logbookId, dialog.countryList, dialog.siteId);
    dlg.pack();
    dlg.setVisible(true);
    
    if(dlg.getResult() != ChooseDiveSiteDialog.RESULT_NONE) {
      dialog.siteId = dlg.getSelectedSiteId();
      
      final String siteName = dialog.siteList.getNameById(dialog.siteId);
      
      dialog.siteDisplay.setText(siteName);
      dialog.siteEdit.setText(siteName);
    }
  }
  
  
  
  /**
   *  Format a number field with two decimal digits
   */
  static void twoDigitsFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // Text the parser gives NaN for empties the field; 3 becomes 3.00.
    dialog.formatNumberOnFocusLost(evt, 2, "");
  }
  
  
  
  /**
   *  Choose the buddies of the dive
   */
  static void chooseBuddiesActionPerformed(final DiveEditDialog dialog, final ActionEvent evt) {
    // The chooser's result replaces buddyIds without checking how the chooser was closed, and the
    // table is rebuilt from it; the cache sees the ids at the next saveDive.
    final BuddyChooserDialog dlg = new BuddyChooserDialog(dialog, dialog.buddyList, dialog.dbConnection,
                                                        dialog.logbookId, dialog.buddyIds, dialog.countryList);
    dlg.pack();
    dlg.setVisible(true);
    
    dialog.buddyIds = dlg.getSelectedBuddyIds();
    dialog.updateBuddies();
  }
  
  
  
  /**
   *  Format the duration field; an empty entry stays empty
   */
  static void durationFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // Blank text is cleared and left at that, matching the null duration saveDive stores; other
    // text is formatted with false, so an unreadable duration is emptied rather than set to the
    // current time.
    if(dialog.durationField.getText().trim().length() == 0) {
      dialog.durationField.setText("");
      return;
    }
    
    dialog.formatTimeOnFocusLost(evt, false);
  }
  
  
  
  /**
   *  Format the depth field with two decimal digits
   */
  static void depthFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // An unreadable depth becomes the literal text 0,00, not an empty field.
    dialog.formatNumberOnFocusLost(evt, 2, "0,00");
  }
  
  
  
  /**
   *  Format a number field with one decimal digit
   */
  static void oneDigitFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // One decimal, as for deco depth; 12 becomes 12.0.
    dialog.formatNumberOnFocusLost(evt, 1, "");
  }
  
  
  
  /**
   *  Format a number field without decimal digits
   */
  static void noDigitsFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // No decimals; 15.0 becomes 15.
    dialog.formatNumberOnFocusLost(evt, 0, "");
  }
  
  
  
  /**
   *  Update the gas mixture fields when another gas type is selected
   */
  static void gasTypeItemStateChanged(final DiveEditDialog dialog, final ItemEvent evt) {
    // JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new one;
    // reacting to SELECTED alone refreshes the gas fields once per change.
    if(evt.getStateChange() == ItemEvent.SELECTED) {
      dialog.updateGasFields();
    }
  }
  
  
  
  /**
   *  Format a tank field and recompute pressure difference and gas usage
   */
  static void tankFieldFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // The field that lost focus is formatted first, then all three tank fields are parsed from
    // their texts, so the usage reflects values not yet in the cache; the formula is the one
    // displayDiveData uses.
    dialog.formatNumberOnFocusLost(evt, 2, "");
    
    final double volume = dialog.numberParser.parseDouble(dialog.tankVolumeField.getText(), Double.NaN);
    final double start  = dialog.numberParser.parseDouble(dialog.startPressureField.getText(), Double.NaN);
    final double end    = dialog.numberParser.parseDouble(dialog.endPressureField.getText(), Double.NaN);
    
    if(!Double.isNaN(volume) && !Double.isNaN(start) && !Double.isNaN(end)) {
      final double diff  = start - end;
      final double usage = diff * volume;
      
      dialog.gasUsageField.setText(String.format("%.0f / %.0f", Double.valueOf(diff), Double.valueOf(usage)));
      return;
    }
    
    dialog.gasUsageField.setText("");
  }
  
  
  
  /**
   *  Store the picture caption when the caption field loses the focus
   */
  static void noteFieldFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // saveNotes compares and saves caption and description together, not only the caption.
    dialog.saveNotes();
  }
  
  
  
  /**
   *  Store the picture description when the description area loses the focus
   */
  static void noteAreaFocusLost(final DiveEditDialog dialog, final FocusEvent evt) {
    // Same as for the caption field: both texts are written by one saveNotes call.
    dialog.saveNotes();
  }
  
  
  
  /**
   *  Move the selected pictures one row down
   */
  static void pictureDownActionPerformed(final DiveEditDialog dialog, final ActionEvent evt) {
    // moveDown reports whether the move happened; only then are the remembered rows shifted by
    // one, {2, 3} becoming {3, 4}, so the moved pictures stay selected after reloadTable.
    final int[] selectedRows = dialog.pictureTable.getSelectedRows();
    
    if(dialog.pictureList.moveDown(selectedRows)) {
      for(int k = 0; k < selectedRows.length; k++) selectedRows[k]++;
      
      dialog.reloadTable(selectedRows);
    }
  }
  
  
  
  /**
   *  Move the selected pictures one row up
   */
  static void pictureUpActionPerformed(final DiveEditDialog dialog, final ActionEvent evt) {
    // The mirror case: rows shift by minus one, {3, 4} becoming {2, 3}; nothing is reloaded when
    // moveUp reports false.
    final int[] selectedRows = dialog.pictureTable.getSelectedRows();
    
    if(dialog.pictureList.moveUp(selectedRows)) {
      for(int k = 0; k < selectedRows.length; k++) selectedRows[k]--;
      
      dialog.reloadTable(selectedRows);
    }
  }
  
  
  
  /**
   *  Let the user choose picture files and import them in the background
   */
  static void addPictureActionPerformed(final DiveEditDialog dialog, final ActionEvent evt) {
    // The chooser starts in the last approved directory, null on first use; the files go to a
    // PictureLoadWorker, and the directory is remembered only after an approval.
    final FileChooser chooser = new FileChooser(140, 140, 180, 125, true, dialog.picturePath,
                                                          dialog.messages.getString("diveEditDlg.filechooser.button.text"));
    
    if(chooser.showDialog() == FileChooser.APPROVE_OPTION) {
      final File[] files = chooser.getSelectedFiles();
      
      final PictureLoadWorker worker = new PictureLoadWorker(dialog, files);
      worker.execute();
      
      dialog.picturePath = chooser.getPath();
    }
  }
  
  
  
  /**
   *  Delete the selected pictures and select a neighbouring row
   */
  static void deletePictureActionPerformed(final DiveEditDialog dialog, final ActionEvent evt) {
    // After removal the new selection is the row at the first deleted index, or the last remaining
    // row when that index is now past the end, or none. With five pictures, deleting rows 3 and 4
    // leaves three and selects row 2; deleting row 1 selects row 1, the picture that moved up.
    final int[] selection = new int[1];
    final int[] selectedRows = dialog.pictureTable.getSelectedRows();
    
    dialog.pictureList.removeItems(selectedRows);
    
    if(selectedRows.length > 0) {
      // With no pictures left, countValid() - 1 is -1 as well, which reloadTable's selection step
      // ignores.
      if(selectedRows[0] >= dialog.pictureList.countValid()) {
        selection[0] = dialog.pictureList.countValid() - 1;
      }
      else if(dialog.pictureList.countValid() != 0) {
        selection[0] = selectedRows[0];
      }
      else selection[0] = -1;
    }
    else selection[0] = -1;
    
    dialog.reloadTable(selection);
  }
  
  
  
  /**
   *  Save the dive data
   */
  static void saveActionPerformed(final DiveEditDialog dialog, final ActionEvent evt) {
    // The dialog stays open here; exitActionPerformed, by contrast, calls run instead of execute
    // and then disposes.
    dialog.saveDive();
    
    final DiveSaveWorker saver = new DiveSaveWorker(dialog);
    saver.execute();
  }
  
  
  
  /**
   *  Save the dive data (after confirmation, unless auto save is on) and close the dialog
   */
  static void exitActionPerformed(final DiveEditDialog dialog, final ActionEvent evt) {
    // Same question as when choosing another dive: Cancel or closing the question keeps the
    // dialog, No closes without saving, Yes or autoSave saves and closes.
    if(!dialog.autoSave) {
      final int answer = JOptionPane.showConfirmDialog(null,
                                                       dialog.messages.getString("diveEditDlg.message.question.save.data"),
                                                       dialog.messages.getString("diveEditDlg.message.title.question"),
                                                       JOptionPane.YES_NO_CANCEL_OPTION);
      
      if(answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) return;
      
      if(answer == JOptionPane.NO_OPTION) {
        dialog.dispose();
        return;
      }
    }
    
    dialog.saveDive();
    
    final DiveSaveWorker saver = new DiveSaveWorker(dialog);
    // run is called directly instead of execute, so it has returned on this thread before dispose
    // releases the dialog.
    saver.run();
    
    dialog.dispose();
  }
  
  
  
  /**
   *  Close the dialog without saving
   */
  static void cancelActionPerformed(final DiveEditDialog dialog, final ActionEvent evt) {
    // Edits not yet stored are discarded; no question is asked, whatever autoSave is set to.
    dialog.dispose();
  }



  //------------------------------------------------------------------
  //  MEMBER VARIABLES
  //------------------------------------------------------------------

  /**
   * Resource bundle which contains localized messages for this GUI 
   */
  ResourceBundle  messages = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.diveEditDlg");
  
  /**
   * Local data cache for the main session data
   */
  DiveSummary dive;
  
  /**
   * List of the pictures attached to the dive
   */
  SegmentList    pictureList;
  
  /**
   * List of all dive log entries
   */
  DiveList  diveList;
  
  /** 
   * Contains the names of the 15 user-defined session 
   * information bits
   */
  private SortedItemList infoSet;
  
  /**
   * List of all dive sites
   */
  BuddyList    siteList;
  
  /**
   * List of all dive buddies
   */
  LocationList    buddyList;
  
  /** 
   * Buddies registered for the current dive
   */
  private LocationList selectedBuddies;
  
  /** 
   * Buddy table model
   */
  private BuddyTableModel buddyTableModel; 
  
  /**
   * Currently selected picture
   */
  DiveSpot currentNote;
  
  /**
   * Database connection
   */
  DbConnection  dbConnection;
  
  /**
   * Save CountryList handle
   */
  CountryList  countryList;
  
  /**
   * Number parser and formatter
   */
  NumberParser    numberParser;
  
  /**
   * Directory last used by the picture file chooser
   */
  String picturePath;
  
  /**
   * Picture table model
   */
  PictureTableModel pictureTableModel;
  
  /** Renderer for the picture column of the picture table */
  private ImageCellRenderer cellRenderer;
  
  /**
   * Flag, which indicates whether changes are saved without asking
   */
  boolean autoSave;
  
  /**
   * Currently active logbook id number
   */
  long  logbookId;
  
  /**
   * Database id of the dive being edited, or -1 if none
   */
  long diveId;
  
  /**
   * Id of the selected dive site
   */
  long siteId;
  
  /**
   * Dive number before the dive number field was edited
   */
  long previousDiveNr;
  
  /**
   * Buddy ids - null if no buddies are registered
   */
  long[] buddyIds;
  
  
  /**************************************************************************\
   *                          GUI variables                                 *
  \**************************************************************************/
  
  /**
   *  Read-only display of the current dive number
   */
  JTextField diveNrDisplay;
  
  /**
   * Read-only display of the current dive date
   */
  JTextField dateDisplay;
  
  /**
   * Read-only display of the current dive time
   */
  JTextField timeDisplay;
  
  /**
   * Read-only display of the current dive site
   */
  JTextField siteDisplay;
  
  /**
   * Button used to select the current dive number
   */
  JButton chooseDiveButton;
  
  /**
   * Label to identify dive number
   */
  private JLabel lblDiveNr;
  
  /**
   * Label to identify date
   */
  private JLabel lblDate;
  
  /**
   * Label to identify time
   */
  private JLabel lblTime;
  
  /**
   * Tabbed pane that contains the six tabs
   */
  private JTabbedPane tabbedPane;
  
  /**
   * Panel that contains all basic dive data
   */
  private JPanel basicTab;
      
  /**
   * Log header data
   */
  private JPanel diveInfoPanel;
  
  /**
   * Label 1 of dive info panel
   */
  private JLabel lblBasic1;
  
  /**
   * Label 2 of dive info panel
   */
  private JLabel lblBasic2;
  
  /**
   * Label 3 of dive info panel
   */
  private JLabel lblBasic3;
  
  /**
   * Label 4 of dive info panel
   */
  private JLabel lblBasic4;
  
  /**
   * Contains the dive number of the displayed dive
   */
  JTextField diveNrEdit;
  
  /**
   * Date of displayed dive
   */
  JComboBox dateEdit;
  
  /**
   * Time of displayed dive
   */
  JTextField timeEdit;
  
  /**
   * Name of site at which the dive has taken place
   */
  JTextField siteEdit;
  
  /**
   * Button used to select session site
   */
  private JButton siteButton;
  
  /**
   * Panel that shows all weather details of the current dive
   */
  private JPanel weatherPanel;
  
  /**
   * Label 1 to weatherPanel
   */
  private JLabel lblWeather1;
  
  /**
   * Label 2 to weatherPanel
   */
  private JLabel lblWeather2;
  
  /**
   * Label 3 to weatherPanel
   */
  private JLabel lblWeather3;
  
  /**
   * Label 4 to weatherPanel
   */
  private JLabel lblWeather4;
  
  /**
   * Label 5 to weatherPanel
   */
  private JLabel lblWeather5;
  
  /**
   * Label 6 to weatherPanel
   */
  private JLabel lblWeather6;
  
  /**
   * Label 7 to weatherPanel
   */
  private JLabel lblWeather7;
  
  /**
   * Weather type / description
   */
  JComboBox weatherCombo;
  
  /**
   * Air temperature
   */
  JTextField airTempField;
  
  /**
   * Water temperature
   */
  JTextField waterTempField;
  
  /**
   * Visibility
   */
  JTextField visibilityField;
  
  /**
   * Panel that shows all buddies registered for the current dive
   */
  private JPanel buddyPanel;
  
  /**
   * Scroll pane for the buddy table
   */
  private JScrollPane buddyScroll;
  
  /**
   * Table of the buddies registered for the current dive
   */
  private JTable buddyTable;
  
  /**
   * Button panel to be shown at the right side of the buddy table
   */
  private JPanel buddyButtonPanel;
  
  /**
   * Button that opens the buddy chooser (at the right side of the buddy panel)
   */
  private JButton buddyButton;
  
  /**
   * Panel that contains further dive details
   */
  private JPanel diveDetailsPanel;
  
  /**
   * First label of details panel
   */
  private JLabel lblDetail1;
  
  /**
   * Second label of details panel
   */
  private JLabel lblDetail2;
  
  /**
   * Third label of details panel
   */
  private JLabel lblDetail3;
  
  /**
   * Fourth label of details panel
   */
  private JLabel lblDetail4;
  
  /**
   * Fifth label of details panel
   */
  private JLabel lblDetail5;
  
  /**
   * Sixth label of details panel
   */
  private JLabel lblDetail6;
  
  /**
   * Unit description
   */
  private JLabel lblDetailUnit;
  
  /**
   * Dive duration
   */
  JTextField durationField;
  
  /**
   * Dive depth
   */
  JTextField depthField;
  
  /**
   * Maximum depth and time units
   */
  private JPanel maxDepthPanel;
  
  /**
   * Deco stop depth
   */
  JTextField decoDepthField;
  
  /**
   * Max. depth unit
   */
  private JLabel lblMaxDepthUnit;
  
  /**
   * Spacer panel
   */
  private JPanel maxDepthSpacer;
  
  /**
   * Deco stop time (minutes)
   */
  JTextField decoTimeField;
  
  /**
   * Time units label
   */
  private JLabel lblDurationUnit;
  
  /**
   * Dive type selection
   */
  JComboBox diveTypeCombo;
  
  /**
   * Gas type selection
   */
  JComboBox gasTypeCombo;
  
  /**
   * Panel with the gas mixture fields
   */
  private JPanel gasPanel;
  
  /**
   * O2 percentage field of the gas mix panel
   */
  private JTextField o2Field;
  
  /**
   * First label of gas range panel
   */
  private JLabel lblPressureStart;
  
  /**
   * First spacer panel
   */
  private JPanel pressureSpacer1;
  
  /**
   * N2 percentage field of the gas mix panel
   */
  private JTextField n2Field;
  
  /**
   * Second label of gas range panel
   */
  private JLabel lblPressureEnd;
  
  /**
   * Second spacer
   */
  private JPanel pressureSpacer2;
  
  /**
   * He percentage field of the gas mix panel
   */
  private JTextField heField;
  
  /**
   * Middle label of gas range panel
   */
  private JLabel lblPressureMid;
  
  /**
   * Header to tank usage
   */
  private JLabel lblTankHeader;
  
  /**
   * Tank type selection box
   */
  JComboBox tankTypeCombo;
  
  /**
   * Tank type label
   */
  private JLabel lblTankType;
  
  /**
   * Tank volume field
   */
  JTextField tankVolumeField;
  
  /**
   * Tank volume unit label
   */
  private JLabel lblTankVolumeUnit;
  
  /**
   * Tank label
   */
  private JLabel lblTankLabel;
  
  /**
   * Start pressure field
   */
  JTextField startPressureField;
  
  /**
   * Start pressure unit label
   */
  private JLabel lblStartPressureUnit;
  
  /**
   * Start pressure label
   */
  private JLabel lblStartPressure;
  
  /**
   * End pressure field
   */
  JTextField endPressureField;
  
  /**
   * End pressure unit label
   */
  private JLabel lblEndPressureUnit;
  
  /**
   * End pressure label
   */
  private JLabel lblEndPressure;
  
  /**
   * Computed pressure difference and gas usage (read only)
   */
  JTextField gasUsageField;
  
  /**
   * Gas usage unit label
   */
  private JLabel lblGasUsageUnit;
  
  /**
   * Gas usage label
   */
  private JLabel lblGasUsage;
  
  /**
   * Suit type combo box
   */
  JComboBox suitTypeCombo;
  
  /**
   * Suit type label
   */
  private JLabel lblSuitType;
  
  /**
   * Suit weight field
   */
  JTextField leadWeightField;
  
  /**
   * Suit weight unit label
   */
  private JLabel lblSuitWeightUnit;
  
  /**
   * Panel which contains the notes text area
   */
  private JPanel notesPanel;
  
  /**
   * Scroll pane for the notes text area
   */
  private JScrollPane notesScroll;
  
  /**
   * Text area that contains history notes 
   */
  JTextArea notesArea;
  
  /**
   * Activity panel with the activity icon and the check boxes of the
   * basic and the user defined session information bits
   */
  private JPanel activityPanel;
  
  /**
   * Label that shows the activity icon
   */
  private JLabel activityIcon;
  
  /**
   * Panel which contains all predefined session information fields
   */
  private JPanel basicActivityPanel;
  
  /**
   * Basic activity check box #1
   */
  JCheckBox activityBasic1;
  
  /**
   * Basic activity check box #2
   */
  JCheckBox activityBasic2;
  
  /**
   * Basic activity check box #3
   */
  JCheckBox activityBasic3;
  
  /**
   * Basic activity check box #4
   */
  JCheckBox activityBasic4;
  
  /**
   * Basic activity check box #5
   */
  JCheckBox activityBasic5;
  
  /**
   * Basic activity check box #6
   */
  JCheckBox activityBasic6;
  
  /**
   * Basic activity check box #7
   */
  JCheckBox activityBasic7;
  
  /**
   * Basic activity check box #8
   */
  JCheckBox activityBasic8;
  
  /**
   * Basic activity check box #9
   */
  JCheckBox activityBasic9;
  
  /**
   * Basic activity check box #10
   */
  JCheckBox activityBasic10;
  
  /**
   * Basic activity check box #11
   */
  JCheckBox activityBasic11;
  
  /**
   * Basic activity check box #12
   */
  JCheckBox activityBasic12;
  
  /**
   * Basic activity check box #13
   */
  JCheckBox activityBasic13;
  
  /**
   * Basic activity check box #14
   */
  JCheckBox activityBasic14;
  
  /**
   * Basic activity check box #15
   */
  JCheckBox activityBasic15;
  
  /**
   * Panel which contains all user defined session information fields
   */
  private JPanel userActivityPanel;
  
  /**
   * User activity check box #1
   */
  JCheckBox activityUser1;
  
  /**
   * User activity check box #2
   */
  JCheckBox activityUser2;
  
  /**
   * User activity check box #3
   */
  JCheckBox activityUser3;
  
  /**
   * User activity check box #4
   */
  JCheckBox activityUser4;
  
  /**
   * User activity check box #5
   */
  JCheckBox activityUser5;
  
  /**
   * User activity check box #6
   */
  JCheckBox activityUser6;
  
  /**
   * User activity check box #7
   */
  JCheckBox activityUser7;
  
  /**
   * User activity check box #8
   */
  JCheckBox activityUser8;
  
  /**
   * User activity check box #9
   */
  JCheckBox activityUser9;
  
  /**
   * User activity check box #10
   */
  JCheckBox activityUser10;
  
  /**
   * User activity check box #11
   */
  JCheckBox activityUser11;
  
  /**
   * User activity check box #12
   */
  JCheckBox activityUser12;
  
  /**
   * User activity check box #13
   */
  JCheckBox activityUser13;
  
  /**
   * User activity check box #14
   */
  JCheckBox activityUser14;
  
  /**
   * User activity check box #15
   */
  JCheckBox activityUser15;
  
  /**
   * Panel that contains dive statistics
   */
  private JPanel statsPanel;
  
  /**
   * Panel to be shown behind the 'Extras' tab
   */
  private JPanel extraPanel;
  
  /**
   * Pictures tab
   */
  private JPanel picturesPanel;
  
  /**
   * Label that identifies box 'A'
   */
  private JLabel lblPictureA;
  
  /**
   * Label that identifies box 'B'
   */
  private JLabel lblPictureB;
  
  /**
   * Scroll pane of the picture table
   */
  private JScrollPane diveTableScroll;
  
  /**
   * Picture table (shows all registered pictures in a list)
   */
  JTable pictureTable;
  
  /** Preview of the selected picture */
  private ImagePanel divePicturesPanel;
  
  /** Picture caption as short text string */
  private JTextField  noteField;
  
  /**
   * Scroll pane for the long notes
   */
  private JScrollPane noteScroll;
  
  /** Picture caption as longer text explanation */
  private JTextArea   noteArea;
  
  /**
   * Picture step panel
   */
  private JPanel pictureNavPanel;
  
  /**
   * Picture 'DOWN' button
   */
  private JButton picDownButton;
  
  /**
   * Picture 'UP' button
   */
  private JButton picUpButton;
  
  /**
   * Panel with picture manipulation buttons
   */
  private JPanel pictureButtonPanel;
  
  /**
   * Add picture button
   */
  private JButton addPictureButton;
  
  /**
   * Picture button spacer
   */
  private JPanel pictureSpacer;
  
  /**
   * Delete picture button
   */
  private JButton deletePictureButton;
  
  /**
   * Bottom panel, which contains save and exit buttons
   */
  private JPanel bottomPanel;
  
  /**
   * Current action status
   */
  JLabel statusLabel;
  
  /**
   * Progress bar for loading processes (hidden by default)
   */
  JProgressBar progressBar;
  
  /**
   * Bottom panel spacer
   */
  private JPanel bottomSpacer;
  
  /**
   * Save button, which saves the changes back to the database
   */
  JButton saveButton;
  
  /**
   * Close button, which saves the changes (after confirmation, unless
   * auto save is on) and closes the dialog
   */
  JButton exitButton;
  
  /**
   * Spacer before the 'Cancel' button
   */
  private JPanel trailingSpacer;
  
  /**
   * Cancel button, which closes the dialog without saving
   */
  JButton cancelButton;
}
