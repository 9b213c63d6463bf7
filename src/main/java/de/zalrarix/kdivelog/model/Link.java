package de.zalrarix.kdivelog.model;

/**
 * Represents an entry of the dive buddy list: ID, first name and last name.
 */
public final class Link
{

	// Data fields for this link.
	private long id;
	private String firstName;
	private String lastName;


	/**
	 * Constructor.
	 */
	public Link()
	{
		// An unset entry has ID -1 and empty names, as in the other model classes.
		this.id = -1;
		this.firstName = "";
		this.lastName = "";
	}


	/**
	 * Constructor.
	 */
	public Link( long id, String firstName, String lastName )
	{
		// The ID has no setter and is fixed once constructed. Only the names can change.
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
	}


	/**
	 * Returns the ID for this link.
	 */
	public final long getId()
	{
		return id;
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

}
