package de.zalrarix.kdivelog.model;

/**
 * This contains an ID and a label.
 */
public final class NamedRef
{

	// Data fields for this named reference.
	private long id;
	private String name;


	/**
	 * Creates a new named reference using a long and a name.
	 */
	public NamedRef( long id, String name )
	{
		// The ID is fixed at construction. Only the name can be changed afterwards.
		this.id   = id;
		this.name = name;
	}


	/**
	 * Returns the ID.
	 */
	public final long getId()
	{
		return id;
	}


	/**
	 * Returns the name.
	 */
	public final String getName()
	{
	  return name;
	}


	/**
	 * Sets the name.
	 */
	public final void setName( String name )
	{
		this.name = name;
	}

}
