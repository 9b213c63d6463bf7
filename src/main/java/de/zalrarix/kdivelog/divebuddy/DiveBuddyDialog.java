/*
 * Runs a modal dialog for keeping dive buddies: a table of the entries in a LocationList on the
 * left and an edit form for one buddy on the right. A change of table selection loads that buddy
 * from DbConnection into the single shared diveBuddy object, and loadBuddyIntoFields copies it
 * into the widgets. Create and save go the other way: validateAndStoreFields copies the widgets
 * back into diveBuddy, the manager persists it, the list entry is added or updated, and
 * refreshTable re-sorts and reselects by id. Construction must build the widgets first, then load
 * the icons and focus order and register the selection listener, and only then set the first
 * selection; cancel records the shown buddy's id for the caller.
 */
package de.zalrarix.kdivelog.divebuddy;

import de.javasoft.swing.DateComboBox;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.Link;
import de.zalrarix.kdivelog.model.DiveLog;
import de.zalrarix.kdivelog.model.DiveSession;
import de.zalrarix.kdivelog.model2.LocationList;
import de.zalrarix.kdivelog.model.table.BuddyTableModel;
import de.zalrarix.kdivelog.ui.focus.FocusOrder;
import de.zalrarix.kdivelog.diveplace.ui.DiveListCellRenderer;
import de.zalrarix.kdivelog.util.country.CountryList;
import de.zalrarix.kdivelog.util.image.FileChooser;
import de.zalrarix.kdivelog.table.ToStringCellRenderer;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * A modal JDialog; both constructors run the same setup steps and differ only in the kind of owner
 * window passed to the superclass.
 */
public final class DiveBuddyDialog
    extends JDialog
{
    /**
     * These icons are static, so every dialog instance shares them, and initImagesAndFocus reloads
     * all three each time a dialog is built; updatePictureIcon falls back to them whenever no
     * photo is set.
     */
    private static ImageIcon noPeopleIcon;
    private static ImageIcon noManIcon;
    private static ImageIcon noWomanIcon;
    /**
     * Static like the icons, so the policy built by the newest dialog replaces the one stored by
     * an earlier dialog.
     */
    private static FocusOrder focusPolicy;

    //Database Manager
    DbConnection manager;
    //Liste der Divebuddys
    LocationList buddyList;
    //Der aktuell ausgewählte Divebuddy
    DiveLog diveBuddy;
    //Das Bild der aktuellen Auswahl
    BufferedImage picture;
    //TableModel für die Liste
    private BuddyTableModel tableModel;
    /**
     * Supplies the items of countryCombo and maps between combo indexes and country codes in both
     * directions.
     */
    private CountryList countryList;
    /**
     * Default country code read from the resource bundle; used to preselect the combo and as the
     * fallback when a buddy's own code has no index in countryList.
     */
    private String countryCode;
    private DiveListCellRenderer countryRenderer;
    //ID des Benutzers
    long userId;
    //Ausgewählter Divebuddy
    long selectedBuddyId;
    //Pfad zum Bild des Divebuddys
    String picturePath = null;
    //Resource bundle
    ResourceBundle bundle;
    private JLabel iconLabel;
    private JLabel firstNameLabel;
    private JLabel lastNameLabel;
    private JLabel addressLabel;
    private JLabel numberLabel;
    private JLabel phoneLabel;
    private JLabel countryLabel;
    private JLabel birthDateLabel;
    private JLabel sexLabel;
    private JLabel emailLabel;
    private JLabel cityLabel;
    private JLabel zipLabel;
    private JLabel notesLabel;
    private JScrollPane tableScrollPane;
    JTable buddyTable;
    private JTextField firstNameField;
    private JTextField lastNameField;
    private JTextField addressField;
    private JTextField numberField;
    private JTextField phoneField;
    private JComboBox countryCombo;
    private JComboBox birthDateCombo;
    private JComboBox sexCombo;
    private JTextField emailField;
    private JTextField cityField;
    private JTextField zipField;
    private JScrollPane notesScrollPane;
    private JTextArea notesArea;
    JButton pictureButton;
    private JButton deletePictureButton;
    private JPanel buttonPanel;
    private JButton createButton;
    private JButton saveButton;
    private JButton deleteButton;
    private JPanel spacerPanel;
    private JButton cancelButton;


    /**
     * Order matters here: tableModel must exist before initComponents because the JTable is built
     * on it, and the selection listener must be registered in initImagesAndFocus before any row is
     * selected below.
     */
    public DiveBuddyDialog(final Frame mainFrame,
                           DbConnection dbManager,
                           final long logbookId,
                           LocationList list,
                           CountryList cList,
                           long selectedBuddy)
    {
        super(mainFrame);

        manager = dbManager;      // Setzte Database Manager
        buddyList = list;    // Setze Entrylist
        countryList = cList;
        userId = logbookId;     // Setze User ID
        selectedBuddyId = -1L;    // Setze ausgewählten Divebuddy auf -1

        //Erzeuge Divebuddy
        diveBuddy = new DiveLog();

        //Noch kein Bild
        picture = null;


        // Built before initComponents, which passes tableModel to the JTable constructor; creating
        // it later would leave the table on a null model.
        tableModel = new BuddyTableModel(buddyList);
        countryRenderer = new DiveListCellRenderer();

        //Ressource Bundle initialisieren
        bundle = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.diveBuddyDlg");

        //Standard-Länder-Code
        countryCode = bundle.getString("diveBuddyDlg.default.country.code");

        // initComponents creates every widget that initImagesAndFocus then puts into the focus
        // order, so the two calls cannot be swapped.
        initComponents();
        initImagesAndFocus();
        countryCombo.setSelectedIndex(countryList.indexOfCode(countryCode));

        //Wenn es Divebuddys gibt dann setze Focus auf Index 0
        if( buddyList.getCount() > 0 )
        {
            // A selectedBuddy of 0 selects the first row, a positive value is looked up by id
            // below, and a negative value leaves the table with no selection, so the form keeps
            // the empty DiveLog created above.
            if( selectedBuddy == 0 )
            {
                buddyTable.setRowSelectionInterval( 0, 0 ); // Setze Focuscursor auf tableindex wenn die Liste nicht leer ist
            }
        }
        //Wenn ein Divebuddy ausgewählt war (selectedBuddy > 0) dann setze den Auswahlcursor
        if( selectedBuddy > 0 )
        {
            //Suche nach der Buddy-ID und gebe die Tabellenzeile zurück
            int index = buddyList.indexOfId(selectedBuddy);

            //Wenn ein gültiger Eintrag gefunden wurde dann setze den Cursor
            if( index >= 0 && index < buddyList.getCount() )
            {
                // Selecting a row goes through the listener registered in initImagesAndFocus; an
                // id that indexOfId cannot find falls outside the checked range and selects
                // nothing.
                buddyTable.setRowSelectionInterval( index, index );
            }
        }
    }

    /**
     * Same setup as the Frame constructor, for a dialog opened from another dialog; any change to
     * one constructor has to be made to both.
     */
    public DiveBuddyDialog(final Dialog dialogMsg,
                           DbConnection dbManager,
                           final long logbookId,
                           LocationList list,
                           CountryList cList,
                           long selectedBuddy)
    {
        super(dialogMsg);

        manager = dbManager;      // Setzte Database Manager
        buddyList = list;    // Setze Entrylist
        countryList = cList;
        userId = logbookId;     // Setze User ID
        selectedBuddyId = -1L;    // Setze ausgewählten Divebuddy auf -1

        //Erzeuge Divebuddy
        diveBuddy = new DiveLog();

        //Noch kein Bild
        picture = null;


        tableModel = new BuddyTableModel(buddyList);
        countryRenderer = new DiveListCellRenderer();

        //Ressource Bundle initialisieren
        bundle = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.diveBuddyDlg");

        //Standard-Länder-Code
        countryCode = bundle.getString("diveBuddyDlg.default.country.code");

        // As in the other constructor, widgets first, then icons, focus order and selection
        // listener, then the initial selection.
        initComponents();
        initImagesAndFocus();
        countryCombo.setSelectedIndex(countryList.indexOfCode(countryCode));

        //Wenn es Divebuddys gibt dann setze Focus auf Index 0
        if( buddyList.getCount() > 0 )
        {
            if( selectedBuddy == 0 )
            {
                buddyTable.setRowSelectionInterval( 0, 0 ); // Setze Focuscursor auf tableindex wenn die Liste nicht leer ist
            }
        }
        //Wenn ein Divebuddy ausgewählt war (selectedBuddy > 0) dann setze den Auswahlcursor
        if( selectedBuddy > 0 )
        {
            //Suche nach der Buddy-ID und gebe die Tabellenzeile zurück
            int index = buddyList.indexOfId(selectedBuddy);

            //Wenn ein gültiger Eintrag gefunden wurde dann setze den Cursor
            if( index >= 0 && index < buddyList.getCount() )
            {
                buddyTable.setRowSelectionInterval( index, index );
            }
        }
    }


    /**
     * Needs the widgets from initComponents and is called once per constructor, after them; it
     * also registers the table's selection listener, which is why the constructors select rows
     * only after this call.
     */
    private void initImagesAndFocus()
    {
        Vector<Component> order = new Vector<Component>();

        //Lade Bilder
        noPeopleIcon = new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/no-people.png"));
        noManIcon = new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/no-man.png"));
        noWomanIcon = new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/no-woman.png"));

        // The order of this vector is the Tab order that FocusOrder applies; a widget added to the
        // form but missing here drops out of the keyboard cycle.
        order.add(buddyTable);
        order.add(firstNameField);
        order.add(lastNameField);
        order.add(addressField);
        order.add(numberField);
        order.add(phoneField);
        order.add(countryCombo);
        order.add(birthDateCombo);
        order.add(sexCombo);
        order.add(emailField);
        order.add(cityField);
        order.add(zipField);
        order.add(notesArea);
        order.add(pictureButton);
        order.add(deletePictureButton);
        order.add(createButton);
        order.add(saveButton);
        order.add(deleteButton);
        order.add(cancelButton);

        //Setze Selectedindex auf das Standard-Land
        int index = countryList.indexOfCode(countryCode);
        countryCombo.setSelectedIndex(index);

        // Stored in the static field and installed as this dialog's traversal policy, which
        // transferFocus in textFieldKeyPressed also follows.
        focusPolicy = new FocusOrder(order);

        setFocusTraversalPolicy( focusPolicy );

        //ListSelectionListener für die Tabelle
        buddyTable.getSelectionModel().addListSelectionListener(
                new BuddySelectionListener(this));
    }

    //Methoden

    //Divebuddy Daten in die Felder schreiben
    final void loadBuddyIntoFields()
    {
        //Lade die Daten in die Felder
        firstNameField.setText(diveBuddy.getFirstName());
        lastNameField.setText(diveBuddy.getLastName());
        addressField.setText(diveBuddy.getAddress());

        // Abfangen wenn keine Nummer da ist (-1)
        if( diveBuddy.getPostalCode() == -1 )
        {
            numberField.setText(""); // Setzte wenn keine Nummer vorhanden "" (leer)
        }
        else
        {
            // A stored postal code of 40210 shows as "40210"; -1 is the "no number" marker and
            // shows as an empty field, which validateAndStoreFields turns back into -1.
            numberField.setText( String.format( "%d", diveBuddy.getPostalCode() ));
        }
        // Each widget is paired with one DiveLog property here, and validateAndStoreFields writes
        // each widget back to the same property, so a load followed by a store leaves every value
        // in the property it came from.
        phoneField.setText(diveBuddy.getCity());
        emailField.setText(diveBuddy.getEmail());
        cityField.setText(diveBuddy.getPhone1());
        zipField.setText(diveBuddy.getPhone2());
        notesArea.setText(diveBuddy.getInfo());

        // Changing the sex index fires SexItemListener and so updatePictureIcon; at that point
        // picture still holds the previous buddy's photo, so the final icon is decided by the
        // picture step further down.
        int index = diveBuddy.getSex(); // Zeige Geschlecht an
        sexCombo.setSelectedIndex(index);

        //Setzte Geburtsdatum, leer wenn keins vorhanden
        if (diveBuddy.getBirthDate() != null)
        {
            ((DateComboBox) birthDateCombo).setDate(diveBuddy.getBirthDate().getTimeInMillis());
        }
        else
        {
            ((DateComboBox) birthDateCombo).setDate((Date)null);
        }

        // Reassigning picture after the sex combo is set makes the icon reflect this buddy: a
        // stored photo is shown directly, and with none the default icon for the sex just selected
        // is used.
        picture = diveBuddy.getPhoto();
        ImageIcon ii = null;
        //Wenn das Bild nicht null ist dann erzeuge ein ImageIcon
        if (picture != null)
        {
            ii = new ImageIcon(picture);

        }
        //Wenn ein Bild gelesen wurde (nicht null) dann lade es in den Button
        if (ii != null)
        {
            pictureButton.setIcon(ii);
        }
        //Sonst lade ein leeres Icon
        else
        {
            updatePictureIcon();
        }

        // Setzte Index für Land
        index = countryList.indexOfCode(diveBuddy.getCountryCode());

        // A missing or unknown country code (index -1) falls back to the default code from the
        // resource bundle.
        if (index == -1)
        {
            index = countryList.indexOfCode(countryCode);
        }
        countryCombo.setSelectedIndex(index);
    }


    // Prüft auf Daten logische Daten in den Feldern und Speichert diese dann im ausgewählten Taucher
    final boolean validateAndStoreFields()
    {
        // Returns false and leaves diveBuddy unchanged when first or last name is empty; otherwise
        // copies every widget into diveBuddy and returns true, and the caller then persists it.
        boolean valid = true;
        boolean noDateToSave = false;

        String buddyMessage = "";   // Erzeuge String um Fehlerausgabe zu speichern

        String firstName = firstNameField.getText();
        String lastName = lastNameField.getText();

        //First Name
        if (firstName == null || firstName.length() == 0)
        {
            valid = false;
            buddyMessage += bundle.getString("diveBuddyDlg.message.error.no.firstname");
        }

        //Last Name
        if (lastName == null || lastName.length() == 0)
        {
            valid = false;
            buddyMessage += bundle.getString("diveBuddyDlg.message.error.no.lastname");
        }

        if( !valid )
        {
            // Both error texts are appended after one header line; with both names empty the user
            // sees header, first-name text and last-name text in one dialog.
            String message = "\n" + bundle.getString( "diveBuddyDlg.message.error.no.data_header");
            message = message + buddyMessage + "\n\n";
            //Schreibe Meldung in Log
            Logger logger = Logger.getLogger(System.getProperty("Application.logger.name"));
            logger.log(Level.WARNING, "Error in diveBuddyDlg:checkData(): Not all Data given.\n");

            //Zeige Meldung
            JOptionPane.showMessageDialog(null,
                                          message,
                                          bundle.getString("diveBuddyDlg.message.title.info"),
                                          JOptionPane.ERROR_MESSAGE);
            noDateToSave = true;
        }

        // The early return comes before any setter, so a rejected form never half-updates
        // diveBuddy.
        if (noDateToSave)
        {
            return false;
        }

        //Codes in Zahlen umwandeln
        long zipCode;
        try
        {
            // "40210" parses to 40210; an empty field, letters, surrounding spaces or a value
            // outside the long range throw NumberFormatException.
            zipCode = Long.parseLong( numberField.getText() );
        }
        catch( NumberFormatException ex )
        {
        	// -1 is the same "no number" marker that loadBuddyIntoFields shows as an empty field.
        	zipCode = -1;
        }

        //Divebuddy Objekt mit den Angaben aus den Feldern füllen
        //Vorname
        diveBuddy.setFirstName(firstNameField.getText());

        //Nachname
        diveBuddy.setLastName(lastNameField.getText());

        //Addresszeile
        diveBuddy.setAddress(addressField.getText());

        //Nummer
        diveBuddy.setPostalCode(zipCode);

        //Telefon
        diveBuddy.setCity(phoneField.getText());

        //Email
        diveBuddy.setEmail(emailField.getText());

        //Stadt
        diveBuddy.setPhone1(cityField.getText());

        //PLZ
        diveBuddy.setPhone2(zipField.getText());

        //Hinweise
        diveBuddy.setInfo(notesArea.getText());

        //Geschlecht
        diveBuddy.setSex(sexCombo.getSelectedIndex());

        //Geburtsdatum
        Date birthDate = null;
        // The cast to GregorianCalendar picks that setBirthDate overload for the null case, since
        // a bare null would match more than one overload.
        if ((birthDate = ((DateComboBox) birthDateCombo).getDate()) == null)
        {
            diveBuddy.setBirthDate((GregorianCalendar)null);
        }
        else
        {
            diveBuddy.setBirthDate(birthDate);
        }

        //Speichere Foto
        diveBuddy.setPhoto(picture);

        //Speichere Ländercode
        diveBuddy.setCountryCode(
            countryList.getCountry(countryCombo.getSelectedIndex()).getCode());

        // The changes are only in memory at this point; the create and save handlers write them to
        // the database.
        return true;
    }


    // Setzte das Bild des Divebuddys auf ein Default-Bild je nach Geschlecht
    final void updatePictureIcon()
    {
        // Wenn ein Bild vorhanden ist dann return
        if ( picture != null )
            return;

        // Sonst Lese Geschlecht und Zeige mit dem Bildern an
        int sex = sexCombo.getSelectedIndex();

        // Setzte Anon Bild
        if (sex == DiveSession.SEX_FEMALE)
        {
            // The combo index is compared directly with the DiveSession constants, so the item
            // order added in initComponents (none, male, female) has to line up with those
            // constants.
            pictureButton.setIcon(noWomanIcon);
        }
        else if (sex == DiveSession.SEX_MALE)
        {
            pictureButton.setIcon(noManIcon);
        }
        else
        {
            // Any index other than the two constants, including -1 for no selection, gets the
            // neutral icon.
            pictureButton.setIcon(noPeopleIcon);
        }
    }

    /**
     * Re-sorts the list, redraws the table and selects the row of diveBuddy's id; the row index is
     * saved first because the full data-changed event clears the JTable selection.
     */
    final void refreshTable()
    {
        //Zeilenindex speichern
        int selectedRow = buddyTable.getSelectedRow();

        //Liste sortieren
        buddyList.sort();

        //Tabelle neu zeichnen
        tableModel.fireTableDataChanged();

        //Aktuelle ID in Liste suchen
        int index = buddyList.indexOfId(diveBuddy.getId());

        //Nicht gefunden => vorherige Zeile, oder letztes Element wenn diese nicht mehr existiert
        if (index == -1)
        {
            // Example: the buddy in row 3 of 4 was deleted, leaving 3 entries; row 3 no longer
            // exists, so the last row, 2, is selected. If the deleted row was 1, row 1 (now the
            // next buddy) is selected.
            if (selectedRow < buddyList.getCount())
            {
                index = selectedRow;
            }
            else
            {
                // With an empty list this yields -1, and with no previous selection selectedRow is
                // -1 and the branch above keeps -1 too; both lead to the reset branch.
                index = buddyList.getCount() - 1;
            }
        }

        // The reset branch is reached when no row is left to select: diveBuddy is cleared and the
        // cleared values are shown in the form.
        if (index != -1)
        {
            //gefundenes Element markieren...
            buddyTable.setRowSelectionInterval(index, index);

            //...und scrollen!
            Rectangle rect = buddyTable.getCellRect(buddyTable.getSelectedRow(),
                                               0, true);
            // The cell rectangle of column 0 in the new row, spacing included, is scrolled into
            // view so a re-sorted entry stays visible.
            buddyTable.scrollRectToVisible(rect);
        }
        //Wenn keine Daten vorhanden sind
        else
        {
            //Divebuddy reseten
            diveBuddy.reset();

            //Lade nochmals Divebuddy
            loadBuddyIntoFields();
        }
    }

    /**
     * Stays -1 unless the dialog was closed with the cancel button; the caller reads it after the
     * modal dialog returns.
     */
    public final long getSelectedBuddyId()
    {
        return selectedBuddyId;
    }


    /**
     * Builds and lays out every widget, attaches the listener objects that forward events to the
     * handler methods below, then packs and centers the dialog on its owner.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // This local bundle hides the field of the same name; both load the same base name, so the
        // texts match.
        ResourceBundle bundle = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.diveBuddyDlg");
        iconLabel = new JLabel();
        firstNameLabel = new JLabel();
        lastNameLabel = new JLabel();
        addressLabel = new JLabel();
        numberLabel = new JLabel();
        phoneLabel = new JLabel();
        countryLabel = new JLabel();
        birthDateLabel = new JLabel();
        sexLabel = new JLabel();
        emailLabel = new JLabel();
        cityLabel = new JLabel();
        zipLabel = new JLabel();
        notesLabel = new JLabel();
        tableScrollPane = new JScrollPane();
        buddyTable = new JTable(tableModel);
        firstNameField = new JTextField();
        lastNameField = new JTextField();
        addressField = new JTextField();
        numberField = new JTextField();
        phoneField = new JTextField();
        // The combo's items come from countryList.getCountries(), so combo indexes and countryList
        // indexes refer to the same countries.
        countryCombo = new JComboBox(countryList.getCountries());
        birthDateCombo = new DateComboBox();
        sexCombo = new JComboBox();
        emailField = new JTextField();
        cityField = new JTextField();
        zipField = new JTextField();
        notesScrollPane = new JScrollPane();
        notesArea = new JTextArea();
        pictureButton = new JButton();
        deletePictureButton = new JButton();
        buttonPanel = new JPanel();
        createButton = new JButton();
        saveButton = new JButton();
        deleteButton = new JButton();
        spacerPanel = new JPanel(null);
        cancelButton = new JButton();

        // Every column is drawn by ToStringCellRenderer, whatever class the model reports for it.
        buddyTable.setDefaultRenderer(Object.class, new ToStringCellRenderer());
        countryCombo.setRenderer(countryRenderer);
        ((DateComboBox)birthDateCombo).getPopup().getMonthView().setZoomable(true);
        // The items are added before SexItemListener is attached further down, so filling the
        // combo does not call updatePictureIcon while the icons are not yet loaded.
        sexCombo.addItem(bundle.getString("diveBuddyDlg.cbSex.none.text"));
        sexCombo.addItem(bundle.getString("diveBuddyDlg.cbSex.male.text"));
        sexCombo.addItem(bundle.getString("diveBuddyDlg.cbSex.female.text"));
        // Modal, so the caller's setVisible(true) blocks until dispose() and getSelectedBuddyId
        // can be read right after it.
        setModal(true);
        // Ten columns: spacer, table (208), spacer, labels, spacer, two field columns, spacer,
        // picture column, spacer. Row 0 is the header icon, the last row the buttons, and the FILL
        // row lets the table and notes grow with the dialog.
        getContentPane().setLayout(new TableLayout(new double[][] {
            {5, 208, 5, 112, 5, 95, 123, 5, 122, 5},
            {TableLayout.PREFERRED, 5, 20, 20, 5, 20, 20, 21, 20, 5, 20, 20, 5, 20, 20, 20, 5, 20, TableLayout.FILL, 5, TableLayout.PREFERRED}
        }));
        ((TableLayout)getContentPane().getLayout()).setHGap(5);
        ((TableLayout)getContentPane().getLayout()).setVGap(5);
        iconLabel.setIcon(new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/editdivebuddy.png")));
        // The header icon spans all ten columns of row 0.
        getContentPane().add(iconLabel, new TableLayoutConstraints(0, 0, 9, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        firstNameLabel.setText(bundle.getString("diveBuddyDlg.lb_2.text"));
        firstNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(firstNameLabel, new TableLayoutConstraints(3, 2, 3, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        lastNameLabel.setText(bundle.getString("diveBuddyDlg.lb_3.text"));
        lastNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(lastNameLabel, new TableLayoutConstraints(3, 3, 3, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        addressLabel.setText(bundle.getString("diveBuddyDlg.lb_4.text"));
        addressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(addressLabel, new TableLayoutConstraints(3, 5, 3, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        numberLabel.setText(bundle.getString("diveBuddyDlg.lb_5.text"));
        numberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(numberLabel, new TableLayoutConstraints(3, 6, 3, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        phoneLabel.setText(bundle.getString("diveBuddyDlg.lb_6.text"));
        phoneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(phoneLabel, new TableLayoutConstraints(3, 7, 3, 7, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        countryLabel.setText(bundle.getString("diveBuddyDlg.lb_7.text"));
        countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(countryLabel, new TableLayoutConstraints(3, 8, 3, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        birthDateLabel.setText(bundle.getString("diveBuddyDlg.lb_8.text"));
        birthDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(birthDateLabel, new TableLayoutConstraints(3, 10, 3, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        sexLabel.setText(bundle.getString("diveBuddyDlg.lb_9.text"));
        sexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(sexLabel, new TableLayoutConstraints(3, 11, 3, 11, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        emailLabel.setText(bundle.getString("diveBuddyDlg.lb_10.text"));
        emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(emailLabel, new TableLayoutConstraints(3, 13, 3, 13, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        cityLabel.setText(bundle.getString("diveBuddyDlg.lb_11.text"));
        cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(cityLabel, new TableLayoutConstraints(3, 14, 3, 14, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        zipLabel.setText(bundle.getString("diveBuddyDlg.lb_12.text"));
        zipLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(zipLabel, new TableLayoutConstraints(3, 15, 3, 15, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        notesLabel.setText(bundle.getString("diveBuddyDlg.lb_13.text"));
        notesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(notesLabel, new TableLayoutConstraints(3, 17, 3, 17, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        // Single selection keeps the form bound to exactly one buddy; buddySelected works with a
        // single row index.
        buddyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableScrollPane.setViewportView(buddyTable);
        // The table spans rows 2 through 18, down to the FILL row, so it stretches as the dialog
        // grows taller.
        getContentPane().add(tableScrollPane, new TableLayoutConstraints(1, 2, 1, 18, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        // Each text field gets the same pair of listeners: select all text on focus, move on with
        // Enter.
        firstNameField.addFocusListener(new TextFieldFocusListener(this));
        firstNameField.addKeyListener(new TextFieldKeyListener(this));
        getContentPane().add(firstNameField, new TableLayoutConstraints(5, 2, 6, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        lastNameField.addFocusListener(new TextFieldFocusListener(this));
        lastNameField.addKeyListener(new TextFieldKeyListener(this));
        getContentPane().add(lastNameField, new TableLayoutConstraints(5, 3, 6, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        addressField.addFocusListener(new TextFieldFocusListener(this));
        addressField.addKeyListener(new TextFieldKeyListener(this));
        getContentPane().add(addressField, new TableLayoutConstraints(5, 5, 6, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        numberField.addFocusListener(new TextFieldFocusListener(this));
        numberField.addKeyListener(new TextFieldKeyListener(this));
        getContentPane().add(numberField, new TableLayoutConstraints(5, 6, 6, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        phoneField.addFocusListener(new TextFieldFocusListener(this));
        phoneField.addKeyListener(new TextFieldKeyListener(this));
        getContentPane().add(phoneField, new TableLayoutConstraints(5, 7, 6, 7, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        // The country and date combos get no text listeners; their values are read only when
        // validateAndStoreFields runs.
        getContentPane().add(countryCombo, new TableLayoutConstraints(5, 8, 6, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        getContentPane().add(birthDateCombo, new TableLayoutConstraints(5, 10, 5, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        // The only combo listener: a change of sex refreshes the default picture when no photo is
        // set.
        sexCombo.addItemListener(new SexItemListener(this));
        getContentPane().add(sexCombo, new TableLayoutConstraints(5, 11, 5, 11, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        emailField.addFocusListener(new TextFieldFocusListener(this));
        emailField.addKeyListener(new TextFieldKeyListener(this));
        getContentPane().add(emailField, new TableLayoutConstraints(5, 13, 6, 13, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        cityField.addFocusListener(new TextFieldFocusListener(this));
        cityField.addKeyListener(new TextFieldKeyListener(this));
        getContentPane().add(cityField, new TableLayoutConstraints(5, 14, 6, 14, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        zipField.addFocusListener(new TextFieldFocusListener(this));
        zipField.addKeyListener(new TextFieldKeyListener(this));
        getContentPane().add(zipField, new TableLayoutConstraints(5, 15, 6, 15, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        notesScrollPane.setViewportView(notesArea);
        // The notes area covers columns 5 to 8 and rows 17 to 18, so it also grows with the FILL
        // row.
        getContentPane().add(notesScrollPane, new TableLayoutConstraints(5, 17, 8, 18, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        // 99 by 128 is also the size passed to FileChooser in pictureButtonActionPerformed, so a
        // chosen image fits the button.
        pictureButton.setMaximumSize(new Dimension(99, 128));
        pictureButton.setMinimumSize(new Dimension(99, 128));
        pictureButton.setPreferredSize(new Dimension(99, 128));
        pictureButton.setBorder(new LineBorder(Color.black, 1, true));
        // The line border is drawn only while the button has focus, through
        // PictureButtonFocusListener; this marks focus on an image-only button.
        pictureButton.setBorderPainted(false);
        pictureButton.setIcon(new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/no-people.png")));
        pictureButton.setText(bundle.getString("diveBuddyDlg.btnPicture.text"));
        pictureButton.setToolTipText(bundle.getString("diveBuddyDlg.btnPicture.tooltip"));
        pictureButton.addFocusListener(new PictureButtonFocusListener(this));
        pictureButton.addActionListener(new PictureButtonActionListener(this));
        getContentPane().add(pictureButton, new TableLayoutConstraints(8, 2, 8, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        deletePictureButton.setMaximumSize(new Dimension(45, 8));
        deletePictureButton.setMinimumSize(new Dimension(45, 8));
        deletePictureButton.setPreferredSize(new Dimension(45, 8));
        deletePictureButton.setBackground(new Color(255, 0, 51));
        deletePictureButton.setToolTipText(bundle.getString("diveBuddyDlg.btnDeletePicture.tooltip"));
        deletePictureButton.addActionListener(new DeletePictureListener(this));
        // A small button without text, centered in its cell under the picture; it clears the
        // photo.
        getContentPane().add(deletePictureButton, new TableLayoutConstraints(8, 10, 8, 10, TableLayoutConstraints.CENTER, TableLayoutConstraints.CENTER));
        // FlowLayout alignment 2 is FlowLayout.RIGHT, so the buttons line up at the right edge.
        buttonPanel.setLayout(new FlowLayout(2));
        createButton.setText(bundle.getString("diveBuddyDlg.btnCreate.text"));
        createButton.addActionListener(new CreateBuddyListener(this));
        buttonPanel.add(createButton);
        saveButton.setText(bundle.getString("diveBuddyDlg.btnSave.text"));
        saveButton.addActionListener(new SaveBuddyListener(this));
        buttonPanel.add(saveButton);
        deleteButton.setText(bundle.getString("diveBuddyDlg.btnDelete.text"));
        deleteButton.addActionListener(new DeleteBuddyListener(this));
        buttonPanel.add(deleteButton);
        // An empty panel with no layout, used only as a gap between the three edit buttons and
        // cancel.
        spacerPanel.setMinimumSize(new Dimension(40, 12));
        spacerPanel.setPreferredSize(new Dimension(40, 10));
        buttonPanel.add(spacerPanel);
        cancelButton.setText(bundle.getString("diveBuddyDlg.btnCancel.text"));
        cancelButton.addActionListener(new CancelBuddyListener(this));
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, new TableLayoutConstraints(1, 20, 8, 20, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        // pack computes the size first so setLocationRelativeTo can center the finished size over
        // the owner.
        pack();
        setLocationRelativeTo(getOwner());
    }//GEN-END:initComponents

    //Auswahl in der Tabelle geändert: Divebuddy aus der Datenbank lesen, bei Fehler zurücksetzen
    void buddySelected(int row)
    {
        // The load runs only for a row inside the list, thanks to the short-circuit; for an
        // out-of-range row such as -1 after a cleared selection, diveBuddy keeps its current
        // content and is shown again.
        if (row >= 0 && row < buddyList.getCount()
                && manager.loadDiveBuddy(diveBuddy, buddyList.itemAt(row).getId()) != DbConnection.OK)
        {
            // A failed load may leave diveBuddy partly filled, so it is reset to empty values
            // before the form shows it.
            diveBuddy.reset();
        }
        loadBuddyIntoFields();
    }

    //Markiert den gesamten Text des Feldes, das den Focus bekommen hat (per Reflection)
    void textFieldFocusGained(FocusEvent event)
    {
        try
        {
            // Looking the methods up by reflection lets one handler serve any source component
            // that has getText, setSelectionStart and setSelectionEnd, without a cast.
            Method getText = event.getSource().getClass().getMethod("getText");
            Method setSelectionStart = event.getSource().getClass().getMethod("setSelectionStart", int.class);
            Method setSelectionEnd = event.getSource().getClass().getMethod("setSelectionEnd", int.class);
            Object text = getText.invoke(event.getSource());
            setSelectionStart.invoke(event.getSource(), 0);
            // Selecting from 0 to the text length marks everything, so typing replaces the old
            // value; for "Anna" the selection is 0 to 4.
            setSelectionEnd.invoke(event.getSource(), text.toString().length());
        }
        catch (Exception ex)
        {
            // A component without these methods only gets a log entry; focus still moves normally.
            Logger.getLogger(System.getProperty("Application.logger.name"))
                    .log(Level.WARNING, "Error in createuser:tfFocusGained():\n" + ex.getMessage());
        }
    }

    //Bei Enter den Focus an das nächste Feld weitergeben
    void textFieldKeyPressed(KeyEvent event)
    {
        // Only Enter moves focus; every other key keeps its normal effect in the field.
        if (event.getKeyCode() == KeyEvent.VK_ENTER)
        {
            try
            {
                // transferFocus moves to the next component of the dialog's traversal policy, the
                // FocusOrder built in initImagesAndFocus.
                Method transferFocus = event.getSource().getClass().getMethod("transferFocus");
                transferFocus.invoke(event.getSource());
            }
            catch (Exception ex)
            {
                Logger.getLogger(System.getProperty("Application.logger.name"))
                        .log(Level.WARNING, "Error in createuser:txtFieldKeyPressed():\n" + ex.getMessage());
            }
        }
    }

    void sexItemStateChanged(ItemEvent event)
    {
        // A change of combo selection fires DESELECTED for the old item and SELECTED for the new
        // one; reacting to SELECTED only updates the icon once per change.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            updatePictureIcon();
        }
    }

    void pictureButtonFocusGained(FocusEvent event)
    {
        // Shows the line border while the picture button has focus.
        pictureButton.setBorderPainted(true);
    }

    void pictureButtonFocusLost(FocusEvent event)
    {
        // Hides the border again so the button shows the image only.
        pictureButton.setBorderPainted(false);
    }

    //Bild für den Divebuddy auswählen
    void pictureButtonActionPerformed(ActionEvent event)
    {
        // picturePath starts as null and then holds the path of the last chosen file, so the
        // chooser opens there the next time.
        FileChooser chooser = new FileChooser(99, 128, 99, 128, false, picturePath,
                bundle.getString("diveBuddyDlg.filechooser.button.text"));
        int result = chooser.showDialog();
        if (result == FileChooser.APPROVE_OPTION)
        {
            // The image is held only in picture until create or save stores it through
            // validateAndStoreFields; cancelling the dialog discards it.
            picture = chooser.getImage();
            pictureButton.setIcon(chooser.getIcon());
            picturePath = chooser.getPath();
            return;
        }
        // Any result other than approve or error, such as the user cancelling, leaves picture and
        // icon unchanged.
        if (result == FileChooser.ERROR_OPTION)
        {
            JOptionPane.showMessageDialog(null,
                                          bundle.getString("diveBuddyDlg.message.error.loadpassport.photo"),
                                          bundle.getString("diveBuddyDlg.message.title.info"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    void deletePictureActionPerformed(ActionEvent event)
    {
        // Clearing picture first lets updatePictureIcon show the default icon for the current sex;
        // the stored photo stays in the database until the next create or save.
        picture = null;
        updatePictureIcon();
    }

    //Neuen Divebuddy anlegen
    void createActionPerformed(ActionEvent event)
    {
        // Creates a new record from the form data, even when a buddy was loaded: the loaded
        // object's id is replaced by -1 and the owning user id is set before saving.
        if (validateAndStoreFields())
        {
            diveBuddy.setId(-1L);
            diveBuddy.setUserId(userId);
            // On failure the error is logged and shown, and neither the list nor the table
            // changes.
            if (manager.saveDiveBuddy(diveBuddy) != DbConnection.OK)
            {
                Logger.getLogger(System.getProperty("Application.logger.name"))
                        .log(Level.WARNING,
                        "Error in diveBuddyDlg:btnCreateActionPerformed():\nError while creating DiveBuddy-Data!");
                JOptionPane.showMessageDialog(null,
                                              bundle.getString("diveBuddyDlg.message.error.create.divebuddy"),
                                              bundle.getString("diveBuddyDlg.message.title.info"),
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The new list entry takes its id from diveBuddy after the save; refreshTable then
            // finds that id in the sorted list and selects its row.
            buddyList.add(new Link(diveBuddy.getId(), diveBuddy.getFirstName(), diveBuddy.getLastName()));
            refreshTable();
        }
    }

    //Aktuellen Divebuddy speichern
    void saveActionPerformed(ActionEvent event)
    {
        // Writes the form back to the current buddy; the validation stops here on missing names
        // exactly as for create.
        if (validateAndStoreFields())
        {
            if (manager.saveDiveBuddy(diveBuddy) != DbConnection.OK)
            {
                Logger.getLogger(System.getProperty("Application.logger.name"))
                        .log(Level.WARNING,
                        "Error in diveBuddyDlg:btnCreateActionPerformed():\nError while saving DiveBuddy-Data!");
                JOptionPane.showMessageDialog(null,
                                              bundle.getString("diveBuddyDlg.message.error.save.divebuddy"),
                                              bundle.getString("diveBuddyDlg.message.title.info"),
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            // A null result means the saved buddy has no list entry yet, so one is added;
            // otherwise only the names are updated, since the table shows only those.
            Link entry = buddyList.findById(diveBuddy.getId());
            //Ein noch nicht gelisteter Divebuddy wurde eben angelegt
            if (entry == null)
            {
                buddyList.add(new Link(diveBuddy.getId(), diveBuddy.getFirstName(), diveBuddy.getLastName()));
            }
            else
            {
                entry.setFirstName(diveBuddy.getFirstName());
                entry.setLastName(diveBuddy.getLastName());
            }
            // A changed name can move the entry in the sorted list; refreshTable reselects it by
            // id.
            refreshTable();
        }
    }

    //Aktuellen Divebuddy nach Rückfrage löschen
    void deleteActionPerformed(ActionEvent event)
    {
        // Nothing is deleted unless the user answers yes.
        if (JOptionPane.showConfirmDialog(null,
                                          bundle.getString("diveBuddyDlg.message.delete.divebuddy.asking"),
                                          bundle.getString("diveBuddyDlg.message.delete.divebuddy.asking.title"),
                                          JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        {
            int result = manager.deleteDiveBuddy(diveBuddy.getId());
            // A result of 0 and a result of DbConnection.ERROR produce separate error messages; in
            // both cases the list stays unchanged.
            if (result == 0)
            {
                Logger.getLogger(System.getProperty("Application.logger.name"))
                        .log(Level.WARNING,
                        "Error in diveBuddyDlg:btnDeleteActionPerformed():\nError while deleting DiveBuddy-Data ( Linklist )!");
                JOptionPane.showMessageDialog(null,
                                              bundle.getString("diveBuddyDlg.message.error.delete.divebuddy.linklist"),
                                              bundle.getString("diveBuddyDlg.message.title.info"),
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (result == DbConnection.ERROR)
            {
                Logger.getLogger(System.getProperty("Application.logger.name"))
                        .log(Level.WARNING,
                        "Error in diveBuddyDlg:btnDeleteActionPerformed():\nError while deleting DiveBuddy-Data!");
                JOptionPane.showMessageDialog(null,
                                              bundle.getString("diveBuddyDlg.message.error.delete.divebuddy"),
                                              bundle.getString("diveBuddyDlg.message.title.info"),
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Only after the delete succeeded is the entry removed from the list; refreshTable
            // then selects the same row index, the last row, or resets the form when the list is
            // empty.
            buddyList.removeById(diveBuddy.getId());
            refreshTable();
        }
    }

    //Aktuellen Divebuddy merken und Dialog schließen
    void cancelActionPerformed(ActionEvent event)
    {
        // Records the id of the buddy shown now for getSelectedBuddyId; closing through the title
        // bar skips this, so the caller then reads -1.
        selectedBuddyId = diveBuddy.getId();
        dispose();
    }

}
