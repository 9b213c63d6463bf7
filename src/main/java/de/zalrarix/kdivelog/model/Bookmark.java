package de.zalrarix.kdivelog.model;

/**
 * Represents a user-named activity (table activities).
 */
public final class Bookmark
{

	// Data fields for this bookmark.
	private long  id;
	private long userId;
	private String text;


	/**
	 * Constructor.
	 */
	public Bookmark()
	{
		// Both IDs start at -1, the value the other model classes also use for an unset ID, and
		// the text starts empty rather than null.
		id        = -1;
		userId = -1;
		text      = "";
	}


	/**
	 * Constructor.
	 */
	public Bookmark( long id, long userId, String text )
	{
		this.id        = id;
		// userId has no setter, so it is fixed once the bookmark is constructed.
		this.userId = userId;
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
	 * Returns the ID of the user this activity belongs to.
	 */
	public final long getUserId()
	{
		return userId;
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
