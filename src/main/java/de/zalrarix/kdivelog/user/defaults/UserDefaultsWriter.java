package de.zalrarix.kdivelog.user.defaults;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the user settings to the file that UserSettings reads.
 */
public final class UserDefaultsWriter
{
	/**
	 * @param settings the settings to write
	 * @return true, if written
	 */
	public static boolean write( UserSettings settings )
	{
		Properties values = new Properties();
		// The login name is stored under "email", the key UserSettings reads it from.
		values.setProperty( "email", settings.getUsername() ); //$NON-NLS-1$
		values.setProperty( "autologin", String.valueOf( settings.isAutoLogin() ) ); //$NON-NLS-1$
		// The checksum is written as held, not computed here. The file is valid at the next start
		// only if the last change used update true.
		values.setProperty( "checksum", settings.checksum ); //$NON-NLS-1$
		// The whole file is replaced.
		try( OutputStream out = new FileOutputStream( UserSettings.file() ) )
		{
			values.store( out, "kDiveLog" ); //$NON-NLS-1$
			return true;
		}
		catch( IOException e )
		{
			Logger logger = Logger.getLogger( System.getProperty( "Application.logger.name" ) );
			logger.log( Level.WARNING, "Error in UserDefaultsWriter:write(): " + e.getMessage() ); //$NON-NLS-1$
			// A failure is only logged; the caller learns of it through false.
			return false;
		}
	}
}
