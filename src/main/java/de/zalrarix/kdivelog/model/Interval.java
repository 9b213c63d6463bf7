package de.zalrarix.kdivelog.model;

import java.util.Calendar;

/**
 * Represents an entry of the dive list: ID, dive number, dive place ID and date.
 */
public final class Interval
{

  // Data fields for this date interval.
  private long id;
  private long diveNumber;
  private long divePlaceId;
  /**
   * This calendar is created once and never replaced. The constructor and setDate() only copy an
   * instant into it.
   */
  private Calendar date = Calendar.getInstance();


  /**
   * Constructor.
   */
  public Interval( long id, long diveNumber, long divePlaceId, Calendar date )
  {
    this.id           = id;
    this.diveNumber  = diveNumber;
    this.divePlaceId    = divePlaceId;
    // A null date throws NullPointerException. The caller's calendar is not kept, so later changes
    // to it do not reach this entry.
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
   * Returns the ID of the dive place of this dive.
   */
  public final long getDivePlaceId()
  {
    return divePlaceId;
  }


  /**
   * Sets the ID of the dive place of this dive.
   */
  public final void setDivePlaceId( long divePlaceId )
  {
    this.divePlaceId = divePlaceId;
  }


  /**
   * Returns the date of this dive.
   */
  public final Calendar getDate()
  {
    // This returns the owned calendar itself, so changes made by the caller alter this entry.
    return date;
  }


  /**
   * Copies the time of the given calendar into the date of this dive.
   */
  public final void setDate( Calendar date )
  {
    // As in the constructor, a null argument throws and only the instant is copied.
    this.date.setTimeInMillis( date.getTimeInMillis() );
  }

}
