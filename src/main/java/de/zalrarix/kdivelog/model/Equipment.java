package de.zalrarix.kdivelog.model;

import java.awt.image.BufferedImage;

/**
 * Represents a piece of dive equipment.
 */
public final class Equipment
{

	// Data members for this piece of equipment.
	private long id;
	private long purchaseMillis;
	private String brand;
	private String model;
	private long  serviceMillis;
	private String size;
	private String color;
	private String notes;
	private String location;
	private double price;
	private boolean hasPhoto;
	private BufferedImage photo;
	private String status;


	/**
	 * Constructor.
	 */
	public Equipment()
	{
		reset();
	}


	/**
	 * Resets all the fields for this equipment.
	 */
	public final void reset()
	{
		id            = -1;
		purchaseMillis = -1;
		brand          = "";
		model           = "";
		serviceMillis  = -1;
		size   = "";
		color          = "";
		hasPhoto       = false;
		photo          = null;
		notes          = "";
		location       = "";
		price          = -1;
		status			= "";
	}


	/**
	 * Returns the ID for this equipment.
	 */
	public final long getId()
	{
		return id;
	}


	/**
	 * Sets the ID for this equipment.
	 */
	public final void setId( long id )
	{
		this.id = id;
	}


	/**
	 * Returns the number of milliseconds when this
	 * piece of equipment was purchased.
	 */
	public final long getPurchaseMillis()
	{
		return purchaseMillis;
	}


	/**
	 * Sets the milliseconds when this equipment was purchased.
	 */
	public final void setPurchaseMillis( long purchaseMillis )
	{
		this.purchaseMillis = purchaseMillis;
	}


	/**
	 * Returns the brand for this equipment.
	 */
	public final String getBrand()
	{
		return brand;
	}


	/**
	 * Sets the brand for this equipment.
	 */
	public final void setBrand( String brand )
	{
		this.brand = brand;
	}


	/**
	 * Returns the model for this equipment.
	 */
	public final String getModel()
	{
		return model;
	}


	/**
	 * Sets the model for this equipment.
	 */
	public final void setModel( String model )
	{
		this.model = model;
	}


	/**
	 * Returns the service for this equipment.
	 */
	public final long getServiceMillis()
	{
		return serviceMillis;
	}


	/**
	 * Sets the service for this equipment.
	 */
	public final void setServiceMillis( long serviceMillis )
	{
		this.serviceMillis = serviceMillis;
	}


	/**
	 * Returns the size for this equipment.
	 */
	public final String getSize()
	{
		return size;
	}


	/**
	 * Sets the size for this equipment.
	 */
	public final void setSize( String size )
	{
		this.size = size;
	}


	/**
	 * Returns the color of this equipment.
	 */
	public final String getColor()
	{
		return color;
	}


	/**
	 * Sets the color of this equipment.
	 */
	public final void setColor( String color )
	{
		this.color = color;
	}


	/**
	 * Returns the notes for this equipment.
	 */
	public final String getNotes()
	{
		return notes;
	}


	/**
	 * Sets the notes for this equipment.
	 */
	public final void setNotes( String notes )
	{
		this.notes = notes;
	}


	/**
	 * Returns the location for this equipment.
	 */
	public final String getLocation()
	{
		return location;
	}


	/**
	 * Sets the location for this equipment.
	 */
	public final void setLocation( String location )
	{
		this.location = location;
	}


	/**
	 * Returns the price for this equipment.
	 */
	public final double getPrice()
	{
		return price;
	}


	/**
	 * Sets the price for this equipment.
	 */
	public final void setPrice( double price )
	{
		this.price = price;
	}
	
	
	/**
	 * Returns the status for this equipment.
	 */
	public final String getStatus()
	{
		return status;
	}
	
	
	/**
	 * Sets the status.
	 */
	public final void setStatus( String status )
	{
		this.status = status;
	}


	/**
	 * Returns the photo for this equipment.
	 */
	public final BufferedImage getPhoto()
	{
		return photo;
	}


	/**
	 * Sets the photo for this equipment.
	 */
	public final void setPhoto( BufferedImage photo )
	{
		hasPhoto = true;
		this.photo = photo;
	}


	/**
	 * Returns whether this equipment has a photo.
	 */
	public final boolean hasPhoto()
	{
		return hasPhoto;
	}

}
