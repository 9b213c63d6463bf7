package de.zalrarix.kdivelog.model;

import java.awt.image.BufferedImage;

/**
 * Represents a dive spot, with up to three photos.
 */
public final class DiveSpot
{

	// Data fields for this dive spot.
	private static int instanceCount = 0;
	public static int CODE_ONE   = 1;
	public static int CODE_TWO   = 2;
	public static int CODE_THREE = 3;
	public static int CODE_FOUR  = 4;
	public static int CODE_FIVE  = 5;
	public static long NEVER = Long.MAX_VALUE;
	private long id;
	private long createdMillis;
	private long updatedMillis;
	private int rating;
	private String name;
	private String region;
	private String description;
	private BufferedImage photo1;
	private BufferedImage photo2;
	private BufferedImage photo3;
	private long expiresMillis;


	/**
	 * Constructor.
	 */
	public DiveSpot()
	{
		reset();
	}


	/**
	 * Resets all of the fields for this dive spot.
	 */
	public final void reset()
	{
		id             = -1;
		createdMillis  = -1;
		updatedMillis  = -1;
		rating         = 0;
		expiresMillis  = NEVER;
		name           = "";
		region         = "";
		description    = "";
		photo1         = null;
		photo2         = null;
		photo3         = null;
	}


	/**
	 * Returns the ID for this dive spot.
	 */
	public final long getId()
	{
		return id;
	}


	/**
	 * Sets the ID for this dive spot.
	 */
	public final void setId( long id )
	{
		this.id = id;
	}


	/**
	 * Returns when this dive spot was created in milliseconds.
	 */
	public final long getCreatedMillis()
	{
		return createdMillis;
	}


	/**
	 * Sets when this dive spot was created in milliseconds.
	 */
	public final void setCreatedMillis( long createdMillis )
	{
		this.createdMillis = createdMillis;
	}


	/**
	 * Returns when this dive spot was last updated in milliseconds.
	 */
	public final long getUpdatedMillis()
	{
		return updatedMillis;
	}


	/**
	 * Sets when this dive spot was last updated in milliseconds.
	 */
	public final void setUpdatedMillis( long updatedMillis )
	{
		this.updatedMillis = updatedMillis;
	}


	/**
	 * Returns the rating for this dive spot.
	 */
	public final int getRating()
	{
		return rating;
	}


	/**
	 * Sets the rating for this dive spot.
	 */
	public final void setRating( int rating )
	{
		this.rating = rating;
	}


	/**
	 * Returns the name for this dive spot.
	 */
	public final String getName()
	{
		return name;
	}


	/**
	 * Sets the name for this dive spot.
	 */
	public final void setName( String name )
	{
		this.name = name;
	}


	/**
	 * Returns the region for this dive spot.
	 */
	public final String getRegion()
	{
		return region;
	}


	/**
	 * Sets the region for this dive spot.
	 */
	public final void setRegion( String region )
	{
		this.region = region;
	}


	/**
	 * Returns the description for this dive spot.
	 */
	public final String getDescription()
	{
		return description;
	}


	/**
	 * Sets the description for this dive spot.
	 */
	public final void setDescription( String description )
	{
		this.description = description;
	}


	/**
	 * Returns the first photo for this dive spot.
	 */
	public final BufferedImage getPhoto1()
	{
		return photo1;
	}


	/**
	 * Sets the first photo for this dive spot.
	 */
	public final void setPhoto1( BufferedImage photo1 )
	{
		this.photo1 = photo1;
	}


	/**
	 * Returns the second photo for this dive spot.
	 */
	public final BufferedImage getPhoto2()
	{
		return photo2;
	}


	/**
	 * Sets the second photo for this dive spot.
	 */
	public final void setPhoto2( BufferedImage photo2 )
	{
		this.photo2 = photo2;
	}


	/**
	 * Returns the third photo for this dive spot.
	 */
	public final BufferedImage getPhoto3()
	{
		return photo3;
	}


	/**
	 * Sets the third photo for this dive spot.
	 */
	public final void setPhoto3( BufferedImage photo3 )
	{
		this.photo3 = photo3;
	}


	/**
	 * Returns the number of milliseconds when this dive spot will expire.
	 */
	public final long getExpiresMillis()
	{
		return expiresMillis;
	}


	/**
	 * Sets when this dive spot will expire in milliseconds.
	 */
	public final void setExpiresMillis( long expiresMillis )
	{
		this.expiresMillis = expiresMillis;
	}

}
