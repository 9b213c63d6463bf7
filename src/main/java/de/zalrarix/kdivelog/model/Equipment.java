package de.zalrarix.kdivelog.model;

import java.awt.image.BufferedImage;

/**
 * Represents a piece of dive equipment.
 */
public final class Equipment
{

	// Data members for this piece of equipment.
	private long id;
	private long userId;
	private String name;
	private String address;
	private long  postalCode;
	private String city;
	private String countryCode;
	private String latitude;
	private String longitude;
	private double altitude;
	private boolean hasPhoto;
	private BufferedImage photo;
	private String info;


	/**
	 * Constructor.
	 */
	public Equipment()
	{
		reset();
	}


	/**
	 * Resets all the fields for this equipment.
	 */
	public final void reset()
	{
		id            = -1;
		userId = -1;
		name          = "";
		address           = "";
		postalCode  = -1;
		city   = "";
		countryCode          = "";
		hasPhoto       = false;
		photo          = null;
		latitude          = "";
		longitude       = "";
		altitude          = -1;
		info			= "";
	}


	/**
	 * Returns the ID for this equipment.
	 */
	public final long getId()
	{
		return id;
	}


	/**
	 * Sets the ID for this equipment.
	 */
	public final void setId( long id )
	{
		this.id = id;
	}


	/**
	 * Returns the number of milliseconds when this
	 * piece of equipment was purchased.
	 */
	public final long getUserId()
	{
		return userId;
	}


	/**
	 * Sets the milliseconds when this equipment was purchased.
	 */
	public final void setUserId( long userId )
	{
		this.userId = userId;
	}


	/**
	 * Returns the brand for this equipment.
	 */
	public final String getName()
	{
		return name;
	}


	/**
	 * Sets the brand for this equipment.
	 */
	public final void setName( String name )
	{
		this.name = name;
	}


	/**
	 * Returns the model for this equipment.
	 */
	public final String getAddress()
	{
		return address;
	}


	/**
	 * Sets the model for this equipment.
	 */
	public final void setAddress( String address )
	{
		this.address = address;
	}


	/**
	 * Returns the service for this equipment.
	 */
	public final long getPostalCode()
	{
		return postalCode;
	}


	/**
	 * Sets the service for this equipment.
	 */
	public final void setPostalCode( long postalCode )
	{
		this.postalCode = postalCode;
	}


	/**
	 * Returns the size for this equipment.
	 */
	public final String getCity()
	{
		return city;
	}


	/**
	 * Sets the size for this equipment.
	 */
	public final void setCity( String city )
	{
		this.city = city;
	}


	/**
	 * Returns the color of this equipment.
	 */
	public final String getCountryCode()
	{
		return countryCode;
	}


	/**
	 * Sets the color of this equipment.
	 */
	public final void setCountryCode( String countryCode )
	{
		this.countryCode = countryCode;
	}


	/**
	 * Returns the notes for this equipment.
	 */
	public final String getLatitude()
	{
		return latitude;
	}


	/**
	 * Sets the notes for this equipment.
	 */
	public final void setLatitude( String latitude )
	{
		this.latitude = latitude;
	}


	/**
	 * Returns the location for this equipment.
	 */
	public final String getLongitude()
	{
		return longitude;
	}


	/**
	 * Sets the location for this equipment.
	 */
	public final void setLongitude( String longitude )
	{
		this.longitude = longitude;
	}


	/**
	 * Returns the price for this equipment.
	 */
	public final double getAltitude()
	{
		return altitude;
	}


	/**
	 * Sets the price for this equipment.
	 */
	public final void setAltitude( double altitude )
	{
		this.altitude = altitude;
	}
	
	
	/**
	 * Returns the status for this equipment.
	 */
	public final String getInfo()
	{
		return info;
	}
	
	
	/**
	 * Sets the status.
	 */
	public final void setInfo( String info )
	{
		this.info = info;
	}


	/**
	 * Returns the photo for this equipment.
	 */
	public final BufferedImage getPhoto()
	{
		return photo;
	}


	/**
	 * Sets the photo for this equipment.
	 */
	public final void setPhoto( BufferedImage photo )
	{
		hasPhoto = true;
		this.photo = photo;
	}


	/**
	 * Returns whether this equipment has a photo.
	 */
	public final boolean hasPhoto()
	{
		return hasPhoto;
	}

}
