package de.zalrarix.kdivelog.diveplace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.zalrarix.kdivelog.Gui;
import de.zalrarix.kdivelog.TestDb;
import de.zalrarix.kdivelog.model.Equipment;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.util.country.CountryList;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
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

/** The place manager, opened as MainPanel.editPlace opens it, against MariaDB. */
public class DivePlaceDialogTest {

    private static TestDb t;
    private long user;
    private static final CountryList countries = new CountryList();
    private static final ResourceBundle texts = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.divePlaceDlg");

    @BeforeClass
    public static void setUp() throws Exception {
        t = new TestDb("kdl_places");
    }

    // each test works for its own user, with its own place list
    @Before
    public void newUser() throws Exception {
        user = Gui.newUser(t);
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

    /**
     * The dialog gets the user's place list as loaded from the database. It is built on the event
     * thread, and the one-element array carries it out of the lambda.
     */
    private DivePlaceDialog open(long placeId) throws Exception {
        BuddyList places = new BuddyList();
        t.db.loadShortDivePlaceList(places, user);
        DivePlaceDialog[] d = new DivePlaceDialog[1];
        Gui.edt(() -> d[0] = new DivePlaceDialog(new JFrame(), t.db, user, places, countries, placeId));
        Gui.show(d[0]);
        return d[0];
    }


    /**
     * Returns one diveplace row as its columns joined by '|', in the order listed, or null once no
     * row has the id.
     */
    private static String row(long id) throws Exception {
        return t.query("SELECT CONCAT_WS('|',name,address,plz,city,countrycode,gps_latitude,gps_longitude,gps_altitude,info) FROM diveplace WHERE id=" + id);
    }

    @Test
    public void createSelectSaveAndDeletePlaces() throws Exception {
        DivePlaceDialog d = open(0L);
        assertEquals(texts.getString("divePlaceDlg.lb3.text"), Gui.<JLabel>get(d, "label3").getText());

        Gui.type(d, "nameField", "Hausriff");
        // Following the expected row: cityField fills address, addressField fills city, phoneField
        // fills latitude, emailField fills longitude and coordinateField fills altitude.
        Gui.type(d, "cityField", "Strandweg 1");
        Gui.type(d, "numberField", "84511");
        Gui.type(d, "addressField", "Dahab");
        Gui.edt(() -> Gui.<JComboBox<?>>get(d, "countryCombo").setSelectedIndex(countries.indexOfCode("EG")));
        Gui.type(d, "phoneField", "28.49 N");
        Gui.type(d, "emailField", "34.52 E");
        // The comma input is stored as 12.5 and shown with two decimals in the default locale.
        Gui.type(d, "coordinateField", "12,5");
        // leaving the altitude field formats it
        Gui.edt(() -> {
            // Every focus listener of the field is called directly, without the field ever holding
            // focus.
            for (FocusListener l : d.coordinateField.getFocusListeners()) l.focusLost(new FocusEvent(d.coordinateField, FocusEvent.FOCUS_LOST));
        });
        assertEquals(String.format("%.2f", 12.5), d.coordinateField.getText());
        Gui.type(d, "notesArea", "Riff");
        Gui.click(d, "createButton");
        long reef = d.placeList.idAt(0);
        assertEquals("Hausriff|Strandweg 1|84511|Dahab|EG|28.49 N|34.52 E|12.5|Riff", row(reef));

        // Only the name changes, so the second place is created with the rest of the reef's form.
        Gui.type(d, "nameField", "Blue Hole");
        Gui.click(d, "createButton");
        assertEquals(2, d.placeList.getCount());
        // Blue Hole comes before Hausriff, so from here on the reef is row 1.
        assertEquals("Blue Hole", d.placeList.itemAt(0).getName());

        // selecting the reef fills the form from the database
        Gui.edt(() -> d.placeTable.setRowSelectionInterval(1, 1));
        assertEquals("Strandweg 1", Gui.<JTextField>get(d, "cityField").getText());
        assertEquals(String.format("%.2f", 12.5), Gui.<JTextField>get(d, "coordinateField").getText());
        assertEquals("EG", countries.getCountry(Gui.<JComboBox<?>>get(d, "countryCombo").getSelectedIndex()).getCode());

        Gui.type(d, "nameField", "Hausriff Süd");
        // An empty altitude is stored as -1.
        Gui.type(d, "coordinateField", "");
        Gui.click(d, "saveButton");
        assertEquals("Hausriff Süd|Strandweg 1|84511|Dahab|EG|28.49 N|34.52 E|-1|Riff", row(reef));
        assertEquals("Hausriff Süd", d.placeList.findById(reef).getName());

        // The answer is queued before the click, because the click opens the confirmation.
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.click(d, "deleteButton");
        assertNull(row(reef));
        assertEquals(-1, d.placeList.indexOfId(reef));

        // the place now shown is handed back on close
        Gui.click(d, "cancelButton");
        assertEquals(d.placeList.idAt(0), d.getSelectedPlaceId());
        assertTrue(!d.isShowing());
    }

    @Test
    public void photoIsStoredAndReadBack() throws Exception {
        File file = File.createTempFile("place", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB), "png", file);
        DivePlaceDialog d = open(-1L);
        Gui.type(d, "nameField", "Canyon");
        Gui.choose(file);
        Gui.click(d, "photoButton");
        // The chosen photo replaces the default icon. The stored picture keeps its 400 x 300 size.
        assertNotSame(DivePlaceDialog.defaultPhotoIcon, d.photoButton.getIcon());
        Gui.click(d, "createButton");
        long id = d.placeList.idAt(0);

        Equipment stored = new Equipment();
        t.db.loadDivePlace(stored, id);
        assertEquals(400, stored.getPhoto().getWidth());
        assertEquals(300, stored.getPhoto().getHeight());

        // Clearing and saving sets the picture column to NULL and brings back the default icon.
        Gui.click(d, "clearPhotoButton");
        Gui.click(d, "saveButton");
        assertNull(t.query("SELECT picture FROM diveplace WHERE id=" + id));
        assertSame(DivePlaceDialog.defaultPhotoIcon, d.photoButton.getIcon());
    }

    @Test
    public void placeWithoutNameIsNotCreated() throws Exception {
        DivePlaceDialog d = open(-1L);
        // The message only has to contain the no-name text, not equal it.
        CompletableFuture<String> message = Gui.answer(JOptionPane.OK_OPTION);
        Gui.click(d, "createButton");
        assertTrue(message.get().contains(texts.getString("divePlaceDlg.message.error.no.name")));
        assertEquals("0", t.query("SELECT COUNT(*) FROM diveplace WHERE userid=" + user));
        assertEquals(0, d.placeList.getCount());
    }
}
