/*
 * Carries the settings needed to open a database connection: driver class, JDBC URL prefix, host,
 * database name and credentials, read through getters only. The no-argument constructor leaves
 * every field null. The full constructor, used when a database entry is parsed, always sets the
 * MySQL driver and URL prefix and keeps only host, database name, username and password; the other
 * arguments are not stored.
 */
package de.zalrarix.kdivelog.settings;

public final class DatabaseConfig
{
  private String dbName;
  private String driverClass;
  private String host;
  private String urlPrefix;
  private String username;
  private String password;

  private static String DEFAULT_DRIVER     = "com.mysql.jdbc.Driver";
  private static String DEFAULT_URLPREFIX  = "jdbc:mysql:";
 

  public DatabaseConfig()
  {
    dbName          = null;
    driverClass     = null;
    host            = null;
    urlPrefix       = null;
    username        = null;
    password        = null;
  }

  public DatabaseConfig(String identifier,
                        String type,
                        String host,
                        String dbName,
                        String username,
                        String password,
                        String loginUsername,
                        String loginPassword,
                        boolean isDefault,
                        boolean isLoginDefault)
  {
    // the comparison result is not used, MySQL is always set
    type.compareToIgnoreCase("mysql");
    // type does not change these values: any type string gets the MySQL settings, and a null type
    // throws on the comparison above.
    driverClass = DEFAULT_DRIVER;
    urlPrefix   = DEFAULT_URLPREFIX;
  
    this.host     = host;
    this.dbName   = dbName;
    this.username = username;
    this.password = password;
  }

  public final String getDriverClass()
  {
    return driverClass;
  }

  public final String getUrlPrefix()
  {
    return urlPrefix;
  }

  public final String getPassword()
  {
    return password;
  }

  public final String getUsername()
  {
    return username;
  }

  public final String getDbName()
  {
    return dbName;
  }

  public final String getHost()
  {
    return host;
  }
}
