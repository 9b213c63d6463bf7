package de.zalrarix.kdivelog.model;

import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This holds details about a dive buddy (table divebuddy).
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
		// Construction goes through reset(), so a new object and a reset one start from the same
		// defaults.
		reset();
	}


	/**
	 * Resets the values of the fields.
	 */
	public final void reset()
	{
		// Unset IDs and the postal code are -1. Strings are empty rather than null, and birthDate
		// and photo are null. Sex 0 is neither SEX_MALE nor SEX_FEMALE.
		id         = -1;
		userId  = -1;
		firstName       = "";
		lastName   = "";
		address      = "";
		postalCode   = -1;
		city    = "";
		countryCode = "";
		email    = "";
		// Only reset() clears the photo flag again.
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
	 * Returns the ID of the user this dive buddy belongs to.
	 */
	public final long getUserId()
	{
		return userId;
	}


	/**
	 * Sets the ID of the user this dive buddy belongs to.
	 */
	public final void setUserId( long userId )
	{
		this.userId = userId;
	}


	/**
	 * Returns the first name of this dive buddy.
	 */
	public final String getFirstName()
	{
		return firstName;
	}


	/**
	 * Sets the first name of this dive buddy.
	 */
	public final void setFirstName( String firstName )
	{
		this.firstName = firstName;
	}


	/**
	 * Returns the last name of this dive buddy.
	 */
	public final String getLastName()
	{
		return lastName;
	}


	/**
	 * Sets the last name of this dive buddy.
	 */
	public final void setLastName( String lastName )
	{
		this.lastName = lastName;
	}


	/**
	 * Returns the address of this dive buddy.
	 */
	public final String getAddress()
	{
		return address;
	}


	/**
	 * Sets the address of this dive buddy.
	 */
	public final void setAddress( String address )
	{
		this.address = address;
	}


	/**
	 * Returns the postal code of this dive buddy, or -1 if none.
	 */
	public final long getPostalCode()
	{
		return postalCode;
	}


	/**
	 * Sets the postal code of this dive buddy (-1 for none).
	 */
	public final void setPostalCode( long postalCode )
	{
		this.postalCode = postalCode;
	}


	/**
	 * Returns the city of this dive buddy.
	 */
	public final String getCity()
	{
		return city;
	}


	/**
	 * Sets the city of this dive buddy.
	 */
	public final void setCity( String city )
	{
		this.city = city;
	}


	/**
	 * Returns the country code of this dive buddy.
	 */
	public final String getCountryCode()
	{
		return countryCode;
	}


	/**
	 * Sets the country code of this dive buddy.
	 */
	public final void setCountryCode( String countryCode )
	{
		this.countryCode = countryCode;
	}


	/**
	 * Returns the birth date of this dive buddy.
	 */
	public final GregorianCalendar getBirthDate()
	{
		return birthDate;
	}


	/**
	 * Sets the birth date of this dive buddy.
	 */
	public final void setBirthDate( GregorianCalendar birthDate )
	{
		// A null argument clears the birth date instead of throwing.
		if ( birthDate == null )
		{
			this.birthDate = null;
			return;
		}

		// The instant is copied into a calendar this object owns, so later changes to the caller's
		// calendar do not reach it. An existing instance is reused, so a calendar already returned
		// by getBirthDate() sees the new value.
		if ( this.birthDate == null )
		{
			this.birthDate = new GregorianCalendar();
		}

		this.birthDate.setTimeInMillis( birthDate.getTimeInMillis() );
	}


	/**
	 * Sets the birth date of this dive buddy.
	 */
	public final void setBirthDate( Date birthDate )
	{
		// The copying rule is the same as for the Calendar overload. The Date is only read through
		// getTime().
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
	 * Returns the sex of this dive buddy (see DiveSession.SEX_MALE, SEX_FEMALE).
	 */
	public final int getSex()
	{
		return sex;
	}


	/**
	 * Sets the sex of this dive buddy (see DiveSession.SEX_MALE, SEX_FEMALE).
	 */
	public final void setSex( int sex )
	{
		this.sex = sex;
	}


	/**
	 * Returns the e-mail address of this dive buddy.
	 */
	public final String getEmail()
	{
		return email;
	}


	/**
	 * Sets the e-mail address of this dive buddy.
	 */
	public final void setEmail( String email )
	{
		this.email = email;
	}


	/**
	 * Returns the first phone number of this dive buddy.
	 */
	public final String getPhone1()
	{
		return phone1;
	}


	/**
	 * Sets the first phone number of this dive buddy.
	 */
	public final void setPhone1( String phone1 )
	{
		this.phone1 = phone1;
	}


	/**
	 * Returns the second phone number of this dive buddy.
	 */
	public final String getPhone2()
	{
		return phone2;
	}


	/**
	 * Sets the second phone number of this dive buddy.
	 */
	public final void setPhone2( String phone2 )
	{
		this.phone2 = phone2;
	}
	

	/**
	 * Returns the additional information on this dive buddy.
	 */
	public final String getInfo()
	{
		return info;
	}


	/**
	 * Sets the additional information on this dive buddy.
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
		// Any call sets the flag, even one with a null image, and the flag stays set until
		// reset().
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
