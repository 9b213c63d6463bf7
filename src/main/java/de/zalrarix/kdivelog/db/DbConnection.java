/*
 * Gives the application a single JDBC connection to a mySQL server and maps users, activities,
 * dive buddies, dive places, dives and dive pictures to and from the tables userdata, activities,
 * divebuddy, diveplace, dive, pictures and divebuddy_link. connect or createDatabase must succeed
 * first: they store the credentials in fields and set the connected flag, and every data method
 * then calls checkConnection, which probes the link and reconnects with those stored values. Load
 * methods reset the passed model object and fill it from one row. Save methods insert when the
 * object's id is -1 and write the generated key back, otherwise update by id, and store images as
 * JPEG blobs in a second UPDATE. Outcomes are returned as int status codes, and SQL errors are
 * logged rather than thrown.
 */
package de.zalrarix.kdivelog.db;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import de.zalrarix.kdivelog.util.HashUtil;
import de.zalrarix.kdivelog.util.image.ImageScaler;
import de.zalrarix.kdivelog.model.Bookmark;
import de.zalrarix.kdivelog.model.DiveLog;
import de.zalrarix.kdivelog.model.Interval;
import de.zalrarix.kdivelog.model.DiveSession;
import de.zalrarix.kdivelog.model.DiveSpot;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model.Equipment;
import de.zalrarix.kdivelog.model.Link;
import de.zalrarix.kdivelog.model.NamedRef;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model2.DiveList;
import de.zalrarix.kdivelog.model2.LocationList;
import de.zalrarix.kdivelog.model2.SegmentList;
import de.zalrarix.kdivelog.model2.SortedItemList;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Database accessor for the DiveLog application. The corresponding database
 * type is mySQL.
 *
 */
public final class DbConnection {

    // *** constants

    public static int ERROR = -1;
    /**
     * NONE marks "no matching row" or a partial result such as pictures that failed to load, OK
     * marks success, and ERROR (-1, above) marks a failed connection or statement; most data
     * methods return one of these three.
     */
    public static int NONE = 0;
    public static int OK = 1;
    /**
     * Result codes of connect, ordered by how far the check got. They share values with the
     * generic codes: DATABASE_READY equals OK (1) and NOT_CONNECTED equals ERROR (-1), so a caller
     * comparing a connect result against OK sees success in exactly the DATABASE_READY case.
     */
    public static int DATABASE_READY = 1;
    public static int NOT_CONNECTED = -1;
    public static int DATABASE_NOT_FOUND = -2;
    public static int NO_DATABASE_ACCESS = -3;
    public static int WRONG_TABLES = -4;
    // *** attributes
    /**
     * Connection to the database.
     */
    private Connection connection = null;
    /**
     * Target and credentials kept by connect and createDatabase, so that checkConnection can call
     * connect again with the same values when the probe query fails.
     */
    private String host = "";
    private String protocol = "";
    private String databaseName = "";
    private String user = "";
    private String password = "";
    /**
     * Becomes true only when connect reaches DATABASE_READY or createDatabase finishes without an
     * SQLException, and false after any other connect outcome. While it is false, checkConnection
     * returns false without contacting the server, so each data method returns ERROR at once.
     */
    private boolean connected = false;

    // *** constructors

    /**
     * Constructs the connection and loads database driver.
     *
     * @param driverName
     */
    public DbConnection(String driverName) {
      // The boolean from loadDriver is dropped here, so a missing driver class is only logged; the
      // following connect then fails inside DriverManager and returns NOT_CONNECTED.
      loadDriver(driverName);
    }
    
    /**
     * Loads the database driver.
     * 
     * @param driverName
     * @return true, if successful
     */
    private static boolean loadDriver(String driverName) {
        try {
            // Loading the class runs its static initialiser, which is how JDBC drivers register
            // themselves with DriverManager; no instance is created.
            Class.forName(driverName);
            return true;
        } catch (ClassNotFoundException ex) {
            String s = "Error in dbConnection:loadDriver():\n" + ex.getMessage();
            // Every message in this class goes to the logger whose name is taken from the system
            // property Application.logger.name, so that property selects where database errors end
            // up.
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            return false;
        }
    } 
   
    /**
     * Tries to connect the database and checks the database structure.
     *
     * @param protocol
     * @param host
     * @param database
     * @param userName
     * @param password
     * @return NOT_CONNECTED | DATABASE_NOT_FOUND | NO_DATABASE_ACCESS | WRONG_TABLES | DATABASE_READY
     */
    public final int connect(String protocol, String host, String database,
            String userName, String password) {
        // retVal is raised to the next stage just before each step is attempted. If an
        // SQLException escapes at any point, the stage reached so far is returned: a failing "use"
        // statement, for example, leaves NO_DATABASE_ACCESS, and a failing "show tables" leaves
        // WRONG_TABLES.
        int retVal = NOT_CONNECTED;
        Statement st = null;
        ResultSet rs = null;
        int found = 0;
        this.protocol = protocol;
        this.host = host;
        this.databaseName = database;
        this.password = password;
        this.user = userName;

        try {
            connection = DriverManager.getConnection(protocol + "//"
                    + host + "/", userName, password);
            retVal = DATABASE_NOT_FOUND;

            // check all databases to find the requested one
            st = connection.createStatement();
            // Lists every database on the server; the loop stops at the first row whose first
            // column equals the requested name, compared exactly and case-sensitively with
            // String.equals.
            rs = st.executeQuery("show databases;");
            while (found == 0 && rs.next()) {
                if (rs.getString(1).equals(database)) {
                    found = 1;
                }
            }
            // found is still 0 when no name matched, which leaves DATABASE_NOT_FOUND as the result
            // and closes the connection in the finally block.
            if (found != 0) {
                retVal = NO_DATABASE_ACCESS;

                // select the database
                st.close();
                st = connection.createStatement();
                // Selects the database for this session so that later unqualified table names
                // refer to it; the name is wrapped in backticks by quoteIdentifier.
                st.execute("use " + quoteIdentifier(database) + ";");

                retVal = WRONG_TABLES;

                // get a list of all database tables
                rs.close();
                // Opening the new result set on the same statement follows the close of the "show
                // databases" result just above.
                rs = st.executeQuery("show tables;");
                // Jumps to the last row only to read its row number as the table count, then
                // rewinds before the first row so the loop below can copy every name into an array
                // of exactly that size. With three tables, rowNbr is 3 and the loop fills indexes
                // 0 to 2.
                rs.last();
                int rowNbr = rs.getRow();
                rs.beforeFirst();
                if (rowNbr > 0) {
                    String[] tables = new String[rowNbr];
                    int row = 0;
                    while (rs.next()) {
                        tables[row++] = rs.getString(1);                        
                    }
                    
                    // Only a true answer from containsAllTables upgrades the result to
                    // DATABASE_READY; a database without any tables (rowNbr 0) skips this check
                    // and stays at WRONG_TABLES.
                    DatabaseSchema schema = new DatabaseSchema();
                    if (schema.containsAllTables(tables)) {
                            // all tables exist
                            retVal = DATABASE_READY;
                        }
                    }                
            }
        } catch (SQLException ex) {
            String s = "Error in dbConnection:getConnection(1):\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            // Statement and result set are closed in separate try blocks, so an exception while
            // closing one still lets the other, and the connected-flag update below, run.
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException ex) {
                String s = "Error in dbConnection:getConnection(2):\n" + ex.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                String s = "Error in dbConnection:getConnection(3):\n" + ex.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
            try {
                // Only a fully checked database keeps the connection open and sets connected;
                // every other outcome closes the connection and clears the flag, so later data
                // calls fail fast in checkConnection.
                if (retVal == DATABASE_READY) {
                    connected = true;
                } else {
                    connected = false;
                    if (connection != null) {
                        connection.close();
                    }
                }
            } catch (SQLException ex) {
                String s = "Error in dbConnection:getConnection(4):\n" + ex.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }
        return retVal;
    }

    /**
     * Closes the connection to the database.
     *
     * @return true, if successful
     */
    public final boolean closeConnection() {
        // ok turns false only when close throws; the field is cleared in either case, so calling
        // this twice is harmless and the second call returns true.
        boolean ok = true;
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException ex) {
            ok = false;
            String s = "Error in dbConnection:closeConnection():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        }
        connection = null;
        return ok;
    }
    
    /**
     * Creates the database and its structure.
     * 
     * @param protocol
     * @param host
     * @param database
     * @param userName
     * @param password
     * @return true, if successful
     */
    public final boolean createDatabase(String protocol, String host, String database,
            String userName, String password) {
        // The credentials are stored just as connect does, so that checkConnection can later
        // reconnect to the new database through connect.
        boolean ok = true;
        Statement st = null;
        this.protocol = protocol;
        this.host = host;
        this.databaseName = database;
        this.password = password;
        this.user = userName;

        try {
            // Like connect, this attaches to the server root, because the database is created by
            // the statements that follow.
            connection = DriverManager.getConnection(protocol + "//"
                    + host + "/", userName, password);
            st = connection.createStatement();

            // create the database
            st.executeUpdate("CREATE DATABASE " + quoteIdentifier(database));
            // The new database is selected before the schema runs, so every CREATE statement from
            // DatabaseSchema builds its table inside it. If CREATE DATABASE fails, for example
            // because the name already exists, control jumps to the catch and no table is created.
            st.execute("use " + quoteIdentifier(database));

            // create all tables
            List<String> schemaStatements = new DatabaseSchema().getStatements();
            // Schema statements run in list order and the first failure stops the loop; tables
            // created before it stay in the database and ok becomes false.
            for (String schemaStatement : schemaStatements) {
                st.executeUpdate(schemaStatement);
            }
        } catch (SQLException ex) {
            String s = "Error in dbConnection:createDatabase(1):\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            ok = false;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException ex) {
                String s = "Error in dbConnection:createDatabase(2):\n" + ex.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
            // On success the connection stays open for later calls; unlike connect, no table check
            // runs here, so connected rests only on all schema statements having executed.
            if (ok) {
                connected = true;
            } else {
                connected = false;
                try {
                    if (connection != null) {
                        connection.close();
                    }
                } catch (SQLException ex) {
                    String s = "Error in dbConnection:getConnection(4):\n" + ex.getMessage();
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                }
            }
        }            
        return ok;
    }

    /**
     * Tests the connection. If it is dead, it will try to reconnect it.
     *
     * @return true, if OK
     */
    private boolean checkConnection() {
        // Returns false immediately when no successful connect or createDatabase has set
        // connected, without any attempt to reach the server.
        boolean retVal = false;
        if (connected) {
            try {
                // try to fetch data from db
                Statement st = connection.createStatement();
                // Runs a small query against the table dummy only to prove the link works; the
                // rows are not read. Any exception, runtime ones included, is taken as a dead
                // connection.
                st.executeQuery("SELECT id FROM dummy");
                st.close();
                // at this point connection is still up
                retVal = true;
            } catch (Exception ex) {
                // now the connection is known to be dead
                String s = "Error in dbConnection:checkConnection():\n" + ex.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                // try to reconnect
                int state = connect(protocol, host, databaseName, user, password);
                // connect replaces the connection and resets connected. If the reconnect does not
                // reach DATABASE_READY, connected becomes false, so this and every later call
                // return false without retrying until connect is called again from outside.
                if (state == DATABASE_READY) {
                    retVal = true;
                }
                s = "Reconnecting: ...Ergebnis = " + retVal;
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.INFO, s);
            }
        }
        return retVal;
    }
    
    /**
     * Tests, if a user already exists
     * 
     * @param username
     * @return OK | NONE | ERROR
     */
    public final int userExists(String username) {
        ResultSet rs = null;
        Statement st = null;
        int retVal = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // The username is bound as a parameter; a row with that exact username gives OK, no
            // row gives NONE, and an SQL error gives ERROR.
            PreparedStatement pst = connection.prepareStatement(
                    "SELECT * FROM userdata WHERE username=?");
            st = pst;
            pst.setString(1, username);
            rs = pst.executeQuery();
            if (rs.next()) {
                retVal = OK;
            } else {
                retVal = NONE;
            }
            // Closing inside the try and again in finally is harmless, because JDBC close on an
            // already closed statement or result set has no effect.
            st.close();
            rs.close();
        } catch (SQLException ex) {
            retVal = ERROR;
            String s = "Error in dbConnection:loadUserData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                // A failure while closing downgrades the result to ERROR even when the user row
                // was found.
                retVal = ERROR;
            }
        }
        return retVal;
    }
    
    /**
     * Checks the password of a user.
     * 
     * @param username
     * @param password
     * @return OK | NONE | ERROR
     */
    public final int checkPassword(String username, String password) {
        ResultSet rs = null;
        Statement st = null;
        int retVal = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            PreparedStatement pst = connection.prepareStatement(
                    "SELECT * FROM userdata WHERE username=?");
            st = pst;
            pst.setString(1, username);
            rs = pst.executeQuery();
            // Any matching row is enough; only the first one is compared.
            if (rs.next()) {
                String pwd = rs.getString("pwd");
                // The clear-text password is hashed with HashUtil using PASSWORD_ALGORITHM and
                // compared with the stored pwd column as a string. A wrong password and an unknown
                // username both return NONE, so callers cannot tell which one failed; a NULL pwd
                // column also yields NONE.
                String passwordHash = HashUtil.hash(HashUtil.PASSWORD_ALGORITHM, password);
                if (passwordHash.equals(pwd)) {
                    retVal = OK;
                } else {
                    retVal = NONE;
                }
            } else {
                retVal = NONE;
            }
            st.close();
            rs.close();
        } catch (SQLException ex) {
            retVal = ERROR;
            String s = "Error in dbConnection:checkUserData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                retVal = ERROR;
            }
        }
        return retVal;
    }

    /**
     * Fills data from the userdata row with the given username. It returns OK, NONE when no row
     * matches, or ERROR when checkConnection fails, a query fails or the stored photo cannot be
     * decoded. reset runs only after the connection check, so on that early ERROR the object keeps
     * its previous contents.
     */
    public final int loadUserData(
            DiveSession data, String username) {
        ResultSet rs = null;
        Statement st = null;
        GregorianCalendar cal = new GregorianCalendar();
        int retVal = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            data.reset();
            PreparedStatement pst = connection.prepareStatement(
                    "SELECT * FROM userdata WHERE username=?");
            st = pst;
            pst.setString(1, username);
            rs = pst.executeQuery();
            if (rs.next()) {
                data.setId(rs.getLong("userid"));
                data.setPasswordHash(rs.getString("pwd"));
                data.setUsername(rs.getString("username"));
                data.setFirstName(rs.getString("firstname"));
                data.setLastName(rs.getString("lastname"));
                data.setAddress(rs.getString("address"));
                // getLong returns 0 for an SQL NULL, so a user without a postal code is loaded
                // with 0.
                data.setPostalCode(rs.getLong("plz"));
                data.setCity(rs.getString("city"));
                data.setCountryCode(rs.getString("countrycode"));
                data.setEmail(rs.getString("email"));
                // A NULL bday column sets the birth date to null; otherwise the date's
                // milliseconds are moved into the local calendar, which carries them in the
                // default time zone.
                Date date = rs.getDate("bday");
                if (date != null) {
                    cal.setTimeInMillis(date.getTime());
                    data.setBirthDate(cal);
                } else {
                    data.setBirthDate((GregorianCalendar) null);
                }
                // The column is read as a string first only to detect SQL NULL; a NULL sex and a
                // stored 0 both end up as 0.
                String s = rs.getString("sex");
                if (s == null) {
                    data.setSex(0);
                } else {
                    data.setSex(rs.getInt("sex"));
                }
                // A non-NULL blob is decoded with ImageIO, which returns null for data in a format
                // it has no reader for, so such a photo loads as null without an error.
                Blob blob = rs.getBlob("picture");
                if (blob != null) {
                    try {
                        // A decoding exception sets ERROR but leaves the fields already copied
                        // into data, and the method still closes its resources normally.
                        data.setPhoto(ImageIO.read(blob.getBinaryStream()));
                    } catch (Exception ex) {
                        retVal = ERROR;
                        s = "Error in dbConnection:loadUserData():\n"
                                + ex.getMessage();
                        Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                    }
                } else {
                    data.setPhoto(null);
                }
            } else {
                // No matching username leaves data in its reset state and returns NONE.
                retVal = NONE;
            }
            st.close();
            rs.close();
        } catch (SQLException ex) {
            retVal = ERROR;
            String s = "Error in dbConnection:loadUserData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                retVal = ERROR;
            }
        }
        return retVal;
    }

    /**
     * Inserts or updates the data of a user.
     *
     * @param data
     * @return OK | ERROR
     */
    public final int saveUserData(DiveSession data) {
        // Saves data as a new row when its id is -1 and as an update of row userid otherwise. Text
        // fields are bound as parameters, while plz, bday and sex are written as literals. The
        // photo is written in a second statement.
        Statement st = null;
        String sql = null;
        ResultSet rs = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            GregorianCalendar d = data.getBirthDate();
            PreparedStatement ps;
            // INSERT branch: placeholders stand for pwd, username, firstname, lastname, address (1
            // to 5) and, after the literal plz, for city, countrycode, email (6 to 8). The UPDATE
            // branch must keep the same order of placeholders, because the setString calls below
            // are shared by both.
            if (data.getId() == -1) {
                sql = "INSERT INTO userdata (pwd,username,firstname,lastname,"
                        + "address,plz,city,countrycode,email,bday,sex) "
                        + "VALUES(";
                sql += "?,?,?,?,?,";
                sql += data.getPostalCode() + ",";
                sql += "?,?,?,";
                if (d == null) {
                    sql += "null,";
                } else {
                    // Calendar.MONTH counts from 0, hence the +1. Year, month and day are written
                    // without zero padding, so the 5th day of month index 0 is written as "-1-5".
                    sql += "'" + d.get(Calendar.YEAR) + "-"
                            + (d.get(Calendar.MONTH) + 1) + "-"
                            + d.get(Calendar.DAY_OF_MONTH) + "',";
                }
                sql += "'" + data.getSex() + "');";
                ps = connection.prepareStatement(sql,
                        Statement.RETURN_GENERATED_KEYS);
            } else {
                // UPDATE branch: email is set last here, but it is still the eighth placeholder,
                // because pwd, username, firstname, lastname, address, city and countrycode come
                // before it in this text as well.
                sql = "UPDATE userdata SET ";
                sql += "pwd=?,";
                sql += "username=?,";
                sql += "firstname=?,";
                sql += "lastname=?,";
                sql += "address=?,";
                sql += "plz=" + data.getPostalCode() + ",";
                sql += "city=?,";
                sql += "countrycode=?,";
                if (d == null) {
                    sql += "bday=null,";
                } else {
                    sql += "bday='" + d.get(Calendar.YEAR) + "-"
                            + (d.get(Calendar.MONTH) + 1) + "-"
                            + d.get(Calendar.DAY_OF_MONTH) + "',";
                }
                sql += "sex=" + data.getSex() + ",";
                sql += "email=?";
                sql += " WHERE userid=" + data.getId() + ";";
                ps = connection.prepareStatement(sql);
            }
            // st keeps the prepared statement so it can be closed after the update; the same
            // parameter values serve both branches.
            st = ps;
            ps.setString(1, data.getPasswordHash());
            ps.setString(2, data.getUsername());
            ps.setString(3, data.getFirstName());
            ps.setString(4, data.getLastName());
            ps.setString(5, data.getAddress());
            ps.setString(6, data.getCity());
            ps.setString(7, data.getCountryCode());
            ps.setString(8, data.getEmail());
            if (data.getId() == -1) {
                // After a successful insert the generated key becomes the user's id, so the photo
                // update below and any later save address this row and take the UPDATE branch.
                if (ps.executeUpdate() > 0) {
                    rs = ps.getGeneratedKeys();
                    if (rs.first()) {
                        data.setId(rs.getInt(1));
                    }
                } else {
                    String s = "Error in dbConnection:saveUserData()"
                            + ":\nUserdata not created!";
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                    result = ERROR;
                }
            } else if (ps.executeUpdate() != 1) {
                // An update has to touch exactly one row; when no user has this id, zero rows
                // change and the result is ERROR.
                String s = "Error in dbConnection:saveUserData():\n"
                        + "Userdata not saved!";
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                result = ERROR;
            }
            st.close();
            if (rs != null) {
                rs.close();
            }
            // The photo is written only after the main row was saved and only when hasPhoto
            // reports one. If hasPhoto is true but getPhoto returns null, the stored picture is
            // cleared to NULL; if hasPhoto is false, the column is left as it was.
            if (result == OK
                    && data.hasPhoto()) {
                // save the picture data
                try {
                    // blob
                    PreparedStatement pst = null;
                    sql = null;
                    BufferedImage bi = data.getPhoto();
                    if (bi != null) {
                        // Save image as JPG in ByteArray
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The image is encoded as JPEG into memory with quality 0.90 and
                        // forceBaseline false; the resulting bytes are then streamed as the blob
                        // parameter of the UPDATE.
                        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(baos);
                        JPEGEncodeParam pa = encoder.getDefaultJPEGEncodeParam(bi);
                        pa.setQuality(0.90f, false);
                        encoder.setJPEGEncodeParam(pa);
                        encoder.encode(bi);
                        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

                        sql = "UPDATE userdata SET picture = ?"
                                + " WHERE userid =" + data.getId() + ";";
                        pst = connection.prepareStatement(sql);
                        pst.setBinaryStream(1, bais);
                    } else {
                        // No image to write: the picture column is explicitly set to NULL for this
                        // user.
                        sql = "UPDATE userdata SET picture = NULL"
                                + " WHERE userid =" + data.getId() + ";";
                        pst = connection.prepareStatement(sql);
                    }

                    // Zero affected rows counts as ERROR; the user row written above is kept even
                    // then.
                    int ok = pst.executeUpdate();
                    if (ok <= 0) {
                        String s = "Error in dbConnection:saveUserData"
                                + "():\nError save Picture";
                        Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                        result = ERROR;
                    }
                    pst.close();
                } catch (Exception ex) {
                    result = ERROR;
                    String s = "Error in dbConnection:saveUserData():\n" + ex.getMessage();
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                }
            }
        } catch (SQLException ex) {
            String s = "Error in dbConnection:saveUserData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        }
        return result;
    }

    /**
     * Replaces the contents of list with the user's rows from activities as Bookmark items, read
     * in ascending id order, and then lets list.sort apply the list's own ordering. Returns ERROR
     * when the connection check or the query fails.
     */
    public final int loadActivityList(SortedItemList list, long userId) {
        ResultSet rs = null;
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // The list is cleared before querying, so a failed query leaves it empty or holding
            // only the rows read before the failure.
            list.clear();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT * FROM activities "
                    + "WHERE userid=" + userId + " ORDER BY id ASC;");
            while (rs.next()) {
                long id;
                // A NULL id becomes -1, which saveActivity treats as a new row to insert on the
                // next save.
                if (rs.getString("id") == null) {
                    id = -1;
                } else {
                    id = rs.getLong("id");
                }
                String name;
                // A NULL name is replaced with the text "error db" so that every item still has a
                // label.
                if (rs.getString("name") == null) {
                    name = "error db";
                } else {
                    name = rs.getString("name");
                }
                list.addItem(new Bookmark(id, userId, name), false);
            }
            list.sort();
        } catch (SQLException ex) {
            result = ERROR;
            String s = "Error in dbConnection:loadActivityList():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                result = ERROR;
            }
        }
        return result;
    }

    /**
     * Creates the activity Settings for a new User.
     *
     * @param list
     * @param userId
     * @param version unused
     * @return OK | ERROR
     */
    public final int createDefaultActivities(SortedItemList list,
            long userId, int version) {
        if (!checkConnection()) {
            return ERROR;
        }
        // Fills list with fifteen new activities named "Activity 1" to "Activity 15", each with id
        // -1, and saves them; saveActivity then inserts every one of them and writes the generated
        // ids back into the items.
        list.clear();
        for (int idx = 1; idx <= 15; idx++) {
            list.addItem(new Bookmark(-1, userId,
                    String.format("Activity %d", idx)), false);
        }
        // Returns ERROR if any single insert failed; inserts that succeeded before or after it
        // stay in the database.
        return saveActivityList(list);
    }

    /**
     * Inserts or updates the activity settings.
     *
     * @param list
     * @return OK | ERROR
     */
    public final int saveActivityList(SortedItemList list) {
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        // A null or empty list returns OK without touching the database; otherwise every item is
        // saved separately and a failure does not stop the loop, but it makes the overall result
        // ERROR.
        if (list != null && list.getCount() > 0) {
            // The items are cast to Bookmark without a check, so the list must hold only Bookmark
            // items.
            for (Bookmark item : (List<Bookmark>) list.getItems()) {
                if (saveActivity(item) != OK) {
                    result = ERROR;
                }
            }
        }
        return result;
    }

    /**
     * Inserts the activity when its id is -1, writing the new key into it, and otherwise updates
     * the row with that id; userid is written as a literal and the name is the only bound
     * parameter.
     */
    private int saveActivity(Bookmark activity) {
        Statement st = null;
        String sql = null;
        ResultSet rs = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            PreparedStatement ps;
            // The statement text for both branches is built first, because an insert must be
            // prepared with RETURN_GENERATED_KEYS to read back the new id.
            if (activity.getId() == -1) {
                sql = "INSERT INTO activities (userid,name) VALUES(";
                sql += activity.getUserId() + ",";
                sql += "?);";
                ps = connection.prepareStatement(sql,
                        Statement.RETURN_GENERATED_KEYS);
            } else {
                sql = "UPDATE activities SET ";
                sql += "userid=" + activity.getUserId() + ",";
                sql += "name=?"
                        + " WHERE id=" + activity.getId() + ";";
                ps = connection.prepareStatement(sql);
            }
            st = ps;
            // The name is placeholder 1 in both the INSERT and the UPDATE text.
            ps.setString(1, activity.getText());
            if (activity.getId() == -1) {
                if (ps.executeUpdate() > 0) {
                    rs = ps.getGeneratedKeys();
                    if (rs.first()) {
                        activity.setId(rs.getInt(1));
                    }
                } else {
                    String s = "Error in dbConnection:saveActivityData()"
                            + ":\nActivitydata not created!";
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                    result = ERROR;
                }
            } else if (ps.executeUpdate() != 1) {
                String s = "Error in dbConnection:saveActivityData():\n"
                        + "Activitydata not saved!";
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                result = ERROR;
            }
            st.close();
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException ex) {
            String s = "Error in dbConnection:saveActivityData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        }
        return result;
    }

    /**
     * Clears list and fills it with the ids of all pictures of one dive belonging to one user, in
     * ascending sequence order. Only the ids are loaded, so callers fetch each picture with
     * loadPicture afterwards.
     */
    public final int loadPictureIdList(
            List<Long> list, long userId, long diveId) {
        ResultSet rs = null;
        Statement st = null;
        int retVal = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // The list is cleared before the query, so a failed query leaves it empty or partly
            // filled.
            list.clear();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT id FROM pictures"
                    + " WHERE userid=" + userId
                    + " AND diveid=" + diveId + " ORDER BY sequence ASC;");
            while (rs.next()) {
                long pictureId = rs.getLong("id");
                list.add(pictureId);
            }
        } catch (SQLException ex) {
            retVal = ERROR;
            String s = "Error in dbConnection:loadPictureIdList():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                retVal = ERROR;
            }
        }
        return retVal;
    }

    /**
     * Fills list with the pictures of one dive in sequence order, each loaded with its thumbnail
     * and preview but without the full image. A picture that fails to load is skipped and the
     * result becomes NONE, while an SQL error on the id query makes it ERROR.
     */
    private int loadPictureList(SegmentList list,
            long userId, long diveId) {
        ResultSet rs = null;
        Statement st = null;
        int retVal = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            list.clear();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT id FROM pictures"
                    + " WHERE userid=" + userId
                    + " AND diveid=" + diveId + " ORDER BY sequence ASC;");
            // Each id triggers its own loadPicture call, which runs a separate query while this
            // result set is still open.
            while (rs.next()) {
                long pictureId = rs.getLong("id");
                DiveSpot picture = new DiveSpot();
                // loadPicture returns OK even when the row has vanished in the meantime, in which
                // case a blank, reset picture is added.
                if (loadPicture(pictureId, picture, true, true, false) == OK) {
                    list.addItem(picture, false, false);
                } else {
                    retVal = NONE;
                }
            }
        } catch (SQLException ex) {
            retVal = ERROR;
            String s = "Error in dbConnection:loadPictureList():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                retVal = ERROR;
            }
        }
        return retVal;
    }

    /**
     * Loads one pictures row into item. The three flags decide which of the three stored images
     * are decoded: thumbnail, preview and full image. It returns OK also when no row has this id,
     * in which case item is only reset, and returns ERROR on SQL or decoding failures.
     */
    public final int loadPicture(
            long pictId, DiveSpot item, boolean addThumb,
            boolean addShort, boolean addImages) {
        ResultSet rs = null;
        Statement st = null;
        int retVal = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // Resetting first means that fields whose columns are NULL, and images not requested,
            // keep the defaults set by reset.
            item.reset();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT * FROM pictures "
                    + "WHERE id=" + pictId + ";");
            // A loaded picture is marked STATE_STORED, so saveDive leaves it alone until something
            // changes its state.
            if (rs.next()) {
                item.setId(rs.getLong("id"));
                item.setUserId(rs.getLong("userid"));
                item.setDiveId(rs.getLong("diveid"));
                item.setSequence(rs.getLong("sequence"));
                item.setState(DiveSpot.STATE_STORED);
                // Caption and description are only set for non-NULL columns, so reset's defaults
                // remain for NULL ones.
                if (rs.getString("shortdescription") != null) {
                    item.setCaption(rs.getString("shortdescription"));
                }
                if (rs.getString("description") != null) {
                    item.setDescription(rs.getString("description"));
                }
                // All three image decodes share one try, so an exception in one of them stops the
                // others. A failing thumbnail, for example, leaves preview and image unset and
                // returns ERROR.
                try {
                    Blob blob;
                    if (addThumb) {
                        blob = rs.getBlob("thumbnailimage");
                        if (blob != null) {
                            item.setThumbnail(ImageIO.read(blob.getBinaryStream()));
                        }
                    }
                    if (addShort) {
                        blob = rs.getBlob("shortimage");
                        if (blob != null) {
                            item.setPreview(ImageIO.read(blob.getBinaryStream()));
                        }
                    }
                    // The full image is usually the largest blob, and loadPictureList leaves this
                    // flag false for that reason alone.
                    if (addImages) {
                        blob = rs.getBlob("image");
                        if (blob != null) {
                            item.setImage(ImageIO.read(blob.getBinaryStream()));
                        }
                    }
                } catch (Exception ex) {
                    retVal = ERROR;
                    String s = "Error in dbConnection:loadPicture():\n"
                            + ex.getMessage();
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                }
            }
        } catch (SQLException ex) {
            retVal = ERROR;
            String s = "Error in dbConnection:loadPicture():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                retVal = ERROR;
            }
        }
        return retVal;
    }

    /**
     * Inserts or updates the data of a picture.
     *
     * @param data
     * @return OK | ERROR
     */
    private int savePicture(DiveSpot data) {
        // Inserts a new picture row when its id is -1, writing the generated key back, otherwise
        // updates it by id. Then the thumbnail, preview and full image are written as JPEG blobs
        // in one further UPDATE. Returns ERROR if any step fails; rows written before a failure
        // stay.
        Statement st = null;
        String sql = null;
        ResultSet rs = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // buildPictureSql supplies the INSERT or UPDATE text; caption and description are its
            // only placeholders, bound as 1 and 2 below.
            sql = buildPictureSql(data);
            System.out.println("SQL: " + sql);
            PreparedStatement ps;
            if (data.getId() == -1) {
                ps = connection.prepareStatement(sql,
                        Statement.RETURN_GENERATED_KEYS);
            } else {
                ps = connection.prepareStatement(sql);
            }
            st = ps;
            ps.setString(1, data.getCaption());
            ps.setString(2, data.getDescription());
            if (data.getId() == -1) {
                if (ps.executeUpdate() > 0) {
                    rs = ps.getGeneratedKeys();
                    if (rs.first()) {
                        data.setId(rs.getInt(1));
                    }
                } else {
                    String s = "Error in dbConnection:savePictureData()"
                            + ":\nPicturedata not created!";
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                    result = ERROR;
                }
            } else if (ps.executeUpdate() != 1) {
                String s = "Error in dbConnection:savePictureData():\n"
                        + "Picturedata not saved!";
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                result = ERROR;
            }
            st.close();
            if (rs != null) {
                rs.close();
            }
            // Images are written only after the metadata row exists, because the blob UPDATE
            // addresses the row by id, which for a new picture is known only after the insert.
            if (result == OK) {
                // save the picture data
                try {
                    // blob
                    PreparedStatement pst = null;
                    sql = null;
                    BufferedImage bi1 = data.getThumbnail();
                    BufferedImage bi2 = data.getPreview();
                    // All three images are encoded every time, each at quality 0.90; any exception
                    // during encoding or the update is caught below and makes the result ERROR
                    // while the metadata row stays.
                    BufferedImage bi3 = data.getImage();
                    ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                    ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                    ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
                    JPEGImageEncoder encoder1
                            = JPEGCodec.createJPEGEncoder(baos1);
                    JPEGImageEncoder encoder2
                            = JPEGCodec.createJPEGEncoder(baos2);
                    JPEGImageEncoder encoder3
                            = JPEGCodec.createJPEGEncoder(baos3);
                    JPEGEncodeParam pa1 = encoder1.getDefaultJPEGEncodeParam(bi1);
                    JPEGEncodeParam pa2 = encoder2.getDefaultJPEGEncodeParam(bi2);
                    JPEGEncodeParam pa3 = encoder3.getDefaultJPEGEncodeParam(bi3);
                    pa1.setQuality(0.90f, false);
                    pa2.setQuality(0.90f, false);
                    pa3.setQuality(0.90f, false);
                    encoder1.setJPEGEncodeParam(pa1);
                    encoder2.setJPEGEncodeParam(pa2);
                    encoder3.setJPEGEncodeParam(pa3);
                    encoder1.encode(bi1);
                    encoder2.encode(bi2);
                    encoder3.encode(bi3);
                    ByteArrayInputStream bais1 = new ByteArrayInputStream(baos1.toByteArray());
                    ByteArrayInputStream bais2 = new ByteArrayInputStream(baos2.toByteArray());
                    ByteArrayInputStream bais3 = new ByteArrayInputStream(baos3.toByteArray());
                    // A single UPDATE stores the three encoded images in thumbnailimage,
                    // shortimage and image, bound in that order as parameters 1 to 3.
                    sql = "UPDATE pictures SET"
                            + " thumbnailimage = ?,"
                            + " shortimage = ?,"
                            + " image = ?"
                            + " WHERE id =" + data.getId() + ";";
                    pst = connection.prepareStatement(sql);
                    pst.setBinaryStream(1, bais1);
                    pst.setBinaryStream(2, bais2);
                    pst.setBinaryStream(3, bais3);
                    int ok = pst.executeUpdate();
                    if (ok <= 0) {
                        String s = "Error in dbConnection:savePictureData"
                                + "():\nError save Picture";
                        Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                        result = ERROR;
                    }
                    data.setState(DiveSpot.STATE_STORED);
                    pst.close();
                } catch (Exception ex) {
                    result = ERROR;
                    String s = "Error in dbConnection:savePictureData(1):\n" + ex.getMessage();
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                }
            }
        } catch (SQLException ex) {
            String s = "Error in dbConnection:savePictureData(2):\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        }
        return result;
    }

    /**
     * Updates the data of a picture.
     *
     * @param data
     * @return OK | ERROR
     */
    private int updatePicture(DiveSpot data) {
        // Rewrites only the metadata columns of an existing picture (owner, dive, caption,
        // description, sequence); the stored images are not touched. The id must not be -1, since
        // buildPictureSql would then produce an INSERT.
        Statement st = null;
        String sql = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // Caption and description are placeholders 1 and 2 of the text built by
            // buildPictureSql.
            sql = buildPictureSql(data);
            PreparedStatement ps = connection.prepareStatement(sql);
            st = ps;
            ps.setString(1, data.getCaption());
            ps.setString(2, data.getDescription());
            // An update that changes a row count other than 1, for example for an id that no
            // longer exists, is logged and gives ERROR.
            if (ps.executeUpdate() != 1) {
                String s = "Error in dbConnection:updatePictureData():\n"
                        + "Picturedata not saved!";
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                result = ERROR;
            }
        } catch (SQLException ex) {
            String s = "Error in dbConnection:updatePictureData(1):\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                String s = "Error in dbConnection:updatePictureData()"
                        + "closeStatement:\n" + exx.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }

        return result;
    }

    /**
     * deletes a picture from the database.
     *
     * @param id
     * @return OK | ERROR
     */
    private int deletePicture(long id) {
        // Deletes one picture row by id only, without checking the owner.
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            st = connection.createStatement();
            // The affected row count is not read, so deleting an id that does not exist still
            // returns OK.
            st.execute("DELETE FROM pictures WHERE id=" + id + ";");
        } catch (SQLException ex) {
            String s = "Error in dbConnection:deletePictureData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                String s = "Error in dbConnection:deletePictureData()"
                        + "closeStatement:\n" + exx.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }

        return result;
    }

    /**
     * deletes all pictures belonging to a dive from the database.
     *
     * @param userId
     * @param diveId
     * @return OK | ERROR
     */
    private int deletePicturesOfDive(long userId, long diveId) {
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            st = connection.createStatement();
            // Removes every picture of the dive for that user in one statement; zero matching rows
            // still counts as OK.
            st.execute("DELETE FROM pictures WHERE userid=" + userId
                    + " AND diveid=" + diveId + ";");
        } catch (SQLException ex) {
            String s = "Error in dbConnection:deletePictureData(all):\n"
                    + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                String s = "Error in dbConnection:deletePictureData("
                        + "all)closeStatement:\n" + exx.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }

        return result;
    }

    /**
     * Builds the SQL for savePicture and updatePicture: an INSERT when the id is -1, otherwise an
     * UPDATE by id. User id, dive id and sequence are written as literals; caption and description
     * are placeholders 1 and 2 in both texts.
     */
    private String buildPictureSql(DiveSpot data) {
        String sql;
        if (data.getId() == -1) {
            sql = "INSERT INTO pictures "
                    + "(userid,"
                    + "diveid,"
                    + "shortdescription,"
                    + "description,"
                    + "sequence"
                    + ") VALUES("
                    + data.getUserId() + ","
                    + data.getDiveId() + ",";
            sql += "?,";
            sql += "?,";
            // Example: user 3, dive 12 and sequence 2 give "INSERT INTO pictures
            // (userid,diveid,shortdescription,description,sequence) VALUES(3,12,?,?,'2');".
            sql += "'" + data.getSequence() + "');";
        } else {
            sql = "UPDATE pictures ";
            sql += "SET userid=" + data.getUserId() + ",";
            sql += "diveid=" + data.getDiveId() + ",";
            sql += "shortdescription=?,";
            sql += "description=?,";
            // In the UPDATE the sequence is written unquoted and followed by a space before WHERE,
            // as in "sequence=2 WHERE id=40;".
            sql += "sequence=" + data.getSequence() + " ";
            sql += "WHERE id=" + data.getId() + ";";
        }
        return sql;
    }

    /**
     * Creates a list which contains the short data of all divebuddies of a
     * user.
     *
     * @param list
     * @param userId
     *
     * @return OK | ERROR
     */
    public final int loadShortDiveBuddyList(LocationList list, long userId) {
        // The rows come back in the server's order, as no ORDER BY is given, and the list is
        // cleared before querying.
        ResultSet rs = null;
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            list.clear();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT * FROM divebuddy WHERE userid="
                    + userId + ";");
            while (rs.next()) {
                long dbBuddyId = rs.getLong("id");
                String firstName = rs.getString("firstname");
                String lastName = rs.getString("lastname");
                // Rows with a negative id or with a NULL first or last name are skipped. A NULL id
                // reads as 0 through getLong and therefore passes the check.
                if (dbBuddyId >= 0
                        && firstName != null
                        && lastName != null) {
                    list.add(new Link(dbBuddyId, firstName, lastName));
                }
            }
            st.close();
            rs.close();
        } catch (SQLException ex) {
            result = ERROR;
            String s = "Error in dbConnection:loadShortDiveBuddyDataList():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                result = ERROR;
            }
        }
        return result;
    }

    /**
     * Fetches the data of ONE diveBuddy.
     *
     * @param item
     * @param diveBuddyId
     * @return OK | ERROR
     */
    public final int loadDiveBuddy(
            DiveLog item, long diveBuddyId) {
        // Resets item and fills it from the divebuddy row with this id, including the decoded
        // photo. Returns NONE when no row has this id, and ERROR when the connection check, the
        // query or the photo decoding fails.
        ResultSet rs = null;
        Statement st = null;
        GregorianCalendar cal = new GregorianCalendar();
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            item.reset();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT * FROM divebuddy "
                    + "WHERE id=" + diveBuddyId + ";");
            // Missing numeric values read as 0 (getLong turns SQL NULL into 0), while a NULL bday
            // becomes a null birth date.
            if (rs.next()) {
                item.setId(rs.getLong("id"));
                item.setUserId(rs.getLong("userid"));
                item.setFirstName(rs.getString("firstname"));
                item.setLastName(rs.getString("lastname"));
                item.setAddress(rs.getString("address"));
                item.setPostalCode(rs.getLong("plz"));
                item.setCity(rs.getString("city"));
                item.setCountryCode(rs.getString("countrycode"));
                item.setEmail(rs.getString("email"));
                item.setPhone1(rs.getString("phone1"));
                item.setPhone2(rs.getString("phone2"));
                item.setInfo(rs.getString("info"));
                Date date = rs.getDate("bday");
                if (date != null) {
                    cal.setTimeInMillis(date.getTime());
                    item.setBirthDate(cal);
                } else {
                    item.setBirthDate((GregorianCalendar) null);
                }
                // A NULL sex becomes 0; otherwise the stored integer is used.
                String s = rs.getString("sex");
                if (s == null) {
                    item.setSex(0);
                } else {
                    item.setSex(rs.getInt("sex"));
                }
                Blob blob = rs.getBlob("picture");
                if (blob != null) {
                    try {
                        item.setPhoto(ImageIO.read(blob.getBinaryStream()));
                    } catch (Exception ex) {
                        result = ERROR;
                        s = "Error in dbConnection:loadDiveBuddyData():\n" + ex.getMessage();
                        Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                    }
                } else {
                    item.setPhoto(null);
                }
            } else {
                // No row with this id: item stays in its reset state.
                result = NONE;
            }
            st.close();
            rs.close();
        } catch (SQLException ex) {
            result = ERROR;
            String s = "Error in dbConnection:loadUserData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                result = ERROR;
            }
        }
        return result;
    }

    /**
     * Stores the data of a divebuddy.
     *
     * @param buddy
     * @return OK | ERROR
     */
    public final int saveDiveBuddy(DiveLog buddy) {
        // Inserts the buddy when its id is -1, writing the new key back, otherwise updates the row
        // with that id. Text fields are bound as parameters; userid, plz, bday and sex are
        // literals. The photo follows in a second UPDATE, as in saveUserData.
        Statement st = null;
        String sql = null;
        ResultSet rs = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            GregorianCalendar d = buddy.getBirthDate();
            PreparedStatement ps;
            // INSERT placeholders are firstname, lastname, address (1 to 3), city, countrycode,
            // email (4 to 6) and phone1, phone2, info (7 to 9); the UPDATE branch lists the same
            // nine in the same order.
            if (buddy.getId() == -1) {
                sql = "INSERT INTO divebuddy (userid,firstname,lastname,"
                        + "address,plz,city,countrycode,email,bday,sex,"
                        + "phone1,phone2,info) "
                        + "VALUES(";
                sql += buddy.getUserId() + ",";
                sql += "?,?,?,";
                sql += buddy.getPostalCode() + ",";
                sql += "?,?,?,";
                if (d == null) {
                    sql += "null,";
                } else {
                    sql += "'" + d.get(Calendar.YEAR) + "-"
                            + (d.get(Calendar.MONTH) + 1) + "-"
                            + d.get(Calendar.DAY_OF_MONTH) + "',";
                }
                sql += "'" + buddy.getSex() + "',";
                sql += "?,?,?);";
                ps = connection.prepareStatement(sql,
                        Statement.RETURN_GENERATED_KEYS);
            } else {
                sql = "UPDATE divebuddy SET ";
                sql += "firstname=?,";
                sql += "lastname=?,";
                sql += "address=?,";
                // The UPDATE does not set userid, so an existing buddy keeps its owner whatever
                // getUserId returns.
                sql += "plz=" + buddy.getPostalCode() + ",";
                sql += "city=?,";
                sql += "countrycode=?,";
                if (d == null) {
                    sql += "bday=null,";
                } else {
                    sql += "bday='" + d.get(Calendar.YEAR) + "-"
                            + (d.get(Calendar.MONTH) + 1) + "-"
                            + d.get(Calendar.DAY_OF_MONTH) + "',";
                }
                sql += "sex=" + buddy.getSex() + ",";
                sql += "email=?,";
                sql += "phone1=?,";
                sql += "phone2=?,";
                sql += "info=?";
                sql += " WHERE id=" + buddy.getId() + ";";
                ps = connection.prepareStatement(sql);
            }
            // Both branches share these nine bindings, which is why the order of placeholders must
            // match in the two texts.
            st = ps;
            ps.setString(1, buddy.getFirstName());
            ps.setString(2, buddy.getLastName());
            ps.setString(3, buddy.getAddress());
            ps.setString(4, buddy.getCity());
            ps.setString(5, buddy.getCountryCode());
            ps.setString(6, buddy.getEmail());
            ps.setString(7, buddy.getPhone1());
            ps.setString(8, buddy.getPhone2());
            ps.setString(9, buddy.getInfo());
            if (buddy.getId() == -1) {
                if (ps.executeUpdate() > 0) {
                    rs = ps.getGeneratedKeys();
                    if (rs.first()) {
                        buddy.setId(rs.getInt(1));
                    }
                } else {
                    String s = "Error in dbConnection:saveDiveBuddyData()"
                            + ":\nDiveBuddyData not created!";
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                    result = ERROR;
                }
            } else if (ps.executeUpdate() != 1) {
                String s = "Error in dbConnection:saveDiveBuddyData():\n"
                        + "DiveBuddyData not saved!";
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                result = ERROR;
            }
            st.close();
            if (rs != null) {
                rs.close();
            }
            // As for users, hasPhoto decides whether the picture column is written: a non-null
            // photo is stored as JPEG at quality 0.90, a null one clears the column to NULL.
            if (result == OK
                    && buddy.hasPhoto()) {
                // save the picture data
                try {
                    // blob
                    PreparedStatement pst = null;
                    sql = null;
                    BufferedImage bi = buddy.getPhoto();
                    if (bi != null) {
                        // Save image as JPG in ByteArray
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(baos);
                        JPEGEncodeParam pa = encoder.getDefaultJPEGEncodeParam(bi);
                        pa.setQuality(0.90f, false);
                        encoder.setJPEGEncodeParam(pa);
                        encoder.encode(bi);
                        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

                        sql = "UPDATE divebuddy SET picture = ?"
                                + " WHERE id =" + buddy.getId() + ";";
                        pst = connection.prepareStatement(sql);
                        pst.setBinaryStream(1, bais);
                    } else {
                        sql = "UPDATE divebuddy SET picture = NULL"
                                + " WHERE id =" + buddy.getId() + ";";
                        pst = connection.prepareStatement(sql);
                    }

                    int ok = pst.executeUpdate();
                    if (ok <= 0) {
                        String s = "Error in dbConnection:saveDiveBuddyData"
                                + "():\nError save Picture";
                        Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                        result = ERROR;
                    }
                    pst.close();
                } catch (Exception ex) {
                    result = ERROR;
                    String s = "Error in dbConnection:saveDiveBuddyData()(1):\n" + ex.getMessage();
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                }
            }
        } catch (SQLException ex) {
            String s = "Error in dbConnection:saveDiveBuddyData()(2):\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        }
        return result;
    }

    /**
     * deletes a divebuddy from the database.
     *
     * @param dbDiveBuddyId
     *
     * @return OK | NONE | ERROR
     */
    public final int deleteDiveBuddy(long dbDiveBuddyId) {
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // delete the link data
            if (deleteDiveBuddyFromLinks(dbDiveBuddyId) != OK) {
                // If the link rows cannot be removed, the buddy row is not deleted and NONE is
                // returned, so the divebuddy_link rows are removed before the divebuddy row they
                // refer to.
                return NONE;
            }
            // now delete the buddy data
            st = connection.createStatement();
            st.execute("DELETE FROM divebuddy WHERE id="
                    + dbDiveBuddyId + ";");
        } catch (SQLException ex) {
            String s = "Error in dbConnection:deleteDiveBuddyData():\n"
                    + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                String s = "Error in dbConnection:deleteDiveBuddyData()"
                        + "closeStatement:\n" + exx.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }
        return result;
    }

    /**
     * deletes a set of divebuddies from the database.
     *
     * @param dbDiveBuddyIds
     *
     * @return OK | ERROR
     */
    public final int deleteDiveBuddies(long[] dbDiveBuddyIds) {
        int i, result = OK;

        if (dbDiveBuddyIds == null) {
            return result;
        }
        for (i = 0; i < dbDiveBuddyIds.length; i++) {
            // Ids of 0 or less are skipped. Any result other than OK, NONE included, makes the
            // overall result ERROR, while the remaining ids are still processed. A null array
            // returns OK.
            if (dbDiveBuddyIds[i] > 0) {
                if (deleteDiveBuddy(dbDiveBuddyIds[i]) != OK) {
                    result = ERROR;
                }
            }
        }
        return result;
    }

    /**
     * Deletes all links of a divebuddy to dives.
     *
     * @param dbDiveBuddyId
     * @return OK | ERROR
     */
    private int deleteDiveBuddyFromLinks(long dbDiveBuddyId) {
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // remove all links to this dive buddy
            st = connection.createStatement();
            // Removes the buddy's links from every dive, whatever the owning user.
            st.execute("DELETE FROM divebuddy_link WHERE divebuddyid="
                    + dbDiveBuddyId + ";");
        } catch (SQLException ex) {
            String s = "Error in dbConnection:deleteDiveBuddyDataFromLinkList():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                String s = "Error in dbConnection:deleteDiveBuddyDataFromLinkList()"
                        + "closeStatement:\n" + exx.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }
        return result;
    }

    // *****************************************
    // Diveplace settings
    // *****************************************
    public final int loadShortDivePlaceList(
            BuddyList list, long userId) {
        // Clears list and fills it with a NamedRef per dive place of the user, holding id and
        // name, in the server's order; rows with a negative id or a NULL name are skipped.
        ResultSet rs = null;
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            list.clear();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT * FROM diveplace WHERE userid="
                    + userId + ";");
            while (rs.next()) {
                long dbDivePlaceId = rs.getLong("id");
                String name = rs.getString("name");
                // A NULL id reads as 0 through getLong and passes this check.
                if (dbDivePlaceId >= 0
                        && name != null) {
                    list.add(new NamedRef(dbDivePlaceId, name));
                }
            }
            st.close();
            rs.close();
        } catch (SQLException ex) {
            result = ERROR;
            String s = "Error in dbConnection:loadShortDiveBuddyDataList():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                result = ERROR;
            }
        }
        return result;
    }

    /**
     * Fetches the data of ONE diveplace.
     *
     * @param item
     * @param divePlaceId
     * @return OK | ERROR
     */
    public final int loadDivePlace(Equipment item, long divePlaceId) {
        // Resets item and fills it from the diveplace row with this id, including the decoded
        // photo. Returns NONE when no row has this id, and ERROR on SQL or decoding failures.
        ResultSet rs = null;
        Statement st = null;
        GregorianCalendar cal = new GregorianCalendar();
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            item.reset();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT * FROM diveplace "
                    + "WHERE id=" + divePlaceId + ";");
            if (rs.next()) {
                item.setId(rs.getLong("id"));
                item.setUserId(rs.getLong("userid"));
                item.setName(rs.getString("name"));
                item.setAddress(rs.getString("address"));
                // Unlike user and buddy data, a NULL postal code becomes -1 here rather than 0.
                if (rs.getString("plz") != null) {
                    item.setPostalCode(rs.getLong("plz"));
                } else {
                    item.setPostalCode(-1);
                }
                item.setCity(rs.getString("city"));
                item.setCountryCode(rs.getString("countrycode"));
                // Longitude and latitude are kept as text exactly as stored; only altitude is read
                // as a number.
                item.setLongitude(rs.getString("gps_longitude"));
                item.setLatitude(rs.getString("gps_latitude"));
                // A NULL altitude also becomes -1, so -1 stands for "unknown" in both numeric
                // fields.
                if (rs.getString("gps_altitude") != null) {
                    item.setAltitude(rs.getDouble("gps_altitude"));
                } else {
                    item.setAltitude(-1);
                }
                item.setInfo(rs.getString("info"));
                Blob blob = rs.getBlob("picture");
                if (blob != null) {
                    try {
                        item.setPhoto(ImageIO.read(blob.getBinaryStream()));
                    } catch (Exception ex) {
                        result = ERROR;
                        String s = "Error in dbConnection:loadDivePlaceData():\n" + ex.getMessage();
                        Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                    }
                } else {
                    item.setPhoto(null);
                }
            } else {
                result = NONE;
            }
            st.close();
            rs.close();
        } catch (SQLException ex) {
            result = ERROR;
            String s = "Error in dbConnection:loadDivePlaceData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                result = ERROR;
            }
        }
        return result;
    }

    /**
     * Inserts or updates the data of a divePlace.
     *
     * @param data
     * @return OK | ERROR
     */
    public final int saveDivePlace(Equipment data) {
        // Inserts a dive place when its id is -1, writing the new key back, otherwise updates it.
        // Postal code and altitude are literals, so the -1 set by loadDivePlace for a NULL column
        // is written back as -1, not as NULL.
        Statement st = null;
        String sql = null;
        ResultSet rs = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            PreparedStatement ps;
            // Placeholders are name, address (1, 2), then city, countrycode, gps_longitude,
            // gps_latitude (3 to 6) and info (7); plz and gps_altitude are inserted as literals in
            // between.
            if (data.getId() == -1) {
                sql = "INSERT INTO diveplace (userid,name,address,"
                        + "plz,city,countrycode,"
                        + "gps_longitude,gps_latitude,gps_altitude,info) "
                        + "VALUES(";
                sql += data.getUserId() + ",";
                sql += "?,?,";
                sql += data.getPostalCode() + ",";
                sql += "?,?,?,?,";
                // The altitude double is appended with Java's default formatting, so 12.5 is
                // written as 12.5 and -1 as -1.0.
                sql += data.getAltitude() + ",";
                sql += "?);";
            } else {
                sql = "UPDATE diveplace SET ";
                sql += "name=?,";
                sql += "address=?,";
                sql += "plz=" + data.getPostalCode() + ",";
                sql += "city=?,";
                sql += "countrycode=?,";
                sql += "gps_longitude=?,";
                sql += "gps_latitude=?,";
                // In the UPDATE the altitude is quoted, for example gps_altitude='-1.0'; the
                // userid column is not changed.
                sql += "gps_altitude='" + data.getAltitude() + "',";
                sql += "info=?";
                sql += " WHERE id=" + data.getId() + ";";
            }
            System.out.println("SQL: " + sql);
            if (data.getId() == -1) {
                ps = connection.prepareStatement(sql,
                        Statement.RETURN_GENERATED_KEYS);
            } else {
                ps = connection.prepareStatement(sql);
            }
            // Both branches share these seven bindings, so the order of placeholders in the two
            // texts has to match.
            st = ps;
            ps.setString(1, data.getName());
            ps.setString(2, data.getAddress());
            ps.setString(3, data.getCity());
            ps.setString(4, data.getCountryCode());
            ps.setString(5, data.getLongitude());
            ps.setString(6, data.getLatitude());
            ps.setString(7, data.getInfo());
            if (data.getId() == -1) {
                if (ps.executeUpdate() > 0) {
                    rs = ps.getGeneratedKeys();
                    if (rs.first()) {
                        data.setId(rs.getInt(1));
                    }
                } else {
                    String s = "Error in dbConnection:saveDivePlacData()"
                            + ":\nDivePlaceData not created!";
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                    result = ERROR;
                }
            } else if (ps.executeUpdate() != 1) {
                String s = "Error in dbConnection:saveDivePlacData():\n"
                        + "DivePlaceData not saved!";
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                result = ERROR;
            }
            st.close();
            if (rs != null) {
                rs.close();
            }
            // The photo is handled as for users and buddies: a non-null image is stored as JPEG at
            // quality 0.90, a null one clears the column, and nothing changes when hasPhoto is
            // false.
            if (result == OK
                    && data.hasPhoto()) {
                // save the picture data
                try {
                    // blob
                    PreparedStatement pst = null;
                    sql = null;
                    BufferedImage bi = data.getPhoto();
                    if (bi != null) {
                        // Save image as JPG in ByteArray
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(baos);
                        JPEGEncodeParam pa = encoder.getDefaultJPEGEncodeParam(bi);
                        pa.setQuality(0.90f, false);
                        encoder.setJPEGEncodeParam(pa);
                        encoder.encode(bi);
                        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

                        sql = "UPDATE diveplace SET picture = ?"
                                + " WHERE id =" + data.getId() + ";";
                        pst = connection.prepareStatement(sql);
                        pst.setBinaryStream(1, bais);
                    } else {
                        sql = "UPDATE diveplace SET picture = NULL"
                                + " WHERE id =" + data.getId() + ";";
                        pst = connection.prepareStatement(sql);
                    }

                    int ok = pst.executeUpdate();
                    if (ok <= 0) {
                        String s = "Error in dbConnection:saveDivePlacData"
                                + "():\nError save Picture";
                        Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                        result = ERROR;
                    }
                    pst.close();
                } catch (Exception ex) {
                    result = ERROR;
                    String s = "Error in dbConnection:saveDivePlacData()(1):\n" + ex.getMessage();
                    Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                }
            }
        } catch (SQLException ex) {
            String s = "Error in dbConnection:saveDivePlacData()(2):\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        }
        return result;
    }

    /**
     * deletes a set of dive places from the database.
     *
     * @param dbDivePlaceIds
     *
     * @return OK | ERROR
     */
    public final int deleteDivePlaces(long[] dbDivePlaceIds) {
        int i, result = OK;

        if (dbDivePlaceIds == null) {
            return result;
        }
        for (i = 0; i < dbDivePlaceIds.length; i++) {
            // Ids of 0 or less are skipped; a NONE or ERROR from a single deletion makes the
            // overall result ERROR, while the loop goes on with the remaining ids.
            if (dbDivePlaceIds[i] > 0) {
                if (deleteDivePlace(dbDivePlaceIds[i]) != OK) {
                    result = ERROR;
                }
            }
        }
        return result;
    }

    /**
     * deletes a dive place from the database.
     *
     * @param id
     *
     * @return OK | NONE | ERROR
     */
    public final int deleteDivePlace(long id) {
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // delete the link to the dives
            if (clearDivePlaceFromDives(id) != OK) {
                // Dives still pointing to this place are detached first; if that fails, the place
                // is kept and NONE is returned.
                return NONE;
            }
            // now delete the dive place data
            st = connection.createStatement();
            st.execute("DELETE FROM diveplace WHERE id=" + id + ";");
        } catch (SQLException ex) {
            String s = "Error in dbConnection:deleteDivePlaceData():\n"
                    + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                String s = "Error in dbConnection:deleteDivePlaceData()"
                        + "closeStatement:\n" + exx.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }
        return result;
    }

    /**
     * Deletes the connection between the dives and a dive place.
     *
     * @param id
     * @return OK | ERROR
     */
    private int clearDivePlaceFromDives(long id) {
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // detach the dive place from all dives
            st = connection.createStatement();
            // Detached dives get diveplaceid -1 rather than NULL. loadDiveList and loadDive then
            // read -1 as the place id, the same value saveDive turns into NULL when the dive is
            // saved again.
            st.execute("UPDATE dive SET diveplaceid=-1 WHERE diveplaceid="
                    + id + ";");
        } catch (SQLException ex) {
            String s = "Error in dbConnection:deleteDivePlaceDataFromDiveList():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                String s = "Error in dbConnection:deleteDivePlaceDataFromDiveList()"
                        + "closeStatement:\n" + exx.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }
        return result;
    }

    // *****************************************
    // Divesummarys
    // *****************************************
    /**
     * Creates a list which contains the short data of all dives. The dives are
     * sorted.
     *
     * @param list
     * @param userId
     *
     * @return OK | ERROR
     */
    public final int loadDiveList(
            DiveList list, long userId) {
        // Clears list and adds one Interval per dive of the user, ordered by dive number, holding
        // id, number, place id and date. Only these four columns are read, so this stays cheap for
        // long logbooks.
        ResultSet rs = null;
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            list.clear();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT id,divenr,diveplaceid,divedate FROM dive WHERE userid="
                    + userId + " ORDER BY divenr ASC;");
            // One Calendar serves all rows; it is reset to the current time for each row, so a
            // dive with a NULL date is listed with the time of loading.
            Calendar cal = Calendar.getInstance();
            while (rs.next()) {
                long placeId = -1;
                cal.setTimeInMillis(System.currentTimeMillis());
                long id = rs.getLong("id");
                long nbr = rs.getLong("divenr");
                if (rs.getString("diveplaceid") != null) {
                    placeId = rs.getLong("diveplaceid");
                }
                if (rs.getString("divedate") != null) {
                    // The calendar is passed to getTimestamp as well, which uses its time zone to
                    // interpret the stored value before it is copied back into cal.
                    cal.setTime(rs.getTimestamp("divedate", cal));
                }
                // A NULL place id keeps the -1 set at the start of the row.
                list.addDive(new Interval(id, nbr, placeId, cal));
            }
        } catch (SQLException ex) {
            result = ERROR;
            String s = "Error in dbConnection:loadDiveList():\n"
                    + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                result = ERROR;
            }
        }
        return result;
    }

    /**
     * Fetches the data of ONE dive.
     *
     * @param summary
     * @param id
     * @param loadImages
     * @return OK | NONE | ERROR
     */
    public final int loadDive(DiveSummary summary, long id, boolean loadImages) {
        // Resets summary and fills it from the dive row with this id, then loads its buddy ids
        // and, if loadImages is set, its pictures. No matching row still returns OK with a reset
        // summary. A failed picture load returns NONE, and SQL errors return ERROR.
        ResultSet rs = null;
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {

            // Reset supplies the values for NULL columns, because every optional field below is
            // copied only when its column is not NULL.
            summary.reset();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT * FROM dive "
                    + "WHERE id=" + id + ";");
            if (rs.next()) {
                summary.setId(rs.getLong("id"));
                summary.setUserId(rs.getLong("userid"));
                summary.setDiveNumber(rs.getLong("divenr"));
                // Each nullable column is tested through getString first, since getInt and
                // getDouble return 0 for SQL NULL and would hide the difference between 0 and "not
                // recorded".
                if (rs.getString("diveplaceid") != null) {
                    summary.setDivePlaceId(rs.getLong("diveplaceid"));
                }
                if (rs.getString("divedate") != null) {
                    summary.setDate(rs.getTimestamp("divedate"));
                }
                if (rs.getString("comment") != null) {
                    summary.setComment(rs.getString("comment"));
                }
                if (rs.getString("weather") != null) {
                    summary.setWeather(rs.getInt("weather"));
                }
                if (rs.getString("air_temp") != null) {
                    summary.setAirTemperature(rs.getDouble("air_temp"));
                }
                if (rs.getString("water_temp") != null) {
                    summary.setWaterTemperature(rs.getDouble("water_temp"));
                }
                if (rs.getString("visibility") != null) {
                    summary.setVisibility(rs.getDouble("visibility"));
                }
                if (rs.getString("dive_length") != null) {
                    summary.setDiveTime(rs.getTime("dive_length"));
                }
                if (rs.getString("dive_depth") != null) {
                    summary.setDiveDepth(rs.getDouble("dive_depth"));
                }
                if (rs.getString("deco_depth") != null) {
                    summary.setDecoDepth(rs.getDouble("deco_depth"));
                }
                if (rs.getString("deco_length") != null) {
                    summary.setDecoTime(rs.getInt("deco_length"));
                }
                if (rs.getString("dive_type") != null) {
                    summary.setDiveType(rs.getInt("dive_type"));
                }
                if (rs.getString("gas_type") != null) {
                    summary.setGasType(rs.getInt("gas_type"));
                }
                if (rs.getString("gas_o2") != null) {
                    summary.setOxygenPercent(rs.getInt("gas_o2"));
                }
                if (rs.getString("gas_he") != null) {
                    summary.setHeliumPercent(rs.getInt("gas_he"));
                }
                if (rs.getString("gas_n2") != null) {
                    summary.setNitrogenPercent(rs.getInt("gas_n2"));
                }
                if (rs.getString("gas_tanktype") != null) {
                    summary.setTankType(rs.getInt("gas_tanktype"));
                }
                if (rs.getString("gas_tanksize") != null) {
                    summary.setTankSize(rs.getDouble("gas_tanksize"));
                }
                if (rs.getString("gas_pressurestart") != null) {
                    summary.setStartPressure(rs.getDouble("gas_pressurestart"));
                }
                if (rs.getString("gas_pressureend") != null) {
                    summary.setEndPressure(rs.getDouble("gas_pressureend"));
                }
                if (rs.getString("suit_type") != null) {
                    summary.setSuitType(rs.getInt("suit_type"));
                }
                if (rs.getString("lead_weight") != null) {
                    summary.setWeightKg(rs.getDouble("lead_weight"));
                }
                if (rs.getString("activities_ba") != null) {
                    summary.setBasicActivities(rs.getLong("activities_ba"));
                }
                if (rs.getString("activities_ua") != null) {
                    summary.setUserActivities(rs.getLong("activities_ua"));
                }
                // Buddies
                loadDiveBuddyIds(summary);
                // Images
                if (loadImages) {
                    // The buddy ids were loaded just before this, and their status does not affect
                    // the result. When the picture list fails to load, it is emptied and marked as
                    // not loaded, so a partly filled list is never left behind.
                    if (loadPictureList(summary.getPictures(), summary.getUserId(), summary.getId()) != OK) {
                        result = NONE;
                        summary.getPictures().clear();
                        summary.setPicturesLoaded(false);
                    } else {
                        summary.setPicturesLoaded(true);
                    }
                } else {
                    summary.setPicturesLoaded(false);
                }
            }
            st.close();
            rs.close();
        } catch (SQLException ex) {
            result = ERROR;
            String s = "Error in dbConnection:loadDiveData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                result = ERROR;
            }
        }
        return result;
    }

    /**
     * Loads the ids of all divebuddies linked to a dive.
     *
     * @param summary
     * @return OK | ERROR
     */
    private int loadDiveBuddyIds(DiveSummary summary) {
        // Reads the buddy ids linked to the summary's dive and user into a new array, or passes
        // null when there are none, and stores it with setBuddyIds; that call is skipped when a
        // query fails.
        ResultSet rs = null;
        Statement st = null;
        long[] buddies = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            st = connection.createStatement();
            rs = st.executeQuery("SELECT divebuddyid FROM divebuddy_link WHERE userid="
                    + summary.getUserId()
                    + " AND diveid=" + summary.getId() + ";");
            // last() returns false for an empty result, which gives count 0 and leaves buddies
            // null; otherwise the last row number is the row count.
            int count = rs.last() ? rs.getRow() : 0;
            if (count > 0) {
                buddies = new long[count];
                int idx = 0;
                // Rewinds before the first row so the loop can read every row from the start.
                rs.beforeFirst();
                while (rs.next()) {
                    // Rows with a NULL buddy id are skipped without advancing idx. With three rows
                    // of which one is NULL, the array keeps its length of 3 and its last slot
                    // stays 0.
                    if (rs.getString("divebuddyid") != null) {
                        buddies[idx++] = rs.getLong("divebuddyid");
                    }
                }
            }
            // A dive without links gets null, not an empty array.
            summary.setBuddyIds(buddies);
            st.close();
            rs.close();
        } catch (SQLException ex) {
            result = ERROR;
            String s = "Error in dbConnection:loadDiveData_DiveBuddy():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception exx) {
                result = ERROR;
            }
        }
        return result;
    }

    /**
     * Creates a empty dive with a given number.
     *
     * @param summary
     * @param userId
     * @param number
     * @param date
     * @param placeId
     * @return OK | ERROR
     */
    public final int createDive(DiveSummary summary,
            long userId, long number, Calendar date, long placeId) {
        // Inserts a new dive row holding only user, number, date, last-update time and place, and
        // copies these values together with the generated id into summary.
        ResultSet rs = null;
        Statement st = null;
        int result = OK;

        // The summary is reset before the connection check, so it is empty even when ERROR is
        // returned right away.
        summary.reset();
        if (!checkConnection()) {
            return ERROR;
        }
        try {
            st = connection.createStatement();
            String sql = "INSERT INTO dive (userid,divenr,divedate,lastupdate,diveplaceid) VALUES(";
            sql += userId+",";
            sql += number+",";
            // Dates are written as 'YYYY-MM-DD HH:MM:00' with zero padding and the seconds
            // dropped; 9:05 in month index 2 gives "-03-" and "09:05:00". Calendar.MONTH counts
            // from 0, hence the +1.
            String d = String.format("'%04d-%02d-%02d %02d:%02d:00'",
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                    date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY),
                    date.get(Calendar.MINUTE));
            sql += d+",";
            Calendar cal = Calendar.getInstance();
            // lastupdate is the current local time in the same format.
            d = String.format("'%04d-%02d-%02d %02d:%02d:00'",
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE));
            sql += d+",";
            sql += placeId+")";

            // A plain statement executed with RETURN_GENERATED_KEYS returns the new id. The
            // summary fields are set only when a key row is returned, so on failure summary stays
            // reset.
            if (st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS) > 0) {
                rs = st.getGeneratedKeys();
                if (rs.first()) {
                    summary.setId(rs.getLong(1));
                    summary.setUserId(userId);
                    summary.setDiveNumber(number);
                    summary.setDate(date);
                    summary.setDivePlaceId(placeId);
                }
            } else {
                String s = "Error in dbConnection:saveDivePlacData()"
                        + ":\nDivePlaceData not created!";
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
                result = ERROR;
            }
            st.close();
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException ex) {
            String s = "Error in dbConnection:saveDivePlacData()(2):\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        }
        return result;
    }


    /**
     * Stores the data of a dive together with its pictures and divebuddies.
     *
     * @param summary
     * @return OK | ERROR
     */
    public final int saveDive(DiveSummary summary) {
        // Writes every field of an existing dive and then synchronises its pictures and buddy
        // links. The dive row must already exist (see createDive), because only an UPDATE matching
        // both id and userid is issued. If that UPDATE does not change exactly one row, pictures
        // and buddies are not touched.
        Statement st = null;
        String sql = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            sql = "UPDATE dive SET ";
            Calendar d = summary.getDate();
            // getDate must return a calendar; its year to minute are formatted as in createDive,
            // and a null date raises an exception that the catch below turns into ERROR.
            String date = String.format("'%04d-%02d-%02d %02d:%02d:00'",
                    d.get(Calendar.YEAR), d.get(Calendar.MONTH) + 1,
                    d.get(Calendar.DAY_OF_MONTH), d.get(Calendar.HOUR_OF_DAY),
                    d.get(Calendar.MINUTE));
            Calendar cal = Calendar.getInstance();
            String upd = String.format("'%04d-%02d-%02d %02d:%02d:00'",
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE));
            // Each optional field maps its "unset" marker to SQL NULL: -1 for integer fields, NaN
            // for doubles, null for the dive time and 0 for the two activity values. loadDive
            // reads the NULLs back as the defaults of reset.
            sql += "divenr=" + summary.getDiveNumber() + ",";
            // A place id of -1, as left by clearDivePlaceFromDives, is stored as NULL here.
            if (summary.getDivePlaceId() == -1) {
                sql += "diveplaceid=null,";
            } else {
                sql += "diveplaceid=" + summary.getDivePlaceId() + ",";
            }
            sql += "divedate=" + date + ",";
            sql += "lastupdate=" + upd + ",";
            sql += "comment=?,";
            if (summary.getWeather() == -1) {
                sql += "weather=null,";
            } else {
                sql += "weather=" + summary.getWeather() + ",";
            }
            // Doubles are appended with Java's default formatting, so 18.5 is written as 18.5.
            if (Double.isNaN(summary.getAirTemperature())) {
                sql += "air_temp=null,";
            } else {
                sql += "air_temp=" + summary.getAirTemperature() + ",";
            }
            if (Double.isNaN(summary.getWaterTemperature())) {
                sql += "water_temp=null,";
            } else {
                sql += "water_temp=" + summary.getWaterTemperature() + ",";
            }
            if (Double.isNaN(summary.getVisibility())) {
                sql += "visibility=null,";
            } else {
                sql += "visibility=" + summary.getVisibility() + ",";
            }
            if (summary.getDiveTime() == null) {
                sql += "dive_length=null,";
            } else {
                // Only the hour and minute of the dive time are kept, read in the default time
                // zone; a time of 1:45 is written as '01:45:00'.
                d = Calendar.getInstance();
                d.setTimeInMillis(summary.getDiveTime().getTime());
                String dive_length = String.format("'%02d:%02d:00'",
                        d.get(Calendar.HOUR_OF_DAY),
                        d.get(Calendar.MINUTE));
                sql += "dive_length=" + dive_length + ",";
            }
            if (Double.isNaN(summary.getDiveDepth())) {
                sql += "dive_depth=null,";
            } else {
                sql += "dive_depth=" + summary.getDiveDepth() + ",";
            }
            if (Double.isNaN(summary.getDecoDepth())) {
                sql += "deco_depth=null,";
            } else {
                sql += "deco_depth=" + summary.getDecoDepth() + ",";
            }
            if (summary.getDecoTime() == -1) {
                sql += "deco_length=null,";
            } else {
                sql += "deco_length=" + summary.getDecoTime() + ",";
            }
            if (summary.getDiveType() == -1) {
                sql += "dive_type=null,";
            } else {
                sql += "dive_type=" + summary.getDiveType() + ",";
            }
            if (summary.getGasType() == -1) {
                sql += "gas_type=null,";
            } else {
                sql += "gas_type=" + summary.getGasType() + ",";
            }
            if (summary.getOxygenPercent() == -1) {
                sql += "gas_o2=null,";
            } else {
                sql += "gas_o2=" + summary.getOxygenPercent() + ",";
            }
            if (summary.getHeliumPercent() == -1) {
                sql += "gas_he=null,";
            } else {
                sql += "gas_he=" + summary.getHeliumPercent() + ",";
            }
            if (summary.getNitrogenPercent() == -1) {
                sql += "gas_n2=null,";
            } else {
                sql += "gas_n2=" + summary.getNitrogenPercent() + ",";
            }
            if (summary.getTankType() == -1) {
                sql += "gas_tanktype=null,";
            } else {
                sql += "gas_tanktype=" + summary.getTankType() + ",";
            }
            if (Double.isNaN(summary.getTankSize())) {
                sql += "gas_tanksize=null,";
            } else {
                sql += "gas_tanksize=" + summary.getTankSize() + ",";
            }
            if (Double.isNaN(summary.getStartPressure())) {
                sql += "gas_pressurestart=null,";
            } else {
                sql += "gas_pressurestart=" + summary.getStartPressure() + ",";
            }
            if (Double.isNaN(summary.getEndPressure())) {
                sql += "gas_pressureend=null,";
            } else {
                sql += "gas_pressureend=" + summary.getEndPressure() + ",";
            }
            if (summary.getSuitType() == -1) {
                sql += "suit_type=null,";
            } else {
                sql += "suit_type=" + summary.getSuitType() + ",";
            }
            if (Double.isNaN(summary.getWeightKg())) {
                sql += "lead_weight=null,";
            } else {
                sql += "lead_weight=" + summary.getWeightKg() + ",";
            }
            // Zero activity values are stored as NULL, and loadDive then leaves the field at its
            // reset value.
            if (summary.getBasicActivities() == 0) {
                sql += "activities_ba=null,";
            } else {
                sql += "activities_ba=" + summary.getBasicActivities() + ",";
            }
            if (summary.getUserActivities() == 0) {
                sql += "activities_ua=null";
            } else {
                sql += "activities_ua=" + summary.getUserActivities();
            }
            // Matching on userid as well as id means that a summary carrying another user's id
            // updates nothing and returns ERROR.
            sql += " WHERE id=" + summary.getId()
                + " and userid=" + summary.getUserId() + ";";
            PreparedStatement ps = connection.prepareStatement(sql);
            st = ps;
            ps.setString(1, summary.getComment());
            // The comment is the only bound parameter, so free text cannot break the statement.
            if (ps.executeUpdate() != 1) {
                result = ERROR;
            } else {
                // Save the pictures
                ImageScaler scaler = new ImageScaler();
                SegmentList pictures = summary.getPictures();
                DiveSpot picture;
                BufferedImage bi;
                int code;
                // The loop runs backwards so that removeAt(i) only shifts items already processed.
                for (int i = pictures.getCount() - 1; i >= 0; i--) {
                    picture = pictures.getItem(i);
                    code = picture.getState();
                    // update the picture data
                    if (code == DiveSpot.STATE_CHANGED) {
                        // A changed picture only has its metadata rewritten by updatePicture; its
                        // stored images stay as they are.
                        if (updatePicture(picture) == OK) {
                            picture.setState(DiveSpot.STATE_STORED);
                        } else {
                            result = ERROR;
                        }
                    } else if (code == DiveSpot.STATE_TO_DELETE) {
                        // A picture marked for deletion leaves the list only after its row was
                        // deleted; on failure it stays, marked for deletion.
                        if (deletePicture(picture.getId()) == OK) {
                            pictures.removeAt(i);
                        } else {
                            result = ERROR;
                        }
                    } else if (code == DiveSpot.STATE_NEW
                            || code == DiveSpot.STATE_NEW_CHANGED) {
                        // New pictures are read from their file path. ImageIO.read returns null
                        // for an unsupported format, giving ERROR for that picture only. A missing
                        // file throws an IOException, which ends the whole method with ERROR and
                        // skips the remaining pictures and the buddy links.
                        bi = ImageIO.read(new File(picture.getFilePath()));
                        // The scaler gets 800 by 800 as its limits, and the scaled image becomes
                        // the full image that savePicture stores together with the existing
                        // thumbnail and preview.
                        if (bi != null) {
                            // Create the Picture Image
                            bi = scaler.scale(bi, 800, 800);
                            picture.setImage(bi);
                            if (savePicture(picture) == OK) {
                                picture.setState(DiveSpot.STATE_STORED);
                            } else {
                                result = ERROR;
                            }
                        } else {
                            result = ERROR;
                        }
                    }
                }
                // The list is re-sorted after the removals and state changes, and the buddy links
                // are then rewritten from getBuddyIds.
                pictures.sort();                    
                // Save the buddies
                if (saveDiveBuddyIds(summary) != OK) {
                    result = ERROR;
                }
            }
        } catch (Exception ex) {
            // The catch covers all exceptions, not only SQL ones, because reading picture files
            // can throw IOException and a null date throws at formatting.
            result = ERROR;
            String s = "Error in dbConnection:saveDiveData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                result = ERROR;
            }
        }
        return result;
    }

    /**
     * deletes a Dive from the database.
     *
     * @param userId
     * @param diveId
     * @param delPictures unused
     * @return OK | ERROR
     */
    public final int deleteDive(
            long userId, long diveId, boolean delPictures) {
        // Removes a dive with its buddy links and pictures; the delPictures flag is not consulted,
        // so pictures are always deleted. Returns ERROR if any step fails.
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // delete the link data
            if (deleteDiveBuddyLinks(userId, diveId) != OK) {
                // The order is links, then pictures, then the dive row; a failure stops before the
                // dive row is deleted, so it is never removed while its dependent rows remain.
                return ERROR;
            }
            // now delete any pictures taken during the dive
            if (deletePicturesOfDive(userId, diveId) != OK) {
                return ERROR;
            }
            // now delete the dive data
            st = connection.createStatement();
            // Matching on userid as well as id means that a wrong user id deletes no dive row and
            // still returns OK.
            st.execute("DELETE FROM dive WHERE id=" + diveId
                    + " AND userid=" + userId + ";");
        } catch (SQLException ex) {
            String s = "Error in dbConnection:deleteDiveData():\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                String s = "Error in dbConnection:deleteDiveData()"
                        + "closeStatement:\n" + exx.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }
        return result;
    }

    /**
     * Creates the connection between a dive and the selected divebuddies.
     *
     *
     * @param summary
     * @return OK | ERROR
     */
    private int saveDiveBuddyIds(DiveSummary summary) {
        // Replaces the dive's buddy links: all existing link rows of this user and dive are
        // deleted and one row is inserted per id in getBuddyIds. A null or empty array leaves the
        // dive without links.
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            long diveId = summary.getId();
            long userId = summary.getUserId();
            // A failed delete only marks the result as ERROR; the inserts below still run.
            if (deleteDiveBuddyLinks(userId, diveId) != OK) {
                result = ERROR;
            }
            // now insert all Ids 
            st = connection.createStatement();
            // Each insert that affects no row is logged and sets ERROR, while the remaining ids
            // are still inserted.
            long[] buddies;
            if ((buddies = summary.getBuddyIds()) != null
                    && buddies.length > 0) {
                for (int i = 0; i < buddies.length; i++) {
                    String sql = "INSERT INTO divebuddy_link "
                            + "(userid,diveid,divebuddyid) "
                            + "VALUES(";
                    sql += userId + "," + diveId + "," + buddies[i] + ");";
                    if (st.executeUpdate(sql) <= 0) {
                        String err = "Error in dbConnection:"
                                + "saveDiveBuddyIds():\n"
                                + "DiveBuddyLink not created!";
                        Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, err);
                        result = ERROR;
                    }
                }
            }
        } catch (SQLException ex) {
            String s = "Error in dbConnection:saveDiveBuddyIds()(2):\n" + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                String s = "Error in dbConnection:deleteDiveBuddyLinks()"
                        + "closeStatement:\n" + exx.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }
        return result;
    }

    /**
     * Deletes the connection of a dive to the selected divebuddies.
     *
     * @param userId
     * @param diveId
     * @return OK | ERROR
     */
    private int deleteDiveBuddyLinks(long userId, long diveId) {
        Statement st = null;
        int result = OK;

        if (!checkConnection()) {
            return ERROR;
        }
        try {
            // remove all dive buddies for this dive
            st = connection.createStatement();
            // Removes the links of one dive of one user; zero matching rows still counts as OK.
            st.execute("DELETE FROM divebuddy_link WHERE"
                    + " userid=" + userId
                    + " AND diveid=" + diveId + ";");
        } catch (SQLException ex) {
            String s = "Error in dbConnection:deleteDiveBuddyLinks():\n"
                    + ex.getMessage();
            Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            result = ERROR;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception exx) {
                String s = "Error in dbConnection:deleteDiveBuddyLinks()"
                        + "closeStatement:\n" + exx.getMessage();
                Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, s);
            }
        }
        return result;
    }

    /**
     * Creates a string that is conform with mySQL rules.
     *
     * @param s
     * @return the escaped string
     */
    private static String escapeSql(String s) {
        // Backslashes are doubled first, so the backslashes added for quotes afterwards are not
        // doubled again; for example it's becomes it\'s and a\b becomes a\\b.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    /**
     * Quotes a database name as a mySQL identifier.
     *
     * @param name
     * @return the quoted identifier
     */
    private static String quoteIdentifier(String name) {
        // Wraps the name in backticks and doubles any backtick inside it, so my`db becomes
        // `my``db` and stays one identifier in the "CREATE DATABASE" and "use" statements.
        return "`" + name.replace("`", "``") + "`";
    }
}
