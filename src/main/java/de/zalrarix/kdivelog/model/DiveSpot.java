package de.zalrarix.kdivelog.model;

import java.awt.image.BufferedImage;

/**
 * Represents a dive spot, with up to three photos.
 */
public final class DiveSpot
{

	// Data fields for this dive spot.
	private static int instanceCount = 0;
	public static int STATE_STORED   = 1;
	public static int STATE_CHANGED   = 2;
	public static int STATE_TO_DELETE = 3;
	public static int STATE_NEW  = 4;
	public static int STATE_NEW_CHANGED  = 5;
	public static long NO_SEQUENCE = Long.MAX_VALUE;
	private long id;
	private long userId;
	private long diveId;
	private int state;
	private String caption;
	private String description;
	private String filePath;
	private BufferedImage thumbnail;
	private BufferedImage preview;
	private BufferedImage image;
	private long sequence;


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
		userId  = -1;
		diveId  = -1;
		state         = 0;
		sequence  = NO_SEQUENCE;
		caption           = "";
		description         = "";
		filePath    = "";
		thumbnail         = null;
		preview         = null;
		image         = null;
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
	public final long getUserId()
	{
		return userId;
	}


	/**
	 * Sets when this dive spot was created in milliseconds.
	 */
	public final void setUserId( long userId )
	{
		this.userId = userId;
	}


	/**
	 * Returns when this dive spot was last updated in milliseconds.
	 */
	public final long getDiveId()
	{
		return diveId;
	}


	/**
	 * Sets when this dive spot was last updated in milliseconds.
	 */
	public final void setDiveId( long diveId )
	{
		this.diveId = diveId;
	}


	/**
	 * Returns the rating for this dive spot.
	 */
	public final int getState()
	{
		return state;
	}


	/**
	 * Sets the rating for this dive spot.
	 */
	public final void setState( int state )
	{
		this.state = state;
	}


	/**
	 * Returns the name for this dive spot.
	 */
	public final String getCaption()
	{
		return caption;
	}


	/**
	 * Sets the name for this dive spot.
	 */
	public final void setCaption( String caption )
	{
		this.caption = caption;
	}


	/**
	 * Returns the region for this dive spot.
	 */
	public final String getDescription()
	{
		return description;
	}


	/**
	 * Sets the region for this dive spot.
	 */
	public final void setDescription( String description )
	{
		this.description = description;
	}


	/**
	 * Returns the description for this dive spot.
	 */
	public final String getFilePath()
	{
		return filePath;
	}


	/**
	 * Sets the description for this dive spot.
	 */
	public final void setFilePath( String filePath )
	{
		this.filePath = filePath;
	}


	/**
	 * Returns the first photo for this dive spot.
	 */
	public final BufferedImage getThumbnail()
	{
		return thumbnail;
	}


	/**
	 * Sets the first photo for this dive spot.
	 */
	public final void setThumbnail( BufferedImage thumbnail )
	{
		this.thumbnail = thumbnail;
	}


	/**
	 * Returns the second photo for this dive spot.
	 */
	public final BufferedImage getPreview()
	{
		return preview;
	}


	/**
	 * Sets the second photo for this dive spot.
	 */
	public final void setPreview( BufferedImage preview )
	{
		this.preview = preview;
	}


	/**
	 * Returns the third photo for this dive spot.
	 */
	public final BufferedImage getImage()
	{
		return image;
	}


	/**
	 * Sets the third photo for this dive spot.
	 */
	public final void setImage( BufferedImage image )
	{
		this.image = image;
	}


	/**
	 * Returns the number of milliseconds when this dive spot will expire.
	 */
	public final long getSequence()
	{
		return sequence;
	}


	/**
	 * Sets when this dive spot will expire in milliseconds.
	 */
	public final void setSequence( long sequence )
	{
		this.sequence = sequence;
	}

}
