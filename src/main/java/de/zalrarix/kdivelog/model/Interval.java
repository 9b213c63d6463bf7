package de.zalrarix.kdivelog.model;

import java.util.Calendar;

/**
 * Represents an interval with a start time, an end time and a calendar.
 */
public final class Interval
{

  // Data fields for this date interval.
  private long id;
  private long startMillis;
  private long endMillis;
  private Calendar calendar = Calendar.getInstance();


  /**
   * Constructor.
   */
  public Interval( long id, long startMillis, long endMillis, Calendar calendar )
  {
    this.id           = id;
    this.startMillis  = startMillis;
    this.endMillis    = endMillis;
    this.calendar.setTimeInMillis( calendar.getTimeInMillis() );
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
  public final long getStartMillis()
  {
    return startMillis;
  }


  /**
   * Sets the start time for this date interval.
   */
  public final void setStartMillis( long startMillis )
  {
    this.startMillis = startMillis;
  }


  /**
   * Returns the end time for this date interval.
   */
  public final long getEndMillis()
  {
    return endMillis;
  }


  /**
   * Sets the end time for this date interval.
   */
  public final void setEndMillis( long endMillis )
  {
    this.endMillis = endMillis;
  }


  /**
   * Returns the calendar of this date interval.
   */
  public final Calendar getCalendar()
  {
    return calendar;
  }


  /**
   * Copies the time of the given calendar into this interval's calendar.
   */
  public final void setCalendar( Calendar calendar )
  {
    this.calendar.setTimeInMillis( calendar.getTimeInMillis() );
  }

}
