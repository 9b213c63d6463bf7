/*
 * Modal form for adding one dive to the log. It proposes the next dive number and the current time
 * and lists the known places; on Create it stores the dive through diveStore and adds it to
 * diveLog. The constructors store the collaborators, build the widgets in buildLayout and then
 * prefill them in fillFields. That order matters, because fillFields uses the fields that
 * buildLayout creates. Listener classes in the same package read and write the package-private
 * fields directly, and callers read getResult and getCreatedId once the modal dialog is disposed.
 */
package de.zalrarix.kdivelog.ui.createdive;

import de.javasoft.swing.DateComboBox;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model.Interval;
import de.zalrarix.kdivelog.model.NamedRef;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model2.DiveList;
import de.zalrarix.kdivelog.ui.focus.FocusOrder;
import de.zalrarix.kdivelog.util.NumberParser;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class CreateDiveDialog extends JDialog {

    /**
     * Result after a dive was stored; result stays 0 if the window is closed without pressing
     * Create or Cancel.
     */
    static int RESULT_EXISTING = 2;
    public static int RESULT_CANCEL = 3;

    /**
     * Loaded from the same bundle as the labels and used for the error message boxes.
     */
    ResourceBundle messages =
            ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.createDive");
    DiveList diveLog;
    BuddyList placeList;
    DbConnection diveStore;
    int result;
    NumberParser numberHelper;
    long userId;
    /**
     * Id of the stored dive: -1 until Create succeeds, and -1 again after Cancel.
     */
    long createdId;
    /**
     * Static and shared by all instances; fillFields assigns a new one for each dialog.
     */
    private static FocusOrder focusPolicy;
    private JLabel diveNrLabel;
    private JLabel dateLabel;
    private JLabel timeLabel;
    private JLabel placeLabel;
    JTextField diveNrField;
    private JPanel nrPanel;
    private JButton nextFreeButton;
    private JPanel spacerPanel;
    private JButton nextNrButton;
    JComboBox dateBox;
    JTextField timeField;
    JComboBox placeBox;
    private JButton createButton;
    private JButton cancelButton;


    /** Creates new form CreateDiveDialog */
    public CreateDiveDialog(Frame parent, DbConnection diveStore, long logbookId,
                            DiveList diveLog, BuddyList placeList) {
        super(parent);
        this.diveLog = diveLog;
        this.placeList = placeList;
        this.diveStore = diveStore;
        // The logbook id is stored as userId and handed to createDive.
        userId = logbookId;
        result = 0;
        createdId = -1;
        this.numberHelper = NumberParser.getInstance();
        buildLayout();
        fillFields();
    }


    /**
     * Same setup as the Frame constructor, for use from inside another dialog.
     */
    public CreateDiveDialog(Dialog parent, DbConnection diveStore, long logbookId,
                            DiveList diveLog, BuddyList placeList) {
        super(parent);
        this.diveLog = diveLog;
        this.placeList = placeList;
        this.diveStore = diveStore;
        userId = logbookId;
        result = 0;
        createdId = -1;
        this.numberHelper = NumberParser.getInstance();
        buildLayout();
        fillFields();
    }


    private void fillFields() {
        // The list order, handed to FocusOrder, is the four fields first, then the two number
        // buttons, then Create and Cancel.
        Vector controls = new Vector();
        controls.add(diveNrField);
        controls.add(dateBox);
        controls.add(timeField);
        controls.add(placeBox);
        controls.add(nextFreeButton);
        controls.add(nextNrButton);
        controls.add(createButton);
        controls.add(cancelButton);
        focusPolicy = new FocusOrder(controls);
        setFocusTraversalPolicy(focusPolicy);
        // Zero-padded to five digits, so 42 shows as 00042; numbers over 99999 print in full.
        diveNrField.setText(String.format("%05d", Long.valueOf(diveLog.nextNumber())));
        DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        // The short time format follows the default locale, so the text may read 14:30 or 2:30 PM,
        // and parseTime reads back the same format.
        timeField.setText(timeFormatter.format(Calendar.getInstance().getTime()));
        // Places are added in list order, so a combo box index is also a placeList index, which
        // btnCreateActionPerformed relies on.
        for (NamedRef place : (List<NamedRef>) placeList.getItems()) {
            placeBox.addItem(place.getName());
        }
    }

    /**
     * Parses text in the default locale's short time format; callers use only the hour and minute
     * of the result. If parsing fails, a warning is logged and the current date and time are
     * returned instead, so an unreadable entry silently becomes the current time.
     */
    static Calendar parseTime(String pTime) {
        Calendar cal = Calendar.getInstance();
        DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        try {
            cal.setTime(timeFormatter.parse(pTime));
        } catch (Exception ex) {
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING,
                                                      "Error in createDive:parseTime():\n" + ex.getMessage());
        }
        return cal;
    }


    /**
     * Id of the dive just stored, or -1 after Cancel or when nothing was created.
     */
    public final long getCreatedId() {
        return createdId;
    }


    /**
     * RESULT_EXISTING after a stored dive, RESULT_CANCEL after Cancel, otherwise 0.
     */
    public final int getResult() {
        return result;
    }


    private void buildLayout() {
        ResourceBundle resProperties =
            ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.createDive");
        diveNrLabel = new JLabel();
        dateLabel = new JLabel();
        timeLabel = new JLabel();
        placeLabel = new JLabel();
        diveNrField = new JTextField();
        nrPanel = new JPanel();
        nextFreeButton = new JButton();
        spacerPanel = new JPanel(null);
        nextNrButton = new JButton();
        dateBox = new DateComboBox();
        ((DateComboBox)dateBox).getPopup().getMonthView().setZoomable(true);
        timeField = new JTextField();
        placeBox = new JComboBox();
        createButton = new JButton();
        cancelButton = new JButton();
        setTitle(resProperties.getString("createDive.this.title"));
        setModal(true);
        setResizable(false);
        Container cp = getContentPane();
        // Columns are margin, labels, fields, number buttons, margin, Create and Cancel, margin.
        // Rows are margin, four 20-pixel control rows, margin, with 5-pixel gaps between cells.
        cp.setLayout(new TableLayout(new double[][] {{5, 115, 108, 140, 5, 140, 5},
                                                         {5, 20, 20, 20, 20, 5}}));
        ((TableLayout)cp.getLayout()).setHGap(5);
        ((TableLayout)cp.getLayout()).setVGap(5);
        diveNrLabel.setText(resProperties.getString("createDive.lb_1.text"));
        diveNrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cp.add(diveNrLabel, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        dateLabel.setText(resProperties.getString("createDive.lb_2.text"));
        dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cp.add(dateLabel, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        timeLabel.setText(resProperties.getString("createDive.lb_3.text"));
        timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cp.add(timeLabel, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        placeLabel.setText(resProperties.getString("createDive.lb_4.text"));
        placeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cp.add(placeLabel, new TableLayoutConstraints(1, 4, 1, 4, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        diveNrField.setToolTipText(resProperties.getString("createDive.tfDiveNr.toolTipText"));
        // Selects the whole number on focus and re-pads it to five digits when focus leaves.
        diveNrField.addFocusListener(new DiveNrFocusListener(this));
        diveNrField.addKeyListener(new DiveNrKeyListener(this));
        cp.add(diveNrField, new TableLayoutConstraints(2, 1, 2, 1, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        // Holds the two 50x18 number buttons side by side, left-aligned with no gaps, with a
        // spacer between them.
        nrPanel.setMinimumSize(new Dimension(150, 20));
        nrPanel.setPreferredSize(new Dimension(150, 20));
        nrPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        nextFreeButton.setText(resProperties.getString("createDive.btnNextFreeNr.text"));
        nextFreeButton.setPreferredSize(new Dimension(50, 18));
        nextFreeButton.setMinimumSize(new Dimension(50, 18));
        nextFreeButton.setMaximumSize(new Dimension(50, 18));
        nextFreeButton.setToolTipText(resProperties.getString("createDive.btnNextFreeNr.toolTipText"));
        nextFreeButton.addActionListener(new NextFreeNrAction(this));
        nrPanel.add(nextFreeButton);
        nrPanel.add(spacerPanel);
        nextNrButton.setText(resProperties.getString("createDive.btnNextNr.text"));
        nextNrButton.setMaximumSize(new Dimension(50, 18));
        nextNrButton.setMinimumSize(new Dimension(50, 18));
        nextNrButton.setPreferredSize(new Dimension(50, 18));
        nextNrButton.setToolTipText(resProperties.getString("createDive.btnNextNr.toolTipText"));
        nextNrButton.addActionListener(new NextNrAction(this));
        nrPanel.add(nextNrButton);
        cp.add(nrPanel, new TableLayoutConstraints(3, 1, 3, 1, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        dateBox.setToolTipText(resProperties.getString("createDive.cbDate.toolTipText"));
        cp.add(dateBox, new TableLayoutConstraints(2, 2, 2, 2, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        timeField.setToolTipText(resProperties.getString("createDive.tfTime.toolTipText"));
        timeField.addFocusListener(new TimeFocusListener(this));
        // Enter in the time field moves focus on, through the same key listener as the number
        // field.
        timeField.addKeyListener(new DiveNrKeyListener(this));
        cp.add(timeField, new TableLayoutConstraints(2, 3, 2, 3, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        placeBox.setToolTipText(resProperties.getString("createDive.cbDivePlace.toolTipText"));
        // The place box spans the field column and the button column of row 4.
        cp.add(placeBox, new TableLayoutConstraints(2, 4, 3, 4, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        createButton.setText(resProperties.getString("createDive.btnCreate.text"));
        createButton.setToolTipText(resProperties.getString("createDive.btnCreate.toolTipText"));
        createButton.addActionListener(new CreateAction(this));
        // Create and Cancel sit in the right-hand column, level with the time row and the place
        // row.
        cp.add(createButton, new TableLayoutConstraints(5, 3, 5, 3, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        cancelButton.setText(resProperties.getString("createDive.btnCancel.text"));
        cancelButton.setToolTipText(resProperties.getString("createDive.btnCancel.toolTipText"));
        cancelButton.addActionListener(new CancelAction(this));
        cp.add(cancelButton, new TableLayoutConstraints(5, 4, 5, 4, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        pack();

        // Centered only after pack so that the final size is used.
        setLocationRelativeTo(getOwner());
    }


    void btnCreateActionPerformed(final ActionEvent pEvt) {
        DiveSummary diveData = new DiveSummary();
        // A number that is already used or is not positive falls through to the error branch.
        long diveNr = numberHelper.parseLong(diveNrField.getText());
        if (!diveLog.containsNumber(diveNr) && diveNr > 0) {
            int selectedIndex;
            long placeId;
            // The combo index maps to placeList by position; no selection, or a missing item,
            // stores place -1.
            if ((selectedIndex = placeBox.getSelectedIndex()) >= 0) {
                NamedRef place;
                if ((place = placeList.itemAt(selectedIndex)) != null) {
                    placeId = place.getId();
                } else {
                    placeId = -1;
                }
            } else {
                placeId = -1;
            }
            // combine the chosen date with the hour and minute of the time field
            Calendar diveTime = Calendar.getInstance();
            // parseTime supplies only the hour and minute; an unparseable time therefore takes the
            // current clock time.
            Calendar time = parseTime(timeField.getText());
            // Date, seconds and milliseconds come from the date box, then hour and minute are
            // overwritten, so a chosen day plus 14:30 gives that day at 14:30.
            diveTime.setTime(((DateComboBox)dateBox).getDate());
            diveTime.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            diveTime.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            // Any status other than DbConnection.OK is logged and shown, and the dialog stays open
            // with result and createdId unchanged.
            if (diveStore.createDive(diveData, userId, diveNr, diveTime, placeId) != DbConnection.OK) {
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING,
                        "Error in createDive:btnCreateActionPerformed(): Error create Dive-Dataset\n");
                JOptionPane.showMessageDialog(null, messages.getString("createDive.message.error.db.create.divedata"),
                        messages.getString("createDive.message.title.info"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The new dive's id, number, place and date are read back from diveData, which was
            // passed to createDive freshly built. The list is then re-sorted so the new entry
            // takes its place in order.
            diveLog.addDive(new Interval(diveData.getId(), diveData.getDiveNumber(),
                    diveData.getDivePlaceId(), diveData.getDate()));
            diveLog.sort();
            createdId = diveData.getId();
            result = RESULT_EXISTING;
            // Disposing ends the modal wait so the caller can read the result.
            dispose();
        } else {
            // A positive number here must already be in use; zero or a negative number gets the
            // invalid-number message instead.
            if (diveNr > 0) {
                JOptionPane.showMessageDialog(null, messages.getString("createDive.message.error.divenr.used"),
                        messages.getString("createDive.message.title.info"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            JOptionPane.showMessageDialog(null, messages.getString("createDive.message.error.false.divenr"),
                    messages.getString("createDive.message.title.info"), JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Records a cancel: no created id and RESULT_CANCEL, then closes the dialog.
     */
    void btnCancelActionPerformed(final ActionEvent pEvt) {
        createdId = -1;
        result = RESULT_CANCEL;
        dispose();
    }
}
