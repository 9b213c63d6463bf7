/*
 * Builds the main window content of a Swing dive-log application and routes user actions on it to
 * database calls, dialogs and document output. The constructor creates the shared lists and detail
 * objects and hands them to the table models, document generators and gallery. It then builds and
 * wires every widget, loads XML templates into four document views and starts a background worker
 * last. Once connectDatabase has opened the database and a user is logged in through autoLogin,
 * loginUser or createUser, loadUserData fills the dive, place and buddy lists, and setLoggedIn
 * swaps the logo for a split pane. The mode field, switched by modeButtonPressed, decides which
 * list, table and view the toolbar, zoom, PDF and print actions work on. Edits and deletes end in
 * a refresh method that re-sorts a list, notifies its table model and reselects a row.
 */
package de.zalrarix.kdivelog.app;

import de.zalrarix.kdivelog.model.DiveLog;
import de.zalrarix.kdivelog.model.Equipment;
import de.zalrarix.kdivelog.model.DiveSession;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model2.LocationList;
import de.zalrarix.kdivelog.model2.DiveList;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model2.SortedItemList;
import de.zalrarix.kdivelog.settings.DatabaseConfig;
import de.zalrarix.kdivelog.settings.Defaults;
import de.zalrarix.kdivelog.user.defaults.UserDefaultsWriter;
import de.zalrarix.kdivelog.user.defaults.UserSettings;
import de.zalrarix.kdivelog.place.xml.DiveBuddyDataGenerator;
import de.zalrarix.kdivelog.place.xml.DiveEditDataGenerator;
import de.zalrarix.kdivelog.place.xml.PlaceDataGenerator;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.table.BuddyTableModel;
import de.zalrarix.kdivelog.model.view.ColumnMoveListener;
import de.zalrarix.kdivelog.model.view.DiveTableModel;
import de.zalrarix.kdivelog.model.view.TableClickListener;
import de.zalrarix.kdivelog.model.table2.DivePlaceTableModel;
import de.zalrarix.kdivelog.table.ToStringCellRenderer;
import de.zalrarix.kdivelog.ui.panels.LogoPanel;
import de.zalrarix.kdivelog.ui.panels.MemoryPanel;
import de.zalrarix.kdivelog.ui.panels.PhotoGalleryPanel;
import de.zalrarix.kdivelog.util.country.CountryList;
import de.zalrarix.kdivelog.about.AboutDialog;
import de.zalrarix.kdivelog.listeners.ActivityEditDialog;
import de.zalrarix.kdivelog.ui.createdive.CreateDiveDialog;
import de.zalrarix.kdivelog.diveplace.ui.DivePlaceDialog;
import de.zalrarix.kdivelog.divebuddy.DiveBuddyDialog;
import de.zalrarix.kdivelog.editor.listeners.DiveEditDialog;
import de.zalrarix.kdivelog.dialogs.login.LoginDialog;
import de.zalrarix.kdivelog.createuser.CreateUserDialog;
import de.zalrarix.xmldocument.xmlDocument;
import de.zalrarix.xmldocument.xmlDocumentPdfCreator;
import de.zalrarix.xmldocument.xmlDocumentPrintEngine;
import de.zalrarix.xmldocument.xmlDocumentView;
import de.zalrarix.xmldocument.xmlTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;

/**
 * Most fields have package access rather than private, so other classes of this package can read
 * and change them directly; any such change has to keep the rules the methods here rely on, for
 * example that the lists are never reassigned and that mode matches the selected mode button.
 */
@SuppressWarnings("serial")
public final class MainPanel extends JPanel
{
	
	// *************************************************************************************************************************
	// property fields
	// *************************************************************************************************************************
	
	SingleFrameApplication app;
	/**
	 * Source of the database config, the four template lists, the PDF folder and the help file
	 * path.
	 */
	Defaults defaults;
	/**
	 * Each view is built over one tab pane (diveTabs, placeTabs, buddyTabs, otherTabs) and
	 * receives the templates loaded for it; the PDF, print and zoom actions pick one of them by
	 * mode.
	 */
	xmlDocumentView diveView;
	xmlDocumentView placeView;
	xmlDocumentView buddyView;
	xmlDocumentView otherView;
	xmlDocumentPrintEngine printEngine;
	/**
	 * Each generator is paired with its view's templates in addDocumentToTab. They were built
	 * around the shared objects diveSummary, divePlace and diveBuddy, so refilling those objects
	 * in place and repainting changes what the documents show.
	 */
	DiveEditDataGenerator diveGenerator;
	private PlaceDataGenerator placeGenerator;
	private DiveBuddyDataGenerator buddyGenerator;
	/**
	 * First database entry of the defaults; the constructor ends the process when it is null.
	 */
	DatabaseConfig dbConfig;
	CountryList countryList;
	/**
	 * Current view: 1 dives, 2 pictures, 3 places, 4 buddies, 5 schedule, as set by
	 * modeButtonPressed. It starts at 1 to match the dive mode button, which starts selected.
	 */
	int mode;
	/**
	 * Background worker created and started as the very last step of the constructor.
	 */
	private KeepAliveWorker startupWorker;
	ResourceBundle bundle;
	private ImageIcon templateIcon;
	ImageIcon trashIcon;
	ImageIcon trashPressedIcon;
	/**
	 * diveList, placeList and buddyList are filled by loadUserData and emptied by resetData. Each
	 * table model reads its list directly, so every change to a list must be followed by that
	 * model's fireTableDataChanged.
	 */
	DiveList diveList;
	BuddyList placeList;
	DivePlaceTableModel placeTableModel;
	LocationList buddyList;
	BuddyTableModel buddyTableModel;
	JScrollPane placeScroll;
	JScrollPane buddyScroll;
	JTable placeTable;
	JTable buddyTable;
	/**
	 * Built over diveList and placeList together.
	 */
	DiveTableModel diveTableModel;
	private ColumnMoveListener columnMoveListener;
	/**
	 * Created with the driver class only and opened by connectDatabase; every load, save and
	 * delete in this panel goes through it.
	 */
	DbConnection dbConnection;
	/**
	 * diveSummary, divePlace and diveBuddy are refilled in place by the loadSelected methods. The
	 * generators, the photo gallery, the PDF file name and openPlaceInMap keep reading these same
	 * instances, so the fields must never be pointed at new objects.
	 */
	DiveSummary diveSummary;
	SortedItemList activityList;
	Equipment divePlace;
	DiveLog diveBuddy;
	/**
	 * Logged-in user; its id scopes every list load, dialog and dive delete, and reset clears it
	 * in logoutUser and resetData.
	 */
	DiveSession session;
	/**
	 * Stored login preferences (auto-login flag and username), written out through
	 * writeUserDefaults after each login change.
	 */
	UserSettings userSettings;
	
	// *************************************************************************************************************************
	// component fields
	// *************************************************************************************************************************
	
	private ResourceMap resourceMap;
	/**
	 * Every toolbar button except exitButton starts disabled, and setLoggedIn enables or disables
	 * them together.
	 */
	private JToolBar toolBar;
	private JButton exitButton;
	private JButton newButton;
	private JButton editButton;
	private JButton deleteButton;
	private JButton reportButton;
	private JButton pdfButton;
	private JButton printButton;
	private JPanel statusPanel;
	private JLabel statusLabel;
	private JProgressBar progressBar;
	/**
	 * The slider ends up with a range of 50 to 250 percent and a start value of 100; the slider
	 * and its label stay disabled until login.
	 */
	JSlider zoomSlider;
	JLabel zoomLabel;
	private JPanel spacerPanel;
	/**
	 * Shows trashIcon normally and trashPressedIcon while pressed; a click requests garbage
	 * collection.
	 */
	JLabel gcLabel;
	MemoryPanel memoryPanel;
	/**
	 * centerPanel always holds modePanel in NORTH and either logoPanel or splitPane in CENTER, as
	 * chosen by setLoggedIn.
	 */
	private JPanel centerPanel;
	private JPanel modePanel;
	/**
	 * The five mode buttons form a radio group by hand: modeButtonPressed leaves exactly one of
	 * them selected and sets mode to match.
	 */
	JButton diveModeButton;
	JButton pictureModeButton;
	JButton divePlaceModeButton;
	JButton buddyModeButton;
	JButton scheduleModeButton;
	private LogoPanel logoPanel;
	private JMenuBar menuBar;
	private JMenu fileMenu;
	private JMenu userMenu;
	private JMenuItem createUserItem;
	private JMenuItem editUserItem;
	private JMenuItem loginUserItem;
	private JMenuItem logoutUserItem;
	private JMenu settingsMenu;
	private JMenuItem editActivitiesItem;
	private JMenuItem exitItem;
	private JMenu buddyMenu;
	private JMenuItem manageBuddyItem;
	private JMenu placeMenu;
	private JMenuItem managePlaceItem;
	private JMenu scheduleMenu;
	private JMenu helpMenu;
	private JMenuItem infoItem;
	private JMenuItem helpItem;
	/**
	 * These tab panes appear in the split pane only while their mode is active.
	 */
	xmlTabbedPane buddyTabs;
	xmlTabbedPane placeTabs;
	xmlTabbedPane otherTabs;
	/**
	 * Right side of the split pane in picture mode; it is built with dbConnection, diveSummary,
	 * the main frame and this panel.
	 */
	PhotoGalleryPanel photoGallery;
	/**
	 * Context menu for the place table; its create, edit and delete items reuse the relay classes
	 * of the new, edit and delete toolbar buttons.
	 */
	JPopupMenu placePopupMenu;
	private JMenuItem createPlaceItem;
	private JMenuItem editPlaceItem;
	private JMenuItem deletePlaceItem;
	JMenuItem openPlaceItem;
	/**
	 * Both sides are exchanged by modeButtonPressed; at the start it shows the dive table on the
	 * left and diveTabs on the right.
	 */
	JSplitPane splitPane;
	JScrollPane diveScroll;
	JTable diveTable;
	xmlTabbedPane diveTabs;
	
	// *************************************************************************************************************************
	// constructor
	// *************************************************************************************************************************
	
	public MainPanel( SingleFrameApplication app, Defaults defaults, UserSettings userSettings )
	{
		// Construction order matters. Lists and detail objects come first because the table
		// models, generators and gallery capture them. The database config is checked next, then
		// widgets are built and wired, templates are loaded, and the worker starts once every
		// field is set. The database is not connected here.
		this.defaults = defaults;
		this.app = app;
		this.userSettings = userSettings;
		
		// setLoggedIn reads Application.name from this map for the frame title.
		this.resourceMap = this.app.getContext().getResourceMap( KDiveLog.class );
		
		// The table models and the column listener capture these exact list instances, so later
		// loads and clears must work on them in place.
		this.diveList = new DiveList();
		this.buddyList = new LocationList();
		this.buddyTableModel = new BuddyTableModel( this.buddyList );
		this.placeList = new BuddyList();
		this.placeTableModel = new DivePlaceTableModel( this.placeList );
		this.diveTableModel = new DiveTableModel( this.diveList, this.placeList );
		
		this.columnMoveListener = new ColumnMoveListener( this.diveList );
		
		this.session = new DiveSession();
		this.diveSummary = new DiveSummary();
		this.activityList = new SortedItemList();
		this.divePlace = new Equipment();
		this.diveBuddy = new DiveLog();
		this.countryList = new CountryList();
		
		// dbConnection is still null at this point; connectDatabase later hands the opened
		// connection to this generator through setPlaceLookup.
		this.diveGenerator = new DiveEditDataGenerator( this.diveSummary, this.buddyList, this.countryList, this.activityList, this.dbConnection );
		this.placeGenerator = new PlaceDataGenerator( this.divePlace, this.countryList );
		this.buddyGenerator = new DiveBuddyDataGenerator( this.diveBuddy, this.countryList );
		
		// Mode 1 matches diveModeButton, which is selected below.
		this.mode = 1;
		
		// Localised texts for all menus, buttons and messages of this panel.
		this.bundle = ResourceBundle.getBundle( "de.zalrarix.kdivelog.app.resources.kdlMainPanel" );
		
		app.getMainFrame().addWindowListener( new WindowOpenedListener( this ) );
		
		// If any of these icons fails to load, all three icon fields fall back to null, and
		// gcLabel and the document tabs are then shown without those icons.
		try
		{
			// load icons
			new ImageIcon( getClass().getResource( "/icons/doc_icon_small.png"  ) );
			this.templateIcon = new ImageIcon( getClass().getResource( "/icons/tpl_icon_small.png" ) );
			this.trashIcon = new ImageIcon( getClass().getResource( "/icons/trash.png" ) );
			this.trashPressedIcon = new ImageIcon( getClass().getResource( "/icons/trashp.png" ) );
		}
		catch( Exception e )
		{
			this.templateIcon = null;
			this.trashIcon = null;
			this.trashPressedIcon = null;
		}
		
		// Only database entry 0 is ever used. When it is missing, the user is told and the process
		// ends with status 0 before any widget is built.
		if( (this.dbConfig = defaults.getDatabase( 0 )) == null )
		{
			// no database configured!
			Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
			logger.log( Level.WARNING, "Error in kdlMainPanel:kdlMainPanel(): Error no DB Driver found!" ); //$NON-NLS-1$
			
			// show error dialog
			JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.no.dbdriver.found" ), //$NON-NLS-1$
					this.bundle.getString( "kdlMainPanel.message.error.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
			System.exit( 0 );
		}
		
		// create a new DbConnection class with information from the database config structure
		this.dbConnection = new DbConnection( this.dbConfig.getDriverClass() );
		
		// show another splash message
		((KDiveLog)app).showSplashMessage( "Main Window initialisieren.", 0x0c ); //$NON-NLS-1$
		
		this.toolBar = new JToolBar();
		this.exitButton = new JButton();
		this.newButton = new JButton();
		this.editButton = new JButton();
		this.deleteButton = new JButton();
		this.reportButton = new JButton();
		this.pdfButton = new JButton();
		this.printButton = new JButton();
		
		this.statusPanel = new JPanel();
		this.statusLabel = new JLabel();
		this.progressBar = new JProgressBar();
		this.zoomSlider = new JSlider();
		this.zoomLabel = new JLabel();
		this.spacerPanel = new JPanel( null );
		this.gcLabel = new JLabel();
		// This icon is null if the icon loading above failed.
		this.gcLabel.setIcon( this.trashIcon );
		this.memoryPanel = new MemoryPanel();
		
		this.centerPanel = new JPanel();
		this.modePanel = new JPanel();
		
		this.diveModeButton = new JButton();
		this.pictureModeButton = new JButton();
		this.divePlaceModeButton = new JButton();
		this.buddyModeButton = new JButton();
		this.scheduleModeButton = new JButton();
		
		this.logoPanel = new LogoPanel();
		
		this.menuBar = new JMenuBar();
		this.fileMenu = new JMenu();
		this.userMenu = new JMenu();
		this.createUserItem = new JMenuItem();
		this.editUserItem = new JMenuItem();
		this.loginUserItem = new JMenuItem();
		this.logoutUserItem = new JMenuItem();
		this.settingsMenu = new JMenu();
		this.editActivitiesItem = new JMenuItem();
		this.exitItem = new JMenuItem();
		this.buddyMenu = new JMenu();
		this.manageBuddyItem = new JMenuItem();
		this.placeMenu = new JMenu();
		this.managePlaceItem = new JMenuItem();
		this.scheduleMenu = new JMenu();
		this.helpMenu = new JMenu();
		this.infoItem = new JMenuItem();
		this.helpItem = new JMenuItem();
		
		this.buddyTabs = new xmlTabbedPane();
		this.placeTabs = new xmlTabbedPane();
		this.otherTabs = new xmlTabbedPane();
		
		this.photoGallery = new PhotoGalleryPanel( this.dbConnection, this.diveSummary, app.getMainFrame(), this );
		
		this.placePopupMenu = new JPopupMenu();
		this.createPlaceItem = new JMenuItem();
		this.editPlaceItem = new JMenuItem();
		this.deletePlaceItem = new JMenuItem();
		this.openPlaceItem = new JMenuItem();
		
		this.splitPane = new JSplitPane();
		this.diveScroll = new JScrollPane();
		// The first three columns get a to-string renderer; getColumn throws if the model supplies
		// fewer than three columns.
		this.diveTable = new JTable( this.diveTableModel );
		this.diveTable.getColumnModel().addColumnModelListener( this.columnMoveListener );
		this.diveTable.getTableHeader().addMouseListener( new TableClickListener( this.diveTable ) );
		this.diveTable.getColumnModel().getColumn( 0 ).setCellRenderer( new ToStringCellRenderer( false, SwingConstants.CENTER ) );
		this.diveTable.getColumnModel().getColumn( 1 ).setCellRenderer( new ToStringCellRenderer( false, SwingConstants.LEFT ) );
		this.diveTable.getColumnModel().getColumn( 2 ).setCellRenderer( new ToStringCellRenderer( false, SwingConstants.LEFT ) );
		this.diveTabs = new xmlTabbedPane();
		
		// setup main panel  
		setLayout( new BorderLayout() );
		
		// setup tool bar
		this.toolBar.setFloatable( false );
		
		// setup exit button
		this.exitButton.setIcon( new ImageIcon( getClass().getResource( "/icons/exit.png" ) ) );
		// The exit button is the only toolbar button that works before login.
		this.exitButton.addActionListener( new ActionRelayOne( this ) );
		this.toolBar.add( this.exitButton );
		
		this.toolBar.addSeparator();
		
		// setup new button
		this.newButton.setIcon( new ImageIcon( getClass().getResource( "/icons/new.png" ) ) );
		// New, edit, delete, report, PDF and print start disabled and are enabled only through
		// setLoggedIn(true).
		this.newButton.setEnabled( false );
		this.newButton.addActionListener( new ActionRelayTwo( this ) );
		this.toolBar.add( this.newButton );
		
		// setup edit button
		this.editButton.setIcon( new ImageIcon( getClass().getResource( "/icons/edit.png" ) ) );
		this.editButton.setEnabled( false );
		this.editButton.addActionListener( new ActionRelayThree( this ) );
		this.toolBar.add( this.editButton );
		
		// setup delete button
		this.deleteButton.setIcon( new ImageIcon( getClass().getResource( "/icons/delete.png" ) ) );
		this.deleteButton.setEnabled( false );
		this.deleteButton.addActionListener( new ActionRelayFour( this ) );
		this.toolBar.add( this.deleteButton );
		
		this.toolBar.addSeparator();
		
		// setup report button
		this.reportButton.setIcon( new ImageIcon( getClass().getResource( "/icons/reporting.png" ) ) );
		this.reportButton.setEnabled( false );
		this.reportButton.addActionListener( new ReportButtonListener( this ) );
		this.toolBar.add( this.reportButton );
		
		this.toolBar.addSeparator();
		
		// setup pdf button
		this.pdfButton.setIcon( new ImageIcon( getClass().getResource( "/icons/pdf.png" ) ) );
		this.pdfButton.setEnabled( false );
		this.pdfButton.addActionListener( new ActionRelayFive( this ) );
		this.toolBar.add( this.pdfButton );
		
		// setup print button
		this.printButton.setIcon( new ImageIcon( getClass().getResource( "/icons/print.png" ) ) );
		this.printButton.setEnabled( false );
		this.printButton.addActionListener( new ActionRelaySix( this ) );
		this.toolBar.add( this.printButton );
		
		// add tool bar to main panel
		add( this.toolBar, BorderLayout.NORTH );
		
		// setup status panel
		this.statusPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 2 ) );
		
		// setup status label
		this.statusLabel.setFont( new java.awt.Font( "Lucida Grande", Font.BOLD, 11 ) ); //$NON-NLS-1$
		this.statusPanel.add( this.statusLabel );
		
		// setup progress bar
		this.progressBar.setPreferredSize( new Dimension( 150, 16 ) );
		this.progressBar.setRequestFocusEnabled( false );
		this.progressBar.setMinimumSize( new Dimension( 150, 16 ) );
		this.progressBar.setMaximumSize( new Dimension( 150, 16 ) );
		this.progressBar.setVisible( false );
		this.statusPanel.add( this.progressBar );
		
		// setup zoom slider and label
		this.zoomSlider.setMaximum( 250 );
		this.zoomSlider.setValue( 100 );
		this.zoomSlider.setPreferredSize( new java.awt.Dimension( 150, 18 ) );
		this.zoomSlider.setMinimumSize( new java.awt.Dimension( 150, 18 ) );
		this.zoomSlider.setMaximumSize( new java.awt.Dimension( 150, 18 ) );
		this.zoomSlider.setMinimum( 50 );
		this.zoomSlider.setMajorTickSpacing( 50 );
		this.zoomSlider.setMinorTickSpacing( 10 );
		this.zoomSlider.setEnabled( false );
		this.zoomSlider.addChangeListener( new ChangeRelay( this ) );
		this.statusPanel.add( this.zoomSlider );
		
		// setup size label
		this.zoomLabel.setText( this.bundle.getString( "kdlMainPanel.sbSizeText.text" ) ); //$NON-NLS-1$
		this.zoomLabel.setPreferredSize( new java.awt.Dimension( 48, 16 ) );
		this.zoomLabel.setMinimumSize( new java.awt.Dimension( 48, 16 ) );
		this.zoomLabel.setMaximumSize( new java.awt.Dimension( 48, 16 ) );
		this.zoomLabel.setHorizontalTextPosition( SwingConstants.RIGHT );
		this.zoomLabel.setEnabled( false );
		this.statusPanel.add( this.zoomLabel );
		
		// setup spacer
		this.statusPanel.add( this.spacerPanel );
		
		// setup GC icon
		this.gcLabel.setToolTipText( this.bundle.getString( "kdlMainPanel.lbGC.toolTipText" ) ); //$NON-NLS-1$
		this.gcLabel.addMouseListener( new MouseRelay( this ) );
		this.statusPanel.add( this.gcLabel );
		
		// setup memory bar
		this.memoryPanel.setPreferredSize( new Dimension( 100, 18 ) );
		this.statusPanel.add( this.memoryPanel );
		
		// add status panel to main panel
		add( this.statusPanel, BorderLayout.SOUTH );
		
		// setup center panel
		this.centerPanel.setLayout( new BorderLayout() );
		
		// setup mode panel
		this.modePanel.setBackground( new Color( 153, 153, 153 ) );
		this.modePanel.setBorder( new LineBorder( Color.darkGray ) );
		this.modePanel.setLayout( new FlowLayout( FlowLayout.LEFT ) );
		
		// setup dive mode button
		this.diveModeButton.setText( this.bundle.getString( "kdlMainPanel.btDive.text" ) ); //$NON-NLS-1$
		this.diveModeButton.setIcon( new ImageIcon( getClass().getResource( "/icons/green_light.png" ) ) );
		this.diveModeButton.setSelectedIcon( new ImageIcon( getClass().getResource( "/icons/green.png" ) ) );
		// Only the dive button starts selected, matching mode 1; all mode buttons stay disabled
		// until login.
		this.diveModeButton.setSelected( true );
		this.diveModeButton.setEnabled( false );
		this.diveModeButton.addActionListener( new ActionRelaySeven( this ) );
		this.modePanel.add( this.diveModeButton );
		
		// setup picture mode button
		this.pictureModeButton.setText( this.bundle.getString( "kdlMainPanel.btPictures.text" ) ); //$NON-NLS-1$
		this.pictureModeButton.setSelectedIcon( new ImageIcon( getClass().getResource( "/icons/green.png" ) ) );
		this.pictureModeButton.setIcon( new ImageIcon( getClass().getResource( "/icons/green_light.png" ) ) );
		this.pictureModeButton.setEnabled( false );
		this.pictureModeButton.addActionListener( new ActionRelayEight( this ) );
		this.modePanel.add( this.pictureModeButton );
		
		// setup dive place mode button
		this.divePlaceModeButton.setText( this.bundle.getString( "kdlMainPanel.btDivePlace.text" ) ); //$NON-NLS-1$
		this.divePlaceModeButton.setIcon( new ImageIcon( getClass().getResource( "/icons/green_light.png" ) ) );
		this.divePlaceModeButton.setSelectedIcon( new ImageIcon( getClass().getResource( "/icons/green.png" ) ) );
		this.divePlaceModeButton.setEnabled( false );
		this.divePlaceModeButton.addActionListener( new ActionRelayNine( this ) );
		this.modePanel.add( this.divePlaceModeButton );
		
		// setup divers buddy mode button
		this.buddyModeButton.setText( this.bundle.getString( "kdlMainPanel.btDiveBuddy.text" ) ); //$NON-NLS-1$
		this.buddyModeButton.setIcon( new ImageIcon( getClass().getResource( "/icons/green_light.png" ) ) );
		this.buddyModeButton.setSelectedIcon( new ImageIcon( getClass().getResource( "/icons/green.png" ) ) );
		this.buddyModeButton.setEnabled( false );
		this.buddyModeButton.addActionListener( new ActionRelayTen( this ) );
		this.modePanel.add( this.buddyModeButton );
		
		// setup schedule mode button
		this.scheduleModeButton.setText( this.bundle.getString( "kdlMainPanel.btDiveSchedule.text" ) ); //$NON-NLS-1$
		this.scheduleModeButton.setSelectedIcon( new ImageIcon( getClass().getResource( "/icons/green.png" ) ) );
		this.scheduleModeButton.setIcon( new ImageIcon( getClass().getResource( "/icons/green_light.png" ) ) );
		this.scheduleModeButton.setEnabled( false );
		this.scheduleModeButton.addActionListener( new ActionRelayEleven( this ) );
		this.modePanel.add( this.scheduleModeButton );
		
		// add mode panel to center panel
		this.centerPanel.add( this.modePanel, BorderLayout.NORTH );
		
		// add logo panel to center panel
		this.centerPanel.add( this.logoPanel, BorderLayout.CENTER );
		
		// add center panel to main panel
		add( this.centerPanel, BorderLayout.CENTER );
		
		// setup menu bar
		this.fileMenu.setText( this.bundle.getString( "kdlMainPanel.mFile.text" ) ); //$NON-NLS-1$
		
		// setup user sub menu
		this.userMenu.setText( this.bundle.getString( "kdlMainPanel.mUser.text" ) ); //$NON-NLS-1$
		
		// setup createUser item
		this.createUserItem.setText( this.bundle.getString( "kdlMainPanel.miCreateUser.text"  ) ); //$NON-NLS-1$
		// setLoggedIn never disables create user or login, unlike edit user and logout.
		this.createUserItem.addActionListener( new ActionRelayTwelve( this ) );
		this.userMenu.add( this.createUserItem );
		
		// setup editUser item
		this.editUserItem.setText( this.bundle.getString( "kdlMainPanel.miEditUser.text" ) ); //$NON-NLS-1$
		this.editUserItem.setEnabled( false );
		this.editUserItem.addActionListener( new ActionRelayThirteen( this ) );
		this.userMenu.add( this.editUserItem );
		
		// add user sub menu to file menu
		this.fileMenu.add( this.userMenu );
		
		// setup login user item
		this.loginUserItem.setText( this.bundle.getString( "kdlMainPanel.miLoginUser.text" ) ); //$NON-NLS-1$
		this.loginUserItem.setActionCommand( this.bundle.getString( "kdlMainPanel.miCreateUser.text" ) ); //$NON-NLS-1$
		this.loginUserItem.addActionListener( new ActionRelayFourteen( this ) );
		this.fileMenu.add( this.loginUserItem );
		
		// setup logout user item
		this.logoutUserItem.setText( this.bundle.getString( "kdlMainPanel.miLogoutUser.text" ) ); //$NON-NLS-1$
		this.logoutUserItem.setEnabled( false );
		this.logoutUserItem.addActionListener( new ActionRelayFifteen( this ) );
		this.fileMenu.add( this.logoutUserItem );
		
		// add separator
		this.fileMenu.addSeparator();
		
		// setup settings sub menu
		this.settingsMenu.setText( this.bundle.getString( "kdlMainPanel.mSetings.text" ) ); //$NON-NLS-1$
		
		// setup edit activities item
		this.editActivitiesItem.setText( this.bundle.getString( "kdlMainPanel.miEditActivities.text" ) ); //$NON-NLS-1$
		this.editActivitiesItem.addActionListener( new ActionRelaySixteen( this ) );
		this.settingsMenu.add( this.editActivitiesItem );
		
		// add settings sub menu to file menu
		this.fileMenu.add( this.settingsMenu );
		
		// add separator
		this.fileMenu.addSeparator();
		
		// setup exit item
		this.exitItem.setText( this.bundle.getString( "kdlMainPanel.miExit.text" ) ); //$NON-NLS-1$
		this.exitItem.setActionCommand( this.bundle.getString( "kdlMainPanel.mFile.text" ) ); //$NON-NLS-1$
		this.exitItem.addActionListener( new ActionRelaySeventeen( this ) );
		this.fileMenu.add( this.exitItem );
		
		// add file menu to menu bar
		this.menuBar.add( this.fileMenu );
		
		// setup Buddy sub menu
		this.buddyMenu.setText( this.bundle.getString( "kdlMainPanel.mDiveBuddys.text" ) ); //$NON-NLS-1$
		// The buddy, place and schedule menus start disabled; setLoggedIn toggles them.
		this.buddyMenu.setEnabled( false );
		
		// setup manage buddy item
		this.manageBuddyItem.setText( this.bundle.getString( "kdlMainPanel.miManageDiveBuddy.text" ) ); //$NON-NLS-1$
		this.manageBuddyItem.addActionListener( new ActionRelayEighteen( this ) );
		this.buddyMenu.add( this.manageBuddyItem );
		
		// add divers sub menu to menu bar
		this.menuBar.add( this.buddyMenu );
		
		// setup Place sub menu
		this.placeMenu.setText( this.bundle.getString( "kdlMainPanel.mDivePlace.text" ) ); //$NON-NLS-1$
		this.placeMenu.setEnabled( false );
		
		// setup manage place item
		this.managePlaceItem.setText( this.bundle.getString( "kdlMainPanel.miManageDivePlace.text" ) ); //$NON-NLS-1$
		this.managePlaceItem.addActionListener( new ActionRelayNineteen( this ) );
		this.placeMenu.add( this.managePlaceItem );
		
		// add place sub menu to menu bar
		this.menuBar.add( this.placeMenu );
		
		// setup schedule sub menu
		this.scheduleMenu.setText( this.bundle.getString( "kdlMainPanel.mDiveSchedule.text" ) ); //$NON-NLS-1$
		this.scheduleMenu.setEnabled( false );
		
		// add schedule sub menu to menu bar
		this.menuBar.add( this.scheduleMenu );
		
		// setup help menu
		this.helpMenu.setText( this.bundle.getString( "kdlMainPanel.mHelp.text" ) ); //$NON-NLS-1$
		
		// setup info menu item
		this.infoItem.setText( this.bundle.getString( "kdlMainPanel.mbInfo.text" ) ); //$NON-NLS-1$
		this.infoItem.addActionListener( new ActionRelayTwenty( this ) );
		this.helpMenu.add( this.infoItem );
		
		// setup help menu item
		this.helpItem.setText( this.bundle.getString( "kdlMainPanel.mbHelp.text" ) ); //$NON-NLS-1$
		this.helpItem.addActionListener( new HelpItemListener( this ) );
		this.helpMenu.add( this.helpItem );
		
		// add help menu to menu bar
		this.menuBar.add( this.helpMenu );
		
		// setup photo gallery
		this.photoGallery.addMouseMotionListener( new GalleryMouseMotionListener( this ) );
		this.photoGallery.addMouseWheelListener( new GalleryMouseWheelListener( this ) );
		this.photoGallery.addMouseListener( new GalleryMouseListener( this ) );
		this.photoGallery.addKeyListener( new GalleryKeyListener( this ) );
		
		// setup create item
		this.createPlaceItem.setText( this.bundle.getString( "kdlMainPanel.miDP_Create.text" ) ); //$NON-NLS-1$
		// These items are built with the same relay classes as the new, edit and delete toolbar
		// buttons, each constructed with this panel.
		this.createPlaceItem.addActionListener( new ActionRelayTwo( this ) );
		this.placePopupMenu.add( this.createPlaceItem );
		
		// setup edit item
		this.editPlaceItem.setText( this.bundle.getString( "kdlMainPanel.miDP_Edit.text" ) ); //$NON-NLS-1$
		this.editPlaceItem.addActionListener( new ActionRelayThree( this ) );
		this.placePopupMenu.add( this.editPlaceItem );
		
		// setup delete item
		this.deletePlaceItem.setText( this.bundle.getString( "kdlMainPanel.miDP_Delete.text" ) ); //$NON-NLS-1$
		this.deletePlaceItem.addActionListener( new ActionRelayFour( this ) );
		this.placePopupMenu.add( this.deletePlaceItem );
		
		// setup open item
		this.openPlaceItem.setText( this.bundle.getString( "kdlMainPanel.miDP_Open.text" ) ); //$NON-NLS-1$
		this.openPlaceItem.addActionListener( new OpenPlaceMapItemListener( this ) );
		this.placePopupMenu.add( this.openPlaceItem );
		
		// setup scroll panel
		this.diveScroll.setPreferredSize( new Dimension( 350, 420 ) );
		this.diveScroll.setMinimumSize( new Dimension( 350, 27 ) );
		this.diveScroll.setViewportView( this.diveTable );
		
		// setup divelist
		this.splitPane.setLeftComponent( this.diveScroll );
		this.splitPane.setRightComponent( this.diveTabs );
		
		// setup xml views
		this.diveView = new xmlDocumentView( this.diveTabs );
		this.placeView = new xmlDocumentView( this.placeTabs );
		this.buddyView = new xmlDocumentView( this.buddyTabs );
		this.otherView = new xmlDocumentView( this.otherTabs );
		
		// setup divelist scroll panel
		this.diveScroll.setPreferredSize( new Dimension( 350, 420 ) );
		this.diveScroll.setMinimumSize( new Dimension( 350, 27 ) );
		this.diveTable.getSelectionModel().addListSelectionListener( new RowSelectionListener( this ) );
		this.diveTable.addMouseListener( new DiveTableMouseListener( this ) );
		
		// setup place scroll panel
		this.placeTable = new JTable( this.placeTableModel );
		this.placeScroll = new JScrollPane();
		this.placeScroll.setPreferredSize( new Dimension( 350, 420 ) );
		this.placeScroll.setMinimumSize( new Dimension( 350, 27 ) );
		this.placeScroll.setViewportView( this.placeTable );
		this.placeTable.getSelectionModel().addListSelectionListener( new PlaceSelectionListener( this ) );
		this.placeTable.addMouseListener( new PopupMenuListener( this ) );
		this.buddyTable = new JTable( this.buddyTableModel );
		
		this.buddyScroll = new JScrollPane();
		this.buddyScroll.setPreferredSize( new Dimension( 350, 420 ) );
		this.buddyScroll.setMinimumSize( new Dimension( 350, 27 ) );
		this.buddyScroll.setViewportView( this.buddyTable );
		this.buddyTable.getSelectionModel().addListSelectionListener( new BuddySelectionListener( this ) );
		this.buddyTable.addMouseListener( new BuddyTableMouseListener( this ) );
		
		// create print engine
		this.printEngine = new xmlDocumentPrintEngine();
		
		// show another splash message
		((KDiveLog)app).showSplashMessage( "Dokumente laden.", 0x0c ); //$NON-NLS-1$
		
		// Each template path from the defaults is loaded into a fresh xmlDocument. A file that
		// fails to load is skipped without a message, so a view can end up with fewer tabs than
		// listed, or with none.
		xmlDocument doc;
		List<String> xml;
		
		// setup dive documents
		xml = defaults.getDiveDocuments();
		for( String xmlFile : xml )
		{
			doc = new xmlDocument();
			if( doc.loadDocument( xmlFile ) ) this.diveView.addDocumentToTab( doc, this.diveGenerator, this.templateIcon );
		}
		
		// setup place documents
		xml = defaults.getPlaceDocuments();
		for( String xmlFile : xml )
		{
			doc = new xmlDocument();
			if( doc.loadDocument( xmlFile ) ) this.placeView.addDocumentToTab( doc, this.placeGenerator, this.templateIcon );
		}
		
		// setup buddy documents
		xml = defaults.getBuddyDocuments();
		for( String xmlFile : xml )
		{
			doc = new xmlDocument();
			if( doc.loadDocument( xmlFile ) ) this.buddyView.addDocumentToTab( doc, this.buddyGenerator, this.templateIcon );
		}
		
		// setup schedule documents
		xml = defaults.getScheduleDocuments();
		for( String xmlFile : xml )
		{
			doc = new xmlDocument();
			// Schedule documents are added without a generator.
			if( doc.loadDocument( xmlFile ) ) this.otherView.addDocumentToTab( doc, null, this.templateIcon );
		}
		
		// select first documents
		this.diveView.setSelectedIndex( 0 );
		this.placeView.setSelectedIndex( 0 );
		this.buddyView.setSelectedIndex( 0 );
		this.otherView.setSelectedIndex( 0 );
		
		// start the worker thread
		this.startupWorker = new KeepAliveWorker( this );
		this.startupWorker.execute();
	}
	
	// *************************************************************************************************************************
	// methods
	// *************************************************************************************************************************
	
	private void editPlace( long defaultPlaceId )
	{
		// After the place dialog returns from setVisible, both tables are refreshed: the place
		// table toward the id the dialog reports as selected, and the dive table toward the dive
		// id that was selected before. defaultPlaceId is -1 from the new action and 0 from the
		// place menu.
		DivePlaceDialog dlg = new DivePlaceDialog( this.app.getMainFrame(), this.dbConnection, this.session.getId(), this.placeList, this.countryList, defaultPlaceId );
		dlg.pack();
		dlg.setVisible( true );
		
		long placeId = dlg.getSelectedPlaceId();
		long selectedDiveId = this.diveList.getDiveId( this.diveTable.getSelectedRow() );
		
		// reset place table
		this.refreshPlaceList( placeId );
		// reset divelist
		this.refreshDiveList( selectedDiveId );
	}
	
	private void refreshPlaceList( long placeId )
	{
		// Re-sorts placeList, notifies the table and reselects one row. The row is the index of
		// placeId when placeId is 1 or more and found, otherwise the current selection. If neither
		// gives a row, it becomes 0 when the list has entries, and it is clamped to the last row.
		// Example: placeId -1 with no selection and 5 places gives row 0. Row 6 after a delete
		// left 4 places gives row 3. An empty list leaves no selection. The index is taken before
		// sort() runs.
		int row = -1;
		
		if( placeId >= 1 ) row = this.placeList.indexOfId( placeId );
		if( row == -1 ) row = this.placeTable.getSelectedRow();
		this.placeList.sort();
		this.placeTableModel.fireTableDataChanged();
		
		if( (row == -1) && (this.placeList.getCount() > 0) ) row = 0;
		if( row >= this.placeList.getCount() ) row = this.placeList.getCount() - 1;
		if( row != -1 )
		{
			// The selected row is scrolled into view so the selection is visible in a long table.
			this.placeTable.setRowSelectionInterval( row, row );
			Rectangle rect = this.placeTable.getCellRect( this.placeTable.getSelectedRow(), 0, true );
			this.placeTable.scrollRectToVisible( rect );
		}
	}
	
	private void editBuddy( long buddyId )
	{
		// Same sequence as editPlace: the buddy table is refreshed toward the id the dialog
		// reports, and the dive table toward the dive selected before. buddyId is -1 from the new
		// action and 0 from the buddy menu.
		DiveBuddyDialog dlg = new DiveBuddyDialog( this.app.getMainFrame(), this.dbConnection, this.session.getId(), this.buddyList, this.countryList, buddyId );
		dlg.pack();
		dlg.setVisible( true );
		
		long budid = dlg.getSelectedBuddyId();
		long selectedDiveId = this.diveList.getDiveId( this.diveTable.getSelectedRow() );
		// reset buddy table
		this.refreshBuddyList( budid );
		// reset divelist
		this.refreshDiveList( selectedDiveId );
	}
	
	final void refreshBuddyList( long buddyId )
	{
		// Same rule as refreshPlaceList on buddyList and buddyTable. An id of 1 or more is looked
		// up first, then the current selection is used, then row 0, and the result is clamped to
		// count - 1. Example: a previous row of 2 with one buddy left becomes row 0.
		int row = -1;
		
		if( buddyId >= 1 ) row = this.buddyList.indexOfId( buddyId );
		if( row == -1 ) row = this.buddyTable.getSelectedRow();
		this.buddyList.sort();
		this.buddyTableModel.fireTableDataChanged();
		
		if( (row == -1) && (this.buddyList.getCount() > 0) ) row = 0;
		if( row >= this.buddyList.getCount() ) row = this.buddyList.getCount() - 1;
		if( row != -1 )
		{
			this.buddyTable.setRowSelectionInterval( row, row );
			Rectangle rect = this.buddyTable.getCellRect( this.buddyTable.getSelectedRow(), 0, true );
			this.buddyTable.scrollRectToVisible( rect );
		}
	}
	
	final void editDive( long diveId )
	{
		// With diveId -1 the create dialog runs first, and a cancel or a created id of 0 or less
		// ends the method without opening the editor. Otherwise the editor opens for the id.
		// Afterwards the dive table goes to the id the editor reports, and the place and buddy
		// tables go back to their earlier selections.
		int result;
		long buddyId;
		long placeId;
		long id = diveId;
		
		if( id == -1L )
		{
			CreateDiveDialog dlg = new CreateDiveDialog( this.app.getMainFrame(), this.dbConnection, this.session.getId(), this.diveList, this.placeList );
			dlg.pack();
			dlg.setVisible( true );
			id = dlg.getCreatedId();
			result = dlg.getResult();
			
			if( (result == CreateDiveDialog.RESULT_CANCEL) || (id <= 0) ) return;
		}
		
		// These ids are read before the editor opens, and the editor receives placeList and
		// buddyList.
		placeId = this.placeList.idAt( this.placeTable.getSelectedRow() );
		buddyId = this.buddyList.idAt( this.buddyTable.getSelectedRow() );
		
		DiveEditDialog dlg = new DiveEditDialog( this.app.getMainFrame(), this.defaults, this.session.getId(), id, this.dbConnection, this.diveList, this.activityList, this.placeList, this.buddyList, this.countryList );
		dlg.pack();
		dlg.setVisible( true );
		
		id = dlg.getDiveId();
		
		// refresh all tables
		this.refreshDiveList( id );
		this.refreshPlaceList( placeId );
		this.refreshBuddyList( buddyId );
	}
	
	void setLoggedIn( boolean state )
	{
		// Enables or disables every control that needs a user, then swaps the center between
		// splitPane and logoPanel. The component is replaced only when a different one is in
		// place, so repeating a call with the same state leaves the layout alone. revalidate makes
		// the layout pick up a swap. While logged in, the title shows the application name plus
		// the session's first and last name; otherwise it shows the name alone.
		Component centerComponent;
		
		this.diveModeButton.setEnabled( state );
		this.pictureModeButton.setEnabled( state );
		this.divePlaceModeButton.setEnabled( state );
		this.buddyModeButton.setEnabled( state );
		this.scheduleModeButton.setEnabled( state );
		
		this.newButton.setEnabled( state );
		this.editButton.setEnabled( state );
		this.deleteButton.setEnabled( state );
		this.reportButton.setEnabled( state );
		this.pdfButton.setEnabled( state );
		this.printButton.setEnabled( state );
		
		this.logoutUserItem.setEnabled( state );
		this.editUserItem.setEnabled( state );
		this.buddyMenu.setEnabled( state );
		this.placeMenu.setEnabled( state );
		this.scheduleMenu.setEnabled( state );
		
		this.zoomSlider.setEnabled( state );
		this.zoomLabel.setEnabled( state );
		
		this.editActivitiesItem.setEnabled( state );
		
		// This cast is valid because the constructor gave centerPanel a BorderLayout; any other
		// layout would make it throw ClassCastException.
		BorderLayout layout = (BorderLayout)this.centerPanel.getLayout();
		
		centerComponent = layout.getLayoutComponent( BorderLayout.CENTER );
		if( state )
		{
			if( centerComponent != this.splitPane )
			{
				this.centerPanel.remove( centerComponent );
				this.centerPanel.add( this.splitPane, BorderLayout.CENTER );
			}
			this.splitPane.repaint();
			this.app.getMainFrame().setTitle( String.format( "%s - [Benutzer: %s %s]", this.resourceMap.getString( "Application.name" ), this.session.getFirstName(), this.session.getLastName() ) ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			if( centerComponent != this.logoPanel )
			{
				this.centerPanel.remove( centerComponent );
				this.centerPanel.add( this.logoPanel, BorderLayout.CENTER );
			}
			this.logoPanel.repaint();
			this.app.getMainFrame().setTitle( this.resourceMap.getString( "Application.name" ) ); //$NON-NLS-1$
		}
		this.centerPanel.revalidate();
		
	}
	
	final void resetData()
	{
		// Resets the session, empties the three lists, notifies each table model and then clears
		// each selection. activityList, the detail objects and the enabled state of the controls
		// are left untouched.
		this.session.reset();
		this.diveList.clear();
		this.placeList.clear();
		this.buddyList.clear();
		
		this.placeTableModel.fireTableDataChanged();
		this.buddyTableModel.fireTableDataChanged();
		this.diveTableModel.fireTableDataChanged();
		this.placeTable.clearSelection();
		this.buddyTable.clearSelection();
		this.diveTable.clearSelection();
	}
	
	private boolean loadUserData( String username )
	{
		// Loads the user record, then activities, buddies, places and dives for the session id, in
		// that order. A failed user load resets everything and returns false at once. After that,
		// the first failing step sets result to false and shows its message, and the result &&
		// guards skip every later load. ERROR states get a database message, and other non-OK
		// states get a not-found message.
		boolean result = true;
		int state;
		
		if( (state = this.dbConnection.loadUserData( this.session, username )) != DbConnection.OK )
		{
			// no user data found
			this.resetData();
			if( state == DbConnection.ERROR )
			{
				// database error!
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.loaduserdata.db" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
			}
			else
			{
				// no user data found
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.loaduserdata" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
			}
			
			return false;
		}
		
		// The session id is set only by the successful user load above, which is why that load
		// comes first.
		if( (state = this.dbConnection.loadActivityList( this.activityList, this.session.getId() )) != DbConnection.OK )
		{
			// no activity data found
			result = false;
			if( state == DbConnection.ERROR )
			{
				// database error!
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.loaduserdata.activitylist.db" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
			}
			else
			{
				// no activity data found
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.loaduserdata.activitylist" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
			}
		}
		
		// retreive all shortDiveBuddys from database
		if( result && (state = this.dbConnection.loadShortDiveBuddyList( this.buddyList, this.session.getId() )) != DbConnection.OK )
		{
			// no short dive buddys found
			result = false;
			if( state == DbConnection.ERROR )
			{
				// database error!
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.loaduserdata.buddylist.db" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
			}
			else
			{
				// no short buddys found!
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.loaduserdata.buddylist" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
			}
		}
		
		// retrieve all shortDivePlaces from database
		if( result && (state = this.dbConnection.loadShortDivePlaceList( this.placeList, this.session.getId() )) != DbConnection.OK )
		{
			// no short dive places found
			result = false;
			if( state == DbConnection.ERROR )
			{
				// database error!
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.loaduserdata.placelist.db" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
			}
			else
			{
				// no short places found!
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.loaduserdata.placelist" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
			}
		}
		
		// retrieve the dive list from database
		if( result && (state = this.dbConnection.loadDiveList( this.diveList, this.session.getId() )) != DbConnection.OK )
		{
			// no divelist found
			result = false;
			if( state == DbConnection.ERROR )
			{
				// database error!
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.loaduserdata.divelist.db" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
			}
			else
			{
				// no divelist found
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.loaduserdata.divelist" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
			}
		}
		
		// A partial load is discarded: the session and the three lists are reset, so they are
		// either all loaded or all empty.
		if( !result )
		{
			// some error occured
			this.resetData();
			result = false;
		}
		else
		{
			// all lists retrieved from database
			this.placeList.sort();
			this.buddyList.sort();
			this.diveList.sort();
			
			// update the tables
			this.placeTableModel.fireTableDataChanged();
			this.buddyTableModel.fireTableDataChanged();
			this.diveTableModel.fireTableDataChanged();
			// jump to the first entry
			if( this.placeList.getCount() > 0 ) this.placeTable.setRowSelectionInterval( 0, 0 );
			if( this.buddyList.getCount() > 0 ) this.buddyTable.setRowSelectionInterval( 0, 0 );
			if( this.diveList.getCount() > 0 ) this.diveTable.setRowSelectionInterval( 0, 0 );
		}
		
		return result;
	}
	
	final void writeUserDefaults()
	{
		// Callers change userSettings first and then call this method to store the settings.
		UserDefaultsWriter.write( this.userSettings );
	}
	
	public final JMenuBar getMenuBar()
	{
		// Returns the menu bar built in the constructor; this panel never attaches it to a frame
		// itself.
		return this.menuBar;
	}
	
	final void refreshDiveList( long diveId )
	{
		// Same selection rule as refreshPlaceList, applied to diveList and diveTable. Example: 10
		// dives with row 9 selected, the last two deleted, and diveId -1: row 9 is kept and then
		// clamped to 7, the new last row.
		int row = -1;
		
		if( diveId >= 1 ) row = this.diveList.indexOfId( diveId );
		if( row == -1 ) row = this.diveTable.getSelectedRow();
		this.diveList.sort();
		this.diveTableModel.fireTableDataChanged();
		
		if( (row == -1) && (this.diveList.getCount() > 0) ) row = 0;
		if( row >= this.diveList.getCount() ) row = this.diveList.getCount() - 1;
		if( row != -1 )
		{
			// Setting the selection notifies the dive table's list selection listeners.
			this.diveTable.setRowSelectionInterval( row, row );
			Rectangle rect = this.diveTable.getCellRect( this.diveTable.getSelectedRow(), 0, true );
			this.diveTable.scrollRectToVisible( rect );
		}
	}
	
	//==================================
	// SwingWorker Methoden
	//==================================
	
	public final void setProgressVisible( boolean show )
	{
		// These setters drive the status bar's progress display and text. Like all Swing calls
		// they belong on the event dispatch thread, so background work should reach them through a
		// SwingWorker's process or done step.
		this.progressBar.setVisible( show );
	}
	
	public final void setProgressValue( int value )
	{
		// JProgressBar clamps the value into its current minimum and maximum, so set the range
		// before the value.
		this.progressBar.setValue( value );
	}
	
	public final void setProgressMinimum( int value )
	{
		this.progressBar.setMinimum( value );
	}
	
	public final void setProgressMaximum( int value )
	{
		this.progressBar.setMaximum( value );
	}
	
	public final void setProgressIndeterminate( boolean value )
	{
		// An indeterminate bar animates instead of showing the value.
		this.progressBar.setIndeterminate( value );
	}
	
	public final void setProgressText( String msg )
	{
		this.statusLabel.setText( msg );
	}
	
	// *************************************************************************************************************************
	// listener methods
	// *************************************************************************************************************************
	
	void loadSelectedDive( long diveId )
	{
		// Refills the shared diveSummary in place (the boolean argument passed is false), because
		// diveGenerator and photoGallery hold this instance. The repaints then redraw the dive
		// tabs, the gallery and the schedule tabs.
		this.dbConnection.loadDive( this.diveSummary, diveId, false );
		this.diveTabs.repaint();
		this.photoGallery.repaint();
		this.otherTabs.repaint();
	}
	
	/**
	 * A click count of 2 or more opens the editor for the dive in the selected row, so triple
	 * clicks open it too; single clicks change only the selection.
	 */
	void diveTableMouseClicked( MouseEvent event )
	{
		// double click opens the dive editor
		if( event.getClickCount() >= 2 ) this.editDive( this.diveList.getDiveId( this.diveTable.getSelectedRow() ) );
	}
	
	void loadSelectedPlace( long placeId )
	{
		// Refills divePlace in place; placeGenerator and openPlaceInMap both read this object.
		this.dbConnection.loadDivePlace( this.divePlace, placeId );
		this.placeTabs.repaint();
	}
	
	void placeTableMouseClicked( MouseEvent event )
	{
		// double click opens the place editor
		if( event.getClickCount() >= 2 ) this.editPlace( this.placeList.idAt( this.placeTable.getSelectedRow() ) );
	}
	
	void loadSelectedBuddy( long buddyId )
	{
		// Refills diveBuddy in place; buddyGenerator reads this object.
		this.dbConnection.loadDiveBuddy( this.diveBuddy, buddyId );
		this.buddyTabs.repaint();
	}
	
	void buddyTableMouseClicked( MouseEvent event )
	{
		// double click opens the buddy editor
		if( event.getClickCount() >= 2 ) this.editBuddy( this.buddyList.idAt( this.buddyTable.getSelectedRow() ) );
	}
	
	void connectDatabase()
	{
		// Opens the configured database, and every failure ends the process with status 0. It
		// returns normally only on DATABASE_READY, or when the database was missing and the user
		// agreed to create it and creation succeeded. Both of those paths first hand dbConnection
		// to diveGenerator. NOT_CONNECTED, NO_DATABASE_ACCESS and WRONG_TABLES show their own
		// message before exiting. Any other failing state exits without a message, and a null
		// dbConfig leads to the unknown-error message.
		int state;
		Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
		
		if( this.dbConfig != null )
		{
			if( (state = this.dbConnection.connect( this.dbConfig.getUrlPrefix(), this.dbConfig.getHost(), this.dbConfig.getDbName(), this.dbConfig.getUsername(), this.dbConfig.getPassword() )) == DbConnection.DATABASE_READY )
			{
				this.diveGenerator.setPlaceLookup( this.dbConnection );
				System.out.println( "DB connected:" ); //$NON-NLS-1$
				return;
			}
			
			System.out.println( "DB not connected:" ); //$NON-NLS-1$
			// DATABASE_NOT_FOUND is the only state that offers to create the database.
			if( state == DbConnection.DATABASE_NOT_FOUND )
			{
				logger.log( Level.WARNING, "Error in kdlMainPanel:kdlMainPanel(): Error conneting to DB-Server: DB not found!" ); //$NON-NLS-1$
				
				// ask to create the database
				if( JOptionPane.showConfirmDialog( null, String.format( this.bundle.getString( "kdlMainPanel.message.error.opendb.not.found" ), this.dbConfig.getDbName() ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.error.title.info" ), JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION ) //$NON-NLS-1$
				{
					System.exit( 0 );
				}
				else
				{
					if( this.dbConnection.createDatabase( this.dbConfig.getUrlPrefix(), this.dbConfig.getHost(), this.dbConfig.getDbName(), this.dbConfig.getUsername(), this.dbConfig.getPassword() ) )
					{
						this.diveGenerator.setPlaceLookup( this.dbConnection );
						return;
					}
					
					logger.log( Level.WARNING, "Error in kdlMainPanel:kdlMainPanel(): Error conneting to DB-Server: Server not found!" ); //$NON-NLS-1$
					JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.opendb.create" ), //$NON-NLS-1$
							this.bundle.getString( "kdlMainPanel.message.error.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
					System.exit( 0 );
				}
			}
			else
			{
				if( state == DbConnection.NOT_CONNECTED )
				{
					logger.log( Level.WARNING, "Error in kdlMainPanel:kdlMainPanel(): Error conneting to DB-Server: Server not found!" ); //$NON-NLS-1$
					JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.opendb.server.not.found" ), //$NON-NLS-1$
							this.bundle.getString( "kdlMainPanel.message.error.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
				}
				else if( state == DbConnection.NO_DATABASE_ACCESS )
				{
					logger.log( Level.WARNING, "Error in kdlMainPanel:kdlMainPanel(): Error conneting to DB-Server: No Access to DB!" ); //$NON-NLS-1$
					JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.opendb.no.access" ), //$NON-NLS-1$
							this.bundle.getString( "kdlMainPanel.message.error.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
				}
				else if( state == DbConnection.WRONG_TABLES )
				{
					logger.log( Level.WARNING, "Error in kdlMainPanel:kdlMainPanel(): Error conneting to DB-Server: DB not found!" ); //$NON-NLS-1$
					JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.opendb.wrong.tables" ), //$NON-NLS-1$
							this.bundle.getString( "kdlMainPanel.message.error.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
				}
				// This exit is reached for every failing state other than DATABASE_NOT_FOUND,
				// including states with no message above.
				System.exit( 0 );
			}
		}
		
		// unknown error
		logger.log( Level.WARNING, "Error in kdlMainPanel:kdlMainPanel(): Error conneting to DB-Server: Error: ????!" ); //$NON-NLS-1$
		JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.opendb.unkown" ), //$NON-NLS-1$
				this.bundle.getString( "kdlMainPanel.message.error.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
		System.exit( 0 );
	}
	
	boolean autoLogin()
	{
		// Returns true only when auto-login is on, the stored settings pass isValid and
		// loadUserData succeeds. Without auto-login, the stored username is copied into the
		// session and the result is false. A false result clears the data and disables the
		// controls. This method does not call setLoggedIn(true) itself.
		boolean result = true;
		
		if( this.userSettings.isAutoLogin() )
		{
			if( this.userSettings.isValid() )
			{
				if( !this.loadUserData( this.userSettings.getUsername() ) ) result = false;
			}
			else
			{
				// the user defaults file was changed outside the application
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.userdatafile.modified" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.INFORMATION_MESSAGE ); //$NON-NLS-1$
				result = false;
			}
		}
		else
		{
			this.session.setUsername( this.userSettings.getUsername() );
			result = false;
		}
		
		if( !result )
		{
			this.resetData();
			this.setLoggedIn( false );
		}
		
		return result;
	}
	
	void exitApplication( ActionEvent event )
	{
		this.dbConnection.closeConnection();
		this.app.exit( event );
	}
	
	void newButtonPressed( ActionEvent event )
	{
		// Modes 1 and 2 both create a dive, 3 a place and 4 a buddy; in mode 5 the button does
		// nothing. For editDive, -1 opens the create dialog first, while editPlace and editBuddy
		// pass -1 on to their dialogs.
		switch( this.mode )
		{
			case 1:
			case 2:
				this.editDive( -1L );
				return;
			case 3:
				this.editPlace( -1L );
				return;
			case 4:
				this.editBuddy( -1L );
				break;
			default:
				break;
		}
	}
	
	void editButtonPressed( ActionEvent event )
	{
		// Same mode mapping as newButtonPressed, but it passes the id at the current selection of
		// the table that mode shows. Mode 2 edits the selected dive because picture mode keeps the
		// dive table on the left.
		switch( this.mode )
		{
			case 1:
			case 2:
				this.editDive( this.diveList.getDiveId( this.diveTable.getSelectedRow() ) );
				return;
			case 3:
				this.editPlace( this.placeList.idAt( this.placeTable.getSelectedRow() ) );
				return;
			case 4:
				this.editBuddy( this.buddyList.idAt( this.buddyTable.getSelectedRow() ) );
				break;
			default:
				break;
		}
	}
	
	void deleteButtonPressed( ActionEvent event )
	{
		// Collects the ids of every selected row of the table for the current mode, so a
		// multi-selection is deleted in one action. An empty id array skips the confirmation, and
		// mode 5 deletes nothing.
		long[] ids;
		
		switch( this.mode )
		{
			case 1:
			case 2:
				if( (ids = this.diveList.getDiveIds( this.diveTable.getSelectedRows() )).length > 0 ) this.deleteDives( ids );
				break;
			case 3:
				if( (ids = this.placeList.idsAt( this.placeTable.getSelectedRows() )).length > 0 ) this.deletePlaces( ids );
				break;
			case 4:
				if( (ids = this.buddyList.idsAt( this.buddyTable.getSelectedRows() )).length > 0 ) this.deleteBuddies( ids );
				break;
			default:
				break;
		}
	}
	
	private void deleteDives( long[] ids )
	{
		// Asks for one confirmation, then deletes one dive at a time. A failure does not stop the
		// loop: successful ids leave diveList, failed ones stay, and one error message follows.
		// Example: ids 4, 7 and 9 with 7 failing removes 4 and 9, keeps 7 and shows one message.
		// The refresh with -1 keeps the current row index, clamped to the shorter list.
		int state = DbConnection.OK;
		
		if( JOptionPane.showConfirmDialog( null, this.bundle.getString( "kdlMainPanel.message.delete.dive.asking" ), //$NON-NLS-1$
				this.bundle.getString( "kdlMainPanel.message.delete.dive.asking.title" ), JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) //$NON-NLS-1$
		{
			for( long id : ids )
			{
				if( this.dbConnection.deleteDive( this.session.getId(), id, true ) != DbConnection.OK ) state = DbConnection.ERROR;
				else this.diveList.removeById( id );
			}
			
			if( state != DbConnection.OK )
			{
				Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
				logger.log( Level.WARNING, "Error in kdlMainPanel:deleteDive():\nError while deleting Divedata!" ); //$NON-NLS-1$
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.delete.dive" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
			}
			this.refreshDiveList( -1L );
		}
	}
	
	private void deletePlaces( long[] ids )
	{
		// Unlike deleteDives, all place ids go to the database in one call. On failure placeList
		// is left as it is and no refresh happens; only a full OK removes the ids locally.
		if( JOptionPane.showConfirmDialog( null, this.bundle.getString( "kdlMainPanel.message.delete.diveplace.asking" ), //$NON-NLS-1$
				this.bundle.getString( "kdlMainPanel.message.delete.diveplace.asking.title" ), JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) //$NON-NLS-1$
		{
			if( this.dbConnection.deleteDivePlaces( ids ) != DbConnection.OK )
			{
				Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
				logger.log( Level.WARNING, "Error in kdlMainPanel:deleteDivePlace():\nError while deleting DivePlace-Data!" ); //$NON-NLS-1$
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.delete.diveplace" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
				return;
			}
			this.placeList.removeByIds( ids );
			this.refreshPlaceList( -1L );
		}
	}
	
	private void deleteBuddies( long[] ids )
	{
		// All buddy ids also go in one call. NONE and ERROR each show their own message and leave
		// buddyList unchanged; any other state removes the ids locally and refreshes the table.
		int state;
		
		if( JOptionPane.showConfirmDialog( null, this.bundle.getString( "kdlMainPanel.message.delete.divebuddy.asking" ), //$NON-NLS-1$
				this.bundle.getString( "kdlMainPanel.message.delete.divebuddy.asking.title" ), JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) //$NON-NLS-1$
		{
			Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
			
			if( (state = this.dbConnection.deleteDiveBuddies( ids )) == DbConnection.NONE )
			{
				logger.log( Level.WARNING, "Error in kdlMainPanel:deleteDiveBuddy():\nError while deleting DiveBuddy-Data ( Linklist )!" ); //$NON-NLS-1$
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.delete.divebuddy.linklist" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
				return;
			}
			if( state == DbConnection.ERROR )
			{
				logger.log( Level.WARNING, "Error in kdlMainPanel:deleteDiveBuddy():\nError while deleting DiveBuddy-Data!" ); //$NON-NLS-1$
				JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.delete.divebuddy" ), //$NON-NLS-1$
						this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
				return;
			}
			this.buddyList.removeByIds( ids );
			this.refreshBuddyList( -1L );
		}
	}
	
	void reportButtonPressed( ActionEvent event )
	{
		// no report action available
	}
	
	void pdfButtonPressed( ActionEvent event )
	{
		// Picks the selected document of the view for the current mode. Mode 2 has no case, so doc
		// stays null and printPdfDocument reports an error.
		xmlDocument doc = null;
		
		switch( this.mode )
		{
			case 1:
				doc = this.diveView.getSelectedXmlDocument();
				break;
			case 3:
				doc = this.placeView.getSelectedXmlDocument();
				break;
			case 4:
				doc = this.buddyView.getSelectedXmlDocument();
				break;
			case 5:
				doc = this.otherView.getSelectedXmlDocument();
				break;
			default:
				break;
		}
		
		this.printPdfDocument( doc );
	}
	
	private void printPdfDocument( xmlDocument doc )
	{
		// Suggests a file name, lets the user confirm it in a save dialog, asks before
		// overwriting, then writes the PDF. Documents of type 2 are named after the document only;
		// all others also get the current diveSummary dive number as six digits with leading
		// zeros. Example: name " Log " and dive 42 give <pdfPath>Log-000042.pdf. getPdfPath is
		// joined without a separator, so it has to end with one.
		if( doc == null )
		{
			Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
			logger.log( Level.WARNING, "Error in kdlMainPanel:printPDFDocument(): Error get xmlDocument" ); //$NON-NLS-1$
			JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.print" ), //$NON-NLS-1$
					this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
			return;
		}
		
		JFileChooser chooser = new JFileChooser();
		
		try
		{
			String fileName;
			
			if( doc.getType() == 2 )
			{
				fileName = String.format( "%s%s.pdf", this.defaults.getPdfPath(), doc.getName().trim() ); //$NON-NLS-1$
			}
			else
			{
				fileName = String.format( "%s%s-%06d.pdf", this.defaults.getPdfPath(), doc.getName().trim(), this.diveSummary.getDiveNumber() ); //$NON-NLS-1$
			}
			
			chooser.setFileFilter( new PdfFileFilter( this ) );
			chooser.setSelectedFile( new File( fileName ) );
			// Cancelling the save dialog, or declining to overwrite below, returns without any
			// message.
			if( chooser.showSaveDialog( null ) != JFileChooser.APPROVE_OPTION ) return;
			
			// ask before overwriting an existing file
			File selectedFile;
			// exists() is checked on the file the user finally chose, which may differ from the
			// suggested one.
			if( (selectedFile = chooser.getSelectedFile()).exists() && JOptionPane.showConfirmDialog( null, this.bundle.getString( "kdlMainPanel.message.info.file.exist" ), //$NON-NLS-1$
					this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION ) //$NON-NLS-1$
			{
				return;
			}
			
			xmlDocumentPdfCreator creator = new xmlDocumentPdfCreator( doc );
			creator.printToFile( selectedFile.getAbsolutePath() );
		}
		catch( Exception e )
		{
			Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
			logger.log( Level.WARNING, "Error in kdlMainPanel:printPDFDocument(): Error create PDF-Document\n" + e.getMessage() ); //$NON-NLS-1$
			// Any exception from the file dialog or the PDF creator ends here, with its message
			// appended to the dialog text.
			JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.pdf.export.exeption" ) + "\n" + e.getMessage(), //$NON-NLS-1$
					this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
		}
	}
	
	void printButtonPressed( ActionEvent event )
	{
		// Same mode mapping as pdfButtonPressed; mode 2 yields null, which printDocument reports
		// as an error.
		xmlDocument doc = null;
		
		switch( this.mode )
		{
			case 1:
				doc = this.diveView.getSelectedXmlDocument();
				break;
			case 3:
				doc = this.placeView.getSelectedXmlDocument();
				break;
			case 4:
				doc = this.buddyView.getSelectedXmlDocument();
				break;
			case 5:
				doc = this.otherView.getSelectedXmlDocument();
				break;
			default:
				break;
		}
		
		this.printDocument( doc );
	}
	
	private void printDocument( xmlDocument doc )
	{
		// Prints through the shared printEngine with true as its second argument for every job. A
		// null doc and any exception each end in an error dialog, and for an exception its message
		// is appended.
		Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
		
		try
		{
			if( doc != null )
			{
				this.printEngine.print( doc, true );
				return;
			}
			
			logger.log( Level.WARNING, "Error in kdlMainPanel:printDocument(): Error get xmlDocument" ); //$NON-NLS-1$
			JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.print" ), //$NON-NLS-1$
					this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
		}
		catch( Exception e )
		{
			logger.log( Level.WARNING, "Error in kdlMainPanel:mtPrintActionPerformed(): Error print xmlDocument\n" + e.getMessage() ); //$NON-NLS-1$
			JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.print.exception" ) + "\n" + e.getMessage(), //$NON-NLS-1$
					this.bundle.getString( "kdlMainPanel.message.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
		}
	}
	
	void zoomChanged( ChangeEvent event )
	{
		// The label always follows the slider, but only the view of the current mode is rescaled;
		// in mode 2 nothing is scaled. Each view keeps its own scale, which modeButtonPressed
		// reads back when the mode changes.
		int value = this.zoomSlider.getValue();
		
		this.zoomLabel.setText( value + " %" ); //$NON-NLS-1$
		if( this.mode == 1 )
		{
			this.diveView.scaleDocuments( value );
			return;
		}
		if( this.mode == 3 )
		{
			this.placeView.scaleDocuments( value );
			return;
		}
		if( this.mode == 4 )
		{
			this.buddyView.scaleDocuments( value );
			return;
		}
		if( this.mode == 5 ) this.otherView.scaleDocuments( value );
	}
	
	void gcLabelClicked( MouseEvent event )
	{
		// System.gc only asks the JVM to collect garbage; it gives no guarantee that memory is
		// freed.
		System.gc();
	}
	
	void gcLabelReleased( MouseEvent event )
	{
		// Restores the normal icon, which is null if icon loading failed in the constructor.
		this.gcLabel.setIcon( this.trashIcon );
	}
	
	void gcLabelPressed( MouseEvent event )
	{
		this.gcLabel.setIcon( this.trashPressedIcon );
	}
	
	void modeButtonPressed( ActionEvent event )
	{
		// Acts only when the event source is exactly a JButton that is not yet selected, so
		// pressing the current mode's button does nothing. Each of the five blocks selects its
		// button when it is the source and deselects it otherwise, leaving exactly one selected.
		// The matching block sets the split pane sides, whether zoom is enabled, the mode and the
		// scale to show; picture mode keeps scale 100 and disables zoom.
		JButton source;
		
		if( event.getSource().getClass().equals( JButton.class ) && !(source = (JButton)event.getSource()).isSelected() )
		{
			int scale = 100;
			
			// dive mode
			if( source == this.diveModeButton )
			{
				this.diveModeButton.setSelected( true );
				this.zoomSlider.setEnabled( true );
				this.splitPane.setLeftComponent( this.diveScroll );
				this.splitPane.setRightComponent( this.diveTabs );
				scale = this.diveView.getScaleFactor();
				this.mode = 1;
			}
			else this.diveModeButton.setSelected( false );
			
			// picture mode
			if( source == this.pictureModeButton )
			{
				this.pictureModeButton.setSelected( true );
				this.zoomSlider.setEnabled( false );
				this.splitPane.setLeftComponent( this.diveScroll );
				this.splitPane.setRightComponent( this.photoGallery );
				this.photoGallery.requestFocusInWindow();
				this.mode = 2;
			}
			else this.pictureModeButton.setSelected( false );
			
			// dive place mode
			if( source == this.divePlaceModeButton )
			{
				// Place mode, and buddy mode below, select row 0 when their table has no selection
				// and the list has entries.
				this.divePlaceModeButton.setSelected( true );
				this.zoomSlider.setEnabled( true );
				if( (this.placeTable.getSelectedRow() < 0) && (this.placeList.getCount() > 0) ) this.placeTable.setRowSelectionInterval( 0, 0 );
				this.splitPane.setLeftComponent( this.placeScroll );
				this.splitPane.setRightComponent( this.placeTabs );
				scale = this.placeView.getScaleFactor();
				this.mode = 3;
			}
			else this.divePlaceModeButton.setSelected( false );
			
			// buddy mode
			if( source == this.buddyModeButton )
			{
				this.buddyModeButton.setSelected( true );
				this.zoomSlider.setEnabled( true );
				if( (this.buddyTable.getSelectedRow() < 0) && (this.buddyList.getCount() > 0) ) this.buddyTable.setRowSelectionInterval( 0, 0 );
				this.splitPane.setLeftComponent( this.buddyScroll );
				this.splitPane.setRightComponent( this.buddyTabs );
				scale = this.buddyView.getScaleFactor();
				this.mode = 4;
			}
			else this.buddyModeButton.setSelected( false );
			
			// schedule mode
			if( source == this.scheduleModeButton )
			{
				this.scheduleModeButton.setSelected( true );
				this.zoomSlider.setEnabled( true );
				this.splitPane.setLeftComponent( this.diveScroll );
				this.splitPane.setRightComponent( this.otherTabs );
				scale = this.otherView.getScaleFactor();
				this.mode = 5;
			}
			else this.scheduleModeButton.setSelected( false );
			
			// mode is set before setValue, so the slider's change listeners see the new mode;
			// JSlider notifies them only when the value actually changes.
			this.zoomLabel.setText( scale + " %" ); //$NON-NLS-1$
			this.zoomSlider.setValue( scale );
		}
	}
	
	void createUser( ActionEvent event )
	{
		// Runs only on RESULT_OK. The user then chooses auto-login, the username is read back from
		// the session the dialog was given, the settings are written, and the result of
		// loadUserData decides setLoggedIn.
		CreateUserDialog dlg = new CreateUserDialog( this.app.getMainFrame(), this.dbConnection, this.countryList, CreateUserDialog.MODE_CREATE, this.session );
		dlg.pack();
		dlg.setVisible( true );
		
		if( dlg.getResult() == CreateUserDialog.RESULT_OK )
		{
			// ask for automatic login
			if( JOptionPane.showConfirmDialog( null, this.bundle.getString( "kdlMainPanel.question.autologin" ), //$NON-NLS-1$
					this.bundle.getString( "kdlMainPanel.question.title.info" ), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE ) == JOptionPane.YES_OPTION ) //$NON-NLS-1$
			{
				this.userSettings.setAutoLogin( true, false );
			}
			else
			{
				this.userSettings.setAutoLogin( false, false );
			}
			this.userSettings.setUsername( this.session.getUsername(), true );
			this.writeUserDefaults();
			this.setLoggedIn( this.loadUserData( this.session.getUsername() ) );
		}
	}
	
	void editUser( ActionEvent event )
	{
		// The dialog works on the current session; nothing is reloaded or refreshed afterwards.
		CreateUserDialog dlg = new CreateUserDialog( this.app.getMainFrame(), this.dbConnection, this.countryList, CreateUserDialog.MODE_UPDATE, this.session );
		dlg.pack();
		dlg.setVisible( true );
	}
	
	void loginUser( ActionEvent event )
	{
		// Nothing changes unless the dialog reports a login. The settings are written before the
		// data load, so a failed load still keeps the new username and auto-login choice.
		LoginDialog dlg = new LoginDialog( this.app.getMainFrame(), this.dbConnection, this.session );
		dlg.pack();
		dlg.setVisible( true );
		
		if( dlg.isLoggedIn() )
		{
			this.userSettings.setAutoLogin( dlg.isAutoLogin(), false );
			this.userSettings.setUsername( this.session.getUsername(), true );
			this.writeUserDefaults();
			if( this.loadUserData( this.session.getUsername() ) )
			{
				this.setLoggedIn( true );
				return;
			}
			this.setLoggedIn( false );
		}
	}
	
	void logoutUser( ActionEvent event )
	{
		// Auto-login is switched off and written out, so autoLogin does not load this user on the
		// next start. The refresh calls with -1 then run on empty lists and leave every table
		// without a selection.
		this.session.reset();
		this.userSettings.setAutoLogin( false, false );
		this.writeUserDefaults();
		this.resetData();
		this.refreshDiveList( -1L );
		this.refreshPlaceList( -1L );
		this.refreshBuddyList( -1L );
		this.setLoggedIn( false );
	}
	
	void editActivities( ActionEvent event )
	{
		// The dialog works on the shared activityList, the same instance diveGenerator was built
		// with.
		ActivityEditDialog dlg = new ActivityEditDialog( this.app.getMainFrame(), this.session, this.dbConnection, this.activityList );
		dlg.pack();
		dlg.setVisible( true );
	}
	
	void manageBuddies( ActionEvent event )
	{
		// Passes 0, where the new action passes -1.
		this.editBuddy( 0L );
	}
	
	void managePlaces( ActionEvent event )
	{
		// Passes 0, where the new action passes -1.
		this.editPlace( 0L );
	}
	
	void showInfo( ActionEvent event )
	{
		AboutDialog dlg = new AboutDialog( this.app.getMainFrame() );
		dlg.pack();
		dlg.setVisible( true );
	}
	
	void openHelp( ActionEvent event )
	{
		// Chooses the launcher by the first letter of the lower-cased os.name: "l" gives xdg-open,
		// "w" gives rundll32 with url.dll,FileProtocolHandler, and "m" or anything else gives
		// open. Example: "linux" gives xdg-open, "windows" gives rundll32 and "mac os x" gives
		// open. Only spaces in the help path are escaped, as %20; other characters enter the file
		// URL unchanged.
		String os = System.getProperty( "os.name" ).toLowerCase(); //$NON-NLS-1$
		String url = "file://" + this.defaults.getHelpFile().replace( " ", "%20" ); //$NON-NLS-1$
		String[] command;
		
		// choose the system command that opens the file: open on Mac OS, xdg-open on Linux
		if( !os.startsWith( "m" ) && !os.startsWith( "l" ) )
		{
			if( os.startsWith( "w" ) ) command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url }; //$NON-NLS-1$ //$NON-NLS-2$
			else command = new String[] { "open", url }; //$NON-NLS-1$
		}
		else
		{
			command = new String[] { os.startsWith( "l" ) ? "xdg-open" : "open", url }; //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		try
		{
			// exec starts the launcher without waiting for it, so a launcher that starts but
			// cannot open the file raises no exception here.
			Runtime.getRuntime().exec( command );
		}
		catch( Exception e )
		{
			Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
			logger.log( Level.WARNING, "Error in kdlMainPanel:mbHelpAppActionPerformed(): Error open Helpfile" ); //$NON-NLS-1$
			JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.open.help" ) + "\n" + e.getMessage(), //$NON-NLS-1$
					this.bundle.getString( "kdlMainPanel.message.error.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
		}
	}
	
	void galleryMouseMoved( MouseEvent event )
	{
		// Each gallery handler takes keyboard focus first, so the gallery's key listener receives
		// the arrow keys afterwards.
		this.photoGallery.requestFocusInWindow();
		this.photoGallery.updateHover( event.getX(), event.getY() );
	}
	
	void galleryMouseWheelMoved( MouseWheelEvent event )
	{
		this.photoGallery.requestFocusInWindow();
		// The signed wheel rotation is the index shift: negative when the wheel turns away from
		// the user, positive toward the user.
		this.photoGallery.shiftIndex( event.getWheelRotation() );
	}
	
	void galleryMouseClicked( MouseEvent event )
	{
		this.photoGallery.requestFocusInWindow();
		this.photoGallery.handleClick( event.getX(), event.getY() );
	}
	
	void galleryKeyPressed( KeyEvent event )
	{
		// Left and right arrows shift by one; all other keys are ignored.
		if( event.getKeyCode() == KeyEvent.VK_LEFT )
		{
			this.photoGallery.shiftIndex( -1 );
			return;
		}
		if( event.getKeyCode() == KeyEvent.VK_RIGHT ) this.photoGallery.shiftIndex( 1 );
	}
	
	void openPlaceInMap( ActionEvent event )
	{
		// Builds a map search URL from divePlace, the place last loaded by loadSelectedPlace, with
		// latitude and longitude each URL-encoded in UTF-8 and joined by a comma. Example: "48.1"
		// and "11.5" give q=48.1,11.5. It then opens the URL with the same launcher choice as
		// openHelp.
		String os = System.getProperty( "os.name" ).toLowerCase(); //$NON-NLS-1$
		String url = "https://maps.google.de/maps?q=" + URLEncoder.encode( this.divePlace.getLatitude(), StandardCharsets.UTF_8 ) + "," //$NON-NLS-1$ //$NON-NLS-2$
				+ URLEncoder.encode( this.divePlace.getLongitude(), StandardCharsets.UTF_8 );
		String[] command;
		
		// choose the system command that opens the browser: open on Mac OS, xdg-open on Linux
		if( !os.startsWith( "m" ) && !os.startsWith( "l" ) )
		{
			if( os.startsWith( "w" ) ) command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url }; //$NON-NLS-1$ //$NON-NLS-2$
			else command = new String[] { "open", url }; //$NON-NLS-1$
		}
		else
		{
			command = new String[] { os.startsWith( "l" ) ? "xdg-open" : "open", url }; //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		try
		{
			Runtime.getRuntime().exec( command );
		}
		catch( Exception e )
		{
			Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
			logger.log( Level.WARNING, "Error in kdlMainPanel:miDP_OPENActionPerformed(): Error open Browser ( Google Maps )" ); //$NON-NLS-1$
			JOptionPane.showMessageDialog( null, this.bundle.getString( "kdlMainPanel.message.error.open.browser" ) + "\n" + e.getMessage(), //$NON-NLS-1$
					this.bundle.getString( "kdlMainPanel.message.error.title.info" ), JOptionPane.ERROR_MESSAGE ); //$NON-NLS-1$
		}
	}
	
}
