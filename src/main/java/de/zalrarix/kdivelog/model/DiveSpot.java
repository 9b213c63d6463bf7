package de.zalrarix.kdivelog.model;

import java.awt.image.BufferedImage;

/**
 * Represents a picture of a dive, in three sizes (table pictures).
 */
public final class DiveSpot
{

	// Data fields for this dive spot.
	private static int instanceCount = 0;
	/**
	 * These are the storage state codes. reset() sets state to 0, which matches none of them.
	 */
	public static int STATE_STORED   = 1;
	public static int STATE_CHANGED   = 2;
	public static int STATE_TO_DELETE = 3;
	public static int STATE_NEW  = 4;
	public static int STATE_NEW_CHANGED  = 5;
	/**
	 * Long.MAX_VALUE as "no position" sorts unplaced pictures after every real sequence value in
	 * ascending order.
	 */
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
		// Construction goes through reset(), so new and reset dive spots share the same defaults.
		reset();
	}


	/**
	 * Resets all of the fields for this dive spot.
	 */
	public final void reset()
	{
		// IDs start at -1 and strings start empty. All three image sizes stay null until they are
		// set separately.
		id             = -1;
		userId  = -1;
		diveId  = -1;
		state         = 0;
		// A reset picture has no position in the dive's list until setSequence() is called.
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
	 * Returns the ID of the user this picture belongs to.
	 */
	public final long getUserId()
	{
		return userId;
	}


	/**
	 * Sets the ID of the user this picture belongs to.
	 */
	public final void setUserId( long userId )
	{
		this.userId = userId;
	}


	/**
	 * Returns the ID of the dive this picture belongs to.
	 */
	public final long getDiveId()
	{
		return diveId;
	}


	/**
	 * Sets the ID of the dive this picture belongs to.
	 */
	public final void setDiveId( long diveId )
	{
		this.diveId = diveId;
	}


	/**
	 * Returns the storage state of this picture (one of the STATE_ codes).
	 */
	public final int getState()
	{
		return state;
	}


	/**
	 * Sets the storage state of this picture (one of the STATE_ codes).
	 */
	public final void setState( int state )
	{
		this.state = state;
	}


	/**
	 * Returns the caption (short description) of this picture.
	 */
	public final String getCaption()
	{
		return caption;
	}


	/**
	 * Sets the caption (short description) of this picture.
	 */
	public final void setCaption( String caption )
	{
		this.caption = caption;
	}


	/**
	 * Returns the description of this picture.
	 */
	public final String getDescription()
	{
		return description;
	}


	/**
	 * Sets the description of this picture.
	 */
	public final void setDescription( String description )
	{
		this.description = description;
	}


	/**
	 * Returns the path of the file a new picture is imported from.
	 */
	public final String getFilePath()
	{
		return filePath;
	}


	/**
	 * Sets the path of the file a new picture is imported from.
	 */
	public final void setFilePath( String filePath )
	{
		this.filePath = filePath;
	}


	/**
	 * Returns the thumbnail (45x45) of this picture.
	 */
	public final BufferedImage getThumbnail()
	{
		return thumbnail;
	}


	/**
	 * Sets the thumbnail (45x45) of this picture.
	 */
	public final void setThumbnail( BufferedImage thumbnail )
	{
		this.thumbnail = thumbnail;
	}


	/**
	 * Returns the preview image (140x140) of this picture.
	 */
	public final BufferedImage getPreview()
	{
		return preview;
	}


	/**
	 * Sets the preview image (140x140) of this picture.
	 */
	public final void setPreview( BufferedImage preview )
	{
		this.preview = preview;
	}


	/**
	 * Returns the full image of this picture.
	 */
	public final BufferedImage getImage()
	{
		return image;
	}


	/**
	 * Sets the full image of this picture.
	 */
	public final void setImage( BufferedImage image )
	{
		this.image = image;
	}


	/**
	 * Returns the position of this picture in the list of the dive's pictures.
	 */
	public final long getSequence()
	{
		return sequence;
	}


	/**
	 * Sets the position of this picture in the list of the dive's pictures.
	 */
	public final void setSequence( long sequence )
	{
		this.sequence = sequence;
	}

}
