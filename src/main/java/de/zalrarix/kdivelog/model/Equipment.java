package de.zalrarix.kdivelog.model;

import java.awt.image.BufferedImage;

/**
 * Represents a dive place (table diveplace).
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
		// Construction goes through reset(), so new and reset objects share the same defaults.
		reset();
	}


	/**
	 * Resets all the fields for this equipment.
	 */
	public final void reset()
	{
		// IDs, postal code and altitude start at -1. Texts and coordinates start as empty strings,
		// and the photo starts as null.
		id            = -1;
		userId = -1;
		name          = "";
		address           = "";
		postalCode  = -1;
		city   = "";
		countryCode          = "";
		hasPhoto       = false;
		photo          = null;
		// Latitude and longitude are kept as strings, so no numeric range or format is enforced
		// here.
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
	 * Returns the ID of the user this dive place belongs to.
	 */
	public final long getUserId()
	{
		return userId;
	}


	/**
	 * Sets the ID of the user this dive place belongs to.
	 */
	public final void setUserId( long userId )
	{
		this.userId = userId;
	}


	/**
	 * Returns the name of this dive place.
	 */
	public final String getName()
	{
		return name;
	}


	/**
	 * Sets the name of this dive place.
	 */
	public final void setName( String name )
	{
		this.name = name;
	}


	/**
	 * Returns the address of this dive place.
	 */
	public final String getAddress()
	{
		return address;
	}


	/**
	 * Sets the address of this dive place.
	 */
	public final void setAddress( String address )
	{
		this.address = address;
	}


	/**
	 * Returns the postal code of this dive place, or -1 if none.
	 */
	public final long getPostalCode()
	{
		return postalCode;
	}


	/**
	 * Sets the postal code of this dive place (-1 for none).
	 */
	public final void setPostalCode( long postalCode )
	{
		this.postalCode = postalCode;
	}


	/**
	 * Returns the city of this dive place.
	 */
	public final String getCity()
	{
		return city;
	}


	/**
	 * Sets the city of this dive place.
	 */
	public final void setCity( String city )
	{
		this.city = city;
	}


	/**
	 * Returns the country code of this dive place.
	 */
	public final String getCountryCode()
	{
		return countryCode;
	}


	/**
	 * Sets the country code of this dive place.
	 */
	public final void setCountryCode( String countryCode )
	{
		this.countryCode = countryCode;
	}


	/**
	 * Returns the GPS latitude of this dive place.
	 */
	public final String getLatitude()
	{
		return latitude;
	}


	/**
	 * Sets the GPS latitude of this dive place.
	 */
	public final void setLatitude( String latitude )
	{
		this.latitude = latitude;
	}


	/**
	 * Returns the GPS longitude of this dive place.
	 */
	public final String getLongitude()
	{
		return longitude;
	}


	/**
	 * Sets the GPS longitude of this dive place.
	 */
	public final void setLongitude( String longitude )
	{
		this.longitude = longitude;
	}


	/**
	 * Returns the GPS altitude of this dive place, or -1 if none.
	 */
	public final double getAltitude()
	{
		return altitude;
	}


	/**
	 * Sets the GPS altitude of this dive place (-1 for none).
	 */
	public final void setAltitude( double altitude )
	{
		this.altitude = altitude;
	}
	
	
	/**
	 * Returns the additional information on this dive place.
	 */
	public final String getInfo()
	{
		return info;
	}
	
	
	/**
	 * Sets the additional information on this dive place.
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
		// Any call sets the flag, even one with a null image. Only reset() clears it.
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
