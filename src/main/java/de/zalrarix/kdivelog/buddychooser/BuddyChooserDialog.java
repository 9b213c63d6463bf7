package de.zalrarix.kdivelog.buddychooser;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import de.zalrarix.kdivelog.util.country.CountryList;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.Link;
import de.zalrarix.kdivelog.model.table.BuddyTableModel;
import de.zalrarix.kdivelog.model2.LocationList;

/**
 * This is the dialog to choose some dive buddies from the list of all buddies
 * available. A buddy chooser contains three buttons: choose, edit, cancel.
 * <ul>
 * <li>Choose &mdash; use current selection as set of buddies</li>
 * <li>Edit &mdash; edit personal data of selected person</li>
 * <li>Cancel &mdash; restore the initial selection</li>
 * </ul>
 */
public final class BuddyChooserDialog extends JDialog  {

	/* ************ constants ************ */

	/**
	 * The choose operation completed successfully.
	 */
	static int RESULT_OK = 0x01;

	/**
	 * No action will have any result, all selection cancelled.
	 */
	static int RESULT_CANCEL = 0x02;

	/* ************ instance fields ************ */
	
	/**
	 * All buddies that will be selected from are put in this list.
	 */
	LocationList allBuddies;

	/**
	 * Buddies selected so far.
	 */
	LocationList selectedBuddies;
	
	/**
	 * Buddies available for selection.
	 */
	LocationList availableBuddies;
	
	/**
	 * Model for the available buddies display.
	 */
	BuddyTableModel availableModel;

	/**
	 * Model for the selected buddies display.
	 */
	BuddyTableModel selectedModel;
	
	/**
	 * This is the handle to contact the log book data base.
	 */
	DbConnection logbook;

	/**
	 * Country list handed to the buddy editor.
	 */
	CountryList countryList;

	/**
	 * Id of the log book (user), handed to the buddy editor.
	 */
	long logbookId;
	
	/**
	 * Ids of the selected buddies, collected before the dialog closes or the
	 * buddy editor opens.
	 */
	long[] selectedBuddyIds;

	/**
	 * Copy of the ids preselected by the caller; cancel restores this
	 * selection.
	 */
	long[] initialBuddyIds;
	
	/* ********** gui components ************ */
	
	/**
	 * Header icon.
	 */
	private JLabel iconLabel;

	/**
	 * List of available buddies.
	 */
	private JLabel availableLabel;
	
	/**
	 * List of selected buddies.
	 */
	private JLabel selectedLabel;
	
	/**
	 * Table of available, i.e. not yet selected buddies goes here.
	 */
	private JScrollPane availableScrollPane;
	
	/**
	 * Table of available buddies.
	 */
	JTable availableTable;
	
	/**
	 * Button that copies selected buddies into the right table and calls
	 * refresh for the table models.
	 */
	private JButton selectButton;
	
	/**
	 * Table of selected buddies.
	 */
	private JScrollPane selectedScrollPane;
	
	/**
	 * Table of selected buddies.
	 */
	JTable selectedTable;

	/**
	 * Button that copies selected buddies out of the right table back into the
	 * left table.
	 */
	private JButton unselectButton;
	
	/**
	 * This panel contains all action buttons except the copy buttons, which are
	 * already present in the layout.
	 */
	private JPanel buttonPanel;
	
	/**
	 * Edit the buddy selected in the table of available buddies.
	 */
	private JButton editButton;
	
	/**
	 * Spacer panel between buttons.
	 */
	private JPanel spacerPanel;
	
	/**
	 * Accept the current selection as "good enough".
	 */
	private JButton chooseButton;
	
	/**
	 * Quit this dialog, restoring the initial selection.
	 */
	private JButton cancelButton;
	
	/* ********** construction ************ */
	
	/**
	 * This creates a new buddy chooser with most of the GUI elements.
	 * 
	 * @param parent parent dialog that constructed this dialog
	 * @param buddies list of all person names available in the application
	 * @param logbook handle to log book data base to edit buddy details
	 * @param logbookId id of the log book (user), handed to the buddy editor
	 * @param selection one or more ids of preselected buddies
	 * @param countryList list of countries handed to the buddy editor
	 */
	public BuddyChooserDialog(Dialog parent, LocationList buddies, DbConnection logbook, long logbookId, long[] selection, CountryList countryList) {
		
		// Call ancestor
		super(parent);

		// Remember the data from the caller
		this.logbookId = logbookId;
		this.logbook = logbook;
		// The list is kept by reference, not copied; the buddy editor gets the same list, and
		// refreshLists reads it again after each edit.
		this.allBuddies = buddies;
		this.countryList = countryList;
		
		// Create two lists: one for the table of available buddies on the
		// left side, one for the table of selected buddies on the right
		availableBuddies = new LocationList();
		// Each model is built over one list. The lists are later cleared and refilled in place,
		// never replaced, so each change must be followed by fireTableDataChanged.
		availableModel = new BuddyTableModel(availableBuddies);
		selectedBuddies = new LocationList();
		selectedModel = new BuddyTableModel(selectedBuddies);
		
		// No ids chosen yet; keep a copy of the initial selection for cancel
		this.selectedBuddyIds = null;
		// A null and an empty selection are both stored as null, so cancel then selects nothing.
		// The ids are copied one by one, so later changes to the caller's array do not alter what
		// cancel restores; {3, 7} becomes a new two-element array {3, 7}.
		if(selection == null || selection.length == 0) {
			initialBuddyIds = null;
		} else {
			initialBuddyIds = new long[selection.length];
			for(int i = 0; i < selection.length; i++) {
				initialBuddyIds[i] = selection[i];
			}
		}
		
		// This string table has all the i18n labels we need when displaying the dialog.
		final String SE_RESOURCE_BUNDLE = "de.zalrarix.kdivelog.app.resources.chooseDiveBuddy";
		// getBundle throws MissingResourceException if the bundle cannot be found, and the dialog
		// is then never built.
		ResourceBundle langtable = ResourceBundle.getBundle(SE_RESOURCE_BUNDLE);

		// Remember this dialog for subsequent procedures
		final BuddyChooserDialog self = this;

		// Create components
		iconLabel = new JLabel();
		availableLabel = new JLabel();
		selectedLabel = new JLabel();
		availableScrollPane = new JScrollPane();
		availableTable = new JTable(availableModel);
		selectButton = new JButton();
		selectedScrollPane = new JScrollPane();
		selectedTable = new JTable(selectedModel);
		unselectButton = new JButton();
		buttonPanel = new JPanel();
		editButton = new JButton();
		spacerPanel = new JPanel(null);
		chooseButton = new JButton();
		cancelButton = new JButton();

		// Get content pane
		Container contentPane = getContentPane();
		
		// Dimensionen des Fensters festlegen: x, y
		double[][] fensterspezifikation = new double[][] {
				{ 5.0, 200.0, 50.0, 200.0, 5.0 },
				{ -2.0, 20.0, 90.0, 5.0, 90.0, 6.0, 40.0 } 
		};
		
		// Layout erzeugen und zuweisen (table-layout)
		TableLayout myLayout = new TableLayout(fensterspezifikation);

		// Layout manager for this window
		contentPane.setLayout(myLayout);
		((TableLayout) contentPane.getLayout()).setHGap(5);
		((TableLayout) contentPane.getLayout()).setVGap(5);

		// This constraint shapes the layout embedding
		TableLayoutConstraints myConstraints;

		
		// General setup
		this.setModal(true);
		// All column widths are fixed pixel sizes, so resizing would not stretch the tables:
		// 5+200+50+200+5 plus four 5-pixel gaps gives 480 pixels of content width.
		this.setResizable(false);
		this.setTitle(langtable.getString("chooseDiveBuddy.this.title"));
		// Closing the window frame runs the cancel listener, so it restores the initial selection
		// just like Cancel. The null event is never read by that listener.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				new CancelBuddyListener(self).actionPerformed(null);
			}
		});
		
		// Header icon
		iconLabel.setIcon(new ImageIcon(this.getClass().getResource("/de/zalrarix/kdivelog/app/resources/choosedivebuddy.png")));
		// Row 0 has height -2.0, TableLayout's preferred size, so it is as tall as the icon. The
		// icon spans columns 0 to 4.
		myConstraints = new TableLayoutConstraints(0, 0, 4, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(iconLabel, myConstraints);

		// Head I of left column
		availableLabel.setText(langtable.getString("chooseDiveBuddy.lb2.text"));
		availableLabel.setHorizontalAlignment(JLabel.CENTER);
		availableLabel.setFont(availableLabel.getFont().deriveFont(availableLabel.getFont().getStyle() | Font.BOLD));
		// Column 1 holds the available side and column 3 the selected side. Column 2, 50 pixels
		// wide, holds the two move buttons.
		myConstraints = new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(availableLabel, myConstraints);

		// Head II of right column
		selectedLabel.setText(langtable.getString("chooseDiveBuddy.lb3.text"));
		selectedLabel.setHorizontalAlignment(JLabel.CENTER);
		selectedLabel.setFont(selectedLabel.getFont().deriveFont(selectedLabel.getFont().getStyle() | Font.BOLD));
		myConstraints = new TableLayoutConstraints(3, 1, 3, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(selectedLabel, myConstraints);

		// Available diver table
		availableScrollPane.setViewportView(availableTable);
		// Rows 2 to 4 are both 90-pixel rows and the 5-pixel row between them, so each table
		// stands beside both move buttons.
		myConstraints = new TableLayoutConstraints(1, 2, 1, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(availableScrollPane, myConstraints);

		// Select button
		selectButton.setText(langtable.getString("chooseDiveBuddy.btnSelect.text"));
		// Style 0 is Font.PLAIN, at 12 point.
		selectButton.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		selectButton.addActionListener(new SelectBuddyListener(self));
		// Select sits centred in row 2, level with the upper half of the tables. Unselect sits in
		// row 4.
		myConstraints = new TableLayoutConstraints(2, 2, 2, 2, TableLayoutConstraints.CENTER, TableLayoutConstraints.CENTER);
		contentPane.add(selectButton, myConstraints);

		// Selected diver table
		selectedScrollPane.setViewportView(selectedTable);
		myConstraints = new TableLayoutConstraints(3, 2, 3, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(selectedScrollPane, myConstraints);

		// Unselect button
		unselectButton.setText(langtable.getString("chooseDiveBuddy.btnUnselect.text"));
		unselectButton.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		unselectButton.addActionListener(new UnselectBuddyListener(self));
		myConstraints = new TableLayoutConstraints(2, 4, 2, 4, TableLayoutConstraints.CENTER, TableLayoutConstraints.CENTER);
		contentPane.add(unselectButton, myConstraints);

		// Bottom button row
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		// Edit the selected row
		editButton.setText(langtable.getString("chooseDiveBuddy.btnEdit.text"));
		editButton.addActionListener(new EditBuddyListener(self));
		buttonPanel.add(editButton);
		
		// some space
		spacerPanel.setMaximumSize(new Dimension(20, 10));
		spacerPanel.setMinimumSize(new Dimension(20, 10));
		spacerPanel.setPreferredSize(new Dimension(20, 10));
		buttonPanel.add(spacerPanel);
		
		// Accept the current selection
		chooseButton.setText(langtable.getString("chooseDiveBuddy.btnChoose.text"));
		chooseButton.addActionListener(new ChooseBuddyListener(self));
		buttonPanel.add(chooseButton);
		
		// Cancel this dialog, restoring the initial selection
		cancelButton.setText(langtable.getString("chooseDiveBuddy.btnCancel.text"));
		cancelButton.addActionListener(new CancelBuddyListener(self));
		buttonPanel.add(cancelButton);
		
		// Add finished bottom row
		myConstraints = new TableLayoutConstraints(1, 6, 4, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		contentPane.add(buttonPanel, myConstraints);

		// finish
		this.pack();
		// Centring runs after pack, so the final size is known.
		this.setLocationRelativeTo(this.getOwner());
	
		// Fill lists with data according to initial selection
		refreshLists(selection);
	}

	/* ********** actions ************ */
	
	/**
	 * Before opening and after an update has taken place, all buddies have to
	 * be sorted into those that are currently selected and those that are just
	 * available. This method collects those lists from the list of all buddies
	 * according to the given selection id array. A {@code null} array selects
	 * nothing.
	 */
	final void refreshLists(long[] current) {

		// All buddies will end up in one of the lists
		this.selectedBuddies.clear();
		this.availableBuddies.clear();
		
		// Put all buddies into the available list
		if(this.allBuddies != null) {
			// Every buddy starts as available. If allBuddies is null, both lists stay empty.
			for(Link it : (List<Link>) this.allBuddies.getItems()) {
				this.availableBuddies.add(it);
			}
			
			// Move selected entries from left list to right list
			if(current != null) {
				for(int i = 0; i < current.length; i++) {
					// Each id is looked up in the full list, and an id with no match is ignored.
					Link mover = this.allBuddies.findById(current[i]);
					if(mover != null) {
						this.selectedBuddies.add(mover);
						this.availableBuddies.removeById(current[i]);
					}
				}
			}
		}

		// Sort the lists
		this.selectedBuddies.sort();
		this.availableBuddies.sort();
		
		// Update model data
		this.availableModel.fireTableDataChanged();
		this.selectedModel.fireTableDataChanged();
		
	}
	
	/**
	 * Ids of the buddies chosen when the dialog closed, or {@code null} if
	 * none were chosen.
	 * 
	 * @return array of ids of selected
	 */
	public final long[] getSelectedBuddyIds() {
		// This returns the stored array itself. It is null before any button was pressed and when
		// nothing is chosen. After cancel it holds the initial ids again.
		return this.selectedBuddyIds;
	}
	
	/**
	 * Determine the database ids of the currently selected persons.
	 */
	final void updateSelectedIds() {

		// Nothing selected: no ids
		if(this.selectedBuddies.getCount() == 0)  {
			// An empty selection gives null, never a zero-length array.
			this.selectedBuddyIds = null;
			return;
		} 
		
		// Something was selected: set array length and fill it
		this.selectedBuddyIds = new long[this.selectedBuddies.getCount()];
		
		// Go and find the ids of all people we have now.
		int pos = 0;
		for(Link it : (List<Link>) this.selectedBuddies.getItems()) {
			this.selectedBuddyIds[pos++] = it.getId();
		}
		
	}
	
}
