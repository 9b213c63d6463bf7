package de.zalrarix.kdivelog.model;

import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Represents a dive session.
 */
public final class DiveSession
{

	// Data fields for this dive session.
	private static int sessionCounter = 0;
	public static int FLAG_ONE = 1;
	public static int FLAG_TWO = 2;
	private long id;
	private String site;
	private String buddy;
	private String instructor;
	private String boat;
	private String visibility;
	private long startMillis;
	private String notes;
	private String location;
	private String tags;
	private boolean hasPhoto;
	private BufferedImage photo;
	private GregorianCalendar date;
	private int sequence;


	/**
	 * Constructor.
	 */
	public DiveSession()
	{
		reset();
	}


	/**
	 * Resets all the fields in this dive session.
	 */
	public final void reset()
	{
		id = -1;
		site           = "";
		buddy          = "";
		instructor     = "";
		boat           = "";
		visibility     = "";
		startMillis        = -1;
		notes          = "";
		location       = "";
		tags           = "";
		hasPhoto       = false;
		photo          = null;
		date           = null;
		sequence       = 0;
	}


	/**
	 * Returns the ID for this dive session.
	 */
	public final long getId()
	{
		return id;
	}


	/**
	 * Sets the ID for this dive session.
	 */
	public final void setId( long id )
	{
		this.id = id;
	}


	/**
	 * Returns the site for this dive session.
	 */
	public final String getSite()
	{
		return site;
	}


	/**
	 * Sets the site for this dive session.
	 */
	public final void setSite( String site )
	{
		this.site = site;
	}


	/**
	 * Returns the buddy for this dive session.
	 */
	public final String getBuddy()
	{
		return buddy;
	}


	/**
	 * Sets the buddy for this dive session.
	 */
	public final void setBuddy( String buddy )
	{
		this.buddy = buddy;
	}


	/**
	 * Returns the instructor for this dive session.
	 */
	public final String getInstructor()
	{
		return instructor;
	}


	/**
	 * Sets the instructor for this dive session.
	 */
	public final void setInstructor( String instructor )
	{
		this.instructor = instructor;
	}


	/**
	 * Returns the boat for this dive session.
	 */
	public final String getBoat()
	{
		return boat;
	}


	/**
	 * Sets the boat for this dive session.
	 */
	public final void setBoat( String boat )
	{
		this.boat = boat;
	}


	/**
	 * Returns the visibility for this dive session.
	 */
	public final String getVisibility()
	{
		return visibility;
	}


	/**
	 * Sets the visibility for this dive session.
	 */
	public final void setVisibility( String visibility )
	{
		this.visibility = visibility;
	}


	/**
	 * Returns the dive start time in milliseconds.
	 */
	public final long getStartMillis()
	{
		return startMillis;
	}


	/**
	 * Sets the start time for this dive session.
	 */
	public final void setStartMillis( long startMillis )
	{
		this.startMillis = startMillis;
	}


	/**
	 * Returns the notes for this dive session.
	 */
	public final String getNotes()
	{
		return notes;
	}


	/**
	 * Sets the notes for this dive session.
	 */
	public final void setNotes( String notes )
	{
		this.notes = notes;
	}


	/**
	 * Returns the location for this dive session.
	 */
	public final String getLocation()
	{
		return location;
	}


	/**
	 * Sets the location for this dive session.
	 */
	public final void setLocation( String location )
	{
		this.location = location;
	}


	/**
	 * Returns the tags for this dive session.
	 */
	public final String getTags()
	{
		return tags;
	}


	/**
	 * Sets the tags for this dive session.
	 */
	public final void setTags( String tags )
	{
		this.tags = tags;
	}


	/**
	 * Returns the photo for this session.
	 */
	public final BufferedImage getPhoto()
	{
		return photo;
	}


	/**
	 * Sets the photo for this session.
	 */
	public final void setPhoto( BufferedImage photo )
	{
		hasPhoto = true;
		this.photo = photo;
	}


	/**
	 * Returns whether this session has a photo.
	 */
	public final boolean hasPhoto()
	{
		return hasPhoto;
	}


	/**
	 * Returns the date.
	 */
	public final GregorianCalendar getDate()
	{
		return date;
	}


	/**
	 * Sets the date.
	 */
	public final void setDate( GregorianCalendar date )
	{
		if ( date == null )
		{
			this.date = null;
			return;
		}

		if ( this.date == null )
		{
			this.date = new GregorianCalendar();
		}

		this.date.setTimeInMillis( date.getTimeInMillis() );
	}


	/**
	 * Sets the date from a java.util.Date.
	 */
	public final void setDate( Date date )
	{
		if ( date == null )
		{
			this.date = null;
			return;
		}

		if ( this.date == null )
		{
			this.date = new GregorianCalendar();
		}

		this.date.setTimeInMillis( date.getTime() );
	}


	/**
	 * Returns the sequence number for this dive session.
	 */
	public final int getSequence()
	{
		return sequence;
	}


	/**
	 * Sets the sequence number for this dive session.
	 */
	public final void setSequence( int sequence )
	{
		this.sequence = sequence;
	}


	/**
	 * Copies the properties of the given dive session into
	 * the properties of this one. The photo flag is not copied.
	 */
  public final void copyFrom( DiveSession src )
  {
    if ( src == null )
    {
        return;
    }

    this.id = src.id;
    this.site = src.site;
    this.buddy = src.buddy;
    this.instructor = src.instructor;
    this.boat = src.boat;
    this.visibility = src.visibility;
    this.startMillis = src.startMillis;
    this.notes = src.notes;
    this.location = src.location;
    this.tags = src.tags;
    this.photo = src.photo;
    this.setDate( src.date );
    this.sequence = src.sequence;
  }

}
