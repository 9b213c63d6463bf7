/*
 * Shows a modal Swing dialog that lets the user edit fifteen text values held in a SortedItemList,
 * laid out as three rows of five, each text field paired with a disabled checkbox to its left. The
 * texts of items 0 to 14 are copied into the fields when the dialog is built, and copied back by
 * index and passed to DbConnection.saveActivityList when the save button fires. The
 * FocusSelectText and EnterTransferFocus listeners attached to the fields call back into
 * tfFocusGained and txtFieldKeyPressed, which select a field's whole text on focus and move focus
 * onward on Enter. Cancel disposes the dialog without writing the fields back.
 */
package de.zalrarix.kdivelog.listeners;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.DiveSession;
import de.zalrarix.kdivelog.model2.SortedItemList;

/**
 * Modal edit dialog; callers construct it with a list holding items at indices 0 to 14 and then
 * make it visible, which blocks until it is disposed.
 */
public final class ActivityEditDialog
    extends JDialog
{
    /**
     * Receives the whole list on save; package-visible, like valueList.
     */
    DbConnection dbConnection;
	/**
	 * The list edited in place: field n always reads from and writes to getItem(n), so the list
	 * must hold at least fifteen items.
	 */
	SortedItemList valueList;

    /**
     * The session argument is accepted but not read by any code in this class.
     */
    public ActivityEditDialog(Frame owner, DiveSession session, DbConnection dbConnection, SortedItemList valueList)
    {
        super(owner);
        ResourceBundle bundle = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.activityEdit");
        // Both fields must be assigned before initComponents runs, because its last step reads
        // valueList to fill the text fields.
        this.dbConnection = dbConnection;
        this.valueList = valueList;
        initComponents();
    }

    /**
     * Builds every component, places it in a 16-column by 9-row TableLayout grid, wires listeners,
     * sizes and centers the dialog, and only then loads the item texts.
     */
    private void initComponents()
    {
    	ResourceBundle bundle = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.activityEdit");
        
    	// All components are created first so the layout code below can reference any of them in
    	// any order.
    	iconLabel = new JLabel();
        disabledFlag0 = new JCheckBox();
        disabledFlag1 = new JCheckBox();
        disabledFlag2 = new JCheckBox();
        disabledFlag3 = new JCheckBox();
        disabledFlag4 = new JCheckBox();
        disabledFlag5 = new JCheckBox();
        disabledFlag6 = new JCheckBox();
        disabledFlag7 = new JCheckBox();
        disabledFlag8 = new JCheckBox();
        disabledFlag9 = new JCheckBox();
        disabledFlag10 = new JCheckBox();
        disabledFlag11 = new JCheckBox();
        disabledFlag12 = new JCheckBox();
        disabledFlag13 = new JCheckBox();
        disabledFlag14 = new JCheckBox();
        valueField0 = new JTextField();
        valueField1 = new JTextField();
        valueField2 = new JTextField();
        valueField3 = new JTextField();
        valueField4 = new JTextField();
        valueField5 = new JTextField();
        valueField6 = new JTextField();
        valueField7 = new JTextField();
        valueField8 = new JTextField();
        valueField9 = new JTextField();
        valueField10 = new JTextField();
        valueField11 = new JTextField();
        valueField12 = new JTextField();
        valueField13 = new JTextField();
        valueField14 = new JTextField();
        buttonPanel = new JPanel();
        saveButton = new JButton();
        spacerPanel = new JPanel(null);
        cancelButton = new JButton();

        //======== this ========
        setTitle(bundle.getString("activityEdit.this.title"));
        // Being modal, setVisible(true) on this dialog blocks the calling thread until dispose is
        // called.
        setModal(true);
        Container contentPane = getContentPane();
        // Columns are a 5-pixel margin, then five groups of a 20-pixel checkbox column, a
        // 110-pixel field column and a 5-pixel spacer, giving indices 0 to 15; rows are the header
        // at 0, content rows at 2, 4 and 6 separated by fixed gaps, and the buttons at 8. The
        // 5-pixel HGap and VGap are added on top of these spacer columns and rows.
        contentPane.setLayout(new TableLayout(new double[][] {
            {5, 20, 110, 5, 20, 110, 5, 20, 110, 5, 20, 110, 5, 20, 110, 5},
            {TableLayout.PREFERRED, 5, 20, 10, 20, 10, 20, 4, TableLayout.PREFERRED}}));
        ((TableLayout)contentPane.getLayout()).setHGap(5);
        ((TableLayout)contentPane.getLayout()).setVGap(5);

        //---- iconLabel ----
        iconLabel.setText(bundle.getString("activityEdit.label1.text"));
        // The icon is loaded from an absolute classpath path, so the image must sit at that
        // location inside the application's resources.
        iconLabel.setIcon(new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/editActivity.png")));
        // Spans columns 0 through 15 of row 0, so the header label runs across the full dialog
        // width.
        contentPane.add(iconLabel, new TableLayoutConstraints(0, 0, 15, 0, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox0 ----
        disabledFlag0.setHorizontalAlignment(SwingConstants.CENTER);
        // Disabled, so the user cannot toggle it; no code in this class sets or reads its
        // selection.
        disabledFlag0.setEnabled(false);
        // Checkbox n goes to column 1 + 3 * (n % 5) and row 2 + 2 * (n / 5); for checkbox 7 that
        // is column 1 + 3 * 2 = 7 and row 2 + 2 * 1 = 4.
        contentPane.add(disabledFlag0, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox1 ----
        disabledFlag1.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag1.setEnabled(false);
        contentPane.add(disabledFlag1, new TableLayoutConstraints(4, 2, 4, 2, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox2 ----
        disabledFlag2.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag2.setEnabled(false);
        contentPane.add(disabledFlag2, new TableLayoutConstraints(7, 2, 7, 2, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox3 ----
        disabledFlag3.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag3.setEnabled(false);
        contentPane.add(disabledFlag3, new TableLayoutConstraints(10, 2, 10, 2, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox4 ----
        disabledFlag4.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag4.setEnabled(false);
        contentPane.add(disabledFlag4, new TableLayoutConstraints(13, 2, 13, 2, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox5 ----
        disabledFlag5.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag5.setEnabled(false);
        // Checkboxes 5 to 9 begin the second content row, restarting at column 1.
        contentPane.add(disabledFlag5, new TableLayoutConstraints(1, 4, 1, 4, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox6 ----
        disabledFlag6.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag6.setEnabled(false);
        contentPane.add(disabledFlag6, new TableLayoutConstraints(4, 4, 4, 4, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox7 ----
        disabledFlag7.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag7.setEnabled(false);
        contentPane.add(disabledFlag7, new TableLayoutConstraints(7, 4, 7, 4, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox8 ----
        disabledFlag8.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag8.setEnabled(false);
        contentPane.add(disabledFlag8, new TableLayoutConstraints(10, 4, 10, 4, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox9 ----
        disabledFlag9.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag9.setEnabled(false);
        contentPane.add(disabledFlag9, new TableLayoutConstraints(13, 4, 13, 4, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox10 ----
        disabledFlag10.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag10.setEnabled(false);
        // Checkboxes 10 to 14 fill the third content row at row index 6.
        contentPane.add(disabledFlag10, new TableLayoutConstraints(1, 6, 1, 6, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox11 ----
        disabledFlag11.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag11.setEnabled(false);
        contentPane.add(disabledFlag11, new TableLayoutConstraints(4, 6, 4, 6, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox12 ----
        disabledFlag12.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag12.setEnabled(false);
        contentPane.add(disabledFlag12, new TableLayoutConstraints(7, 6, 7, 6, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox13 ----
        disabledFlag13.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag13.setEnabled(false);
        contentPane.add(disabledFlag13, new TableLayoutConstraints(10, 6, 10, 6, TableLayout.FULL, TableLayout.FULL));

        //---- Checkbox14 ----
        disabledFlag14.setHorizontalAlignment(SwingConstants.CENTER);
        disabledFlag14.setEnabled(false);
        contentPane.add(disabledFlag14, new TableLayoutConstraints(13, 6, 13, 6, TableLayout.FULL, TableLayout.FULL));

        //---- tf0 ----
        valueField0.addFocusListener(new FocusSelectText0(this));
        // Pressing Enter here moves focus to the next component through txtFieldKeyPressed.
        valueField0.addKeyListener(new EnterTransferFocus0(this));
        // Field n sits one column right of its checkbox, at column 2 + 3 * (n % 5); field 0 lands
        // at column 2, row 2.
        contentPane.add(valueField0, new TableLayoutConstraints(2, 2, 2, 2, TableLayout.FULL, TableLayout.FULL));

        //---- tf1 ----
        valueField1.addFocusListener(new FocusSelectText1(this));
        // This field and the next three use differently named listener classes constructed from
        // this dialog, unlike fields 0 and 4 to 14.
        valueField1.addKeyListener(new KeyHandler(this));
        contentPane.add(valueField1, new TableLayoutConstraints(5, 2, 5, 2, TableLayout.FULL, TableLayout.FULL));

        //---- tf2 ----
        valueField2.addFocusListener(new FocusHandler(this));
        valueField2.addKeyListener(new KeyHandler2(this));
        contentPane.add(valueField2, new TableLayoutConstraints(8, 2, 8, 2, TableLayout.FULL, TableLayout.FULL));

        //---- tf3 ----
        valueField3.addFocusListener(new FocusHandler2(this));
        valueField3.addKeyListener(new KeyHandler3(this));
        contentPane.add(valueField3, new TableLayoutConstraints(11, 2, 11, 2, TableLayout.FULL, TableLayout.FULL));

        //---- tf4 ----
        valueField4.addFocusListener(new FocusHandler3(this));
        valueField4.addKeyListener(new EnterTransferFocus4(this));
        contentPane.add(valueField4, new TableLayoutConstraints(14, 2, 14, 2, TableLayout.FULL, TableLayout.FULL));

        //---- tf5 ----
        valueField5.addFocusListener(new FocusSelectText5(this));
        valueField5.addKeyListener(new EnterTransferFocus5(this));
        // Field 5 wraps to the second row: 5 % 5 = 0 gives column 2, and 5 / 5 = 1 gives row 4.
        contentPane.add(valueField5, new TableLayoutConstraints(2, 4, 2, 4, TableLayout.FULL, TableLayout.FULL));

        //---- tf6 ----
        valueField6.addFocusListener(new FocusSelectText6(this));
        valueField6.addKeyListener(new EnterTransferFocus6(this));
        contentPane.add(valueField6, new TableLayoutConstraints(5, 4, 5, 4, TableLayout.FULL, TableLayout.FULL));

        //---- tf7 ----
        valueField7.addFocusListener(new FocusSelectText7(this));
        valueField7.addKeyListener(new EnterTransferFocus7(this));
        contentPane.add(valueField7, new TableLayoutConstraints(8, 4, 8, 4, TableLayout.FULL, TableLayout.FULL));

        //---- tf8 ----
        valueField8.addFocusListener(new FocusSelectText8(this));
        valueField8.addKeyListener(new EnterTransferFocus8(this));
        contentPane.add(valueField8, new TableLayoutConstraints(11, 4, 11, 4, TableLayout.FULL, TableLayout.FULL));

        //---- tf9 ----
        valueField9.addFocusListener(new FocusSelectText9(this));
        valueField9.addKeyListener(new EnterTransferFocus9(this));
        contentPane.add(valueField9, new TableLayoutConstraints(14, 4, 14, 4, TableLayout.FULL, TableLayout.FULL));

        //---- tf10 ----
        valueField10.addFocusListener(new FocusSelectText10(this));
        valueField10.addKeyListener(new EnterTransferFocus10(this));
        // Field 10 starts the third row: 10 % 5 = 0 gives column 2, and 10 / 5 = 2 gives row 6.
        contentPane.add(valueField10, new TableLayoutConstraints(2, 6, 2, 6, TableLayout.FULL, TableLayout.FULL));

        //---- tf11 ----
        valueField11.addFocusListener(new FocusSelectText11(this));
        valueField11.addKeyListener(new EnterTransferFocus11(this));
        contentPane.add(valueField11, new TableLayoutConstraints(5, 6, 5, 6, TableLayout.FULL, TableLayout.FULL));

        //---- tf12 ----
        valueField12.addFocusListener(new FocusSelectText12(this));
        valueField12.addKeyListener(new EnterTransferFocus12(this));
        contentPane.add(valueField12, new TableLayoutConstraints(8, 6, 8, 6, TableLayout.FULL, TableLayout.FULL));

        //---- tf13 ----
        valueField13.addFocusListener(new FocusSelectText13(this));
        valueField13.addKeyListener(new EnterTransferFocus13(this));
        contentPane.add(valueField13, new TableLayoutConstraints(11, 6, 11, 6, TableLayout.FULL, TableLayout.FULL));

        //---- tf14 ----
        valueField14.addFocusListener(new FocusSelectText14(this));
        valueField14.addKeyListener(new EnterTransferFocus14(this));
        // Field 14 is the last cell: column 2 + 3 * 4 = 14, row 2 + 2 * 2 = 6.
        contentPane.add(valueField14, new TableLayoutConstraints(14, 6, 14, 6, TableLayout.FULL, TableLayout.FULL));

        //======== buttonPanel ========
        {
            // FlowLayout.RIGHT pushes save, spacer and cancel against the right edge of the panel.
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- saveButton ----
            saveButton.setText(bundle.getString("activityEdit.btnSave.text"));
            // Routes the click to btnSaveActionPerformed, which writes the fields back and
            // persists the list.
            saveButton.addActionListener(new SaveButtonListener(this));
            buttonPanel.add(saveButton);

            //---- spacerPanel ----
            buttonPanel.add(spacerPanel);

            //---- cancelButton ----
            cancelButton.setText(bundle.getString("activityEdit.btnCancel.text"));
            cancelButton.addActionListener(new ActionHandler(this));
            buttonPanel.add(cancelButton);
        }
        // The button panel spans columns 0 through 15 of the last row, whose height is the panel's
        // preferred height.
        contentPane.add(buttonPanel, new TableLayoutConstraints(0, 8, 15, 8, TableLayout.FULL, TableLayout.FULL));

        // pack must run before setLocationRelativeTo so the dialog's final size is known when it
        // is centered on the owner.
        pack();
        setLocationRelativeTo(getOwner());

        // Texts are loaded after pack; the fixed 110-pixel field columns keep the dialog size
        // independent of text length.
        valueField0.setText(valueList.getItem(0).getText());
        valueField1.setText(valueList.getItem(1).getText());
        valueField2.setText(valueList.getItem(2).getText());
        valueField3.setText(valueList.getItem(3).getText());
        valueField4.setText(valueList.getItem(4).getText());
        valueField5.setText(valueList.getItem(5).getText());
        valueField6.setText(valueList.getItem(6).getText());
        valueField7.setText(valueList.getItem(7).getText());
        valueField8.setText(valueList.getItem(8).getText());
        valueField9.setText(valueList.getItem(9).getText());
        valueField10.setText(valueList.getItem(10).getText());
        valueField11.setText(valueList.getItem(11).getText());
        valueField12.setText(valueList.getItem(12).getText());
        valueField13.setText(valueList.getItem(13).getText());
        valueField14.setText(valueList.getItem(14).getText());
    }

    /**
     * Selektiert den gesamten Text im Textfeld, sobald es den Fokus bekommt.
     * Die Methoden des Textfelds werden über die Java Reflection API aufgerufen; <br>
     * Fehler werden geloggt.
     *
     * @param evt Das Fokusereignis.
     */
    void tfFocusGained(FocusEvent evt)
    {
        // Works on any event source that has public getText(), setSelectionStart(int) and
        // setSelectionEnd(int) methods, looked up by reflection on the source's runtime class.
        java.lang.reflect.Method getText = null;
        java.lang.reflect.Method setSelectionStart = null;
        java.lang.reflect.Method setSelectionEnd = null;
        Object txtContents = null;

        try 
        {
            // getMethod finds only public methods, including inherited ones, so a source lacking
            // any of the three throws NoSuchMethodException and goes to the catch block.
            getText = evt.getSource().getClass().getMethod("getText");
            setSelectionStart = evt.getSource().getClass().getMethod("setSelectionStart",new Class[] {Integer.TYPE});
            setSelectionEnd = evt.getSource().getClass().getMethod("setSelectionEnd",new Class[] {Integer.TYPE});
            // The returned text is converted with toString, so the selection length is its string
            // length.
            txtContents = getText.invoke(evt.getSource());

            // Start is set to 0 before the end is set; for a field holding "Nitrox" the end
            // becomes 6, selecting all six characters.
            setSelectionStart.invoke(evt.getSource(),new Object[] {new Integer(0)});
            setSelectionEnd.invoke(evt.getSource(),new Object[] {new Integer(txtContents.toString().length())});
        }
        catch(Exception ex)
        {
            // Any reflection failure, or a null text, is only logged at WARNING under the logger
            // named by the Application.logger.name system property; focus still moves normally,
            // just without the text selected.
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING,"Error in activityEdit:tfFocusGained():\n"+ex.getMessage());
        }
    }

    /**
     * Gibt nach dem Drücken von "Enter" den Fokus per Java Reflection API <br>
     * an die nächste Komponente weiter.
     *
     * @param evt KeyEvent
     */
    void txtFieldKeyPressed(KeyEvent evt)
    {
        // Only Enter acts; every other key passes through unchanged to the field.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            try 
            {
                // transferFocus is looked up reflectively on the source and moves focus to the
                // next component in the dialog's focus traversal order.
                java.lang.reflect.Method transferFocus = evt.getSource().getClass().getMethod("transferFocus");
                transferFocus.invoke(evt.getSource());
            }
            catch(Exception ex)
            {
                // A failed lookup or invocation is logged at WARNING and focus stays on the
                // current field.
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING,"Error in activityEdit:txtFieldKeyPressed():\n"+ex.getMessage());
            }
        }
    }

    /**
     * Übernimmt die Werte der Textfelder in die Liste und speichert sie.
     *
     * @param evt ActionEvent
     */
	void btnSaveActionPerformed(ActionEvent evt)
	{
		// Field n is written to getItem(n), mirroring how initComponents loaded them; an empty
		// field writes an empty string.
		valueList.getItem(0).setText(valueField0.getText());
		valueList.getItem(1).setText(valueField1.getText());
		valueList.getItem(2).setText(valueField2.getText());
		valueList.getItem(3).setText(valueField3.getText());
		valueList.getItem(4).setText(valueField4.getText());
		valueList.getItem(5).setText(valueField5.getText());
		valueList.getItem(6).setText(valueField6.getText());
		valueList.getItem(7).setText(valueField7.getText());
		valueList.getItem(8).setText(valueField8.getText());
		valueList.getItem(9).setText(valueField9.getText());
		valueList.getItem(10).setText(valueField10.getText());
		valueList.getItem(11).setText(valueField11.getText());
		valueList.getItem(12).setText(valueField12.getText());
		valueList.getItem(13).setText(valueField13.getText());
		valueList.getItem(14).setText(valueField14.getText());

		// Runs only after all fifteen items have been updated, so the whole edited list is
		// persisted in one call; the dialog stays open afterward.
		dbConnection.saveActivityList(valueList);
	}

    /**
     * Schließt den Dialog ohne zu speichern.
     *
     * @param evt ActionEvent
     */
	void btnCancelActionPerformed(ActionEvent evt)
	{
		// Releases the dialog and ends the modal block in the caller; fields are not written back,
		// though items already changed by an earlier save keep those changes.
		dispose();
	}

    private JLabel iconLabel;
    private JCheckBox disabledFlag0;
    private JCheckBox disabledFlag1;
    private JCheckBox disabledFlag2;
    private JCheckBox disabledFlag3;
    private JCheckBox disabledFlag4;
    private JCheckBox disabledFlag5;
    private JCheckBox disabledFlag6;
    private JCheckBox disabledFlag7;
    private JCheckBox disabledFlag8;
    private JCheckBox disabledFlag9;
    private JCheckBox disabledFlag10;
    private JCheckBox disabledFlag11;
    private JCheckBox disabledFlag12;
    private JCheckBox disabledFlag13;
    private JCheckBox disabledFlag14;
    /**
     * The value fields are package-visible, unlike the other components, so classes in this
     * package can reach them.
     */
    JTextField valueField0;
    JTextField valueField1;
    JTextField valueField2;
    JTextField valueField3;
    JTextField valueField4;
    JTextField valueField5;
    JTextField valueField6;
    JTextField valueField7;
    JTextField valueField8;
    JTextField valueField9;
    JTextField valueField10;
    JTextField valueField11;
    JTextField valueField12;
    JTextField valueField13;
    JTextField valueField14;
    private JPanel buttonPanel;
    private JButton saveButton;
    private JPanel spacerPanel;
    private JButton cancelButton;
}
