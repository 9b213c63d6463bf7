package de.zalrarix.kdivelog.model;

import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Represents a user of the logbook (table userdata).
 */
public final class DiveSession
{

	// Data fields for this dive session.
	private static int sessionCounter = 0;
	public static int SEX_MALE = 1;
	public static int SEX_FEMALE = 2;
	private long id;
	private String passwordHash;
	private String username;
	private String firstName;
	private String lastName;
	private String address;
	private long postalCode;
	private String city;
	private String countryCode;
	private String email;
	private boolean hasPhoto;
	private BufferedImage photo;
	private GregorianCalendar birthDate;
	private int sex;


	/**
	 * Constructor.
	 */
	public DiveSession()
	{
		// Construction goes through reset(), so a new session and a reset one start from the same
		// defaults.
		reset();
	}


	/**
	 * Resets all the fields in this dive session.
	 */
	public final void reset()
	{
		// The defaults match the other model classes: -1 for the ID and postal code, empty
		// strings, null photo and birth date, and sex 0 for none.
		id = -1;
		passwordHash           = "";
		username          = "";
		firstName     = "";
		lastName           = "";
		address     = "";
		postalCode        = -1;
		city          = "";
		countryCode       = "";
		email           = "";
		// hasPhoto is cleared only here. setPhoto() sets it and copyFrom() leaves it untouched.
		hasPhoto       = false;
		photo          = null;
		birthDate           = null;
		sex       = 0;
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
	 * Returns the password hash of this user.
	 */
	public final String getPasswordHash()
	{
		return passwordHash;
	}


	/**
	 * Sets the password hash of this user.
	 */
	public final void setPasswordHash( String passwordHash )
	{
		this.passwordHash = passwordHash;
	}


	/**
	 * Returns the login name of this user.
	 */
	public final String getUsername()
	{
		return username;
	}


	/**
	 * Sets the login name of this user.
	 */
	public final void setUsername( String username )
	{
		this.username = username;
	}


	/**
	 * Returns the first name of this user.
	 */
	public final String getFirstName()
	{
		return firstName;
	}


	/**
	 * Sets the first name of this user.
	 */
	public final void setFirstName( String firstName )
	{
		this.firstName = firstName;
	}


	/**
	 * Returns the last name of this user.
	 */
	public final String getLastName()
	{
		return lastName;
	}


	/**
	 * Sets the last name of this user.
	 */
	public final void setLastName( String lastName )
	{
		this.lastName = lastName;
	}


	/**
	 * Returns the address of this user.
	 */
	public final String getAddress()
	{
		return address;
	}


	/**
	 * Sets the address of this user.
	 */
	public final void setAddress( String address )
	{
		this.address = address;
	}


	/**
	 * Returns the postal code of this user, or -1 if none.
	 */
	public final long getPostalCode()
	{
		return postalCode;
	}


	/**
	 * Sets the postal code of this user (-1 for none).
	 */
	public final void setPostalCode( long postalCode )
	{
		this.postalCode = postalCode;
	}


	/**
	 * Returns the city of this user.
	 */
	public final String getCity()
	{
		return city;
	}


	/**
	 * Sets the city of this user.
	 */
	public final void setCity( String city )
	{
		this.city = city;
	}


	/**
	 * Returns the country code of this user.
	 */
	public final String getCountryCode()
	{
		return countryCode;
	}


	/**
	 * Sets the country code of this user.
	 */
	public final void setCountryCode( String countryCode )
	{
		this.countryCode = countryCode;
	}


	/**
	 * Returns the e-mail address of this user.
	 */
	public final String getEmail()
	{
		return email;
	}


	/**
	 * Sets the e-mail address of this user.
	 */
	public final void setEmail( String email )
	{
		this.email = email;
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
		// Any call sets the flag, even one with a null image.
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
	 * Returns the birth date of this user.
	 */
	public final GregorianCalendar getBirthDate()
	{
		return birthDate;
	}


	/**
	 * Sets the birth date of this user.
	 */
	public final void setBirthDate( GregorianCalendar birthDate )
	{
		if ( birthDate == null )
		{
			this.birthDate = null;
			return;
		}

		// The instant is copied into an owned calendar. An existing instance is reused, so
		// calendars already handed out by getBirthDate() follow the change.
		if ( this.birthDate == null )
		{
			this.birthDate = new GregorianCalendar();
		}

		this.birthDate.setTimeInMillis( birthDate.getTimeInMillis() );
	}


	/**
	 * Sets the birth date of this user from a java.util.Date.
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
	 * Returns the sex of this user (0 = none, SEX_MALE or SEX_FEMALE).
	 */
	public final int getSex()
	{
		return sex;
	}


	/**
	 * Sets the sex of this user (0 = none, SEX_MALE or SEX_FEMALE).
	 */
	public final void setSex( int sex )
	{
		this.sex = sex;
	}


	/**
	 * Copies the properties of the given dive session into
	 * the properties of this one. The photo flag is not copied.
	 */
  public final void copyFrom( DiveSession src )
  {
    // A null source leaves this session unchanged.
    if ( src == null )
    {
        return;
    }

    // The ID and password hash are copied as well, so afterwards both objects carry the same ID.
    this.id = src.id;
    this.passwordHash = src.passwordHash;
    this.username = src.username;
    this.firstName = src.firstName;
    this.lastName = src.lastName;
    this.address = src.address;
    this.postalCode = src.postalCode;
    this.city = src.city;
    this.countryCode = src.countryCode;
    this.email = src.email;
    // The image reference is shared between both sessions, while hasPhoto keeps this session's own
    // value.
    this.photo = src.photo;
    // Going through the setter copies the instant instead of sharing the calendar of src. A null
    // birth date in src clears this one.
    this.setBirthDate( src.birthDate );
    this.sex = src.sex;
  }

}
