/*
 * Runs the data calls of DbConnection against a scratch MariaDB database built by TestDb, which
 * also closes and drops it at the end. setUp opens one shared connection and stores one user
 * before any test runs. Each test then saves objects under that user's id, reads them back through
 * the matching load calls, and reads some columns straight from the tables with TestDb.query. This
 * covers both the object round trip and the stored row. Each test finds its rows by the ids it
 * created, so no test relies on rows made by another.
 */
package de.zalrarix.kdivelog.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import de.zalrarix.kdivelog.TestDb;
import de.zalrarix.kdivelog.model.DiveLog;
import de.zalrarix.kdivelog.model.DiveSession;
import de.zalrarix.kdivelog.model.DiveSpot;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model.Equipment;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model2.DiveList;
import de.zalrarix.kdivelog.model2.LocationList;
import de.zalrarix.kdivelog.model2.SortedItemList;
import de.zalrarix.kdivelog.settings.DatabaseConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Time;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The data jobs, through DbConnection as the program uses it, against MariaDB. */
public class DbConnectionTest {

    /**
     * The scratch database: its config supplies every connection value, and its query and execute
     * reach the tables beside DbConnection.
     */
    private static TestDb t;
    /**
     * The shared connection opened in setUp; every test uses it except the two that open their own
     * connection.
     */
    private static DbConnection db;
    private static DatabaseConfig cfg;
    /**
     * Id that saveUserData gave the setUp user; activities, places, buddies and dives in every
     * test are stored under it.
     */
    private static long userId;

    @BeforeClass
    public static void setUp() throws Exception {
        t = new TestDb("kdl_dbtest");
        cfg = t.config;
        db = new DbConnection(cfg.getDriverClass());
        DiveSession user = new DiveSession();
        // checkPassword later accepts the clear text "geheim", so the stored hash has to come from
        // this same default algorithm.
        user.setPasswordHash(de.zalrarix.kdivelog.util.HashUtil.hash(
                de.zalrarix.kdivelog.util.HashUtil.DEFAULT_ALGORITHM, "geheim"));
        user.setUsername("taucher");
        user.setFirstName("Hans");
        user.setLastName("Meier");
        user.setAddress("Hafenstr. 1");
        user.setPostalCode(20095);
        user.setCity("Hamburg");
        user.setCountryCode("DE");
        user.setEmail("hans@example.org");
        // Calendar months count from zero, so 4 is May; the load test expects MONTH 4 back.
        user.setBirthDate(new GregorianCalendar(1970, 4, 3));
        user.setSex(DiveSession.SEX_MALE);
        // The connection must be up before saveUserData; DATABASE_READY, unlike WRONG_TABLES or
        // DATABASE_NOT_FOUND, says the database and its tables were found.
        assertEquals(DbConnection.DATABASE_READY, connect(cfg.getDbName()));
        assertEquals(DbConnection.OK, db.saveUserData(user));
        // saveUserData sets the new row's id on the object, so the id is only read after the save.
        userId = user.getId();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        db.closeConnection();
        t.drop();
    }

    /**
     * Opens the shared connection with the test config and the given database name, and returns
     * DbConnection's status code.
     */
    private static int connect(String dbName) {
        return db.connect(cfg.getUrlPrefix(), cfg.getHost(), dbName,
                cfg.getUsername(), cfg.getPassword());
    }

    @Test
    public void connectTellsTheDatabaseState() throws Exception {
        DbConnection other = new DbConnection(cfg.getDriverClass());
        // The server is reachable but the database is not, which gives DATABASE_NOT_FOUND.
        assertEquals(DbConnection.DATABASE_NOT_FOUND, other.connect(cfg.getUrlPrefix(),
                cfg.getHost(), cfg.getDbName() + "_missing", "root", ""));
        // Nothing answers on port 1 of the local host, so connect reports NOT_CONNECTED rather
        // than a database state.
        assertEquals(DbConnection.NOT_CONNECTED, other.connect(cfg.getUrlPrefix(),
                "127.0.0.1:1", cfg.getDbName(), "root", ""));
        // After the failed connect, a lookup gives ERROR, not NONE, so callers can tell a broken
        // connection from a missing user.
        assertEquals(DbConnection.ERROR, other.userExists("taucher"));
        TestDb partial = new TestDb("kdl_partial");
        try {
            // With one table gone, connect finds the database but rejects its tables with
            // WRONG_TABLES; the finally drops the extra database even when an assertion fails.
            partial.execute("DROP TABLE pictures");
            assertEquals(DbConnection.WRONG_TABLES, other.connect(cfg.getUrlPrefix(),
                    cfg.getHost(), partial.config.getDbName(), "root", ""));
        } finally {
            partial.drop();
        }
    }

    @Test
    public void schemaReplacesItsOwnTables() throws Exception {
        TestDb again = new TestDb("kdl_schema");
        // The new database already holds its tables, so running every schema statement again
        // checks that the schema can be laid over existing tables; the first statement that fails
        // throws and fails the test.
        try (Connection c = DriverManager.getConnection(cfg.getUrlPrefix() + "//" + cfg.getHost() + "/"
                + again.config.getDbName(), "root", ""); Statement st = c.createStatement()) {
            // getStatements hands out plain Objects, so each one is cast to String before it runs.
            for (Object sql : new DatabaseSchema().getStatements()) st.executeUpdate((String) sql);
        } finally {
            again.drop();
        }
    }

    @Test
    public void userIsSavedCheckedAndLoaded() throws Exception {
        assertEquals(DbConnection.OK, db.userExists("taucher"));
        assertEquals(DbConnection.NONE, db.userExists("niemand"));
        assertEquals(DbConnection.OK, db.checkPassword("taucher", "geheim"));
        // A wrong password and an unknown user both give NONE, so the result does not tell the two
        // cases apart.
        assertEquals(DbConnection.NONE, db.checkPassword("taucher", "falsch"));
        assertEquals(DbConnection.NONE, db.checkPassword("niemand", "geheim"));
        // These read the row itself, which checks the stored columns apart from the load path.
        assertEquals("Hamburg", t.query("SELECT city FROM userdata WHERE userid=" + userId));
        assertEquals("DE", t.query("SELECT countrycode FROM userdata WHERE userid=" + userId));
        assertEquals("hans@example.org", t.query("SELECT email FROM userdata WHERE userid=" + userId));
        DiveSession s = new DiveSession();
        assertEquals(DbConnection.OK, db.loadUserData(s, "taucher"));
        assertEquals(userId, s.getId());
        assertEquals("Hans", s.getFirstName());
        assertEquals("Meier", s.getLastName());
        assertEquals("Hafenstr. 1", s.getAddress());
        assertEquals(20095, s.getPostalCode());
        assertEquals("Hamburg", s.getCity());
        assertEquals("DE", s.getCountryCode());
        assertEquals("hans@example.org", s.getEmail());
        assertEquals(4, s.getBirthDate().get(GregorianCalendar.MONTH));
        assertEquals(DiveSession.SEX_MALE, s.getSex());
        assertEquals(DbConnection.NONE, db.loadUserData(new DiveSession(), "niemand"));
    }

    @Test
    public void defaultActivitiesAreCreatedAndLoaded() {
        SortedItemList list = new SortedItemList();
        // Stores 15 activities for the user and fills the list; renaming item 3 and saving the
        // list must leave the count at 15 after the reload and show the new text.
        assertEquals(DbConnection.OK, db.createDefaultActivities(list, userId, 15));
        list.getItem(3).setText("Wracktauchen");
        assertEquals(DbConnection.OK, db.saveActivityList(list));
        SortedItemList loaded = new SortedItemList();
        assertEquals(DbConnection.OK, db.loadActivityList(loaded, userId));
        assertEquals(15, loaded.getCount());
        assertEquals("Wracktauchen", loaded.getItem(3).getText());
    }

    @Test
    public void placeIsCreatedSavedAndDeletedDetachingItsDives() throws Exception {
        Equipment place = new Equipment();
        place.setUserId(userId);
        place.setName("Blaue Grotte");
        place.setAddress("Seeweg 2");
        place.setPostalCode(12345);
        place.setCity("Kleinstadt");
        place.setInfo("klar");
        place.setLongitude("9.1");
        place.setLatitude("53.5");
        place.setAltitude(12.0);
        place.setCountryCode("AT");
        // A 20x10 photo is stored; after the reload only its width, 20, is checked.
        place.setPhoto(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB));
        // The first save inserts the place and sets its id; saving the same object again updates
        // that row, as the new name on the reload shows.
        assertEquals(DbConnection.OK, db.saveDivePlace(place));
        BuddyList places = new BuddyList();
        assertEquals(DbConnection.OK, db.loadShortDivePlaceList(places, userId));
        assertEquals("Blaue Grotte", places.getNameById(place.getId()));
        place.setName("Rote Grotte");
        assertEquals(DbConnection.OK, db.saveDivePlace(place));
        Equipment loaded = new Equipment();
        assertEquals(DbConnection.OK, db.loadDivePlace(loaded, place.getId()));
        assertEquals("Rote Grotte", loaded.getName());
        assertEquals("Seeweg 2", loaded.getAddress());
        assertEquals(12345, loaded.getPostalCode());
        assertEquals("9.1", loaded.getLongitude());
        assertEquals("53.5", loaded.getLatitude());
        assertEquals("AT", loaded.getCountryCode());
        assertEquals(20, loaded.getPhoto().getWidth());

        DiveSummary dive = new DiveSummary();
        // A dive is tied to the place so that the delete below has a dive to detach.
        assertEquals(DbConnection.OK, db.createDive(dive, userId, 900,
                new GregorianCalendar(2021, 0, 1), place.getId()));
        assertEquals(DbConnection.OK, db.deleteDivePlace(place.getId()));
        assertEquals(DbConnection.NONE, db.loadDivePlace(new Equipment(), place.getId()));
        // Deleting the place keeps the dive but sets its diveplaceid to -1, the same value
        // createDive takes for no place.
        assertEquals("-1", t.query("SELECT diveplaceid FROM dive WHERE id=" + dive.getId()));
    }

    @Test
    public void buddyIsCreatedSavedAndDeletedWithItsLinks() throws Exception {
        DiveLog buddy = new DiveLog();
        buddy.setUserId(userId);
        buddy.setFirstName("Erika");
        buddy.setLastName("Muster");
        buddy.setPostalCode(10115);
        buddy.setBirthDate(new GregorianCalendar(1980, 1, 2));
        buddy.setSex(DiveSession.SEX_FEMALE);
        buddy.setCountryCode("CH");
        // As with places, the first save inserts and sets the id, and the second save updates the
        // same row.
        assertEquals(DbConnection.OK, db.saveDiveBuddy(buddy));
        LocationList buddies = new LocationList();
        assertEquals(DbConnection.OK, db.loadShortDiveBuddyList(buddies, userId));
        assertEquals("Erika", buddies.findById(buddy.getId()).getFirstName());
        buddy.setFirstName("Erika-Maria");
        assertEquals(DbConnection.OK, db.saveDiveBuddy(buddy));
        DiveLog loaded = new DiveLog();
        assertEquals(DbConnection.OK, db.loadDiveBuddy(loaded, buddy.getId()));
        assertEquals("Erika-Maria", loaded.getFirstName());
        assertEquals(10115, loaded.getPostalCode());
        assertEquals(DiveSession.SEX_FEMALE, loaded.getSex());
        assertEquals(1980, loaded.getBirthDate().get(GregorianCalendar.YEAR));
        assertEquals("CH", loaded.getCountryCode());

        DiveSummary dive = new DiveSummary();
        // -1 creates the dive without a place; this result is not checked.
        db.createDive(dive, userId, 901, new GregorianCalendar(2021, 0, 2), -1);
        dive.setBuddyIds(new long[] {buddy.getId()});
        assertEquals(DbConnection.OK, db.saveDive(dive));
        // saveDive wrote one link row for the buddy; deleteDiveBuddy has to remove that row
        // together with the buddy.
        assertEquals("1", t.query("SELECT count(*) FROM divebuddy_link WHERE divebuddyid=" + buddy.getId()));
        assertEquals(DbConnection.OK, db.deleteDiveBuddy(buddy.getId()));
        assertEquals("0", t.query("SELECT count(*) FROM divebuddy_link WHERE divebuddyid=" + buddy.getId()));
        assertEquals(DbConnection.NONE, db.loadDiveBuddy(new DiveLog(), buddy.getId()));
    }

    @Test
    public void diveIsCreatedListedSavedWithPictureAndDeleted() throws Exception {
        DiveLog buddy = new DiveLog();
        buddy.setUserId(userId);
        buddy.setFirstName("Paul");
        buddy.setLastName("Probe");
        db.saveDiveBuddy(buddy);
        DiveSummary dive = new DiveSummary();
        // Month 0 is January; the hour 10 set here is checked after the reload.
        assertEquals(DbConnection.OK, db.createDive(dive, userId, 42,
                new GregorianCalendar(2020, 0, 15, 10, 30), -1));
        DiveList list = new DiveList();
        assertEquals(DbConnection.OK, db.loadDiveList(list, userId));
        assertEquals(42, list.findDive(dive.getId()).getDiveNumber());

        File file = File.createTempFile("kdl", ".png");
        file.deleteOnExit();
        // The file is 1000x500, but the full image read back later is 800 wide, so it comes back
        // scaled down.
        ImageIO.write(new BufferedImage(1000, 500, BufferedImage.TYPE_INT_ARGB), "png", file);
        DiveSpot spot = new DiveSpot();
        spot.setDiveId(dive.getId());
        spot.setUserId(userId);
        spot.setFilePath(file.getPath());
        spot.setCaption("Seestern");
        spot.setThumbnail(new BufferedImage(45, 45, BufferedImage.TYPE_INT_RGB));
        spot.setPreview(new BufferedImage(140, 70, BufferedImage.TYPE_INT_RGB));
        // STATE_NEW, together with the file path, lets saveDive store the picture as a new row.
        spot.setState(DiveSpot.STATE_NEW);
        dive.getPictures().addItem(spot, true, true);
        dive.setBuddyIds(new long[] {buddy.getId()});
        dive.setComment("Schöner Tauchgang");
        dive.setAirTemperature(21.5);
        // Hours 0, minutes 45, seconds 0; the column reads 00:45:00.
        dive.setDiveTime(new Time(0, 45, 0));
        assertEquals(DbConnection.OK, db.saveDive(dive));
        // The save leaves the date set at creation unchanged.
        assertEquals(2020, dive.getDate().get(GregorianCalendar.YEAR));

        DiveSummary loaded = new DiveSummary();
        // With the flag set, the loaded dive also carries its buddy ids and its single picture
        // with caption.
        assertEquals(DbConnection.OK, db.loadDive(loaded, dive.getId(), true));
        assertEquals(42, loaded.getDiveNumber());
        assertEquals(2020, loaded.getDate().get(GregorianCalendar.YEAR));
        assertEquals(10, loaded.getDate().get(GregorianCalendar.HOUR_OF_DAY));
        assertEquals("Schöner Tauchgang", loaded.getComment());
        assertEquals(21.5, loaded.getAirTemperature(), 0.0);
        assertEquals("00:45:00", t.query("SELECT dive_length FROM dive WHERE id=" + dive.getId()));
        assertArrayEquals(new long[] {buddy.getId()}, loaded.getBuddyIds());
        assertEquals(1, loaded.getPictures().getCount());
        assertEquals("Seestern", loaded.getPictures().getItem(0).getCaption());

        List<Long> ids = new ArrayList<>();
        assertEquals(DbConnection.OK, db.loadPictureIdList(ids, userId, dive.getId()));
        assertEquals(1, ids.size());
        DiveSpot big = new DiveSpot();
        // With these flags only the full image is filled: image is set and thumbnail stays null.
        assertEquals(DbConnection.OK, db.loadPicture(ids.get(0), big, false, false, true));
        assertNotNull(big.getImage());
        assertEquals(800, big.getImage().getWidth());
        assertNull(big.getThumbnail());

        // Deleting with the flag set also removes the dive's picture rows, which the count of 0
        // confirms.
        assertEquals(DbConnection.OK, db.deleteDive(userId, dive.getId(), true));
        assertEquals("0", t.query("SELECT count(*) FROM pictures WHERE diveid=" + dive.getId()));
        // Reloading into the same list object; findDive giving null shows the dive is gone.
        db.loadDiveList(list, userId);
        assertNull(list.findDive(dive.getId()));
    }
}
