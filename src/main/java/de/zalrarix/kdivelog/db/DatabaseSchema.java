/*
 * Builds, once per instance, an ordered list of MySQL statements that recreate the logbook's eight
 * tables from scratch, plus a list of those table names. The constructor fills both lists.
 * getStatements hands the statement list to a caller that runs it in order, and containsAllTables
 * compares table names read from a database against the schema's names. Each table is dropped with
 * its rows before it is created again, so running the statements rebuilds the schema rather than
 * migrating it. Foreign-key checks stay off for the whole run and are switched back on by the last
 * statement.
 */
package de.zalrarix.kdivelog.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances hold no state beyond the two lists filled in the constructor, which nothing in this
 * class changes afterwards.
 */
public final class DatabaseSchema {
	
	/**
	 * Raw list of SQL strings in run order: one statement that disables key checks, then a DROP
	 * and a CREATE for each table, then one that enables the checks again, 18 entries in all. Each
	 * entry is a single statement ending in a semicolon.
	 */
	private List statements;
	
	/**
	 * Raw list of the eight table names, in the same order as their CREATE statements.
	 * containsAllTables reads only this list, so a table added to the statements must also be
	 * added here or its absence goes unnoticed.
	 */
	private List tableNames;
	
	/**
	 * Konstruktor
	 */
	public DatabaseSchema() {
		// Both lists start empty and must exist before the adds below.
		statements  = new ArrayList();
		tableNames  = new ArrayList();
		
// containsAllTables compares these names with equals, so their case must match what the database
// reports.
tableNames.add(new String("dummy"));
tableNames.add(new String("userdata"));
tableNames.add(new String("activities"));
tableNames.add(new String("dive"));
tableNames.add(new String("divebuddy"));
tableNames.add(new String("divebuddy_link"));
tableNames.add(new String("diveplace"));
tableNames.add(new String("pictures"));
		
		
// Fremdschluessel erst nach dem letzten Statement wieder pruefen, damit
// bestehende Tabellen in beliebiger Reihenfolge ersetzt werden koennen
statements.add(new String("SET FOREIGN_KEY_CHECKS=0;"));

// Tabelle: dummy
statements.add(new String("DROP TABLE IF EXISTS dummy;"));
// Each CREATE text is built by appending lines that end in the char '\n'. String plus char appends
// the newline character itself, so the statement spans several lines and ends with a semicolon and
// a newline. The same variable is reset to an empty string before each table.
String statement = "";
statement += "CREATE TABLE" + '\n';
statement += "    dummy" + '\n';
statement += "    (" + '\n';
statement += "        id bigint" + '\n';
statement += "    )" + '\n';
statement += "    ENGINE=InnoDB DEFAULT CHARSET=latin1;" + '\n';
statements.add(new String(statement));

// Tabelle: userdata
statements.add(new String("DROP TABLE IF EXISTS userdata;"));
statement = "";
statement += "CREATE TABLE" + '\n';
statement += "    userdata" + '\n';
statement += "    (" + '\n';
// activities, divebuddy, divebuddy_link, diveplace and pictures all reference this key, and
// userdata is created before any of them.
statement += "        userid bigint NOT NULL AUTO_INCREMENT," + '\n'; 
statement += "        pwd text NOT NULL," + '\n';
statement += "        username VARCHAR(30) NOT NULL," + '\n';
statement += "        firstname text NOT NULL," + '\n';
statement += "        lastname text NOT NULL," + '\n';
statement += "        address text NOT NULL," + '\n';
statement += "        plz bigint NOT NULL," + '\n';
statement += "        city text NOT NULL," + '\n';
statement += "        email text NOT NULL," + '\n';
statement += "        picture longblob," + '\n'; 
statement += "        bday DATE," + '\n';
statement += "        sex INT," + '\n';
statement += "        countrycode VARCHAR(2) DEFAULT 'DE'," + '\n';
statement += "        PRIMARY KEY (userid)," + '\n';
// The UNIQUE constraint makes an insert fail if another row already has the same username.
statement += "        CONSTRAINT user_ix1 UNIQUE (username)" + '\n';
statement += "    )" + '\n';
statement += "    ENGINE=InnoDB DEFAULT CHARSET=latin1;" + '\n';
statements.add(new String(statement));

// Tabelle: activities
statements.add(new String("DROP TABLE IF EXISTS activities;"));
statement = "";
statement += "CREATE TABLE" + '\n';
statement += "    activities" + '\n';
statement += "    (" + '\n';
statement += "        id bigint NOT NULL AUTO_INCREMENT," + '\n';
statement += "        userid bigint NOT NULL," + '\n';
statement += "        name text NOT NULL," + '\n';
statement += "        PRIMARY KEY (id)," + '\n';
// The constraint and its index share the name activities_fk1, and every foreign key below follows
// the same pattern.
statement += "        CONSTRAINT activities_fk1 FOREIGN KEY (userid) REFERENCES userdata (userid)," + '\n';
statement += "        INDEX activities_fk1 (userid)" + '\n';
statement += "    )" + '\n';
statement += "    ENGINE=InnoDB DEFAULT CHARSET=latin1;" + '\n';
statements.add(new String(statement));


// Tabelle: dive
statements.add(new String("DROP TABLE IF EXISTS dive;"));
statement = "";
statement += "CREATE TABLE" + '\n';
statement += "    dive" + '\n';
statement += "    (" + '\n';
statement += "        id bigint NOT NULL AUTO_INCREMENT," + '\n'; 
statement += "        diveplaceid bigint," + '\n';
statement += "        divenr bigint NOT NULL," + '\n';
statement += "        userid bigint NOT NULL," + '\n';
statement += "        COMMENT text," + '\n';
statement += "        divedate DATETIME NOT NULL," + '\n';
statement += "        weather INT," + '\n';
statement += "        air_temp DOUBLE," + '\n';
statement += "        water_temp DOUBLE," + '\n';
statement += "        visibility DOUBLE," + '\n';
statement += "        dive_length TIME," + '\n';
statement += "        dive_depth DOUBLE DEFAULT '0' NOT NULL," + '\n';
statement += "        deco_depth DOUBLE," + '\n';
statement += "        deco_length INT," + '\n';
statement += "        dive_type INT," + '\n';
statement += "        gas_type INT," + '\n';
statement += "        gas_o2 INT," + '\n';
statement += "        gas_he INT," + '\n';
statement += "        gas_n2 INT," + '\n';
statement += "        gas_tanksize DOUBLE," + '\n';
statement += "        gas_pressurestart DOUBLE," + '\n';
statement += "        gas_pressureend DOUBLE," + '\n';
statement += "        suit_type INT," + '\n';
statement += "        lead_weight DOUBLE," + '\n';
statement += "        activities_ba bigint," + '\n'; 
statement += "        activities_ua bigint," + '\n';
statement += "        lastupdate DATETIME NOT NULL," + '\n';
statement += "        gas_tanktype INT," + '\n';
// dive declares no foreign keys, so only its primary key is created here. divebuddy_link and
// pictures reference its id later in the list.
statement += "        PRIMARY KEY (id)" + '\n';
statement += "    )" + '\n';
statement += "    ENGINE=InnoDB DEFAULT CHARSET=latin1;" + '\n';
statements.add(new String(statement));

// Tabelle: divebuddy 
statements.add(new String("DROP TABLE IF EXISTS divebuddy;"));
statement = "";
statement += "CREATE TABLE" + '\n';
statement += "    divebuddy" + '\n';
statement += "    (" + '\n';
statement += "        id bigint NOT NULL AUTO_INCREMENT," + '\n'; 
statement += "        userid bigint NOT NULL," + '\n';
statement += "        firstname text NOT NULL," + '\n';
statement += "        lastname text NOT NULL," + '\n';
statement += "        address text," + '\n';
statement += "        plz bigint," + '\n';
statement += "        city text," + '\n';
statement += "        bday DATE," + '\n';
statement += "        sex INT," + '\n';
statement += "        email text," + '\n';
statement += "        phone1 text," + '\n';
statement += "        phone2 text," + '\n';
statement += "        info text," + '\n';
statement += "        picture longblob," + '\n'; 
statement += "        countrycode VARCHAR(2) DEFAULT 'DE' NOT NULL," + '\n';
statement += "        PRIMARY KEY (id)," + '\n';
statement += "        CONSTRAINT divebuddy_fk1 FOREIGN KEY (userid) REFERENCES userdata (userid)," + '\n';
statement += "        INDEX divebuddy_fk1 (userid)" + '\n';
statement += "    )" + '\n';
statement += "    ENGINE=InnoDB DEFAULT CHARSET=latin1;" + '\n';
statements.add(new String(statement));

// Tabelle: divebuddy_link
statements.add(new String("DROP TABLE IF EXISTS divebuddy_link;"));
statement = "";
statement += "CREATE TABLE" + '\n';
statement += "    divebuddy_link" + '\n';
statement += "    (" + '\n';
statement += "        id bigint NOT NULL AUTO_INCREMENT," + '\n'; 
statement += "        userid bigint NOT NULL," + '\n';
statement += "        diveid bigint NOT NULL," + '\n';
statement += "        divebuddyid bigint NOT NULL," + '\n';
statement += "        PRIMARY KEY (id)," + '\n';
// The three references point to userdata, dive and divebuddy, all of which are created earlier in
// the list.
statement += "        CONSTRAINT divebuddy_link_fk1 FOREIGN KEY (userid) REFERENCES userdata (userid) ," + '\n';
statement += "        CONSTRAINT divebuddy_link_fk2 FOREIGN KEY (diveid) REFERENCES dive (id) ," + '\n';
statement += "        CONSTRAINT divebuddy_link_fk3 FOREIGN KEY (divebuddyid) REFERENCES divebuddy (id)," + '\n';
statement += "        INDEX divebuddy_link_fk1 (userid)," + '\n';
statement += "        INDEX divebuddy_link_fk2 (diveid)," + '\n';
statement += "        INDEX divebuddy_link_fk3 (divebuddyid)" + '\n';
statement += "    )" + '\n';
statement += "    ENGINE=InnoDB DEFAULT CHARSET=latin1;" + '\n';
statements.add(new String(statement));

// Tabelle: diveplace
statements.add(new String("DROP TABLE IF EXISTS diveplace;"));
statement = "";
statement += "CREATE TABLE" + '\n';
statement += "    diveplace" + '\n';
statement += "    (" + '\n';
statement += "        id bigint NOT NULL AUTO_INCREMENT," + '\n'; 
statement += "        userid bigint NOT NULL," + '\n';
statement += "        name text NOT NULL," + '\n';
statement += "        address text NOT NULL," + '\n';
statement += "        plz bigint NOT NULL," + '\n';
statement += "        city text NOT NULL," + '\n';
statement += "        info text NOT NULL," + '\n';
statement += "        gps_longitude text NOT NULL," + '\n';
statement += "        gps_latitude text NOT NULL," + '\n';
statement += "        gps_altitude DOUBLE NOT NULL," + '\n';
statement += "        picture longblob," + '\n'; 
statement += "        countrycode VARCHAR(2) DEFAULT 'DE' NOT NULL," + '\n';
statement += "        PRIMARY KEY (id)," + '\n';
statement += "        CONSTRAINT diveplace_fk1 FOREIGN KEY (userid) REFERENCES userdata (userid)," + '\n';
statement += "        INDEX diveplace_fk1 (userid)" + '\n';
statement += "    )" + '\n';
statement += "    ENGINE=InnoDB DEFAULT CHARSET=latin1;" + '\n';
statements.add(new String(statement));

// Tabelle: pictures
statements.add(new String("DROP TABLE IF EXISTS pictures;"));
statement = "";
statement += "CREATE TABLE" + '\n';
statement += "    pictures" + '\n';
statement += "    (" + '\n';
statement += "        id bigint NOT NULL AUTO_INCREMENT," + '\n'; 
statement += "        userid bigint NOT NULL," + '\n';
statement += "        diveid bigint NOT NULL," + '\n';
statement += "        thumbnailimage longblob," + '\n'; 
statement += "        shortimage longblob," + '\n'; 
statement += "        image longblob," + '\n'; 
statement += "        shortdescription text," + '\n'; 
statement += "        description text," + '\n'; 
// Rows inserted without a sequence value get 99999.
statement += "        sequence bigint DEFAULT '99999' NOT NULL," + '\n';
statement += "        PRIMARY KEY (id)," + '\n';
statement += "        CONSTRAINT pictures_fk1 FOREIGN KEY (userid) REFERENCES userdata (userid) ," + '\n';
statement += "        CONSTRAINT pictures_fk2 FOREIGN KEY (diveid) REFERENCES dive (id)," + '\n';
statement += "        INDEX pictures_fk1 (userid)," + '\n';
statement += "        INDEX pictures_fk2 (diveid)" + '\n';
statement += "    )" + '\n';
statement += "    ENGINE=InnoDB DEFAULT CHARSET=latin1;" + '\n';
statements.add(new String(statement));

// Re-enables key checks. It must stay the last entry, because any statement added after it would
// run with the checks active again.
statements.add(new String("SET FOREIGN_KEY_CHECKS=1;"));
	
	}
	
	
	// Getter-Methode
	public final List getStatements() {
		// Returns the field itself, not a copy, so a caller that changes the list changes what
		// later callers of this instance receive.
		return statements;
	}
	
	/**
	 * die Methode prueft, ob in der Datenbank alle Tabellen
	 * enthalten sind, die das Schema definiert
	 */
	public final boolean containsAllTables(String[] someDatabaseTables) {
		// A null array counts as missing tables.
		if (someDatabaseTables == null) {
			return false;
		}
		
		// Each schema name is searched for in the given array. An empty array therefore returns
		// false, and names in the array that the schema lacks are ignored. For example, the eight
		// names plus "other" give true, while the same array without "pictures" gives false once
		// the loop reaches the last name.
		int size = tableNames.size();
		for (int i = 0; i < size; i++) {
			String name = (String)tableNames.get(i);
			boolean found = false;
			
			int len = someDatabaseTables.length;
			for (int m = 0; m < len; m++) {
				// equals is case-sensitive, so "Dive" does not match "dive". A null element in the
				// array is not equal to any name and is simply passed over.
				if (name.equals(someDatabaseTables[m]) == true) {		
					found = true;
					break;
				}
			}
			
			// The first missing name ends the check at once, without looking at the remaining
			// names.
			if (found == false) {
				return false;
			}	
		}
		
		// Reached only when each of the eight names was found at least once. Duplicates in the
		// array do no harm.
		return true;
	}
	
}
