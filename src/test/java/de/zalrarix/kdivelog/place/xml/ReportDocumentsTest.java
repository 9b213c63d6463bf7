package de.zalrarix.kdivelog.place.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.zalrarix.kdivelog.TestDb;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.DiveLog;
import de.zalrarix.kdivelog.model.DiveSession;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model.Equipment;
import de.zalrarix.kdivelog.model2.LocationList;
import de.zalrarix.kdivelog.model2.SortedItemList;
import de.zalrarix.kdivelog.util.country.CountryList;
import de.zalrarix.xmldocument.xmlDataGenerator;
import de.zalrarix.xmldocument.xmlDocument;
import de.zalrarix.xmldocument.xmlDocumentPdfCreator;
import de.zalrarix.xmldocument.xmlDocumentView;
import de.zalrarix.xmldocument.xmlTabbedPane;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.GregorianCalendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The report documents of MainPanel: an item from MariaDB, through its generator and template, into a PDF. */
public class ReportDocumentsTest {

    /**
     * Shared by all tests: one database, user and place are created once in setUp and dropped in
     * tearDown. Buddies saved by one test stay visible to the tests that follow.
     */
    private static TestDb t;
    private static DbConnection db;
    private static long userId;
    private static long placeId;
    private static final CountryList countries = new CountryList();

    @BeforeClass
    public static void setUp() throws Exception {
        t = new TestDb("kdl_reports");
        db = t.db;
        DiveSession user = new DiveSession();
        user.setPasswordHash("x");
        user.setUsername("taucher");
        // The id is read only after the save has returned OK, as the save is what fills it in.
        assertEquals(DbConnection.OK, db.saveUserData(user));
        userId = user.getId();
        Equipment place = new Equipment();
        place.setUserId(userId);
        place.setName("Hausriff Achensee");
        place.setAddress("Uferweg 5");
        place.setPostalCode(6213);
        place.setCity("Pertisau");
        // The reports show this code as "(AT), Österreich" or "Österreich" through the
        // CountryList.
        place.setCountryCode("AT");
        // Coordinates are kept as strings, and the place report must show them unchanged, e.g.
        // "11.7".
        place.setLongitude("11.7");
        place.setLatitude("47.4");
        place.setInfo("Steilwand mit Höhle");
        assertEquals(DbConnection.OK, db.saveDivePlace(place));
        placeId = place.getId();
    }

    private static long saveBuddy(String first, String last, int sex) {
        DiveLog buddy = new DiveLog();
        buddy.setUserId(userId);
        buddy.setFirstName(first);
        buddy.setLastName(last);
        buddy.setPostalCode(8001);
        buddy.setCity("Zürich");
        buddy.setCountryCode("CH");
        // Calendar months count from 0, so this is 2 February 1980. The buddy report is checked
        // for "1980" only.
        buddy.setBirthDate(new GregorianCalendar(1980, 1, 2));
        buddy.setSex(sex);
        buddy.setEmail("erika@example.org");
        assertEquals(DbConnection.OK, db.saveDiveBuddy(buddy));
        return buddy.getId();
    }

    /** Loads the template into a view with the generator, as MainPanel does, and returns the PDF's text. */
    private static String pdfText(String template, xmlDataGenerator generator) throws Exception {
        xmlDocument doc = new xmlDocument();
        assertTrue(doc.loadDocument("templates/" + template));
        // The generator is attached before printing, and the checks expect the PDF to hold its
        // values.
        new xmlDocumentView(new xmlTabbedPane()).addDocumentToTab(doc, generator, null);
        File pdf = File.createTempFile("kdl", ".pdf");
        pdf.deleteOnExit();
        new xmlDocumentPdfCreator(doc).printToFile(pdf.getPath());
        PdfReader reader = new PdfReader(pdf.getPath());
        // Only page 1 is read, so every value a test checks must fit on the first page.
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        return text;
    }

    @Test
    public void diveReportShowsTheDive() throws Exception {
        long erika = saveBuddy("Erika", "Muster", DiveSession.SEX_FEMALE);
        long paul = saveBuddy("Paul", "Probe", DiveSession.SEX_MALE);
        DiveSummary created = new DiveSummary();
        // Dive number 42 on 15 January 2020 at 10:30, since month 0 is January. The report shows
        // it as "00042", "15.01.2020" and "10:30".
        assertEquals(DbConnection.OK, db.createDive(created, userId, 42,
                new GregorianCalendar(2020, 0, 15, 10, 30), placeId));
        // Buddies and comment are set after the create and stored by saveDive, so the report also
        // proves they were saved.
        created.setBuddyIds(new long[] {erika, paul});
        created.setComment("Schöner Tauchgang");
        created.setBasicActivities(1);
        assertEquals(DbConnection.OK, db.saveDive(created));

        // A fresh object is loaded, so the report shows what the database holds, not the object
        // built above.
        DiveSummary dive = new DiveSummary();
        LocationList buddies = new LocationList();
        SortedItemList activities = new SortedItemList();
        db.createDefaultActivities(activities, userId, 15);
        assertEquals(DbConnection.OK, db.loadShortDiveBuddyList(buddies, userId));
        DiveEditDataGenerator generator = new DiveEditDataGenerator(dive, buddies, countries, activities, null);
        generator.setPlaceLookup(db);
        // The dive is loaded after the generator is built around it, and the checks below expect
        // the loaded values.
        assertEquals(DbConnection.OK, db.loadDive(dive, created.getId(), false));

        String text = pdfText("dive-report.xml", generator);
        for (String value : new String[] {"00042", "15.01.2020", "10:30", "Hausriff Achensee", "(AT), Österreich",
                "Erika Muster", "Paul Probe", "Schöner Tauchgang"}) {
            // Runs of whitespace become one space, so "Erika Muster" still matches if the PDF
            // breaks the line between the names.
            assertTrue(value + " in\n" + text, text.replaceAll("\\s+", " ").contains(value));
        }
    }

    @Test
    public void placeReportShowsThePlace() throws Exception {
        Equipment place = new Equipment();
        assertEquals(DbConnection.OK, db.loadDivePlace(place, placeId));
        String text = pdfText("place-report.xml", new PlaceDataGenerator(place, countries));
        for (String value : new String[] {"Hausriff Achensee", "Uferweg 5", "6213", "Pertisau", "Österreich",
                "11.7", "47.4", "Steilwand mit Höhle"}) {
            assertTrue(value + " in\n" + text, text.contains(value));
        }
        // a generator without a place gives no text and no picture
        PlaceDataGenerator none = new PlaceDataGenerator(null, countries);
        // With a null place, any key gives an empty string and no image rather than an exception.
        assertEquals("", none.xmlGenerateDataString("name", ""));
        assertNull(none.xmlGetImage("picture"));
    }

    @Test
    public void buddyReportShowsTheBuddy() throws Exception {
        DiveLog buddy = new DiveLog();
        // Each saveBuddy call adds another buddy row, and the buddy is loaded back by the id it
        // returns.
        assertEquals(DbConnection.OK, db.loadDiveBuddy(buddy, saveBuddy("Erika", "Muster", DiveSession.SEX_FEMALE)));
        String text = pdfText("buddy-report.xml", new DiveBuddyDataGenerator(buddy, countries));
        for (String value : new String[] {"Erika", "Muster", "8001", "Zürich", "Schweiz", "1980", "weiblich",
                "erika@example.org"}) {
            assertTrue(value + " in\n" + text, text.contains(value));
        }
    }

    @Test
    public void scheduleDocumentRendersWithoutGenerator() throws Exception {
        // A null generator is allowed: only the template's fixed text is printed.
        assertTrue(pdfText("dive-planning.xml", null).contains("Tauchgangsplanung"));
    }

    @Test
    public void buddySexAndUnsetZipTexts() {
        DiveLog buddy = new DiveLog();
        buddy.setId(1);
        DiveBuddyDataGenerator generator = new DiveBuddyDataGenerator(buddy, countries);
        // An unset sex gives "keine Angabe". The set values give "männlich" and "weiblich".
        assertEquals("keine Angabe", generator.xmlGenerateDataString("sex", ""));
        buddy.setSex(DiveSession.SEX_MALE);
        assertEquals("männlich", generator.xmlGenerateDataString("sex", ""));
        buddy.setSex(DiveSession.SEX_FEMALE);
        assertEquals("weiblich", generator.xmlGenerateDataString("sex", ""));
        // An unset postal code gives an empty string, not "0".
        assertEquals("", generator.xmlGenerateDataString("plz", ""));
    }

    @Test
    public void fourthGasTypeAndTankTypeHaveTheirTexts() {
        DiveSummary dive = new DiveSummary();
        dive.setId(1);
        // The bundle keys are one higher than the stored value: gas type 3 reads gastype.4 and
        // tank type 1 reads tanktype.2.
        dive.setGasType(3);
        dive.setTankType(1);
        DiveEditDataGenerator generator = new DiveEditDataGenerator(dive, new LocationList(), countries,
                new SortedItemList(), null);
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.diveEditDlg");
        assertEquals(bundle.getString("diveEditDlg.gastype.4"), generator.xmlGenerateDataString("gas_type", ""));
        assertEquals(bundle.getString("diveEditDlg.tanktype.2"), generator.xmlGenerateDataString("gas_tank_type", ""));
        dive.setTankType(3);
        // A tank type with no text gives the placeholder "- ??? -".
        assertEquals("- ??? -", generator.xmlGenerateDataString("gas_tank_type", ""));
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // The connection is closed before the database is dropped.
        db.closeConnection();
        t.drop();
    }
}
