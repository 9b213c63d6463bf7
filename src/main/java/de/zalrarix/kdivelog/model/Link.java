package de.zalrarix.kdivelog.model;

/**
 * Represents a link with a label and a target.
 */
public final class Link
{

	// Data fields for this link.
	private long id;
	private String label;
	private String target;


	/**
	 * Constructor.
	 */
	public Link()
	{
		this.id = -1;
		this.label = "";
		this.target = "";
	}


	/**
	 * Constructor.
	 */
	public Link( long id, String label, String target )
	{
		this.id = id;
		this.label = label;
		this.target = target;
	}


	/**
	 * Returns the ID for this link.
	 */
	public final long getId()
	{
		return id;
	}


	/**
	 * Returns the label for this link.
	 */
	public final String getLabel()
	{
		return label;
	}


	/**
	 * Sets the label for this link.
	 */
	public final void setLabel( String label )
	{
		this.label = label;
	}


	/**
	 * Returns the target for this link.
	 */
	public final String getTarget()
	{
		return target;
	}


	/**
	 * Sets the target for this link.
	 */
	public final void setTarget( String target )
	{
		this.target = target;
	}

}
