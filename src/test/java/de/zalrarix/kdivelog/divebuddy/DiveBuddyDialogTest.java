package de.zalrarix.kdivelog.divebuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.javasoft.swing.DateComboBox;
import de.zalrarix.kdivelog.TestDb;
import de.zalrarix.kdivelog.Gui;
import de.zalrarix.kdivelog.model.DiveLog;
import de.zalrarix.kdivelog.model2.LocationList;
import de.zalrarix.kdivelog.util.country.CountryList;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The buddy manager, opened as MainPanel.editBuddy opens it, against MariaDB. */
public class DiveBuddyDialogTest {

    /**
     * All tests share this database, created before the first test and dropped after the last.
     */
    private static TestDb t;
    private long user;
    private static final CountryList countries = new CountryList();
    private static final ResourceBundle texts = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.diveBuddyDlg");

    @BeforeClass
    public static void setUp() throws Exception {
        t = new TestDb("kdl_buddies");
    }

    @AfterClass
    public static void tearDown() throws Exception {
        t.db.closeConnection();
        t.drop();
    }

    // each test works for its own user, with its own buddy list
    @Before
    public void newUser() throws Exception {
        user = Gui.newUser(t);
    }

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    /**
     * The dialog gets the user's buddy list as loaded from the database. It is built on the event
     * thread, and the one-element array carries it out of the lambda.
     */
    private DiveBuddyDialog open(long buddyId) throws Exception {
        LocationList buddies = new LocationList();
        t.db.loadShortDiveBuddyList(buddies, user);
        DiveBuddyDialog[] d = new DiveBuddyDialog[1];
        Gui.edt(() -> d[0] = new DiveBuddyDialog(new JFrame(), t.db, user, buddies, countries, buddyId));
        Gui.show(d[0]);
        return d[0];
    }


    /**
     * Returns one divebuddy row as its columns joined by '|', in the order listed, or null once no
     * row has the id. CONCAT_WS skips NULL columns, so a buddy without a birthday yields one field
     * less.
     */
    private static String row(long id) throws Exception {
        return t.query("SELECT CONCAT_WS('|',firstname,lastname,address,plz,city,countrycode,bday,sex,email,phone1,phone2,info) FROM divebuddy WHERE id=" + id);
    }

    @Test
    public void createSelectSaveAndDeleteBuddies() throws Exception {
        DiveBuddyDialog d = open(0L);
        assertEquals(texts.getString("diveBuddyDlg.lb_6.text"), Gui.<JLabel>get(d, "phoneLabel").getText());

        // The expected row below follows the column order of row(): phoneField fills city,
        // cityField fills phone1 and zipField fills phone2.
        Gui.type(d, "firstNameField", "Anna");
        Gui.type(d, "lastNameField", "Berg");
        Gui.type(d, "addressField", "Hafenstr. 1");
        Gui.type(d, "numberField", "20095");
        Gui.type(d, "phoneField", "Hamburg");
        Gui.type(d, "emailField", "anna@example.org");
        Gui.type(d, "cityField", "040 123");
        Gui.type(d, "zipField", "0170 456");
        Gui.edt(() -> {
            Gui.<JComboBox<?>>get(d, "countryCombo").setSelectedIndex(countries.indexOfCode("AT"));
            // GregorianCalendar months count from zero, so 4 is May and the row holds 1980-05-17.
            Gui.<DateComboBox>get(d, "birthDateCombo").setDate(new GregorianCalendar(1980, 4, 17).getTime());
            Gui.<JComboBox<?>>get(d, "sexCombo").setSelectedIndex(2);
        });
        Gui.type(d, "notesArea", "Nitrox");
        Gui.click(d, "createButton");
        // Anna is the only buddy yet, so she is row 0.
        long anna = d.buddyList.idAt(0);
        assertEquals("Anna|Berg|Hafenstr. 1|20095|Hamburg|AT|1980-05-17|2|anna@example.org|040 123|0170 456|Nitrox", row(anna));

        // Only the first name, sex and birthday change; Ben is created with the rest of Anna's
        // form.
        Gui.type(d, "firstNameField", "Ben");
        Gui.edt(() -> Gui.<JComboBox<?>>get(d, "sexCombo").setSelectedIndex(1));
        Gui.edt(() -> Gui.<DateComboBox>get(d, "birthDateCombo").setDate((java.util.Date) null));
        Gui.click(d, "createButton");
        assertEquals(2, d.buddyList.getCount());

        // selecting Anna fills the form from the database: sex and birthday survive
        Gui.edt(() -> d.buddyTable.setRowSelectionInterval(0, 0));
        assertEquals("Anna", Gui.<JTextField>get(d, "firstNameField").getText());
        assertEquals(2, Gui.<JComboBox<?>>get(d, "sexCombo").getSelectedIndex());
        assertEquals(new GregorianCalendar(1980, 4, 17).getTime(), Gui.<DateComboBox>get(d, "birthDateCombo").getDate());
        assertEquals("AT", countries.getCountry(Gui.<JComboBox<?>>get(d, "countryCombo").getSelectedIndex()).getCode());

        Gui.type(d, "lastNameField", "Meer");
        Gui.click(d, "saveButton");
        assertEquals("Anna|Meer|Hafenstr. 1|20095|Hamburg|AT|1980-05-17|2|anna@example.org|040 123|0170 456|Nitrox", row(anna));
        assertEquals("Meer", d.buddyList.findById(anna).getLastName());

        // deleting Anna also deletes her dive links
        t.execute("INSERT INTO dive (divenr,userid,divedate,lastupdate) VALUES (1," + user + ",NOW(),NOW())");
        t.execute("INSERT INTO divebuddy_link (userid,diveid,divebuddyid) VALUES (" + user + ",(SELECT MAX(id) FROM dive)," + anna + ")");
        // The answer is queued before the click, because the click opens the confirmation.
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.click(d, "deleteButton");
        assertNull(row(anna));
        assertEquals("0", t.query("SELECT COUNT(*) FROM divebuddy_link WHERE divebuddyid=" + anna));
        assertEquals(-1, d.buddyList.indexOfId(anna));

        // the buddy now shown (Ben) is handed back on close
        Gui.click(d, "cancelButton");
        assertEquals(d.buddyList.idAt(0), d.getSelectedBuddyId());
        assertTrue(!d.isShowing());
    }

    @Test
    public void photoIsStoredAndReadBack() throws Exception {
        File file = File.createTempFile("buddy", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(198, 256, BufferedImage.TYPE_INT_ARGB), "png", file);
        DiveBuddyDialog d = open(-1L);
        Gui.type(d, "firstNameField", "Carla");
        Gui.type(d, "lastNameField", "Tief");
        Gui.choose(file);
        // The 198 x 256 photo is scaled to 128 high: 198 * 128 / 256 = 99 wide. It is stored at
        // that size.
        Gui.click(d, "pictureButton");
        assertEquals(99, d.pictureButton.getIcon().getIconWidth());
        Gui.click(d, "createButton");

        DiveLog stored = new DiveLog();
        t.db.loadDiveBuddy(stored, d.buddyList.idAt(0));
        assertEquals(99, stored.getPhoto().getWidth());
        assertEquals(128, stored.getPhoto().getHeight());
    }

    @Test
    public void unreadablePhotoIsReported() throws Exception {
        // The file is empty, so ImageIO cannot read a picture from it.
        File file = File.createTempFile("buddy", ".png");
        file.deleteOnExit();
        DiveBuddyDialog d = open(-1L);
        Gui.choose(file);
        CompletableFuture<String> message = Gui.answer(JOptionPane.OK_OPTION);
        Gui.click(d, "pictureButton");
        assertEquals(texts.getString("diveBuddyDlg.message.error.loadpassport.photo"), message.get());
        assertNull(d.picture);
    }

    @Test
    public void saveWithoutShownBuddyIsRejected() throws Exception {
        DiveBuddyDialog d = open(-1L);
        Gui.type(d, "firstNameField", "Dora");
        Gui.type(d, "lastNameField", "Wal");
        CompletableFuture<String> message = Gui.answer(JOptionPane.OK_OPTION);
        Gui.click(d, "saveButton");
        // Save is refused while no buddy is shown, so nothing is written or listed.
        assertEquals(texts.getString("diveBuddyDlg.message.error.save.divebuddy"), message.get());
        assertEquals("0", t.query("SELECT COUNT(*) FROM divebuddy WHERE firstname='Dora'"));
        assertEquals(0, d.buddyList.getCount());

        // after a create that the database refused, Save stores the buddy and lists it
        t.execute("RENAME TABLE divebuddy TO divebuddy_away");
        try {
            message = Gui.answer(JOptionPane.OK_OPTION);
            Gui.click(d, "createButton");
            assertEquals(texts.getString("diveBuddyDlg.message.error.create.divebuddy"), message.get());
        } finally {
            t.execute("RENAME TABLE divebuddy_away TO divebuddy");
        }
        Gui.click(d, "saveButton");
        assertEquals("Wal", d.buddyList.findById(Long.parseLong(
                t.query("SELECT id FROM divebuddy WHERE firstname='Dora'"))).getLastName());
    }
}
