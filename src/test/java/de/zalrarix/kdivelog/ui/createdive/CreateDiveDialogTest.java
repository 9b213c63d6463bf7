package de.zalrarix.kdivelog.ui.createdive;

import static de.zalrarix.kdivelog.Gui.answer;
import static de.zalrarix.kdivelog.Gui.edt;
import static de.zalrarix.kdivelog.Gui.get;
import static de.zalrarix.kdivelog.Gui.open;
import static de.zalrarix.kdivelog.Gui.press;
import static de.zalrarix.kdivelog.Gui.pressLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.javasoft.swing.DateComboBox;
import de.zalrarix.kdivelog.TestDb;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model2.DiveList;

import java.text.DateFormat;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Creating a dive through the dialog the main window opens for "New". */
public class CreateDiveDialogTest {

    private static TestDb t;

    @BeforeClass
    public static void setUp() throws Exception {
        t = new TestDb("kdl_createdive");
    }

    @AfterClass
    public static void tearDown() throws Exception {
        t.drop();
    }

    @Test
    public void diveIsCreatedWithNumberDateTimeAndPlace() throws Exception {
        t.execute("INSERT INTO userdata (pwd,username,firstname,lastname,address,plz,city,email)"
                + " VALUES ('x','taucher','H','M','A',1,'C','E')");
        long user = Long.parseLong(t.query("SELECT userid FROM userdata"));
        for (String name : new String[] {"Blaue Grotte", "Riff"}) {
            t.execute("INSERT INTO diveplace (userid,name,address,plz,city,info,gps_longitude,gps_latitude,gps_altitude)"
                    + " VALUES (" + user + ",'" + name + "','',0,'','','','',0)");
        }
        for (long nr : new long[] {1, 2, 5}) {
            t.db.createDive(new DiveSummary(), user, nr, new GregorianCalendar(2020, 0, (int) nr), -1);
        }
        DiveList dives = new DiveList();
        BuddyList places = new BuddyList();
        t.db.loadDiveList(dives, user);
        t.db.loadShortDivePlaceList(places, user);

        CreateDiveDialog dlg = get(() -> new CreateDiveDialog(new JFrame(), t.db, user, dives, places));
        SwingUtilities.invokeLater(() -> {
            dlg.pack();
            dlg.setVisible(true);
        });
        open(CreateDiveDialog.class);
        assertEquals("00006", get(dlg.diveNrField::getText));
        press(dlg, "frei");
        assertEquals("00003", get(dlg.diveNrField::getText));
        press(dlg, "+1");
        assertEquals("00006", get(dlg.diveNrField::getText));

        // a taken number and one that is none are refused, the dialog stays
        edt(() -> dlg.diveNrField.setText("00002"));
        pressLater(dlg, "Anlegen");
        assertEquals("Diese Tauchgangsnummer ist bereits vergeben.", answer(JOptionPane.OK_OPTION));
        edt(() -> dlg.diveNrField.setText("x"));
        pressLater(dlg, "Anlegen");
        assertEquals("Die Tauchgangsnummer ist ungültig.", answer(JOptionPane.OK_OPTION));
        assertTrue(get(dlg::isShowing));

        press(dlg, "frei");
        GregorianCalendar time = new GregorianCalendar(2023, 6, 14, 10, 30);
        edt(() -> {
            ((DateComboBox) dlg.dateBox).setDate(time.getTime());
            dlg.timeField.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(time.getTime()));
            dlg.placeBox.setSelectedItem("Riff");
        });
        press(dlg, "Anlegen");
        assertFalse(get(dlg::isShowing));
        long id = dlg.getCreatedId();
        long riff = Long.parseLong(t.query("SELECT id FROM diveplace WHERE name='Riff'"));
        assertEquals("3", t.query("SELECT divenr FROM dive WHERE id=" + id));
        assertEquals("2023-07-14 10:30", t.query("SELECT DATE_FORMAT(divedate,'%Y-%m-%d %H:%i') FROM dive WHERE id=" + id));
        assertEquals("Riff", t.query("SELECT p.name FROM dive d JOIN diveplace p ON p.id=d.diveplaceid WHERE d.id=" + id));
        assertEquals(3, dives.findDive(id).getStartMillis());
        assertEquals(riff, dives.findDive(id).getEndMillis());
        assertEquals(14, dives.findDive(id).getCalendar().get(GregorianCalendar.DAY_OF_MONTH));

        // cancel creates nothing
        CreateDiveDialog other = get(() -> new CreateDiveDialog(new JFrame(), t.db, user, dives, places));
        SwingUtilities.invokeLater(() -> other.setVisible(true));
        open(CreateDiveDialog.class);
        press(other, "Abbrechen");
        assertEquals(CreateDiveDialog.RESULT_CANCEL, other.getResult());
        assertEquals(-1, other.getCreatedId());
        assertEquals("4", t.query("SELECT count(*) FROM dive"));
    }
}
