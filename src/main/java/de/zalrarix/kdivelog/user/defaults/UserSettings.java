package de.zalrarix.kdivelog.user.defaults;

import de.zalrarix.kdivelog.util.HashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the user of this computer: the login name of the last user
 * and whether that user is logged in automatically. They are kept in a small
 * file in the user's home folder together with a checksum, so that a change
 * made outside the program can be seen (isValid()).
 */
public final class UserSettings
{
	private String username;
	private boolean autoLogin;
	/**
	 * Package-private so that UserDefaultsWriter can write it.
	 */
	String checksum;
	
	/**
	 * Reads the settings file; without a file the settings are empty.
	 */
	public UserSettings()
	{
		Properties values = new Properties();
		try( InputStream in = new FileInputStream( file() ) )
		{
			values.load( in );
		}
		catch( IOException e )
		{
			// no settings file yet
		}
		// A missing file or key gives an empty name and autologin false.
		this.username = values.getProperty( "email", "" ); //$NON-NLS-1$ //$NON-NLS-2$
		this.autoLogin = Boolean.parseBoolean( values.getProperty( "autologin" ) ); //$NON-NLS-1$
		// Without a stored checksum the sum of the values just read is taken, so a file lacking
		// the key counts as valid.
		this.checksum = values.getProperty( "checksum", sum() ); //$NON-NLS-1$
	}
	
	/** ~/.kdivelog-user (the folder ~/.kdivelog holds the window state of the application framework) */
	static File file()
	{
		return new File( System.getProperty( "user.home" ), ".kdivelog-user" ); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	private String sum()
	{
		// For example, anna with autologin true hashes "kDiveLog:anna:true". Changing either value
		// in the file changes the sum.
		return HashUtil.hash( HashUtil.DEFAULT_ALGORITHM, "kDiveLog:" + this.username + ":" + this.autoLogin ); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * @return true, if the file was not changed outside the program
	 */
	public boolean isValid()
	{
		return sum().equals( this.checksum );
	}
	
	public String getUsername()
	{
		return this.username;
	}
	
	/**
	 * @param username the login name
	 * @param update true: compute the checksum anew
	 */
	public void setUsername( String username, boolean update )
	{
		this.username = username;
		// With update false the old checksum stays, and isValid gives false until it is computed
		// anew.
		if( update ) this.checksum = sum();
	}
	
	public boolean isAutoLogin()
	{
		return this.autoLogin;
	}
	
	/**
	 * @param autoLogin log in automatically at start
	 * @param update true: compute the checksum anew
	 */
	public void setAutoLogin( boolean autoLogin, boolean update )
	{
		this.autoLogin = autoLogin;
		if( update ) this.checksum = sum();
	}
}
