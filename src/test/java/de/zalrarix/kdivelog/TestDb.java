/*
 * Gives each test class its own MariaDB database, named after the given name plus the JVM's
 * process id, and creates it anew in the constructor. Plain JDBC helpers then query the database,
 * run statements in it and drop it. Every helper opens and closes its own connection through
 * open(), so no connection is held between calls.
 */
package de.zalrarix.kdivelog;

import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.settings.DatabaseConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * A fresh MariaDB database for a test class. The server is the setting
 * kdivelog.test.host (pom.xml), with the account root and an empty password.
 */
public final class TestDb {

    public final DatabaseConfig config;
    public final DbConnection db;

    /**
     * Drops any leftover database of the same name first, so a run starts empty. A false result
     * from createDatabase ends the constructor with an exception.
     */
    public TestDb(String name) throws Exception {
        System.setProperty("Application.logger.name", "kdivelog");
        // The process id in the name keeps runs at the same time apart: for example, name kdl_app
        // and pid 4711 give kdl_app_4711.
        config = new DatabaseConfig("test", "mysql",
                System.getProperty("kdivelog.test.host", "localhost:3306"),
                name + "_" + ProcessHandle.current().pid(), "root", "",
                null, null, true, false);
        drop();
        db = new DbConnection(config.getDriverClass());
        if (!db.createDatabase(config.getUrlPrefix(), config.getHost(),
                config.getDbName(), config.getUsername(), config.getPassword())) {
            throw new IllegalStateException("createDatabase failed");
        }
    }

    /** Runs a query and returns the first column of the first row. */
    public String query(String sql) throws Exception {
        try (Connection c = open(true); Statement st = c.createStatement();
                ResultSet rs = st.executeQuery(sql)) {
            // Returns null when the query yields no row.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Runs a statement in the test database. */
    public void execute(String sql) throws Exception {
        try (Connection c = open(true); Statement st = c.createStatement()) {
            st.execute(sql);
        }
    }

    /**
     * Connects without choosing a catalog, since the database may not exist yet. IF EXISTS makes a
     * repeated call harmless.
     */
    public void drop() throws Exception {
        try (Connection c = open(false); Statement st = c.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS `" + config.getDbName() + "`");
        }
    }

    /**
     * Connects to the server root URL (prefix, then //, host and /) and, when useDb is set,
     * switches the catalog to the test database. The caller must close the returned connection.
     */
    private Connection open(boolean useDb) throws Exception {
        Class.forName(config.getDriverClass());
        Connection c = DriverManager.getConnection(config.getUrlPrefix() + "//"
                + config.getHost() + "/", config.getUsername(), config.getPassword());
        if (useDb) {
            c.setCatalog(config.getDbName());
        }
        return c;
    }
}
