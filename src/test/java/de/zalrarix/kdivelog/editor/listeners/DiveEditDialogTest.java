/*
 * Drives DiveEditDialog and its site, buddy and dive choosers through Swing against a scratch
 * MariaDB database. setUp inserts a user with two places, three buddies, five dives and 15 default
 * activities, then loads the lists every editor is built with. Each test opens the editor through
 * edit, changes named widgets and clicks buttons through Gui on the event thread, and answers
 * message boxes ahead of time. It then checks the screen and polls the rows with waitDb, since
 * saving runs in a worker. Listeners attached in edit set offEventThread when a worker touches the
 * watched widgets off the event thread, and idle fails the test if that happened. Each test edits
 * its own dive, so the tests leave each other's rows alone.
 */
package de.zalrarix.kdivelog.editor.listeners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zalrarix.kdivelog.Gui;
import de.zalrarix.kdivelog.TestDb;
import de.zalrarix.kdivelog.buddychooser.BuddyChooserDialog;
import de.zalrarix.kdivelog.divechooser.DiveChooserDialog;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model2.DiveList;
import de.zalrarix.kdivelog.model2.LocationList;
import de.zalrarix.kdivelog.model2.SortedItemList;
import de.zalrarix.kdivelog.settings.Defaults;
import de.zalrarix.kdivelog.ui.chooseplace.ChooseDiveSiteDialog;
import de.zalrarix.kdivelog.util.country.CountryList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The dive editor and its choosers, built and shown as MainPanel.editDive does, against MariaDB. */
public class DiveEditDialogTest {

    private static TestDb t;
    private static long user;
    private static long riff;
    /**
     * Ids of the five dives, where DIVE[k] has dive number k+1; each test edits a different one.
     */
    private static final long[] DIVE = new long[5];
    /**
     * Loaded once in setUp and handed to every editor, so any later changes to the rows do not
     * reach these lists.
     */
    private static final DiveList dives = new DiveList();
    private static final BuddyList places = new BuddyList();
    private static final LocationList buddies = new LocationList();
    private static final SortedItemList activities = new SortedItemList();
    /**
     * Set from whichever thread changes a watched widget and read on the test thread by idle,
     * hence volatile.
     */
    private static volatile boolean offEventThread;
    /**
     * The editor's message texts, so assertions compare against the very strings its dialogs show.
     */
    private static final ResourceBundle texts = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.diveEditDlg");

    @BeforeClass
    public static void setUp() throws Exception {
        t = new TestDb("kdl_diveedit");
        user = Gui.newUser(t);
        // Rows go straight into the tables rather than through DbConnection; only the id of the
        // place named Riff is kept, for the site chooser test.
        for (String name : new String[] {"Blaue Grotte", "Riff"}) {
            t.execute("INSERT INTO diveplace (userid,name,address,plz,city,info,gps_longitude,gps_latitude,gps_altitude)"
                    + " VALUES (" + user + ",'" + name + "','',0,'','','','',0)");
        }
        riff = Long.parseLong(t.query("SELECT id FROM diveplace WHERE name='Riff'"));
        for (String name : new String[] {"Erika", "Hans", "Paul"}) {
            t.execute("INSERT INTO divebuddy (userid,firstname,lastname) VALUES (" + user + ",'" + name + "','Muster')");
        }
        for (int k = 0; k < DIVE.length; k++) {
            DIVE[k] = addDive(user, k + 1);
        }
        // These loads run after all inserts, so the lists hold both places, all three buddies and
        // all five dives.
        t.db.createDefaultActivities(activities, user, 15);
        t.db.loadDiveList(dives, user);
        t.db.loadShortDivePlaceList(places, user);
        t.db.loadShortDiveBuddyList(buddies, user);
    }

    @AfterClass
    public static void tearDown() throws Exception {
        t.db.closeConnection();
        t.drop();
    }

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    private static long addDive(long owner, long nr) {
        DiveSummary dive = new DiveSummary();
        // The day of the month equals the dive number; -1 means no place.
        t.db.createDive(dive, owner, nr, new GregorianCalendar(2022, 4, (int) nr, 9, 15), -1);
        return dive.getId();
    }

    /** Opens the editor on a dive as MainPanel.editDive does and waits until the dive is shown. */
    private static DiveEditDialog edit(long owner, long id, DiveList diveList, BuddyList placeList) throws Exception {
        // A one-slot array lets the lambda run on the event thread hand the dialog back to the
        // test thread.
        DiveEditDialog[] d = new DiveEditDialog[1];
        Gui.edt(() -> {
            d[0] = new DiveEditDialog(new JFrame(), new Defaults("."), owner, id, t.db,
                    diveList, activities, placeList, buddies, new CountryList());
            // the workers change the editor's widgets on the event thread only
            PropertyChangeListener l = e -> offEventThread |= !SwingUtilities.isEventDispatchThread();
            // Only the save button's enabled state and the status label's text are watched.
            d[0].saveButton.addPropertyChangeListener("enabled", l);
            d[0].statusLabel.addPropertyChangeListener("text", l);
        });
        Gui.show(d[0]);
        // getDiveId equals the requested id only once the editor shows that dive.
        idle(d[0], () -> d[0].getDiveId() == id);
        return d[0];
    }

    /** Waits for the condition, then for the dialog's worker to have finished. */
    private static void idle(DiveEditDialog d, BooleanSupplier condition) throws Exception {
        until(condition);
        // A worker counts as finished once cancel is enabled again and the status label is empty.
        until(() -> d.cancelButton.isEnabled() && d.statusLabel.getText().isEmpty());
        assertFalse("widgets changed off the event thread", offEventThread);
    }

    private static void until(BooleanSupplier condition) throws Exception {
        boolean[] met = new boolean[1];
        // Polls up to 400 times with 50 ms sleeps, about 20 seconds, reading the condition on the
        // event thread each time.
        for (int i = 0; i < 400 && !met[0]; i++) {
            Thread.sleep(50);
            Gui.edt(() -> met[0] = condition.getAsBoolean());
        }
        assertTrue("timed out", met[0]);
    }

    private static void waitDb(String sql, String expected) throws Exception {
        // String.valueOf turns null into "null" on both sides, so an expected null waits for SQL
        // NULL; after about 20 seconds the assertion below fails.
        for (int i = 0; i < 400 && !String.valueOf(expected).equals(String.valueOf(t.query(sql))); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, t.query(sql));
    }

    /** Hands the widget's editor listeners a lost focus, as leaving the field does. */
    private static void focusLost(Component c) {
        for (FocusListener l : c.getFocusListeners()) {
            // Only the listeners from DiveEditDialog's package get the event; all others are
            // skipped.
            if (l.getClass().getPackage() == DiveEditDialog.class.getPackage()) {
                l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
            }
        }
    }

    private static String text(Object d, String field) throws Exception {
        return Gui.<JTextComponent>get(d, field).getText();
    }

    /** Presses the editor's button that opens a chooser and returns the chooser. */
    private static <T extends Window> T chooser(DiveEditDialog d, String button, Class<T> type) throws Exception {
        AbstractButton b = Gui.get(d, button);
        // The click is queued with invokeLater rather than awaited, so the test thread goes on at
        // once to fetch the chooser window.
        SwingUtilities.invokeLater(b::doClick);
        return Gui.open(type);
    }

    /** Presses the chooser's button, or closes it with its X if null; the editor then goes on. */
    private static void close(Window w, String button) throws Exception {
        if (button == null) {
            // WINDOW_CLOSING stands for a click on the X.
            Gui.edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        } else {
            Gui.click(w, button);
        }
        // An empty task on the event thread waits for the events queued before it, so the editor
        // has handled the chooser's result before the caller checks it.
        Gui.edt(() -> { });
    }

    /**
     * Kept in the same order as the typed and shown arrays of the first test, index by index.
     */
    private static final String[] FIELDS = {"airTempField", "waterTempField", "visibilityField", "durationField",
        "depthField", "decoDepthField", "decoTimeField", "o2Field", "n2Field",
        "heField", "tankVolumeField", "startPressureField", "endPressureField", "gasUsageField",
        "leadWeightField", "notesArea"};
    private static final String[] COMBOS = {"weatherCombo", "diveTypeCombo", "gasTypeCombo", "tankTypeCombo", "suitTypeCombo"};
    /**
     * Two basic and two user activities; the basic ones, 2 and 15, make up the activities_ba value
     * checked after saving.
     */
    private static final String[] BOXES = {"activityBasic2", "activityBasic15", "activityUser1", "activityUser7"};

    /**
     * Formats with the default locale, as the editor shows numbers, so f(2, 24.5) gives 24.50 or
     * 24,50 depending on the locale.
     */
    private static String f(int digits, double value) {
        return String.format("%." + digits + "f", value);
    }

    @Test
    public void diveIsEditedSavedAndReloaded() throws Exception {
        // The duration uses the locale's short time format for 0:47 and is expected back
        // unchanged.
        String length = DateFormat.getTimeInstance(DateFormat.SHORT).format(new GregorianCalendar(1970, 0, 1, 0, 47).getTime());
        // Air temperature is typed with a comma and depth with a point; both come back in the
        // locale's two-decimal form. The gas usage entry is null, so that field is left untouched.
        String[] typed = {"24,5", "18", "12", length, "18.5", "5", "3", "30", "50", "20", "12", "200", "50", null, "8", "Schöner Tauchgang"};
        // Deco depth shows one decimal and the gas and deco-time values show as whole numbers. Gas
        // usage reads 150 / 1800: start 200 minus end 50 is 150, and 150 times tank volume 12 is
        // 1800.
        String[] shown = {f(2, 24.5), f(2, 18), f(2, 12), length, f(2, 18.5), f(1, 5), "3", "30", "50", "20",
            f(2, 12), f(2, 200), f(2, 50), "150 / 1800", f(2, 8), "Schöner Tauchgang"};
        int[] indexes = {3, 2, 2, 1, 2};
        DiveEditDialog d = edit(user, DIVE[0], dives, places);
        // The dive number shows zero-padded to five digits.
        assertEquals("00001", d.diveNrDisplay.getText());
        Gui.edt(() -> {
            for (int k = 0; k < COMBOS.length; k++) {
                Gui.<JComboBox<?>>get(d, COMBOS[k]).setSelectedIndex(indexes[k]);
            }
            for (int k = 0; k < FIELDS.length; k++) {
                if (typed[k] != null) {
                    Gui.<JTextComponent>get(d, FIELDS[k]).setText(typed[k]);
                    // The lost focus makes the editor's listeners take the new text, which setText
                    // alone does not do.
                    focusLost(Gui.get(d, FIELDS[k]));
                }
            }
            for (String box : BOXES) {
                Gui.<JCheckBox>get(d, box).setSelected(true);
            }
        });
        // leaving the tank fields shows the air use
        assertEquals("150 / 1800", text(d, "gasUsageField"));
        Gui.click(d, "saveButton");
        // The save runs in a worker: first the row is polled until it holds the comment, then idle
        // waits for the worker.
        waitDb("SELECT comment FROM dive WHERE id=" + DIVE[0], "Schöner Tauchgang");
        idle(d, () -> true);
        // Saving keeps the editor on the same dive.
        assertEquals(DIVE[0], d.getDiveId());
        Gui.click(d, "cancelButton");

        // A fresh editor reads the dive from the database, so every field, combo and box below
        // proves what was stored.
        DiveEditDialog again = edit(user, DIVE[0], dives, places);
        for (int k = 0; k < FIELDS.length; k++) {
            assertEquals(FIELDS[k], shown[k], text(again, FIELDS[k]));
        }
        for (int k = 0; k < COMBOS.length; k++) {
            assertEquals(COMBOS[k], indexes[k], Gui.<JComboBox<?>>get(again, COMBOS[k]).getSelectedIndex());
        }
        for (String box : BOXES) {
            assertTrue(box, Gui.<JCheckBox>get(again, box).isSelected());
        }
        // activities_ba holds basic activities as bits: activity 2 sets bit 1 (value 2) and
        // activity 15 sets bit 14 (value 16384), so the column reads 16386.
        assertEquals(String.valueOf(2 + (1 << 14)), t.query("SELECT activities_ba FROM dive WHERE id=" + DIVE[0]));

        // a Nitrox mix keeps its O2 and N2, on screen and in the row
        Gui.edt(() -> {
            again.gasTypeCombo.setSelectedIndex(1);
            Gui.<JTextComponent>get(again, "o2Field").setText("32");
            Gui.<JTextComponent>get(again, "n2Field").setText("68");
        });
        Gui.click(again, "saveButton");
        // CONCAT_WS joins gas type, O2 and N2 with slashes, giving 1/32/68 for type index 1.
        waitDb("SELECT CONCAT_WS('/', gas_type, gas_o2, gas_n2) FROM dive WHERE id=" + DIVE[0], "1/32/68");
        idle(again, () -> true);
        Gui.click(again, "cancelButton");
        DiveEditDialog nitrox = edit(user, DIVE[0], dives, places);
        assertEquals("32/68", text(nitrox, "o2Field") + "/" + text(nitrox, "n2Field"));
        Gui.click(nitrox, "cancelButton");
    }

    @Test
    public void takenDiveNumberAndFailedSaveAreReported() throws Exception {
        DiveEditDialog d = edit(user, DIVE[4], dives, places);
        JTextComponent nr = Gui.get(d, "diveNrEdit");
        // Focus is gained before the text changes, so the number field's listeners see the edit
        // start and can restore the old value.
        Gui.edt(() -> {
            for (FocusListener l : nr.getFocusListeners()) {
                l.focusGained(new FocusEvent(nr, FocusEvent.FOCUS_GAINED));
            }
            nr.setText("2");
        });
        // The answer is set up before the focus loss that opens the message box; get then returns
        // the box's text.
        CompletableFuture<String> message = Gui.answer(JOptionPane.OK_OPTION);
        Gui.edt(() -> focusLost(nr));
        // Number 2 belongs to DIVE[1], so the message names 2 and the field goes back to 00005.
        assertEquals(String.format(texts.getString("diveEditDlg.message.error.divenr.used"), 2L), message.get());
        assertEquals("00005", nr.getText());

        // the dive was deleted meanwhile: saving it fails with a message
        t.execute("DELETE FROM dive WHERE id=" + DIVE[4]);
        // The row is deleted behind the editor's back, so the save fails and reports the save
        // error.
        message = Gui.answer(JOptionPane.OK_OPTION);
        Gui.click(d, "saveButton");
        assertEquals(texts.getString("diveEditDlg.message.error.save.divedata"), message.get(20, TimeUnit.SECONDS));
        idle(d, () -> true);
        Gui.click(d, "cancelButton");
    }

    @Test
    public void siteAndBuddiesAreChosen() throws Exception {
        DiveEditDialog d = edit(user, DIVE[1], dives, places);
        // Chooser rows are taken in the shared list's order; with two places, 1 - row is the other
        // one.
        int row = places.indexOfId(riff);
        // choose the site; then pick the other one but cancel, or close with X
        for (String button : new String[] {"btnChoose", "btnCancel", null}) {
            ChooseDiveSiteDialog sites = chooser(d, "siteButton", ChooseDiveSiteDialog.class);
            // Only the first pass picks Riff; the other passes pick the other place and then
            // cancel or close.
            int pick = "btnChoose".equals(button) ? row : 1 - row;
            Gui.edt(() -> Gui.<JTable>get(sites, "table").setRowSelectionInterval(pick, pick));
            close(sites, button);
            // Cancel and X both leave the first choice in place.
            assertEquals("Riff", text(d, "siteEdit"));
        }
        // choose two buddies; then drop one but cancel, or close with X
        String[] tables = {"availableTable", "selectedTable", "selectedTable"};
        String[] moves = {"selectButton", "unselectButton", "unselectButton"};
        String[] buttons = {"chooseButton", "cancelButton", null};
        // The first two buddies, sorted because the order of the editor's buddyIds is not
        // compared.
        long[] chosen = {buddies.idAt(0), buddies.idAt(1)};
        Arrays.sort(chosen);
        for (int k = 0; k < 3; k++) {
            BuddyChooserDialog choose = chooser(d, "buddyButton", BuddyChooserDialog.class);
            JTable table = Gui.get(choose, tables[k]);
            // The first pass selects rows 0 and 1 of the available table and moves both; the later
            // passes select row 0 of the selected table, unselect it, and then cancel or close.
            int last = k == 0 ? 1 : 0;
            Gui.edt(() -> table.setRowSelectionInterval(0, last));
            Gui.click(choose, moves[k]);
            close(choose, buttons[k]);
            // Cloning keeps the sort from reordering the editor's own array.
            long[] ids = d.buddyIds.clone();
            Arrays.sort(ids);
            assertArrayEquals(chosen, ids);
        }
        Gui.click(d, "saveButton");
        waitDb("SELECT diveplaceid FROM dive WHERE id=" + DIVE[1], String.valueOf(riff));
        waitDb("SELECT GROUP_CONCAT(divebuddyid ORDER BY divebuddyid) FROM divebuddy_link WHERE diveid=" + DIVE[1],
                chosen[0] + "," + chosen[1]);
        idle(d, () -> true);

        // btnNone clears the site; the row's diveplaceid becomes SQL NULL while both buddy links
        // stay.
        close(chooser(d, "siteButton", ChooseDiveSiteDialog.class), "btnNone");
        assertEquals("", text(d, "siteEdit"));
        Gui.click(d, "saveButton");
        waitDb("SELECT diveplaceid FROM dive WHERE id=" + DIVE[1], null);
        idle(d, () -> true);
        assertEquals("2", t.query("SELECT count(*) FROM divebuddy_link WHERE diveid=" + DIVE[1]));
        Gui.click(d, "cancelButton");
    }

    /**
     * Writes a solid blue PNG of the given size, so the import reads a real image.
     */
    private static File picture(File dir, String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, width, height);
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Selects the picture row and types its caption, leaving the field. */
    private static void caption(DiveEditDialog d, int row, String text) throws Exception {
        JTextComponent field = Gui.get(d, "noteField");
        Gui.edt(() -> {
            d.pictureTable.setRowSelectionInterval(row, row);
            field.setText(text);
            focusLost(field);
        });
    }

    /**
     * Column 0 of the picture table holds the thumbnail image.
     */
    private static int thumbnailWidth(DiveEditDialog d, int row) {
        return ((BufferedImage) d.pictureTable.getValueAt(row, 0)).getWidth();
    }

    @Test
    public void picturesAreImportedCaptionedMovedDeletedAndStored() throws Exception {
        File dir = Files.createTempDirectory("kdl-pictures").toFile();
        File broken = new File(dir, "kaputt.png");
        // Three bytes that form no image, so loading this file fails and the editor reports it.
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        DiveEditDialog d = edit(user, DIVE[2], dives, places);
        // two pictures come in; a file that is no picture is reported
        Gui.choose(picture(dir, "a.png", 60, 40), picture(dir, "b.png", 40, 60), broken);
        CompletableFuture<String> message = Gui.answer(JOptionPane.OK_OPTION);
        Gui.click(d, "addPictureButton");
        assertEquals(texts.getString("diveEditDlg.message.error.load.pictures"), message.get(20, TimeUnit.SECONDS));
        // Only the two real pictures count as valid.
        idle(d, () -> d.pictureList.countValid() == 2);

        caption(d, 1, "Seestern");
        // The caption cell adds the changed-file marker from the message texts.
        assertEquals("Seestern - " + texts.getString("diveEditDlg.tbl.pictures.col2.s_file_changed"), d.pictureTable.getValueAt(1, 1));
        // Row 1 is still selected, so b moves above a; the stored order gives "Seestern|", b with
        // its caption first and a with an empty one.
        Gui.click(d, "picUpButton");
        Gui.click(d, "saveButton");
        waitDb("SELECT GROUP_CONCAT(shortdescription ORDER BY sequence SEPARATOR '|') FROM pictures WHERE diveid=" + DIVE[2], "Seestern|");
        idle(d, () -> true);
        Gui.click(d, "cancelButton");

        // reloaded in the new order: b (portrait) before a (landscape); a is edited, then deleted
        DiveEditDialog again = edit(user, DIVE[2], dives, places);
        // Thumbnails fit 45 pixels: portrait b at 40x60 gives width 30, and landscape a at 60x40
        // gives 45.
        assertEquals(30, thumbnailWidth(again, 0));
        assertEquals(45, thumbnailWidth(again, 1));
        caption(again, 1, "Anemone");
        // Row 1, still selected from the caption, is a; after the delete only Seestern is left.
        Gui.click(again, "deletePictureButton");
        assertEquals(1, again.pictureTable.getRowCount());
        Gui.click(again, "saveButton");
        waitDb("SELECT GROUP_CONCAT(shortdescription) FROM pictures WHERE diveid=" + DIVE[2], "Seestern");
        idle(again, () -> true);
        Gui.click(again, "cancelButton");
    }

    @Test
    public void picturesLeftAfterADeleteKeepTheirOrder() throws Exception {
        File dir = Files.createTempDirectory("kdl-order").toFile();
        // Captions in sequence order, followed by the count of distinct sequence numbers, which
        // shows that no two pictures share a number.
        String order = "SELECT CONCAT(GROUP_CONCAT(shortdescription ORDER BY sequence SEPARATOR '|'), ' ', COUNT(DISTINCT sequence))"
                + " FROM pictures WHERE diveid=" + DIVE[3];
        DiveEditDialog d = edit(user, DIVE[3], dives, places);
        Gui.choose(picture(dir, "1.png", 60, 40), picture(dir, "2.png", 60, 40), picture(dir, "3.png", 60, 40));
        Gui.click(d, "addPictureButton");
        idle(d, () -> d.pictureList.countValid() == 3);
        caption(d, 0, "Erstes");
        caption(d, 1, "Zweites");
        caption(d, 2, "Drittes");
        // Row 2 was selected last, so Drittes moves above Zweites.
        Gui.click(d, "picUpButton");
        Gui.click(d, "saveButton");
        waitDb(order, "Erstes|Drittes|Zweites 3");
        idle(d, () -> true);
        Gui.click(d, "cancelButton");

        // Drittes is edited, Zweites deleted: the stored picture left before them is numbered anew too
        DiveEditDialog again = edit(user, DIVE[3], dives, places);
        // After the reload, row 1 is Drittes and row 2 is Zweites.
        caption(again, 1, "Drittes neu");
        Gui.edt(() -> again.pictureTable.setRowSelectionInterval(2, 2));
        Gui.click(again, "deletePictureButton");
        Gui.click(again, "saveButton");
        waitDb(order, "Erstes|Drittes neu 2");
        idle(again, () -> true);
        Gui.click(again, "cancelButton");

        DiveEditDialog reloaded = edit(user, DIVE[3], dives, places);
        assertEquals("Erstes", reloaded.pictureList.getItem(0).getCaption());
        assertEquals("Drittes neu", reloaded.pictureList.getItem(1).getCaption());
        Gui.click(reloaded, "cancelButton");
    }

    @Test
    public void anotherDiveIsChosenAfterSavingThisOne() throws Exception {
        // A second user who owns just two dives and no places, so the chooser lists only those
        // two.
        long guest = Gui.newUser(t);
        long first = addDive(guest, 1);
        long second = addDive(guest, 2);
        DiveList own = new DiveList();
        t.db.loadDiveList(own, guest);
        // the guest has no places: the chooser still preselects the first dive
        DiveEditDialog d = edit(guest, second, own, new BuddyList());
        // The typed notes make the editor ask whether to save before it switches dives.
        Gui.type(d, "notesArea", "Zweiter");
        DiveChooserDialog choose = chooser(d, "chooseDiveButton", DiveChooserDialog.class);
        // a click on the number's column head sorts by it, the next click turns the order round;
        // the selected dive stays selected
        JTable table = Gui.get(choose, "diveTable");
        // A single synthetic click at 5,5 in the header, which lands on column 0, the dive number.
        Runnable head = () -> table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(),
                MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
        Gui.edt(() -> {
            table.clearSelection();
            head.run();
            // Two clicks sort in descending order, so dive 2 comes first.
            head.run();
        });
        assertEquals(2L, table.getValueAt(0, 0));
        Gui.edt(() -> {
            // Row 1 then holds dive 1; one more click sorts in ascending order, and the selection
            // follows dive 1 to row 0.
            table.setRowSelectionInterval(1, 1);
            head.run();
        });
        assertEquals(1L, table.getValueAt(0, 0));
        assertEquals(0, table.getSelectedRow());
        // YES to the save question stores the notes on dive 2 before dive 1 loads.
        CompletableFuture<String> question = Gui.answer(JOptionPane.YES_OPTION);
        Gui.click(choose, "loadButton");
        assertEquals(texts.getString("diveEditDlg.message.question.save.data"), question.get(20, TimeUnit.SECONDS));
        idle(d, () -> d.getDiveId() == first);
        assertEquals("00001", d.diveNrDisplay.getText());
        // Dive 1 has no notes, so the typed text is gone from the field.
        assertEquals("", d.notesArea.getText());
        assertEquals("Zweiter", t.query("SELECT comment FROM dive WHERE id=" + second));
        Gui.click(d, "cancelButton");
    }
}
