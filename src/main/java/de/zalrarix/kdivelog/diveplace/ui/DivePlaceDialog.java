/*
 * Modal dialog for browsing, creating, editing and deleting the dive places of one logbook. A
 * JTable over the shared place list drives the form: selecting a row makes TableSelectionListener
 * load that place from the DbConnection into placeData, and populateFields copies placeData into
 * the input controls. The create, save and delete handlers first pull the controls back into
 * placeData through validateInput, write through the connection, update the in-memory list and
 * then call reloadPlaceList to re-sort, refresh and reselect. closeDialog records the shown
 * place's id and disposes the dialog, after which the caller reads it with getSelectedPlaceId.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.Equipment;
import de.zalrarix.kdivelog.model.NamedRef;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model.table2.DivePlaceTableModel;
import de.zalrarix.kdivelog.table.ToStringCellRenderer;
import de.zalrarix.kdivelog.ui.focus.FocusOrder;
import de.zalrarix.kdivelog.util.country.CountryList;
import de.zalrarix.kdivelog.util.image.ImageScaler;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public final class DivePlaceDialog extends JDialog {

    /**
     * Resource bundle for every dialog text; PhotoButtonListener also reads its chooser and error
     * texts from here.
     */
    ResourceBundle messages;
    /**
     * Connection used to load, save and delete places; TableSelectionListener loads through it on
     * every selection.
     */
    DbConnection store;
    /**
     * Id/name entries shown in the table, shared with tableModel; create, save and delete change
     * it in memory, and reloadPlaceList re-sorts it.
     */
    BuddyList placeList;
    /**
     * The single working record behind the form; each row selection overwrites it, and createPlace
     * reuses it with a fresh id.
     */
    Equipment placeData;
    private CountryList countryList;
    /**
     * Default country from the bundle, used for the empty form and as a fallback when a place's
     * own code is not in countryList.
     */
    private String countryCode;
    private DiveListCellRenderer countryRenderer;
    private DivePlaceTableModel tableModel;
    /**
     * Image currently on the photo button; set by populateFields and PhotoButtonListener, cleared
     * by clearPhoto, and copied into placeData only by validateInput.
     */
    BufferedImage photo;
    /**
     * Path returned by the last approved FileChooser; handed to the next chooser that
     * PhotoButtonListener opens.
     */
    String photoPath;
    /**
     * Logbook id stamped on every place created through createPlace.
     */
    long userId;
    /**
     * Stays -1 until closeDialog stores the id of the place then shown.
     */
    long selectedPlaceId;
    /**
     * Shown whenever there is no photo; static and loaded again in myInitComponents on each dialog
     * construction.
     */
    static ImageIcon defaultPhotoIcon;

    /**
     * Preselects a row after building the form: with defaultDiveplaceId 0 and a non-empty list the
     * first row, with a positive id the row holding that id; e.g. id 42 stored at index 2 selects
     * row 2. A negative id, or an index outside 0..count-1, leaves the table unselected.
     */
    public DivePlaceDialog(Frame owner, DbConnection connection, long logbookId, BuddyList list, CountryList countryList, long defaultDiveplaceId) {

        super(owner);

        this.messages = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.divePlaceDlg");

        this.store = connection;
        this.userId = logbookId;
        this.selectedPlaceId = -1;
        this.placeList = list;
        this.photo = null;
        this.photoPath = null;
        this.tableModel = new DivePlaceTableModel(list);
        this.countryList = countryList;
        this.placeData = new Equipment();
        this.countryRenderer = new DiveListCellRenderer();
        countryCode = messages.getString("divePlaceDlg.default.country.code");
        
        // Must run after the assignments above, because initComponents builds the table on
        // tableModel and the combo from countryList with countryRenderer.
        myInitComponents();

        // Default country for the empty form; a row selection below fires TableSelectionListener,
        // whose populateFields then overrides it with the place's own country.
        countryCombo.setSelectedIndex(countryList.indexOfCode(countryCode));

        if (list.getCount() > 0 && defaultDiveplaceId == 0) {
            placeTable.setRowSelectionInterval(0, 0);
        } else if (defaultDiveplaceId > 0) {
            int row = list.indexOfId(defaultDiveplaceId);
            if (row >= 0 && row < list.getCount()) {
                placeTable.setRowSelectionInterval(row, row);
            }
        }
    }

    /**
     * Same setup as the Frame constructor, for when the owner is another dialog.
     */
    public DivePlaceDialog(Dialog owner, DbConnection connection, long logbookId, BuddyList list, CountryList countryList, long defaultDiveplaceId) {

        super(owner);

        this.messages = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.divePlaceDlg");

        this.store = connection;
        this.userId = logbookId;
        this.selectedPlaceId = -1;
        this.placeList = list;
        this.photo = null;
        this.photoPath = null;
        this.tableModel = new DivePlaceTableModel(list);
        this.countryList = countryList;
        this.placeData = new Equipment();
        this.countryRenderer = new DiveListCellRenderer();
        countryCode = messages.getString("divePlaceDlg.default.country.code");
        
        myInitComponents();

        countryCombo.setSelectedIndex(countryList.indexOfCode(countryCode));

        if (list.getCount() > 0 && defaultDiveplaceId == 0) {
            placeTable.setRowSelectionInterval(0, 0);
        } else if (defaultDiveplaceId > 0) {
            int row = list.indexOfId(defaultDiveplaceId);
            if (row >= 0 && row < list.getCount()) {
                placeTable.setRowSelectionInterval(row, row);
            }
        }
    }
    
    /**
     * Static, so it holds the policy of the most recently built dialog.
     */
    private static FocusOrder focusPolicy;

    /**
     * Builds the controls, installs the focus order and then the table selection listener; the
     * listener must be in place before the constructors select a row, so that the preselection
     * already loads and shows that place.
     */
    private void myInitComponents() {

        initComponents();

        Vector<JComponent> components=new Vector<JComponent>();

        // populateFields and clearPhoto fall back to this icon, so it has to be loaded before any
        // row is selected.
        defaultPhotoIcon = new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/ndp.png"));

        // The order of this vector is handed to FocusOrder, which becomes the dialog's focus
        // traversal policy and thus decides where Tab and transferFocus go.
        components.add(this.placeTable);
        components.add(this.nameField);
        components.add(this.cityField);
        components.add(this.numberField);
        components.add(this.addressField);
        components.add(this.countryCombo);
        components.add(this.phoneField);
        components.add(this.emailField);
        components.add(this.coordinateField);
        components.add(this.notesArea);
        components.add(this.photoButton);
        components.add(this.clearPhotoButton);
        components.add(this.createButton);
        components.add(this.saveButton);
        components.add(this.deleteButton);
        components.add(this.cancelButton);

        focusPolicy=new FocusOrder(components);

        this.setFocusTraversalPolicy(focusPolicy);

        this.placeTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));

    }

    /**
     * Copies placeData into the controls. The sentinel -1 for postal code and altitude shows as an
     * empty field, the photo is scaled down or replaced by the default icon, and an unknown
     * country code falls back to the dialog default.
     */
    final void populateFields() {

        ImageScaler imageScaler = new ImageScaler();

        nameField.setText(placeData.getName());
        // The address goes into cityField and the city into addressField; validateInput reads them
        // back in the same crossed way, so each value survives the round trip.
        cityField.setText(placeData.getAddress());

        if (placeData.getPostalCode() == -1) {
            numberField.setText("");
        } else {
            numberField.setText(String.format("%d", placeData.getPostalCode()));
        }

        addressField.setText(placeData.getCity());

        // Latitude and longitude text go into phoneField and emailField; validateInput reads them
        // back from the same fields.
        phoneField.setText(placeData.getLatitude());
        emailField.setText(placeData.getLongitude());

        if (placeData.getAltitude() == -1) {
            coordinateField.setText("");
        } else {
            // Two decimals in the default locale, e.g. 12.5 shows as "12.50" or "12,50";
            // validateInput accepts either separator.
            coordinateField.setText(String.format("%.2f", placeData.getAltitude()));
        }

        notesArea.setText(placeData.getInfo());

        // Keeping the loaded image in photo means a later save writes it back unchanged unless the
        // user replaces or clears it.
        photo = placeData.getPhoto();
        ImageIcon photoIcon;

        if (photo == null) {
            photoIcon = null;
        } else {
            // Scaled to 180x125, the same size PhotoButtonListener passes to FileChooser for its
            // icon.
            photoIcon = new ImageIcon(imageScaler.scale(photo, 180, 125));
        }

        if (photoIcon != null) {
            photoButton.setIcon(photoIcon);
        } else {
            photoButton.setIcon(defaultPhotoIcon);
        }

        int country = countryList.indexOfCode(placeData.getCountryCode());
        
        // indexOfCode gives -1 here for codes missing from the list, e.g. an empty code on a reset
        // record, so the default country is selected instead.
        if (country==-1){
            country=countryList.indexOfCode(countryCode);
        }
        
        countryCombo.setSelectedIndex(country);

    }

    /**
     * Only the name is required; if it is empty the user gets an error dialog, a warning is logged
     * and false is returned with placeData untouched. Otherwise every control is written into
     * placeData and true is returned.
     */
    final boolean validateInput() {
        boolean complete = true;
        String errorMsg = "";
        String errorHead = "";
        String text;

        // The null test guards getText before length is read; the assignment keeps the text for
        // that test only.
        if ((text = nameField.getText()) == null || text.length() == 0) {
            complete = false;
            errorMsg = errorMsg + messages.getString("divePlaceDlg.message.error.no.name");
        }

        if (!complete) {
            // Message layout is a newline, the header line, the individual errors, then two blank
            // lines.
            errorHead = errorHead + "\n" + messages.getString("divePlaceDlg.message.error.no.data_header");
            errorMsg = errorHead + errorMsg + "\n\n";
            Logger logger = Logger.getLogger(System.getProperty("Application.logger.name"));
            logger.log(Level.WARNING, "Error in divePlaceDlg:checkData(): Not all Data given.\n");
            JOptionPane.showMessageDialog(null, errorMsg, messages.getString("divePlaceDlg.message.title.info"), JOptionPane.ERROR_MESSAGE);
        }

        if (!complete) {
            return false;
        }

        placeData.setName(nameField.getText());
        placeData.setAddress(cityField.getText());

        long zipCode;
        try {
            // Empty or non-numeric text such as "D-123" throws and is stored as -1, the same
            // sentinel populateFields shows as an empty field.
            zipCode = Long.parseLong(numberField.getText());
        } catch (NumberFormatException e) {
            zipCode = -1;
        }

        placeData.setPostalCode(zipCode);
        placeData.setCity(addressField.getText());
        placeData.setLatitude(phoneField.getText());
        placeData.setLongitude(emailField.getText());

        double coord;
        try {
            // The comma is turned into a dot first, so "3,5" parses as 3.5; empty or other
            // unparsable text is stored as -1.0.
            coord = Double.parseDouble((coordinateField.getText()).replace(",", "."));
        } catch (NumberFormatException e) {
            coord = -1.0;
        }

        placeData.setAltitude(coord);
        placeData.setInfo(notesArea.getText());
        placeData.setPhoto(photo);
        // Treats the combo index as a countryList index, which holds because the combo was filled
        // from countryList.getCountries().
        placeData.setCountryCode(countryList.getCountry(countryCombo.getSelectedIndex()).getCode());

        return true;
    }

    /**
     * Re-sorts the list, refreshes the table and reselects a row: the row of placeData's id if it
     * is still listed (after create or save), else the previous index if still in range (after
     * delete), else the last row. Setting the selection fires TableSelectionListener, which
     * reloads the form.
     */
    final void reloadPlaceList() {

        // Read before fireTableDataChanged, because a full data-change event makes JTable clear
        // its selection.
        int selectedRow = placeTable.getSelectedRow();
        int row;
        Rectangle cellRect;

        placeList.sort();

        tableModel.fireTableDataChanged();

        // select the current place again, else the previously selected row or the last one
        if ((row = placeList.indexOfId(placeData.getId())) == -1) {
            // Deleting row 1 of 5 keeps index 1, which now shows the next place; deleting row 4 of
            // 5 gives index 4, not below the new count of 4, so the last row, 3, is used.
            if (selectedRow < placeList.getCount()) {
                row = selectedRow;
            } else {
                row = placeList.getCount() - 1;
            }
        }

        // row is -1 when the list is empty, or when nothing was selected before and the id is not
        // listed.
        if (row != -1) {
            placeTable.setRowSelectionInterval(row, row);
            cellRect = placeTable.getCellRect(placeTable.getSelectedRow(), 0, true);
            placeTable.scrollRectToVisible(cellRect);
        } else {
            // No selection event fires in this branch, so the form is reset and cleared here
            // directly.
            placeData.reset();
            populateFields();
        }

    }

    public final long getSelectedPlaceId(){
        return selectedPlaceId;
    }

    /**
     * Only the dialog state changes; placeData keeps its photo until validateInput copies the null
     * into it on the next create or save.
     */
    final void clearPhoto(ActionEvent e) {
        photo = null;
        if (photo == null) {
            photoButton.setIcon(defaultPhotoIcon);
        }
    }

    /**
     * Normalizes the altitude text: "3,456" becomes "3.46" (the separator follows the default
     * locale), and anything unparsable, including an empty field, is cleared.
     */
    final void formatCoordinate(FocusEvent e) {
        try {
            double coord = Double.parseDouble(coordinateField.getText().replace(",", "."));
            coordinateField.setText(String.format("%.2f", coord));
        } catch (NumberFormatException exp) {
            coordinateField.setText("");
        }
    }

    /**
     * Stores the form as a new place even when an existing one is shown; that existing place keeps
     * its stored values. After a successful save the list gets an entry with the id placeData then
     * holds, and reloadPlaceList selects it by that id.
     */
    final void createPlace(ActionEvent e) {
        if (validateInput()) {
            // An id of -1 is what this dialog passes to saveDivePlace for a new record; savePlace
            // keeps the loaded id instead.
            placeData.setId(-1L);
            placeData.setUserId(userId);
            if (store.saveDivePlace(placeData) != DbConnection.OK) {
                Logger logger = Logger.getLogger(System.getProperty("Application.logger.name"));
                logger.log(Level.WARNING, "Error in divePlaceDlg:btnCreateActionPerformed():\nError while creating DivePlace-Data!");
                JOptionPane.showMessageDialog(null, messages.getString("divePlaceDlg.message.error.create.diveplace"), messages.getString("divePlaceDlg.message.title.info"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            placeList.add(new NamedRef(placeData.getId(), placeData.getName()));
            reloadPlaceList();
        }
    }

    /**
     * Writes the form back under the id loaded by the last selection; only the name is mirrored
     * into the list entry, because the table shows nothing else from it.
     */
    final void savePlace(ActionEvent e) {
        if (validateInput()) {
            if (store.saveDivePlace(placeData) != DbConnection.OK) {
                Logger logger = Logger.getLogger(System.getProperty("Application.logger.name"));
                logger.log(Level.WARNING, "Error in divePlaceDlg:btnCreateActionPerformed():\nError while saving DivePlace-Data!");
                JOptionPane.showMessageDialog(null, messages.getString("divePlaceDlg.message.error.save.diveplace"), messages.getString("divePlaceDlg.message.title.info"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            placeList.findById(placeData.getId()).setName(placeData.getName());
            reloadPlaceList();
        }
    }

    /**
     * Asks for confirmation, then deletes by placeData's id. Result 0 and DbConnection.ERROR each
     * get their own error message and leave the list untouched; any other result removes the
     * entry, and reloadPlaceList moves the selection to a neighbouring row.
     */
    final void deletePlace(ActionEvent e) {
        if (JOptionPane.showConfirmDialog(null, messages.getString("divePlaceDlg.message.delete.diveplace.asking"), messages.getString("divePlaceDlg.message.delete.diveplace.asking.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            int result = store.deleteDivePlace(placeData.getId());
            if (result == 0) {
                Logger logger = Logger.getLogger(System.getProperty("Application.logger.name"));
                logger.log(Level.WARNING, "Error in divePlaceDlg:btnDeleteActionPerformed():\nError while deleting DivePlace-Data!");
                JOptionPane.showMessageDialog(null, messages.getString("diveBuddyDlg.message.error.delete.diveplace.dive"), messages.getString("divePlaceDlg.message.title.info"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (result == DbConnection.ERROR) {
                Logger logger = Logger.getLogger(System.getProperty("Application.logger.name"));
                logger.log(Level.WARNING, "Error in divePlaceDlg:btnDeleteActionPerformed():\nError while deleting DivePlace-Data!");
                JOptionPane.showMessageDialog(null, messages.getString("divePlaceDlg.message.error.delete.diveplace"), messages.getString("divePlaceDlg.message.title.info"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            placeList.removeById(placeData.getId());
            reloadPlaceList();
        }
    }

    // hands the shown place back to the caller
    final void closeDialog(ActionEvent e) {
        selectedPlaceId = placeData.getId();
        // dispose ends the modal wait in the code that showed the dialog, which can then read
        // getSelectedPlaceId.
        dispose();
    }
    
    /**
     * Creates the controls and places them on a TableLayout grid; each constraint gives start
     * column, start row, end column, end row and then horizontal and vertical alignment. Labels
     * sit in columns 3 and 6, inputs in columns 5 to 6, the place table spans column 1 over rows 2
     * to 13, and the photo button occupies column 8.
     */
    private void initComponents() {

        ResourceBundle bundle = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.divePlaceDlg");
        headerIcon = new JLabel();
        label2 = new JLabel();
        label3 = new JLabel();
        label4 = new JLabel();
        label5 = new JLabel();
        label6 = new JLabel();
        label7 = new JLabel();
        label8 = new JLabel();
        label9 = new JLabel();
        label10 = new JLabel();
        label11 = new JLabel();
        tableScroll = new JScrollPane();
        // The table is built on tableModel, so that field must be set before this method runs.
        placeTable = new JTable(tableModel);
        placeTable.setDefaultRenderer(Object.class, new ToStringCellRenderer(false, 2));
        nameField = new JTextField();
        cityField = new JTextField();
        numberField = new JTextField();
        addressField = new JTextField();
        // Combo items come from countryList.getCountries(), which is why combo indexes and
        // countryList indexes are used interchangeably.
        countryCombo = new JComboBox(this.countryList.getCountries());
        countryCombo.setRenderer(countryRenderer);
        photoButton = new JButton();
        phoneField = new JTextField();
        clearPhotoButton = new JButton();
        emailField = new JTextField();
        coordinateField = new JTextField();
        notesScroll = new JScrollPane();
        notesArea = new JTextArea();
        buttonPanel = new JPanel();
        createButton = new JButton();
        saveButton = new JButton();
        deleteButton = new JButton();
        spacerPanel = new JPanel(null);
        cancelButton = new JButton();

        // Modal, so showing the dialog blocks the caller until dispose.
        setModal(true);
        Container contentPane = getContentPane();
        // First array gives column widths, second row heights; row 13 is FILL and takes all spare
        // height, so the place table and the notes grow with the dialog while the other rows keep
        // their size.
        contentPane.setLayout(new TableLayout(new double[][]{{5, 220, 5, 109, 5, 117, 122, 5, 204, 5}, {TableLayout.PREFERRED, 5, 20, 5, 20, 20, 20, 20, 5, 20, 20, 20, 5, TableLayout.FILL, 5, TableLayout.PREFERRED}}));
        ((TableLayout) contentPane.getLayout()).setHGap(5);
        ((TableLayout) contentPane.getLayout()).setVGap(5);

        headerIcon.setIcon(new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/editdiveplace.png")));
        contentPane.add(headerIcon, new TableLayoutConstraints(0, 0, 9, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        label2.setText(bundle.getString("divePlaceDlg.lb2.text"));
        label2.setHorizontalAlignment(SwingConstants.RIGHT);
        contentPane.add(label2, new TableLayoutConstraints(3, 2, 3, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        label3.setText(bundle.getString("divePlaceDlg.lb3.text"));
        label3.setHorizontalAlignment(SwingConstants.RIGHT);
        contentPane.add(label3, new TableLayoutConstraints(3, 4, 3, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        label4.setText(bundle.getString("divePlaceDlg.lb4.text"));
        label4.setHorizontalAlignment(SwingConstants.RIGHT);
        contentPane.add(label4, new TableLayoutConstraints(3, 5, 3, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        label5.setText(bundle.getString("divePlaceDlg.lb5.text"));
        label5.setHorizontalAlignment(SwingConstants.RIGHT);
        contentPane.add(label5, new TableLayoutConstraints(3, 6, 3, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        label6.setText(bundle.getString("divePlaceDlg.lb6.text"));
        label6.setHorizontalAlignment(SwingConstants.RIGHT);
        contentPane.add(label6, new TableLayoutConstraints(3, 7, 3, 7, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        label7.setText(bundle.getString("divePlaceDlg.lb7.text"));
        label7.setHorizontalAlignment(SwingConstants.RIGHT);
        contentPane.add(label7, new TableLayoutConstraints(3, 9, 3, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        label8.setText(bundle.getString("divePlaceDlg.lb8.text"));
        contentPane.add(label8, new TableLayoutConstraints(6, 9, 6, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        label9.setText(bundle.getString("divePlaceDlg.lb9.text"));
        contentPane.add(label9, new TableLayoutConstraints(6, 10, 6, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        label10.setText(bundle.getString("divePlaceDlg.lb10.text"));
        contentPane.add(label10, new TableLayoutConstraints(6, 11, 6, 11, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        label11.setText(bundle.getString("divePlaceDlg.lb11.text"));
        label11.setHorizontalAlignment(SwingConstants.RIGHT);
        contentPane.add(label11, new TableLayoutConstraints(3, 13, 3, 13, TableLayoutConstraints.FULL, TableLayoutConstraints.TOP));

        tableScroll.setViewportView(placeTable);
        contentPane.add(tableScroll, new TableLayoutConstraints(1, 2, 1, 13, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        // Text fields select all on focus and pass focus on when Enter is pressed; the altitude
        // field gets CoordinateFocusListener instead of the select-all listener.
        nameField.addFocusListener(new SelectAllFocusListener(this));
        nameField.addKeyListener(new TransferFocusKeyListener(this));
        contentPane.add(nameField, new TableLayoutConstraints(5, 2, 6, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        cityField.addFocusListener(new SelectAllFocusListener(this));
        cityField.addKeyListener(new TransferFocusKeyListener(this));
        contentPane.add(cityField, new TableLayoutConstraints(5, 4, 6, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        numberField.addFocusListener(new SelectAllFocusListener(this));
        numberField.addKeyListener(new TransferFocusKeyListener(this));
        contentPane.add(numberField, new TableLayoutConstraints(5, 5, 5, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        addressField.addFocusListener(new SelectAllFocusListener(this));
        addressField.addKeyListener(new TransferFocusKeyListener(this));
        contentPane.add(addressField, new TableLayoutConstraints(5, 6, 6, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        contentPane.add(countryCombo, new TableLayoutConstraints(5, 7, 6, 7, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        photoButton.setBorder(LineBorder.createBlackLineBorder());
        // The border is hidden until PhotoFocusListener paints it while the button has focus.
        photoButton.setBorderPainted(false);
        photoButton.setMinimumSize(new Dimension(222, 110));
        photoButton.setMaximumSize(new Dimension(222, 110));
        photoButton.setPreferredSize(new Dimension(222, 110));
        // Same image resource as defaultPhotoIcon; populateFields replaces it as soon as a row is
        // selected.
        photoButton.setIcon(new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/ndp.png")));
        photoButton.addActionListener(new PhotoButtonListener(this));
        photoButton.addFocusListener(new PhotoFocusListener(this));
        contentPane.add(photoButton, new TableLayoutConstraints(8, 2, 8, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        phoneField.addFocusListener(new SelectAllFocusListener(this));
        phoneField.addKeyListener(new TransferFocusKeyListener(this));
        contentPane.add(phoneField, new TableLayoutConstraints(5, 9, 5, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        clearPhotoButton.setMinimumSize(new Dimension(45, 8));
        clearPhotoButton.setMaximumSize(new Dimension(45, 8));
        clearPhotoButton.setPreferredSize(new Dimension(45, 8));
        clearPhotoButton.setBackground(new Color(255, 0, 51));
        clearPhotoButton.addActionListener(new ClearPhotoListener(this));
        // Centered in its cell rather than stretched, so the clear button keeps its small fixed
        // size under the photo.
        contentPane.add(clearPhotoButton, new TableLayoutConstraints(8, 9, 8, 9, TableLayoutConstraints.CENTER, TableLayoutConstraints.CENTER));

        emailField.addFocusListener(new SelectAllFocusListener(this));
        emailField.addKeyListener(new TransferFocusKeyListener(this));
        contentPane.add(emailField, new TableLayoutConstraints(5, 10, 5, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        coordinateField.addFocusListener(new CoordinateFocusListener(this));
        coordinateField.addKeyListener(new TransferFocusKeyListener(this));
        contentPane.add(coordinateField, new TableLayoutConstraints(5, 11, 5, 11, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        notesScroll.setViewportView(notesArea);
        contentPane.add(notesScroll, new TableLayoutConstraints(5, 13, 8, 13, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        createButton.setText(bundle.getString("divePlaceDlg.btnCreate.text"));
        createButton.addActionListener(new CreateListener(this));
        buttonPanel.add(createButton);

        saveButton.setText(bundle.getString("divePlaceDlg.btnSave.text"));
        saveButton.addActionListener(new SaveListener(this));
        buttonPanel.add(saveButton);

        deleteButton.setText(bundle.getString("divePlaceDlg.btnDelete.text"));
        deleteButton.addActionListener(new DeleteListener(this));
        buttonPanel.add(deleteButton);

        spacerPanel.setPreferredSize(new Dimension(40, 10));
        spacerPanel.setMinimumSize(new Dimension(40, 12));
        buttonPanel.add(spacerPanel);

        cancelButton.setText(bundle.getString("divePlaceDlg.btnCancel.text"));
        cancelButton.addActionListener(new CancelListener(this));
        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, new TableLayoutConstraints(3, 15, 8, 15, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        // pack sizes the dialog from the layout before it is centered on its owner.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JLabel headerIcon;
    private JLabel label2;
    private JLabel label3;
    private JLabel label4;
    private JLabel label5;
    private JLabel label6;
    private JLabel label7;
    private JLabel label8;
    private JLabel label9;
    private JLabel label10;
    private JLabel label11;
    private JScrollPane tableScroll;
    /**
     * Package-private, like photoButton and coordinateField, because the listener classes in this
     * package reach into them.
     */
    JTable placeTable;
    private JTextField nameField;
    private JTextField cityField;
    private JTextField numberField;
    private JTextField addressField;
    private JComboBox countryCombo;
    JButton photoButton;
    private JTextField phoneField;
    private JButton clearPhotoButton;
    private JTextField emailField;
    JTextField coordinateField;
    private JScrollPane notesScroll;
    private JTextArea notesArea;
    private JPanel buttonPanel;
    private JButton createButton;
    private JButton saveButton;
    private JButton deleteButton;
    private JPanel spacerPanel;
    private JButton cancelButton;

}
