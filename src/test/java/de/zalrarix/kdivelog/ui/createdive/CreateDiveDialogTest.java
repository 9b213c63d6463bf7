package de.zalrarix.kdivelog.ui.createdive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.javasoft.swing.DateComboBox;
import de.zalrarix.kdivelog.Gui;
import de.zalrarix.kdivelog.TestDb;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model2.DiveList;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Creating a dive through the dialog the main window opens for "New". */
public class CreateDiveDialogTest {

    private static TestDb t;
    /**
     * Refusals are compared with the bundle texts, so the test follows any rewording.
     */
    private static final ResourceBundle texts = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.createDive");

    @BeforeClass
    public static void setUp() throws Exception {
        t = new TestDb("kdl_createdive");
    }

    @AfterClass
    public static void tearDown() throws Exception {
        t.db.closeConnection();
        t.drop();
    }

    @After
    public void close() throws Exception {
        // Closing every window after each test keeps a dialog left by a failed test out of the
        // next one.
        Gui.closeAll();
    }

    /** Opens the dialog as MainPanel.editDive does. */
    private static CreateDiveDialog open(long user, DiveList dives, BuddyList places) throws Exception {
        // A one-element array lets the lambda hand back the dialog built on the event thread.
        CreateDiveDialog[] d = new CreateDiveDialog[1];
        Gui.edt(() -> d[0] = new CreateDiveDialog(new JFrame(), t.db, user, dives, places));
        Gui.show(d[0]);
        return d[0];
    }

    /** Presses create, answers the message it shows and returns it. */
    private static String refused(CreateDiveDialog d) throws Exception {
        // The answer is set up before the click, as the message appears during it.
        CompletableFuture<String> message = Gui.answer(JOptionPane.OK_OPTION);
        Gui.click(d, "createButton");
        return message.get();
    }

    @Test
    public void diveIsCreatedWithNumberDateTimeAndPlace() throws Exception {
        long user = Gui.newUser(t);
        for (String name : new String[] {"Blaue Grotte", "Riff"}) {
            t.execute("INSERT INTO diveplace (userid,name,address,plz,city,info,gps_longitude,gps_latitude,gps_altitude)"
                    + " VALUES (" + user + ",'" + name + "','',0,'','','','',0)");
        }
        // Numbers 1, 2 and 5 make the next number 6 and the first free gap 3.
        for (long nr : new long[] {1, 2, 5}) {
            t.db.createDive(new DiveSummary(), user, nr, new GregorianCalendar(2020, 0, (int) nr), -1);
        }
        DiveList dives = new DiveList();
        BuddyList places = new BuddyList();
        t.db.loadDiveList(dives, user);
        t.db.loadShortDivePlaceList(places, user);

        CreateDiveDialog d = open(user, dives, places);
        // The default is one above the highest number, padded to five digits.
        assertEquals("00006", d.diveNrField.getText());
        Gui.click(d, "nextFreeButton");
        assertEquals("00003", d.diveNrField.getText());
        Gui.click(d, "nextNrButton");
        assertEquals("00006", d.diveNrField.getText());

        // a taken number and one that is none are refused, the dialog stays
        Gui.type(d, "diveNrField", "00002");
        assertEquals(texts.getString("createDive.message.error.divenr.used"), refused(d));
        Gui.type(d, "diveNrField", "x");
        assertEquals(texts.getString("createDive.message.error.false.divenr"), refused(d));
        // Both refusals leave the dialog open.
        assertTrue(d.isShowing());

        Gui.click(d, "nextFreeButton");
        // Month 6 is July, so this is 14 July 2023 at 10:30.
        GregorianCalendar time = new GregorianCalendar(2023, 6, 14, 10, 30);
        Gui.edt(() -> {
            ((DateComboBox) d.dateBox).setDate(time.getTime());
            d.timeField.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(time.getTime()));
            d.placeBox.setSelectedItem("Riff");
        });
        Gui.click(d, "createButton");
        assertFalse(d.isShowing());
        long id = d.getCreatedId();
        long riff = Long.parseLong(t.query("SELECT id FROM diveplace WHERE name='Riff'"));
        // The database row holds number 3, date and time to the minute, and the id of Riff.
        assertEquals("3|2023-07-14 10:30|" + riff,
                t.query("SELECT CONCAT_WS('|',divenr,DATE_FORMAT(divedate,'%Y-%m-%d %H:%i'),diveplaceid) FROM dive WHERE id=" + id));
        // The dialog also adds the dive to the in-memory list it was given.
        assertEquals(3, dives.findDive(id).getDiveNumber());
        assertEquals(riff, dives.findDive(id).getDivePlaceId());
        assertEquals(14, dives.findDive(id).getDate().get(GregorianCalendar.DAY_OF_MONTH));

        // cancel creates nothing
        CreateDiveDialog other = open(user, dives, places);
        Gui.click(other, "cancelButton");
        assertEquals(CreateDiveDialog.RESULT_CANCEL, other.getResult());
        assertEquals(-1, other.getCreatedId());
        // The three dives from setup plus the created one: cancel added none.
        assertEquals("4", t.query("SELECT count(*) FROM dive WHERE userid=" + user));
    }
}
