package de.zalrarix.kdivelog.model;

import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This holds details about a dive.
 */
public final class DiveLog
{

	// Data fields for this dive log.
	private static int counter = 0;
	private long id;
	private long startTime;
	private String name;
	private String location;
	private String notes;
	private long duration;
	private String weather;
	private String visibility;
	private GregorianCalendar date;
	private int rating;
	private String comment;
	private String place;
	private String country;
	private boolean hasPhoto;
	private BufferedImage photo;
	private String photoName;


	/**
	 * Constructor.
	 */
	public DiveLog()
	{
		reset();
	}


	/**
	 * Resets the values of the fields.
	 */
	public final void reset()
	{
		id         = -1;
		startTime  = -1;
		name       = "";
		location   = "";
		notes      = "";
		duration   = -1;
		weather    = "";
		visibility = "";
		comment    = "";
		hasPhoto   = false;
		photo      = null;
		date       = null;
		rating     = 0;
		place      = "";
		country    = "";
		photoName  = "";
	}

	/**
	 * Returns the ID for this dive log item.
	 */
	public final long getId()
	{
		return id;
	}


	/**
	 * Sets the ID for this dive log item.
	 */
	public final void setId( long id )
	{
		this.id = id;
	}


	/**
	 * Returns the start time for this dive log item.
	 */
	public final long getStartTime()
	{
		return startTime;
	}


	/**
	 * Sets the start time for this dive log item.
	 */
	public final void setStartTime( long startTime )
	{
		this.startTime = startTime;
	}


	/**
	 * Returns the name for this dive.
	 */
	public final String getName()
	{
		return name;
	}


	/**
	 * Sets the name for this dive.
	 */
	public final void setName( String name )
	{
		this.name = name;
	}


	/**
	 * Returns the location for this dive.
	 */
	public final String getLocation()
	{
		return location;
	}


	/**
	 * Sets the location for this dive.
	 */
	public final void setLocation( String location )
	{
		this.location = location;
	}


	/**
	 * Returns the notes for this dive.
	 */
	public final String getNotes()
	{
		return notes;
	}


	/**
	 * Sets the notes for this dive.
	 */
	public final void setNotes( String notes )
	{
		this.notes = notes;
	}


	/**
	 * Returns the duration for this dive.
	 */
	public final long getDuration()
	{
		return duration;
	}


	/**
	 * Sets the duration for this dive.
	 */
	public final void setDuration( long duration )
	{
		this.duration = duration;
	}


	/**
	 * Returns the weather for this dive.
	 */
	public final String getWeather()
	{
		return weather;
	}


	/**
	 * Sets the weather for this dive.
	 */
	public final void setWeather( String weather )
	{
		this.weather = weather;
	}


	/**
	 * Returns the visibility for this dive.
	 */
	public final String getVisibility()
	{
		return visibility;
	}


	/**
	 * Sets the visibility for this dive.
	 */
	public final void setVisibility( String visibility )
	{
		this.visibility = visibility;
	}


	/**
	 * Returns the date for this dive.
	 */
	public final GregorianCalendar getDate()
	{
		return date;
	}


	/**
	 * Sets the date for this dive.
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
	 * Sets the date for this dive.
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
	 * Returns the rating for this dive.
	 */
	public final int getRating()
	{
		return rating;
	}


	/**
	 * Sets the rating for this dive.
	 */
	public final void setRating( int rating )
	{
		this.rating = rating;
	}


	/**
	 * Returns the comment for this dive.
	 */
	public final String getComment()
	{
		return comment;
	}


	/**
	 * Sets the comment for this dive.
	 */
	public final void setComment( String comment )
	{
		this.comment = comment;
	}


	/**
	 * Returns the place for this dive.
	 */
	public final String getPlace()
	{
		return place;
	}


	/**
	 * Sets the place for this dive.
	 */
	public final void setPlace( String place )
	{
		this.place = place;
	}


	/**
	 * Returns the country for this dive.
	 */
	public final String getCountry()
	{
		return country;
	}


	/**
	 * Sets the country for this dive.
	 */
	public final void setCountry( String country )
	{
		this.country = country;
	}
	

	/**
	 * Returns the filename of the photo.
	 */
	public final String getPhotoName()
	{
		return photoName;
	}


	/**
	 * Sets the filename of the photo.
	 */
	public final void setPhotoName( String name )
	{
		photoName = name;
	}


	/**
	 * Returns the photo itself.
	 */
	public final BufferedImage getPhoto()
	{
		return photo;
	}


	/**
	 * Sets the photo itself.
	 */
	public final void setPhoto( BufferedImage photo )
	{
		hasPhoto = true;
		this.photo = photo;
	}


	/**
	 * Checks whether there is a photo.
	 */
	public final boolean hasPhoto()
	{
		return hasPhoto;
	}

}
