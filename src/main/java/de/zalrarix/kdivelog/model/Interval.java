package de.zalrarix.kdivelog.model;

import java.util.Calendar;

/**
 * Represents an interval with a start time, an end time and a calendar.
 */
public final class Interval
{

  // Data fields for this date interval.
  private long id;
  private long diveNumber;
  private long divePlaceId;
  private Calendar date = Calendar.getInstance();


  /**
   * Constructor.
   */
  public Interval( long id, long diveNumber, long divePlaceId, Calendar date )
  {
    this.id           = id;
    this.diveNumber  = diveNumber;
    this.divePlaceId    = divePlaceId;
    this.date.setTimeInMillis( date.getTimeInMillis() );
  }


  /**
   * Returns the ID for this date interval.
   */
  public final long getId()
  {
    return id;
  }


  /**
   * Returns the start time for this date interval.
   */
  public final long getDiveNumber()
  {
    return diveNumber;
  }


  /**
   * Sets the start time for this date interval.
   */
  public final void setDiveNumber( long diveNumber )
  {
    this.diveNumber = diveNumber;
  }


  /**
   * Returns the end time for this date interval.
   */
  public final long getDivePlaceId()
  {
    return divePlaceId;
  }


  /**
   * Sets the end time for this date interval.
   */
  public final void setDivePlaceId( long divePlaceId )
  {
    this.divePlaceId = divePlaceId;
  }


  /**
   * Returns the calendar of this date interval.
   */
  public final Calendar getDate()
  {
    return date;
  }


  /**
   * Copies the time of the given calendar into this interval's calendar.
   */
  public final void setDate( Calendar date )
  {
    this.date.setTimeInMillis( date.getTimeInMillis() );
  }

}
