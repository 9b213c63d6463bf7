package de.zalrarix.kdivelog.model;

import de.zalrarix.kdivelog.model2.SegmentList;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Holds summary data about a dive.
 */
public final class DiveSummary
{

	// Data fields for this dive summary.
	private long id;
	private long userId;
	private long diveNumber;
	private long divePlaceId;
	private long[] buddyIds;
	private GregorianCalendar date;
	private long createdMillis;
	private String comment;
	private int weather;
	private double airTemperature;
	private double waterTemperature;
	private double visibility;
	private Time diveTime;
	private double diveDepth;
	private double decoDepth;
	private int decoTime;
	private int diveType;
	private int gasType;
	private int oxygenPercent;
	private int nitrogenPercent;
	private int heliumPercent;
	private int tankType;
	private double tankSize;
	private double startPressure;
	private double endPressure;
	private int suitType;
	private double weightKg;
	private long basicActivities;
	private long userActivities;
	private SegmentList pictures;
	private boolean picturesLoaded;
	private GregorianCalendar endDate;


	/**
	 * Constructor.
	 */
	public DiveSummary()
	{
		// Construction goes through reset(), so a new summary gets a fresh creation time and an
		// empty picture list.
		reset();
	}


	/**
	 * Resets this properties of this data container.
	 */
	public final void reset()
	{
		// comment starts null, unlike the empty-string defaults of the other model classes, so
		// readers of getComment() must allow null.
		comment = null;

		// Every reset restamps the creation time with the current clock, so getCreatedMillis()
		// reports the last reset, not the first construction.
		createdMillis = System.currentTimeMillis();

		// The list object is kept and cleared rather than replaced, so a list obtained earlier
		// from getPictures() is emptied as well.
		if ( pictures == null )
		{
			pictures = new SegmentList();
		}
		else
		{
			pictures.clear();
		}

		// -1 marks unset IDs, numbers, list indexes and counts.
		id   = -1;
		userId     = -1;
		diveNumber    = -1;
		divePlaceId = -1;
		buddyIds       = null;
		basicActivities = 0;
		userActivities = 0;
		date = null;
		// A fresh dive reports its pictures as loaded, with the empty list as their content.
		picturesLoaded = true;
		weather = -1;
		heliumPercent = -1;
		// Unset measurements are NaN, and every comparison with NaN is false, so test them with
		// Double.isNaN().
		airTemperature = Double.NaN;
		waterTemperature = Double.NaN;
		visibility = Double.NaN;
		diveTime = null;
		// diveDepth is the one measurement that starts at 0 instead of NaN.
		diveDepth = 0;
		decoDepth   = Double.NaN;
		decoTime     = -1;
		diveType       = -1;
		gasType = -1;
		oxygenPercent = -1;
		nitrogenPercent     = -1;
		endDate       = null;
		startPressure		= Double.NaN;
		tankSize		= Double.NaN;
		endPressure		= Double.NaN;
		suitType		= -1;
		weightKg			= Double.NaN;
		heliumPercent				= -1;
		tankType	= -1;
	}


	/**
	 * Returns the creation date for this data container.
	 */
	public final long getCreatedMillis()
	{
		return createdMillis;
	}


	/**
	 * Returns the database ID of this dive.
	 */
	public final long getId()
	{
		return id;
	}


	/**
	 * Sets the database ID of this dive.
	 */
	public final void setId( long id )
	{
		this.id = id;
	}


	/**
	 * Returns the ID of the user this dive belongs to.
	 */
	public final long getUserId()
	{
		return userId;
	}


	/**
	 * Sets the ID of the user this dive belongs to.
	 */
	public final void setUserId( long userId )
	{
		this.userId = userId;
	}


	/**
	 * Returns the number of this dive.
	 */
	public final long getDiveNumber()
	{
		return diveNumber;
	}


	/**
	 * Sets the number of this dive.
	 */
	public final void setDiveNumber( long diveNumber )
	{
		this.diveNumber = diveNumber;
	}


	/**
	 * Returns the ID of the dive place of this dive, or -1 if none.
	 */
	public final long getDivePlaceId()
	{
		return divePlaceId;
	}


	/**
	 * Sets the ID of the dive place of this dive (-1 for none).
	 */
	public final void setDivePlaceId( long divePlaceId )
	{
		this.divePlaceId = divePlaceId;
	}


	/**
	 * Returns the IDs of the dive buddies of this dive.
	 */
	public final long[] getBuddyIds()
	{
		return buddyIds;
	}


	/**
	 * Sets the IDs of the dive buddies of this dive.
	 */
	public final void setBuddyIds( long[] buddyIds )
	{
		// The old array is dropped first, so a null or empty argument leaves buddyIds null.
		// Readers therefore see null, never a zero-length array.
		this.buddyIds = null;

		if ( buddyIds == null || buddyIds.length < 1 )
		{
			return;
		}

		// The argument is copied, so the caller may reuse its array. getBuddyIds(), however,
		// returns this internal copy directly.
		this.buddyIds = new long[ buddyIds.length ];

		for ( int i = 0; i < buddyIds.length; ++i )
		{
			this.buddyIds[ i ] = buddyIds[ i ];
		}
	}


	/**
	 * Returns the dive date.
	 */
	public final Calendar getDate()
	{
		return date;
	}


	/**
	 * Sets the date for this dive.
	 */
	public final void setDate( Calendar date )
	{
		// A null argument clears the date instead of throwing.
		if ( date == null )
		{
			this.date = null;
			return;
		}

		if ( this.date == null )
		{
			this.date = new GregorianCalendar();
		}

		// Only the instant is copied. The owned calendar keeps the default time zone it got from
		// new GregorianCalendar(), whatever zone the argument had.
		this.date.setTimeInMillis( date.getTimeInMillis() );
	}


	/**
	 * Sets the date for this dive.
	 */
	public final void setDate( Date date )
	{
		// A null argument clears the date, just as in the Calendar overload.
		if ( date == null )
		{
			this.date = null;
			return;
		}

		if ( this.date == null )
		{
			// An existing calendar is reused, so one already returned by getDate() sees the new
			// instant.
			this.date = new GregorianCalendar();
		}

		this.date.setTimeInMillis( date.getTime() );
	}


	/**
	 * Returns the comment on this dive.
	 */
	public final String getComment()
	{
		return comment;
	}


	/**
	 * Sets the comment on this dive.
	 */
	public final void setComment( String comment )
	{
		this.comment = comment;
	}


	/**
	 * Returns the weather as index into the weather list (-1 = none).
	 */
	public final int getWeather()
	{
		return weather;
	}


	/**
	 * Sets the weather as index into the weather list (-1 = none).
	 */
	public final void setWeather( int weather )
	{
		this.weather = weather;
	}


	/**
	 * Returns the air temperature for this dive.
	 */
	public final double getAirTemperature()
	{
		return airTemperature;
	}


	/**
	 * Sets the air temperature for the dive.
	 */
	public final void setAirTemperature( double airTemperature )
	{
		this.airTemperature = airTemperature;
	}


	/**
	 * Returns the water temperature for this dive.
	 */
	public final double getWaterTemperature()
	{
		return waterTemperature;
	}


	/**
	 * Sets the water temperature for the dive.
	 */
	public final void setWaterTemperature( double waterTemperature )
	{
		this.waterTemperature = waterTemperature;
	}


	/**
	 * Returns the visibility for the dive.
	 */
	public final double getVisibility()
	{
		return visibility;
	}


	/**
	 * Sets the visibility for this dive.
	 */
	public final void setVisibility( double visibility )
	{
		this.visibility = visibility;
	}


	/**
	 * Returns the length of the dive (dive time).
	 */
	public final Time getDiveTime()
	{
		return diveTime;
	}


	/**
	 * Sets the length of this dive (dive time).
	 */
	public final void setDiveTime( Time diveTime )
	{
		// A null argument clears the dive time.
		if ( diveTime == null )
		{
			this.diveTime = null;
			return;
		}

		// The argument is copied, not kept. A held Time is updated in place, so a Time returned
		// earlier by getDiveTime() changes too.
		if ( this.diveTime == null )
		{
			this.diveTime = new Time( diveTime.getTime() );
		}
		else
		{
			this.diveTime.setTime( diveTime.getTime() );
		}
	}


	/**
	 * Sets the length of this dive from the time of the given calendar.
	 */
	public final void setDiveTime( Calendar calendar )
	{
		if ( calendar == null )
		{
			this.diveTime = null;
			return;
		}

		if ( this.diveTime == null )
		{
			// The whole instant is stored, date part included. For example, a calendar at 10:45 on
			// some day gives a Time whose toString() reads 10:45:00 in the default zone, while
			// getTime() still holds the full date and time.
			this.diveTime = new Time( calendar.getTimeInMillis() );
		}
		else
		{
			this.diveTime.setTime( calendar.getTimeInMillis() );
		}
	}


	/**
	 * Returns the depth of the dive.
	 */
	public final double getDiveDepth()
	{
		return diveDepth;
	}


	/**
	 * Sets the depth of the dive.
	 */
	public final void setDiveDepth( double diveDepth )
	{
		this.diveDepth = diveDepth;
	}


	/**
	 * Returns the depth of the deco stop for this dive.
	 */
	public final double getDecoDepth()
	{
		return decoDepth;
	}


	/**
	 * Sets the depth of the deco stop for the dive.
	 */
	public final void setDecoDepth( double decoDepth )
	{
		this.decoDepth = decoDepth;
	}


	/**
	 * Returns the length of the deco stop in minutes.
	 */
	public final int getDecoTime()
	{
		return decoTime;
	}


	/**
	 * Sets the length of the deco stop in minutes.
	 */
	public final void setDecoTime( int decoTime )
	{
		this.decoTime = decoTime;
	}


	/**
	 * Returns the dive type as index into the dive type list.
	 */
	public final int getDiveType()
	{
		return diveType;
	}


	/**
	 * Sets the dive type as index into the dive type list.
	 */
	public final void setDiveType( int diveType )
	{
		this.diveType = diveType;
	}


	/**
	 * Returns the gas type as index into the gas type list.
	 */
	public final int getGasType()
	{
		return gasType;
	}


	/**
	 * Sets the gas type as index into the gas type list.
	 */
	public final void setGasType( int gasType )
	{
		this.gasType = gasType;
	}


	/**
	 * Returns the percentage of oxygen.
	 */
	public final int getOxygenPercent()
	{
		return oxygenPercent;
	}


	/**
	 * Sets the percentage of oxygen.
	 */
	public final void setOxygenPercent( int oxygenPercent )
	{
		this.oxygenPercent = oxygenPercent;
	}


	/**
	 * Returns the percentage of nitrogen.
	 */
	public final int getNitrogenPercent()
	{
		return nitrogenPercent;
	}


	/**
	 * Sets the percentage of nitrogen.
	 */
	public final void setNitrogenPercent( int nitrogenPercent )
	{
		this.nitrogenPercent = nitrogenPercent;
	}


	/**
	 * Returns the percentage of helium.
	 */
	public final int getHeliumPercent()
	{
		return heliumPercent;
	}


	/**
	 * Sets the percentage of helium.
	 */
	public final void setHeliumPercent( int heliumPercent )
	{
		this.heliumPercent = heliumPercent;
	}


	/**
	 * Returns the size of the tank in litres.
	 */
	public final double getTankSize()
	{
		return tankSize;
	}


	/**
	 * Sets the size of the tank in litres.
	 */
	public final void setTankSize( double tankSize )
	{
		this.tankSize = tankSize;
	}


	/**
	 * Returns the tank type as index into the tank type list.
	 */
	public final int getTankType()
	{
		return tankType;
	}


	/**
	 * Sets the tank type as index into the tank type list.
	 */
	public final void setTankType( int tankType )
	{
		this.tankType = tankType;
	}


	/**
	 * Returns the tank pressure at the start of the dive.
	 */
	public final double getStartPressure()
	{
		return startPressure;
	}


	/**
	 * Sets the tank pressure at the start of the dive.
	 */
	public final void setStartPressure( double startPressure )
	{
		this.startPressure = startPressure;
	}


	/**
	 * Returns the tank pressure at the end of the dive.
	 */
	public final double getEndPressure()
	{
		return endPressure;
	}


	/**
	 * Sets the tank pressure at the end of the dive.
	 */
	public final void setEndPressure( double endPressure )
	{
		this.endPressure = endPressure;
	}


	/**
	 * Returns the suit type as index into the suit type list.
	 */
	public final int getSuitType()
	{
		return suitType;
	}


	/**
	 * Sets the suit type as index into the suit type list.
	 */
	public final void setSuitType( int suitType )
	{
		this.suitType = suitType;
	}


	/**
	 * Returns the weight.
	 */
	public final double getWeightKg()
	{
		return weightKg;
	}


	/**
	 * Sets the weight.
	 */
	public final void setWeightKg( double weightKg )
	{
		this.weightKg = weightKg;
	}


	/**
	 * Returns the bit mask of the basic activities of this dive.
	 */
	public final long getBasicActivities()
	{
		return basicActivities;
	}


	/**
	 * Sets the bit mask of the basic activities of this dive.
	 */
	public final void setBasicActivities( long basicActivities )
	{
		this.basicActivities = basicActivities;
	}


	/**
	 * Returns the bit mask of the user activities of this dive.
	 */
	public final long getUserActivities()
	{
		return userActivities;
	}


	/**
	 * Sets the bit mask of the user activities of this dive.
	 */
	public final void setUserActivities( long userActivities )
	{
		this.userActivities = userActivities;
	}


	/**
	 * Returns the list of pictures of this dive.
	 */
	public final SegmentList getPictures()
	{
		// This returns the internal list itself, which reset() clears in place.
		return pictures;
	}


	/**
	 * Finds out if the pictures of this dive have been loaded.
	 */
	public final boolean isPicturesLoaded()
	{
		return picturesLoaded;
	}


	/**
	 * Sets the flag that states the pictures of this dive have been loaded.
	 */
	public final void setPicturesLoaded( boolean flag )
	{
		// The flag is independent of the list's contents, and reset() sets it back to true.
		picturesLoaded = flag;
	}

}
