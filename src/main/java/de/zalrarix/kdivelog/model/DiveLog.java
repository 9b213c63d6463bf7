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
	private long userId;
	private String firstName;
	private String lastName;
	private String address;
	private long postalCode;
	private String city;
	private String countryCode;
	private GregorianCalendar birthDate;
	private int sex;
	private String email;
	private String phone1;
	private String phone2;
	private boolean hasPhoto;
	private BufferedImage photo;
	private String info;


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
		userId  = -1;
		firstName       = "";
		lastName   = "";
		address      = "";
		postalCode   = -1;
		city    = "";
		countryCode = "";
		email    = "";
		hasPhoto   = false;
		photo      = null;
		birthDate       = null;
		sex     = 0;
		phone1      = "";
		phone2    = "";
		info  = "";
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
	public final long getUserId()
	{
		return userId;
	}


	/**
	 * Sets the start time for this dive log item.
	 */
	public final void setUserId( long userId )
	{
		this.userId = userId;
	}


	/**
	 * Returns the name for this dive.
	 */
	public final String getFirstName()
	{
		return firstName;
	}


	/**
	 * Sets the name for this dive.
	 */
	public final void setFirstName( String firstName )
	{
		this.firstName = firstName;
	}


	/**
	 * Returns the location for this dive.
	 */
	public final String getLastName()
	{
		return lastName;
	}


	/**
	 * Sets the location for this dive.
	 */
	public final void setLastName( String lastName )
	{
		this.lastName = lastName;
	}


	/**
	 * Returns the notes for this dive.
	 */
	public final String getAddress()
	{
		return address;
	}


	/**
	 * Sets the notes for this dive.
	 */
	public final void setAddress( String address )
	{
		this.address = address;
	}


	/**
	 * Returns the duration for this dive.
	 */
	public final long getPostalCode()
	{
		return postalCode;
	}


	/**
	 * Sets the duration for this dive.
	 */
	public final void setPostalCode( long postalCode )
	{
		this.postalCode = postalCode;
	}


	/**
	 * Returns the weather for this dive.
	 */
	public final String getCity()
	{
		return city;
	}


	/**
	 * Sets the weather for this dive.
	 */
	public final void setCity( String city )
	{
		this.city = city;
	}


	/**
	 * Returns the visibility for this dive.
	 */
	public final String getCountryCode()
	{
		return countryCode;
	}


	/**
	 * Sets the visibility for this dive.
	 */
	public final void setCountryCode( String countryCode )
	{
		this.countryCode = countryCode;
	}


	/**
	 * Returns the date for this dive.
	 */
	public final GregorianCalendar getBirthDate()
	{
		return birthDate;
	}


	/**
	 * Sets the date for this dive.
	 */
	public final void setBirthDate( GregorianCalendar birthDate )
	{
		if ( birthDate == null )
		{
			this.birthDate = null;
			return;
		}

		if ( this.birthDate == null )
		{
			this.birthDate = new GregorianCalendar();
		}

		this.birthDate.setTimeInMillis( birthDate.getTimeInMillis() );
	}


	/**
	 * Sets the date for this dive.
	 */
	public final void setBirthDate( Date birthDate )
	{
		if ( birthDate == null )
		{
			this.birthDate = null;
			return;
		}

		if ( this.birthDate == null )
		{
			this.birthDate = new GregorianCalendar();
		}

		this.birthDate.setTimeInMillis( birthDate.getTime() );
	}


	/**
	 * Returns the rating for this dive.
	 */
	public final int getSex()
	{
		return sex;
	}


	/**
	 * Sets the rating for this dive.
	 */
	public final void setSex( int sex )
	{
		this.sex = sex;
	}


	/**
	 * Returns the comment for this dive.
	 */
	public final String getEmail()
	{
		return email;
	}


	/**
	 * Sets the comment for this dive.
	 */
	public final void setEmail( String email )
	{
		this.email = email;
	}


	/**
	 * Returns the place for this dive.
	 */
	public final String getPhone1()
	{
		return phone1;
	}


	/**
	 * Sets the place for this dive.
	 */
	public final void setPhone1( String phone1 )
	{
		this.phone1 = phone1;
	}


	/**
	 * Returns the country for this dive.
	 */
	public final String getPhone2()
	{
		return phone2;
	}


	/**
	 * Sets the country for this dive.
	 */
	public final void setPhone2( String phone2 )
	{
		this.phone2 = phone2;
	}
	

	/**
	 * Returns the filename of the photo.
	 */
	public final String getInfo()
	{
		return info;
	}


	/**
	 * Sets the filename of the photo.
	 */
	public final void setInfo( String name )
	{
		info = name;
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
