package de.zalrarix.kdivelog.app;

import de.zalrarix.kdivelog.settings.Defaults;
import de.zalrarix.kdivelog.settings.DefaultsLoader;
import de.zalrarix.kdivelog.user.defaults.UserSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.io.File;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application class of kDiveLog: reads the defaults file (first argument,
 * else defaults.xml in the working folder) and the user settings and shows
 * the main window.
 */
public final class KDiveLog extends SingleFrameApplication
{
	private String defaultsFile = "defaults.xml"; //$NON-NLS-1$
	
	public static void main( String[] args )
	{
		Application.launch( KDiveLog.class, args );
	}
	
	@Override
	protected void initialize( String[] args )
	{
		if( args.length > 0 ) this.defaultsFile = args[0];
	}
	
	@Override
	protected void startup()
	{
		// every error path logs through this logger
		System.setProperty( "Application.logger.name", "de.zalrarix.kdivelog" ); //$NON-NLS-1$ //$NON-NLS-2$
		
		File file = new File( this.defaultsFile ).getAbsoluteFile();
		Defaults defaults = new Defaults( file.getParent() );
		new DefaultsLoader( defaults ).load( file.getPath() );
		defaults.setHelpFile( file.toPath().resolveSibling( defaults.getHelpFile() ).toString() );
		
		UserSettings userSettings = new UserSettings();
		
		MainPanel panel = new MainPanel( this, defaults, userSettings );
		panel.setPreferredSize( new Dimension( 1000, 700 ) );
		getMainFrame().setJMenuBar( panel.getMenuBar() );
		show( panel );
	}
	
	/**
	 * Draws the text on the splash screen, if the program was started with one.
	 * 
	 * @param msg the text
	 * @param size the font size
	 */
	public void showSplashMessage( String msg, int size )
	{
		SplashScreen splash = SplashScreen.getSplashScreen();
		if( splash == null ) return;
		
		int height = splash.getSize().height;
		Graphics2D g = splash.createGraphics();
		g.setColor( Color.BLACK );
		g.fillRect( 0, height - size - 14, splash.getSize().width, size + 14 );
		g.setFont( g.getFont().deriveFont( (float)size ) );
		g.setColor( Color.WHITE );
		g.drawString( msg, 10, height - 10 );
		g.dispose();
		splash.update();
	}
}
