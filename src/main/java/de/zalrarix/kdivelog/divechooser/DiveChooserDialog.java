package de.zalrarix.kdivelog.divechooser;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Container;
import java.awt.Dialog;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.view.ColumnMoveListener;
import de.zalrarix.kdivelog.model.view.DiveTableModel;
import de.zalrarix.kdivelog.model.view.TableClickListener;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model2.DiveList;
import de.zalrarix.kdivelog.table.ToStringCellRenderer;

/**
 * Select a dive to load into the dive editor, or create a new one. The dialog
 * lists the available dives. Loading or creating a dive closes the dialog and
 * leaves the chosen dive id and the result code for the caller.
 */
public final class DiveChooserDialog extends JDialog {

	/* ************ constants ************ */
	
	/**
	 * Default value when dialog has been terminated without valid selection.
	 */
	private static int RESULT_NONE   = 0x00;

	/**
	 * Default value when dialog has been terminated, and i should load an existing dive.
	 */
	public  static int RESULT_LOAD   = 0x01;

	/**
	 * Default value when dialog has been terminated, and i should create a new dive.
	 */
	public  static int RESULT_CREATE = 0x02;

	/**
	 * Default value when dialog has been terminated, cancel all dive activities.
	 */
	static int RESULT_CANCEL = 0x03;

	
	/* ************ instance fields ************ */

	/**
	 * List of dives to choose from.
	 */
	DiveList diveList;

	/**
	 * Handle to link to the dive logbook.
	 */
	DbConnection diveLog;
	
	/**
	 * Dive site list handed to the table model and the dive creation dialog.
	 */
	BuddyList siteList;
	
	/**
	 * Model that contains a list of all dives available.
	 */
	DiveTableModel diveTableModel;

	/**
	 * Event handler for column movements.
	 */
	private ColumnMoveListener columnModelListener;
	
	/**
	 * Remember result for asynchronous calling program.
	 */
	int result;

	/**
	 * The database id of a existing dive, that is to be loaded into the editor.
	 */
	long selectedDiveId;

	/**
	 * Id of the log book, handed to the dive creation dialog.
	 */
	long diveLogId;
	
	/* ************ gui variables ************ */

	/**
	 * Scroller for the jtable.
	 */
	private JScrollPane tableScrollPane;
	
	/**
	 * This is the table instance that shows all dives.
	 */
	JTable diveTable;

	/**
	 * Flag icon to symbolize dives. 
	 */
	private JLabel flagLabel;

	/**
	 * Button to load the selected dive into the viewer.
	 */
	private JButton loadButton;
	
	/**
	 * Button to create a new dive entry.
	 */
	private JButton createButton;
	
	/**
	 * Button to cancel this activity.
	 */
	private JButton cancelButton;

	/* ************ construction ************ */
	
	/**
	 * This is the standard constructor for the dive chooser dialog.
	 * @param parent parent dialog that constructed this dialog
	 * @param theLog handle to data base
	 * @param diveLogId id of the log book to which the created dive belongs
	 * @param initialData dives to choose from
	 * @param siteList dive site list handed to the table model
	 */
	public DiveChooserDialog(Dialog parent, DbConnection theLog, long diveLogId, DiveList initialData, BuddyList siteList) {

		// Mandatory: call ancestor constructor
		super(parent);

		// Remember the data we were given.
		this.diveList = initialData;
		this.diveLog = theLog;
		this.siteList = siteList;
		this.diveLogId = diveLogId;
		
		// Initialize result values; initially we have no result at all.
		this.result = RESULT_NONE;
		// selectedDiveId is meaningful only together with result. The selection listener
		// overwrites it whenever the highlighted row changes, even while result is still
		// RESULT_NONE.
		this.selectedDiveId = -1;
		
		// Set up all table models we need.
		this.diveTableModel = new DiveTableModel(initialData, siteList);

		// Set up listener for column movements
		this.columnModelListener = new ColumnMoveListener(initialData);
		
		// Keep reference to us for event handlers
		final DiveChooserDialog dialog = this;
		
		// This string table provides all the i18n labels we need in this dialog.
		ResourceBundle langtable = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.chooseDive");

		// Set up visual components
		this.tableScrollPane = new JScrollPane();
		this.diveTable = new JTable(diveTableModel);
		// Column moves are reported to a listener built over the same dive list.
		this.diveTable.getColumnModel().addColumnModelListener(columnModelListener);
		// Clicks on the column headers are handled by a separate listener attached to the header.
		this.diveTable.getTableHeader().addMouseListener(new TableClickListener(this.diveTable));

		// Alignment of some columns
		this.diveTable.getColumnModel().getColumn(0).setCellRenderer(new ToStringCellRenderer(false, 0));
		this.diveTable.getColumnModel().getColumn(1).setCellRenderer(new ToStringCellRenderer(false, 2));
		this.diveTable.getColumnModel().getColumn(2).setCellRenderer(new ToStringCellRenderer(false, 2));
		
		// Create components.
		this.flagLabel = new JLabel();
		this.loadButton = new JButton();
		this.createButton = new JButton();
		this.cancelButton = new JButton();

		// Get content pane.
		Container contentPane = getContentPane();

		// Dimensionen des Fensters festlegen: x, y
		double[][] fensterspezifikation = new double[][] {
				{ 5.0, 358.0, 20.0, 219.0, 5.0 },
				{ 5.0, 121.0, 20.0, 20.0, 20.0, 20.0, 20.0, 5.0 } 
		};
		
		// Layout erzeugen und zuweisen (table-layout)
		TableLayout myLayout = new TableLayout(fensterspezifikation);

		// Assigning the layout manager to the window
		contentPane.setLayout(myLayout);
		((TableLayout) contentPane.getLayout()).setHGap(5);
		((TableLayout) contentPane.getLayout()).setVGap(5);

		// This constraint is used when adding components to the container
		TableLayoutConstraints myConstraints;
		
		// Dialog properties
		this.setModal(true);
		// The widths are fixed: 5+358+20+219+5 plus four 5-pixel gaps gives 627 pixels. The
		// heights 5+121+5×20+5 plus seven gaps give 266 pixels.
		this.setResizable(false);
		this.setTitle(langtable.getString("chooseDive.this.title"));
		// This listener only records cancel; JDialog's default close operation then hides the
		// window.
		this.addWindowListener(new DiveWindowCloseListener(dialog));

		// Setting up the table and putting it into the scroller
		this.diveTable.setToolTipText(langtable.getString("chooseDive.tblDiveList.toolTipText"));
		this.diveTable.addMouseListener(new DiveTableMouseListener(dialog));
		this.tableScrollPane.setViewportView(this.diveTable);
		
		// Place table scroller and make it "fill" the left column
		myConstraints = new TableLayoutConstraints(1, 1, 1, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(this.tableScrollPane, myConstraints);

		// Set up dive flag icon
		this.flagLabel.setIcon(new ImageIcon(this.getClass().getResource("/de/zalrarix/kdivelog/app/resources/dive-flag-small.png")));
		this.flagLabel.setHorizontalAlignment(JLabel.CENTER);
		
		// Place flag icon
		myConstraints = new TableLayoutConstraints(3, 1, 3, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(this.flagLabel, myConstraints);
		
		// Set up load button in right column
		this.loadButton.setText(langtable.getString("chooseDive.btnLoad.text"));
		this.loadButton.setToolTipText(langtable.getString("chooseDive.btnLoad.toolTipText"));
		this.loadButton.addActionListener(new DiveLoadButtonListener(dialog));

		// Place button into contentpane
		myConstraints = new TableLayoutConstraints(3, 3, 3, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(this.loadButton, myConstraints);
		
		// Set up create button in right column
		this.createButton.setText(langtable.getString("chooseDive.btnCreate.text"));
		this.createButton.setToolTipText(langtable.getString("chooseDive.btnCreate.toolTipText"));
		this.createButton.addActionListener(new DiveCreateButtonListener(dialog));

		// Place button into contentpane
		myConstraints = new TableLayoutConstraints(3, 4, 3, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(this.createButton, myConstraints);

		// Set up cancel button in right column
		this.cancelButton.setText(langtable.getString("chooseDive.btnCancel.text"));
		this.cancelButton.setToolTipText(langtable.getString("chooseDive.btnCancel.toolTipText"));
		this.cancelButton.addActionListener(new DiveCancelButtonListener(dialog));
		
		// Place button into contentpane
		myConstraints = new TableLayoutConstraints(3, 6, 3, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(this.cancelButton, myConstraints);

		// Fertig
		this.pack();
		this.setLocationRelativeTo(this.getOwner());

		// The listener is added before row 0 is preselected, so that preselection already sets
		// selectedDiveId to the first dive's id.
		diveTable.getSelectionModel().addListSelectionListener(new DiveSelectionListener(dialog));
		
    	// Erste Zeile (wenn vorhanden) vorselektieren
    	if(this.diveList.getCount() > 0) {
    		this.diveTable.setRowSelectionInterval(0 , 0);
    	}
		
	}
		
	/* ************ getters ************ */
	
	public final int getResult() {
		return this.result;
	}
	
	public final long getSelectedDiveId() {
		// Read together with getResult; this is -1 after cancel or window close.
		return this.selectedDiveId;
	}

	/* ************ actions ************ */
	
	@SuppressWarnings("boxing")
	final void confirmSelection() {
		// Retrieve index selected by double- or single-click
		int managedRowIndex = diveTable.getSelectedRow();

		// Convert the row to the id of the dive
		this.selectedDiveId = diveList.getDiveId(managedRowIndex);
		
		// Both the Load button and a double click end here. dispose lets the caller's blocking
		// setVisible return with RESULT_LOAD.
		this.result = RESULT_LOAD;
		this.dispose();
	}
	
}
