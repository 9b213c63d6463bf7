package de.zalrarix.kdivelog.model;

/**
 * Represents a bookmark.
 */
public final class Bookmark
{

	// Data fields for this bookmark.
	private long  id;
	private long timestamp;
	private String text;


	/**
	 * Constructor.
	 */
	public Bookmark()
	{
		id        = -1;
		timestamp = -1;
		text      = "";
	}


	/**
	 * Constructor.
	 */
	public Bookmark( long id, long timestamp, String text )
	{
		this.id        = id;
		this.timestamp = timestamp;
		this.text      = text;
	}


	/**
	 * Returns the ID for this bookmark.
	 */
	public final long getId()
	{
		return id;
	}


	public final void setId( long id )
	{
		this.id = id;
	}


	/**
	 * Returns the timestamp for this bookmark.
	 */
	public final long getTimestamp()
	{
		return timestamp;
	}


	/**
	 * Returns the text for this bookmark.
	 */
	public final String getText()
	{
		return text;
	}


	/**
	 * Sets the text for this bookmark.
	 */
	public final void setText( String text )
	{
		this.text = text;
	}

}
