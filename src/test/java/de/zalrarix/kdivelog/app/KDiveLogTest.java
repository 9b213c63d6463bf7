/*
 * Drives the whole program end to end. start() launches KDiveLog once with a copied defaults file
 * that points at an empty test database. The tests then run in name order (a1 to b2), each
 * continuing from the window state the previous one left: database created, user made, logged out
 * and in, places and buddies, a dive with pictures, PDFs, deletion. Dialogs and message boxes are
 * found by polling Window.getWindows() (await) and answered from the test thread (answer), while
 * clicks that open modal dialogs are queued with invokeLater (press, later) so the test thread
 * stays free. Program starts that log in by themselves or end run main() in a child JVM (run) that
 * shares the test home.
 */
package de.zalrarix.kdivelog.app;

import static de.zalrarix.kdivelog.Gui.click;
import static de.zalrarix.kdivelog.Gui.edt;
import static de.zalrarix.kdivelog.Gui.get;
import static de.zalrarix.kdivelog.Gui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.zalrarix.kdivelog.Gui;
import de.zalrarix.kdivelog.TestDb;
import de.zalrarix.kdivelog.about.AboutDialog;
import de.zalrarix.kdivelog.createuser.CreateUserDialog;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.dialogs.login.LoginDialog;
import de.zalrarix.kdivelog.divebuddy.DiveBuddyDialog;
import de.zalrarix.kdivelog.diveplace.ui.DivePlaceDialog;
import de.zalrarix.kdivelog.editor.listeners.DiveEditDialog;
import de.zalrarix.kdivelog.listeners.ActivityEditDialog;
import de.zalrarix.kdivelog.model.DiveSpot;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.ui.createdive.CreateDiveDialog;
import de.zalrarix.kdivelog.user.defaults.UserSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the main window. KDiveLog is started once, as the README starts it, with a copy
 * of defaults.xml that names a fresh database; the jobs then run in order on that window.
 * The second start and the fatal error path run in their own JVM (main()).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KDiveLogTest {

    /**
     * Message texts come from the bundle the main panel uses, so the assertions follow its
     * wording.
     */
    private static final ResourceBundle texts = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.kdlMainPanel");
    private static TestDb t;
    private static File home;
    private static File defaults;
    /**
     * Set once in start() and shared by every test; each test relies on the state the tests before
     * it left here.
     */
    private static MainPanel panel;
    private static JFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        t = new TestDb("kdl_app");
        // TestDb has just created the database; dropping it again makes the program's first start
        // find none, which is what a1 answers.
        t.drop();
        home = Files.createTempDirectory("kdl_app").toFile();
        // Pointing user.home into a temp folder keeps the user file (.kdivelog-user, edited in b2)
        // and the child JVMs' files inside the test.
        System.setProperty("user.home", home.getPath());
        defaults = defaults(t.config.getHost());
        // main returns before the window is up; await polls until the MainPanel shows.
        KDiveLog.main(new String[] {defaults.getPath()});
        panel = await(MainPanel.class);
        frame = (JFrame) SwingUtilities.getWindowAncestor(panel);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Order: close all windows, then the program's own connection, then drop the database.
        Gui.closeAll();
        panel.dbConnection.closeConnection();
        t.drop();
    }

    /** defaults.xml and the templates, copied into the test home, naming the test database and the host. */
    private static File defaults(String host) throws Exception {
        // The folder is made under the test home; b0 expects the help file to be resolved relative
        // to this folder.
        File dir = Files.createTempDirectory(home.toPath(), "kdl").toFile();
        new File(dir, "templates").mkdir();
        for (File f : new File("templates").listFiles()) Files.copy(f.toPath(), new File(dir, "templates/" + f.getName()).toPath());
        // Swaps the quoted default host and database name values for the test ones by literal text
        // replacement.
        String xml = new String(Files.readAllBytes(new File("defaults.xml").toPath()), StandardCharsets.UTF_8)
                .replace("\"127.0.0.1:3306\"", "\"" + host + "\"").replace("\"kdivelog\"", "\"" + t.config.getDbName() + "\"");
        File file = new File(dir, "defaults.xml");
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void a1FirstStartCreatesTheDatabaseAndShowsTheLogo() throws Exception {
        // The first start asks whether to create the missing database. Answering yes lets the
        // program create it; an empty status label and a readable, empty userdata table then show
        // that it exists.
        assertEquals(String.format(texts.getString("kdlMainPanel.message.error.opendb.not.found"), t.config.getDbName()),
                answer(JOptionPane.YES_OPTION));
        waitFor(() -> widget("statusLabel", JLabel.class).getText().isEmpty());
        assertEquals("0", t.query("SELECT COUNT(*) FROM userdata"));
        assertTrue(widget("logoPanel", Component.class).isShowing());
        assertEquals("kDiveLog", frame.getTitle());
        // With nobody logged in, the logo shows and the new button is off.
        assertFalse(widget("newButton", Component.class).isEnabled());
    }

    @Test
    public void a2CreatedUserIsLoggedInAndLoggedInAgainAtTheNextStart() throws Exception {
        // Path 0,0,0: first menu, its first item (a sub menu), and that sub menu's first item,
        // which opens the create-user dialog. It is queued so the modal dialog does not block this
        // thread.
        later(menu(0, 0, 0));
        CreateUserDialog dlg = await(CreateUserDialog.class);
        String[][] values = {{"usernameField", "anna"}, {"firstNameField", "Anna"}, {"lastNameField", "Berg"},
            {"addressField", "Hafenstr. 1"}, {"zipField", "20095"}, {"cityField", "Hamburg"},
            {"emailField", "anna@example.org"}, {"passwordField", "geheim"}, {"passwordRepeatField", "geheim"}};
        for (String[] v : values) type(dlg, v[0], v[1]);
        press(dlg, "createButton");
        // After the account is made, the program asks about automatic login; yes must be stored in
        // UserSettings.
        assertEquals(texts.getString("kdlMainPanel.question.autologin"), answer(JOptionPane.YES_OPTION));
        // A split pane with height above zero shows that the main view has been laid out after
        // login.
        waitFor(() -> frame.getTitle().equals("kDiveLog - [Benutzer: Anna Berg]") && panel.splitPane.getHeight() > 0);
        assertTrue(new UserSettings().isAutoLogin());

        // A second start in a child JVM with the same home and defaults must log the saved user in
        // by itself; the child prints the title it reached.
        String out = run(defaults);
        assertTrue(out, out.contains("TITLE: kDiveLog - [Benutzer: Anna Berg]"));
    }

    @Test
    public void a3LogoutThenLoginThroughTheDialog() throws Exception {
        // Menu 0, item 2 logs out. It runs straight on the EDT because no modal dialog opens, so
        // the checks after it see the finished logout, which also clears automatic login.
        edt(() -> menu(0, 2).run());
        assertEquals("kDiveLog", frame.getTitle());
        assertTrue(widget("logoPanel", Component.class).isShowing());
        assertFalse(new UserSettings().isAutoLogin());

        // Menu 0, item 1 opens the login dialog.
        later(menu(0, 1));
        LoginDialog dlg = await(LoginDialog.class);
        type(dlg, "usernameField", "anna");
        type(dlg, "passwordField", "geheim");
        press(dlg, "loginButton");
        waitFor(() -> frame.getTitle().equals("kDiveLog - [Benutzer: Anna Berg]"));
        assertEquals("anna", new UserSettings().getUsername());
    }

    @Test
    public void a4PlacesAndBuddiesThroughTheManagersAndThePopup() throws Exception {
        click(panel, "divePlaceModeButton");
        assertEquals(3, panel.mode);
        // Both places get the same two values in the phone and email fields; the map address
        // checked below is built from exactly these two numbers.
        for (String name : new String[] {"Hausriff", "Blue Hole"}) {
            press(panel, "newButton");
            DivePlaceDialog dlg = await(DivePlaceDialog.class);
            type(dlg, "nameField", name);
            type(dlg, "phoneField", "28.49");
            type(dlg, "emailField", "34.52");
            click(dlg, "createButton");
            // The dialog stays open after create, so cancel closes it before the next round.
            click(dlg, "cancelButton");
        }
        waitFor(() -> panel.placeList.getCount() == 2);
        // The table's first row and the panel's current place are both the place created second.
        assertEquals("Blue Hole", panel.placeTable.getValueAt(0, 0));
        assertEquals("Blue Hole", panel.divePlace.getName());

        // Edit works on the current place, which is the first row.
        press(panel, "editButton");
        DivePlaceDialog edit = await(DivePlaceDialog.class);
        type(edit, "nameField", "Canyon");
        click(edit, "saveButton");
        click(edit, "cancelButton");
        waitFor(() -> "Canyon".equals(panel.placeTable.getValueAt(0, 0)));

        // the map opens in the browser (xdg-open on Linux) at the place's coordinates
        assertEquals("https://maps.google.de/maps?q=28.49,34.52", opened(() -> press(panel, "openPlaceItem")));

        // right click: the popup offers the map for a place with coordinates; its delete removes the canyon
        edt(() -> panel.placeTable.dispatchEvent(new MouseEvent(panel.placeTable, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        // The synthetic click (button 3, popup trigger true) at 5,5 lands on row 0 and must show
        // the popup together with its map item.
        assertTrue(panel.placePopupMenu.isVisible());
        assertTrue(panel.openPlaceItem.isVisible());
        // Delete from the popup asks first; yes removes the renamed place and leaves only the one
        // created first.
        press(panel, "deletePlaceItem");
        assertEquals(texts.getString("kdlMainPanel.message.delete.diveplace.asking"), answer(JOptionPane.YES_OPTION));
        waitFor(() -> panel.placeList.getCount() == 1);
        assertEquals("Hausriff", t.query("SELECT GROUP_CONCAT(name) FROM diveplace"));

        // Buddy mode reuses the panel's new and delete buttons.
        click(panel, "buddyModeButton");
        press(panel, "newButton");
        DiveBuddyDialog buddy = await(DiveBuddyDialog.class);
        type(buddy, "firstNameField", "Paul");
        type(buddy, "lastNameField", "Probe");
        click(buddy, "createButton");
        click(buddy, "cancelButton");
        waitFor(() -> panel.buddyList.getCount() == 1);
        assertEquals("Paul", panel.diveBuddy.getFirstName());
        // Deleting the buddy also asks first, and yes empties the divebuddy table.
        press(panel, "deleteButton");
        assertEquals(texts.getString("kdlMainPanel.message.delete.divebuddy.asking"), answer(JOptionPane.YES_OPTION));
        waitFor(() -> panel.buddyList.getCount() == 0);
        assertEquals("0", t.query("SELECT COUNT(*) FROM divebuddy"));
    }

    @Test
    public void a5NewDiveGoesThroughCreateAndEditorAndShowsItsReport() throws Exception {
        // In dive mode, new opens the create dialog, and create leads on to the editor.
        click(panel, "diveModeButton");
        press(panel, "newButton");
        CreateDiveDialog create = await(CreateDiveDialog.class);
        // Typed with leading zeros, the number is kept as 42, as the checks here and the PDF name
        // in a7 show.
        type(create, "diveNrField", "00042");
        press(create, "createButton");
        DiveEditDialog editor = await(DiveEditDialog.class);
        // the editor loads the dive in the background, its buttons are off until then
        waitFor(() -> editor.getDiveId() > 0 && widget(editor, "exitButton", Component.class).isEnabled());
        type(editor, "depthField", "7.5");
        // every worker thread is held: the editor saves before it closes, not in a worker
        CountDownLatch held = new CountDownLatch(1);
        // Ten workers that wait on the latch fill SwingWorker's pool of at most ten threads. A
        // save handed to a worker would therefore stall, and the checks in the try block pass only
        // if the editor saves elsewhere.
        for (int i = 0; i < 10; i++) new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                return held.await(1, TimeUnit.MINUTES);
            }
        }.execute();
        try {
            press(editor, "exitButton");
            // Answers the save question shown on exit.
            answer(JOptionPane.YES_OPTION);
            waitFor(() -> panel.diveList.getCount() == 1 && panel.diveSummary.getDiveNumber() == 42);
            assertEquals("7.5", panel.diveGenerator.xmlGenerateDataString("dive_depth", ""));
        } finally {
            // Frees the held workers whether or not the checks passed, so later tests get the pool
            // back.
            held.countDown();
        }
        // The table holds the dive number as a Long.
        assertEquals(42L, panel.diveTable.getValueAt(0, 0));
        // After the save, the report view shows the document named Tauchgang for the selected
        // dive.
        assertEquals("Tauchgang", panel.diveView.getSelectedXmlDocument().getName());
        // the report's generator got the connection on the create-database path: the place shows
        assertEquals("Hausriff", panel.diveGenerator.xmlGenerateDataString("dive_place_name", ""));
    }

    @Test
    public void a6GalleryLoadsThePicturesAndTheArrowKeysMove() throws Exception {
        // A second connection writes three pictures straight into the first dive, so the gallery
        // has stored pictures to load.
        DbConnection db = new DbConnection(t.config.getDriverClass());
        db.connect(t.config.getUrlPrefix(), t.config.getHost(), t.config.getDbName(), t.config.getUsername(), t.config.getPassword());
        DiveSummary dive = new DiveSummary();
        db.loadDive(dive, panel.diveList.getDiveId(0), false);
        File file = new File(home, "fisch.png");
        // One real 300 by 200 PNG on disk backs all three entries; each entry carries its own
        // thumbnail and preview.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        for (int i = 0; i < 3; i++) {
            DiveSpot spot = new DiveSpot();
            spot.setDiveId(dive.getId());
            spot.setUserId(dive.getUserId());
            spot.setFilePath(file.getPath());
            spot.setThumbnail(new BufferedImage(45, 45, BufferedImage.TYPE_INT_RGB));
            spot.setPreview(new BufferedImage(140, 70, BufferedImage.TYPE_INT_RGB));
            // STATE_NEW marks the entries for saveDive to insert.
            spot.setState(DiveSpot.STATE_NEW);
            dive.getPictures().addItem(spot, true, true);
        }
        assertEquals(DbConnection.OK, db.saveDive(dive));
        db.closeConnection();

        BufferedImage canvas = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        // Switches to picture mode and reselects row 0 so the load starts, then paints twice. The
        // load task must be the same object after the second paint, so a repaint does not restart
        // the load. Everything runs in one EDT turn, so no load can finish in between.
        edt(() -> {
            Gui.<AbstractButton>get(panel, "pictureModeButton").doClick();
            panel.diveTable.clearSelection();
            panel.diveTable.setRowSelectionInterval(0, 0);
            // a repaint while the pictures load lets the running load go on
            panel.photoGallery.paint(canvas.getGraphics());
            Object load = get(panel.photoGallery, "loadTask");
            panel.photoGallery.paint(canvas.getGraphics());
            assertSame(load, get(panel.photoGallery, "loadTask"));
        });
        // The picture button leaves the panel in mode 2.
        assertEquals(2, panel.mode);
        waitFor(() -> panel.diveSummary.isPicturesLoaded() && panel.diveSummary.getPictures().countValid() == 3);
        // Starting at index 0, right, right, left moves to 1, then 2, then back to 1.
        for (int key : new int[] {KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT}) {
            edt(() -> panel.photoGallery.dispatchEvent(new KeyEvent(panel.photoGallery, KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED)));
        }
        assertEquals(1, (int) get(panel.photoGallery, "currentIndex"));
    }

    @Test
    public void a7ReportIsSavedAsPdfAndZoomScalesIt() throws Exception {
        // the planning sheet of the schedule mode is saved as it is shown
        click(panel, "scheduleModeButton");
        // The schedule mode proposes its own file name, and the saved page holds its emergency
        // number heading.
        assertTrue(savePdf("Tauchgangsplanung.pdf", "planung.pdf").contains("Notrufnummer"));

        click(panel, "diveModeButton");
        // Dive number 42 gives a proposed name padded to six digits, and the page shows the number
        // as typed and the place.
        String text = savePdf("Tauchgang-000042.pdf", "bericht.pdf");
        assertTrue(text, text.contains("00042") && text.contains("Hausriff"));

        // Slider value 150 must set the view's scale and the label text.
        edt(() -> panel.zoomSlider.setValue(150));
        assertEquals(150, panel.diveView.getScaleFactor());
        assertEquals("150 %", panel.zoomLabel.getText());
    }

    /** Presses PDF, checks the proposed file name, saves into the test home and returns the first page's text. */
    private static String savePdf(String proposed, String name) throws Exception {
        // The button opens a modal chooser, so it is queued and the chooser is awaited.
        press(panel, "pdfButton");
        JFileChooser chooser = await(JFileChooser.class);
        // The chooser already proposes a file name when it opens.
        assertEquals(proposed, chooser.getSelectedFile().getName());
        File pdf = new File(home, name);
        // approveSelection closes the chooser, after which the program writes the file; the wait
        // polls until the file is no longer empty.
        edt(() -> {
            chooser.setSelectedFile(pdf);
            chooser.approveSelection();
        });
        waitFor(() -> pdf.length() > 0);
        // Only the text of page 1 is read.
        return new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
    }

    @Test
    public void a8ActivitiesAndInfoOpenTheirDialogs() throws Exception {
        // Menu 0, item 4 is a sub menu whose first item opens the activities dialog; menu 4, item
        // 0 opens the about dialog.
        later(menu(0, 4, 0));
        ActivityEditDialog activities = await(ActivityEditDialog.class);
        click(activities, "cancelButton");
        assertFalse(activities.isShowing());

        later(menu(4, 0));
        AboutDialog about = await(AboutDialog.class);
        click(about, "okButton");
        assertFalse(about.isShowing());
    }

    @Test
    public void a9DeleteRemovesTheDiveAndItsPictures() throws Exception {
        // Reselects the only dive so delete works on it.
        edt(() -> panel.diveTable.setRowSelectionInterval(0, 0));
        press(panel, "deleteButton");
        assertEquals(texts.getString("kdlMainPanel.message.delete.dive.asking"), answer(JOptionPane.YES_OPTION));
        waitFor(() -> panel.diveList.getCount() == 0);
        // Both the dive row and the three picture rows added in a6 must be gone.
        assertEquals("0", t.query("SELECT COUNT(*) FROM dive"));
        assertEquals("0", t.query("SELECT COUNT(*) FROM pictures"));
    }

    @Test
    public void b0HelpPageCountsFromTheDefaultsFolder() throws Exception {
        assertEquals(new File(defaults.getParentFile(), "help/index.html").getPath(), panel.defaults.getHelpFile());
        assertEquals("file://" + panel.defaults.getHelpFile(), opened(() -> press(panel, "helpItem")));
    }

    /** Runs the action and returns what it handed xdg-open (the test stand-in in src/test/bin). */
    private static String opened(Gui.Action action) throws Exception {
        // KDIVELOG_OPENED names the file that the opener writes its argument to. Deleting it first
        // makes the wait below wait for this call only.
        File file = new File(System.getenv("KDIVELOG_OPENED"));
        file.delete();
        action.run();
        // Polls at most 200 times 50 ms, which is 10 seconds. If the file is still missing,
        // readAllBytes then throws.
        for (int i = 0; i < 200 && file.length() == 0; i++) Thread.sleep(50);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    @Test
    public void b1ServerNotFoundIsShownAndEndsTheProgram() throws Exception {
        // replaceAll drops a trailing :port, so localhost:3306 becomes localhost:1, where no
        // database answers; the child start must show the server-not-found message.
        String out = run(defaults(t.config.getHost().replaceAll(":\\d+$", "") + ":1"));
        assertTrue(out, out.contains("MESSAGE: " + texts.getString("kdlMainPanel.message.error.opendb.server.not.found")));
    }

    @Test
    public void b2ChangedUserFileIsReportedAndNobodyIsLoggedIn() throws Exception {
        // Edits the user file by hand, turning automatic login on and changing the email, so the
        // file no longer holds what the program wrote.
        File file = new File(home, ".kdivelog-user");
        String changed = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("autologin=false", "autologin=true").replace("email=anna", "email=bert");
        Files.write(file.toPath(), changed.getBytes(StandardCharsets.UTF_8));
        // A fresh UserSettings reads the edited file.
        panel.userSettings = new UserSettings();
        // Starts as true, so the assertion below also fails if autoLogin never returns within the
        // wait.
        boolean[] result = {true};
        // autoLogin shows a modal box and waits for it, so it runs on its own thread while this
        // thread answers the box.
        Thread login = new Thread(() -> result[0] = panel.autoLogin());
        login.start();
        assertEquals(texts.getString("kdlMainPanel.message.userdatafile.modified"), answer(JOptionPane.OK_OPTION));
        // Waits at most 10 seconds for autoLogin to finish.
        login.join(10000);
        assertFalse(result[0]);
        waitFor(() -> frame.getTitle().equals("kDiveLog"));
    }

    /**
     * A start in its own JVM: answers every message box with its first option and prints its
     * text, prints the window title once a user is logged in, and ends.
     */
    public static void main(String[] args) throws Exception {
        // Loops forever answering message boxes. When no box shows, await throws an AssertionError
        // after 400 polls of 50 ms; the error is caught and the loop goes on. The daemon flag
        // keeps this thread from holding the JVM open.
        Thread answerer = new Thread(() -> {
            while (true) {
                try {
                    System.out.println("MESSAGE: " + answer(JOptionPane.YES_OPTION));
                } catch (Throwable e) {
                    // no message box yet
                }
            }
        });
        answerer.setDaemon(true);
        answerer.start();
        KDiveLog.main(args);
        JFrame window = (JFrame) SwingUtilities.getWindowAncestor(await(MainPanel.class));
        // Waits at most 300 times 100 ms (30 seconds) for a title with a logged-in user, then
        // prints whatever title is there and exits.
        for (int i = 0; i < 300 && !window.getTitle().contains("Benutzer"); i++) Thread.sleep(100);
        System.out.println("TITLE: " + window.getTitle());
        System.exit(0);
    }

    /** Runs main() in a new JVM with the test home and returns what it printed. */
    private static String run(File defaultsFile) throws Exception {
        // Uses the same java, the same class path and the same test home as this JVM. Error output
        // is merged into standard output, so printed lines and stack traces come back together.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + home.getPath(),
                KDiveLogTest.class.getName(), defaultsFile.getPath()).redirectErrorStream(true).start();
        // readAllBytes returns once the child closes its output on exit; waitFor must then confirm
        // the exit within 60 seconds.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return out;
    }

    /** The item of the menu bar: menu index, then the item indexes in the sub menus. */
    private static Runnable menu(int... path) {
        // The lookup runs when the Runnable runs, so it happens on the thread that calls it, here
        // the EDT through later or edt. The last element of the path must be a button.
        return () -> {
            MenuElement e = frame.getJMenuBar().getMenu(path[0]);
            for (int i = 1; i < path.length; i++) e = ((JMenu) e).getItem(path[i]);
            ((AbstractButton) e).doClick();
        };
    }

    /**
     * Waits for the next showing option pane, answers it with the value and returns its message.
     * It answers after a pause, as a person would: the program shows some boxes from a worker
     * thread, and a box hidden at once after it shows can leave that thread waiting.
     */
    static String answer(int value) throws Exception {
        JOptionPane pane = await(JOptionPane.class);
        Thread.sleep(300);
        String message = String.valueOf(pane.getMessage());
        // Setting the value on the EDT closes the box and hands the value to the code that showed
        // it.
        SwingUtilities.invokeAndWait(() -> pane.setValue(value));
        return message;
    }

    /** Waits until a showing window is of the type or holds one as the first child of its content pane. */
    static <T extends Component> T await(Class<T> type) throws Exception {
        // At most 400 rounds of 50 ms, which is 20 seconds.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                if (!w.isShowing()) continue;
                Container content = w instanceof RootPaneContainer ? ((RootPaneContainer) w).getContentPane() : w;
                // A window of the requested type is taken itself. Otherwise the content pane's
                // first child is tested, which is where this test finds the panel, the message
                // boxes and the file chooser.
                Component c = type.isInstance(w) || content.getComponentCount() == 0 ? w : content.getComponent(0);
                if (type.isInstance(c)) return type.cast(c);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Evaluates the condition on the EDT each round, so it reads Swing state from the thread that
     * changes it; it gives up after 400 rounds of 50 ms.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            boolean[] ok = new boolean[1];
            SwingUtilities.invokeAndWait(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Presses the button later, for a button that opens a modal dialog. */
    private static void press(Object owner, String button) throws Exception {
        // Looks the button up by name through Gui.get and queues its click, so a modal dialog it
        // opens does not block this thread.
        AbstractButton b = get(owner, button);
        later(b::doClick);
    }

    private static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    private static <T> T widget(String name, Class<T> type) {
        return widget(panel, name, type);
    }

    /**
     * Turns a failed lookup into an AssertionError, so the lambdas passed to waitFor need no
     * checked exceptions.
     */
    private static <T> T widget(Object owner, String name, Class<T> type) {
        try {
            return type.cast(get(owner, name));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
