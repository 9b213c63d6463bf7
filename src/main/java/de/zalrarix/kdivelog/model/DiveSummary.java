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
	private long startMillis;
	private long endMillis;
	private long bottomTime;
	private long surfaceMillis;
	private long[] samples;
	private GregorianCalendar date;
	private long createdMillis;
	private String title;
	private int diveNumber;
	private double maxDepth;
	private double avgDepth;
	private double temperature;
	private Time startTime;
	private double startPressure;
	private double endPressure;
	private int tankStart;
	private int tankEnd;
	private int oxygenPercent;
	private int heliumPercent;
	private int decoStops;
	private int ceiling;
	private int repetitionGroup;
	private double descentRate;
	private double ascentRate;
	private double surfaceTemp;
	private int safetyLevel;
	private double weightKg;
	private long lastSampleMillis;
	private long lastDepthMillis;
	private SegmentList stats;
	private boolean finished;
	private GregorianCalendar endDate;


	/**
	 * Constructor.
	 */
	public DiveSummary()
	{
		reset();
	}


	/**
	 * Resets this properties of this data container.
	 */
	public final void reset()
	{
		title = null;

		createdMillis = System.currentTimeMillis();

		if ( stats == null )
		{
			stats = new SegmentList();
		}
		else
		{
			stats.clear();
		}

		startMillis   = -1;
		endMillis     = -1;
		bottomTime    = -1;
		surfaceMillis = -1;
		samples       = null;
		lastSampleMillis = 0;
		lastDepthMillis = 0;
		date = null;
		finished = true;
		diveNumber = -1;
		ceiling = -1;
		maxDepth = Double.NaN;
		avgDepth = Double.NaN;
		temperature = Double.NaN;
		startTime = null;
		startPressure = 0;
		endPressure   = Double.NaN;
		tankStart     = -1;
		tankEnd       = -1;
		oxygenPercent = -1;
		heliumPercent = -1;
		decoStops     = -1;
		endDate       = null;
		ascentRate		= Double.NaN;
		descentRate		= Double.NaN;
		surfaceTemp		= Double.NaN;
		safetyLevel		= -1;
		weightKg			= Double.NaN;
		ceiling				= -1;
		repetitionGroup	= -1;
	}


	/**
	 * Returns the creation date for this data container.
	 */
	public final long getCreatedMillis()
	{
		return createdMillis;
	}


	/**
	 * Returns the milliseconds when the dive started.
	 */
	public final long getStartMillis()
	{
		return startMillis;
	}


	/**
	 * Sets when this dive was started.
	 */
	public final void setStartMillis( long startMillis )
	{
		this.startMillis = startMillis;
	}


	/**
	 * Returns the number of milliseconds when this dive was ended.
	 */
	public final long getEndMillis()
	{
		return endMillis;
	}


	/**
	 * Sets the milliseconds when this dive ended.
	 */
	public final void setEndMillis( long endMillis )
	{
		this.endMillis = endMillis;
	}


	/**
	 * Returns the bottom time in number of milliseconds.
	 */
	public final long getBottomTime()
	{
		return bottomTime;
	}


	/**
	 * Sets the bottom time in milliseconds.
	 */
	public final void setBottomTime( long bottomTime )
	{
		this.bottomTime = bottomTime;
	}


	/**
	 * Returns the duration of the surface interval.
	 */
	public final long getSurfaceMillis()
	{
		return surfaceMillis;
	}


	/**
	 * Sets the surface interval duration.
	 */
	public final void setSurfaceMillis( long surfaceMillis )
	{
		this.surfaceMillis = surfaceMillis;
	}


	/**
	 * Returns the samples.
	 */
	public final long[] getSamples()
	{
		return samples;
	}


	/**
	 * Sets the samples for this container.
	 */
	public final void setSamples( long[] samples )
	{
		this.samples = null;

		if ( samples == null || samples.length < 1 )
		{
			return;
		}

		this.samples = new long[ samples.length ];

		for ( int i = 0; i < samples.length; ++i )
		{
			this.samples[ i ] = samples[ i ];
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
		if ( date == null )
		{
			this.date = null;
			return;
		}

		if ( this.date == null )
		{
			this.date = new GregorianCalendar();
		}

		this.date.setTimeInMillis( date.getTimeInMillis() );
	}


	/**
	 * Sets the date for this dive.
	 */
	public final void setDate( Date date )
	{
		if ( date == null )
		{
			this.date = null;
			return;
		}

		if ( this.date == null )
		{
			this.date = new GregorianCalendar();
		}

		this.date.setTimeInMillis( date.getTime() );
	}


	/**
	 * Returns the 'title' of this dive.
	 */
	public final String getTitle()
	{
		return title;
	}


	/**
	 * Sets the 'title' of this dive.
	 */
	public final void setTitle( String title )
	{
		this.title = title;
	}


	/**
	 * returns the number of the dive.
	 */
	public final int getDiveNumber()
	{
		return diveNumber;
	}


	/**
	 * Sets the number of the dive.
	 */
	public final void setDiveNumber( int diveNumber )
	{
		this.diveNumber = diveNumber;
	}


	/**
	 * Returns the maximum depth for this dive.
	 */
	public final double getMaxDepth()
	{
		return maxDepth;
	}


	/**
	 * Sets the maximum depth for the dive.
	 */
	public final void setMaxDepth( double maxDepth )
	{
		this.maxDepth = maxDepth;
	}


	/**
	 * Returns the average depth for this dive.
	 */
	public final double getAvgDepth()
	{
		return avgDepth;
	}


	/**
	 * Sets the average depth for the dive.
	 */
	public final void setAvgDepth( double avgDepth )
	{
		this.avgDepth = avgDepth;
	}


	/**
	 * Returns the temperature for the dive.
	 */
	public final double getTemperature()
	{
		return temperature;
	}


	/**
	 * Sets the temperature for this dive.
	 */
	public final void setTemperature( double tempDeg )
	{
		this.temperature = tempDeg;
	}


	/**
	 * Returns the start time for the dive.
	 */
	public final Time getStartTime()
	{
		return startTime;
	}


	/**
	 * Sets the start for this dive.
	 */
	public final void setStartTime( Time startTime )
	{
		if ( startTime == null )
		{
			this.startTime = null;
			return;
		}

		if ( this.startTime == null )
		{
			this.startTime = new Time( startTime.getTime() );
		}
		else
		{
			this.startTime.setTime( startTime.getTime() );
		}
	}


	/**
	 * Sets the starting time of this dive.
	 */
	public final void setStartTime( Calendar calendar )
	{
		if ( calendar == null )
		{
			this.startTime = null;
			return;
		}

		if ( this.startTime == null )
		{
			this.startTime = new Time( calendar.getTimeInMillis() );
		}
		else
		{
			this.startTime.setTime( calendar.getTimeInMillis() );
		}
	}


	/**
	 * Returns the starting pressure.
	 */
	public final double getStartPressure()
	{
		return startPressure;
	}


	/**
	 * Sets the starting pressure.
	 */
	public final void setStartPressure( double startPressure )
	{
		this.startPressure = startPressure;
	}


	/**
	 * Returns the ending pressure for this dive.
	 */
	public final double getEndPressure()
	{
		return endPressure;
	}


	/**
	 * Sets the ending pressure for the dive.
	 */
	public final void setEndPressure( double endPressure )
	{
		this.endPressure = endPressure;
	}


	/**
	 * Returns the tank value at the start of the dive.
	 */
	public final int getTankStart()
	{
		return tankStart;
	}


	/**
	 * Sets the tank value at the start of the dive.
	 */
	public final void setTankStart( int tankStart )
	{
		this.tankStart = tankStart;
	}


	/**
	 * Returns the tank value at the end of the dive.
	 */
	public final int getTankEnd()
	{
		return tankEnd;
	}


	/**
	 * Sets the end for the tank for this dive.
	 */
	public final void setTankEnd( int tankEnd )
	{
		this.tankEnd = tankEnd;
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
	 * Returns the number of deco stops.
	 */
	public final int getDecoStops()
	{
		return decoStops;
	}


	/**
	 * Sets the number of deco stops.
	 */
	public final void setDecoStops( int decoStops )
	{
		this.decoStops = decoStops;
	}


	/**
	 * Returns the ceiling for this dive.
	 */
	public final int getCeiling()
	{
		return ceiling;
	}


	/**
	 * Sets the ceiling for this dive.
	 */
	public final void setCeiling( int ceiling )
	{
		this.ceiling = ceiling;
	}


	/**
	 * Returns the descent rate.
	 */
	public final double getDescentRate()
	{
		return descentRate;
	}


	/**
	 * Sets the descent rate.
	 */
	public final void setDescentRate( double descentRate )
	{
		this.descentRate = descentRate;
	}


	/**
	 * Returns the repetition group for this dive.
	 */
	public final int getRepetitionGroup()
	{
		return repetitionGroup;
	}


	/**
	 * Sets the repetition group for this dive.
	 */
	public final void setRepetitionGroup( int repetitionGroup )
	{
		this.repetitionGroup = repetitionGroup;
	}


	/**
	 * Returns the ascent rate.
	 */
	public final double getAscentRate()
	{
		return ascentRate;
	}


	/**
	 * Sets the ascent rate.
	 */
	public final void setAscentRate( double ascentRate )
	{
		this.ascentRate = ascentRate;
	}


	/**
	 * Returns the surface temperature.
	 */
	public final double getSurfaceTemp()
	{
		return surfaceTemp;
	}


	/**
	 * Sets the surface temperature.
	 */
	public final void setSurfaceTemp( double surfaceTemp )
	{
		this.surfaceTemp = surfaceTemp;
	}


	/**
	 * Returns the safety level.
	 */
	public final int getSafetyLevel()
	{
		return safetyLevel;
	}


	/**
	 * Sets the safety level.
	 */
	public final void setSafetyLevel( int safetyLevel )
	{
		this.safetyLevel = safetyLevel;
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
	 * Returns the number of milliseconds when the last sample was taken.
	 */
	public final long getLastSampleMillis()
	{
		return lastSampleMillis;
	}


	/**
	 * Sets the number of milliseconds when the last sample was taken.
	 */
	public final void setLastSampleMillis( long lastSampleMillis )
	{
		this.lastSampleMillis = lastSampleMillis;
	}


	/**
	 * Returns the number of milliseconds when the last depth sample was taken.
	 */
	public final long getLastDepthMillis()
	{
		return lastDepthMillis;
	}


	/**
	 * Sets the number of milliseconds when the last depth sample was taken.
	 */
	public final void setLastDepthMillis( long lastDepthMillis )
	{
		this.lastDepthMillis = lastDepthMillis;
	}


	/**
	 * Returns the list of segments that describe this dive.
	 */
	public final SegmentList getStats()
	{
		return stats;
	}


	/**
	 * Finds out if the summarisation for this dive is finished.
	 */
	public final boolean isFinished()
	{
		return finished;
	}


	/**
	 * Sets the flag that states the dive has finished.
	 */
	public final void setFinished( boolean flag )
	{
		finished = flag;
	}

}
