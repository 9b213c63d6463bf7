/*
 * Keeps an in-memory, ordered list of dive intervals and answers lookups by list position, by id
 * and by dive number. Positions returned by the index methods refer to the current order, so they
 * change whenever sort reorders the list. sortByColumn picks a sort key through the sortColumns
 * mapping, flips the direction stored for that position and calls sort, a selection sort on dive
 * number, place id or date. findFreeNumber and nextNumber scan the dive numbers to propose a
 * number for a new dive.
 */
package de.zalrarix.kdivelog.model2;

import de.zalrarix.kdivelog.model.Interval;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DiveList
{
  private List    dives;
  /**
   * Maps a column position (0 to 2) to the sort key: 0 dive number, 1 place id, 2 date;
   * moveSortColumn reorders it.
   */
  private int[]   sortColumns;
  /**
   * Direction the next sortByColumn call will use, indexed by position rather than by key; 2 sorts
   * ascending and 1 descending.
   */
  private int[]   sortDirections;
  private int     sortDirection; //1 oder 2
  private int     sortColumn;    //Index in sortColumns
  private boolean sorted;

  public DiveList()
  {
    dives          = new ArrayList();
    sortColumns    = new int[] {0, 1, 2};
    sortDirections = new int[] {2, 2, 2};
    sortDirection  = 1;
    sortColumn     = 0;
    sorted         = false;
 }

  /**
   * Returns null instead of throwing for any index outside 0 to size-1.
   */
  public final Interval getDive(int i)
  {
    if ((i >= 0) && (i < dives.size()))
    { return (Interval)dives.get(i); }
    else
    { return null; }
  }

  /**
   * Linear scan that returns the first interval with that id, or null when none matches.
   */
  public final Interval findDive(long l)
  {
    Iterator iter = dives.iterator();
    Interval dive;

    while (iter.hasNext())
    {
      dive = (Interval)iter.next();
      if (dive.getId() == l)
      { return dive; }
    }
    return null;
  }

  public final long getDiveId(int i)
  {
    if ((i >= 0) && (i < dives.size()))
    { return ((Interval)dives.get(i)).getId(); }
    else
    { return -1L; }
  }

  /**
   * Each output slot mirrors the input slot, and an index outside the list yields -1 there: {0, 5}
   * on a two-dive list gives {id of dive 0, -1}. An empty array returns null, and a null array
   * fails on its length.
   */
  public final long[] getDiveIds(int[] intarray)
  {
    long[] retval;

    if (intarray.length <= 0)
    { return null; }
    else
    { retval = new long[intarray.length]; }

    for (int i = 0; i < intarray.length; i++)
    {
      if ((intarray[i] >= 0) && (intarray[i] < dives.size()))
      { retval[i] = ((Interval)dives.get(intarray[i])).getId(); }
      else
      { retval[i] = -1L; }
    }
    return retval;
  }

  // Position von counter l in der Liste suchen (der wievielte Tauchgang ist das?)
  public final int indexOfNumber(long l)
  {
    // Position counts from 0 in the current list order; -1 means no dive has that number.
    Iterator iter = dives.iterator();
    Interval dive;
    int      i = 0;

    while (iter.hasNext())
    {
      dive = (Interval)iter.next();
      if (dive.getDiveNumber() == l)
      { return i; }
      i++;
    }
    return -1;
  }

  /**
   * Same scan as indexOfNumber, but it matches on id.
   */
  public final int indexOfId(long l)
  {
    Iterator iter = dives.iterator();
    Interval dive;
    int      i = 0;

    while (iter.hasNext())
    {
      dive = (Interval)iter.next();
      if (dive.getId() == l)
      { return i; }
      i++;
    }
    return -1;
  }

  /**
   * Returns the backing list itself, so changes made through it bypass this class.
   */
  public final List getDives()
  {
    return dives;
  }

  public final int getCount()
  {
    return dives.size();
  }

  public final void addDive(Interval dive)
  {
    dives.add(dive);
  }
  
  /**
   * Removes only the first dive with that id; leaving the loop right after remove keeps the
   * iterator from advancing over a modified list.
   */
  public final void removeById(long l)
  {
    Iterator iter = dives.iterator();
    Interval dive;
    while (iter.hasNext())
    {
      dive = (Interval)iter.next();
      if (dive.getId() == l) 
      { 
        dives.remove(dive);
        break;
      }
    }
  }

  // freie Tauchgangsnummer ermitteln (Nummer 0 wird nie zurückgegeben)
  public final long findFreeNumber()
  {
    long nextvalue;
    long value;

    // Example: numbers {1, 2, 4} give nextvalue 5, values 1 and 2 are taken and 3 is returned;
    // with no gap, as in {1, 2, 3}, the loop ends and 4 is returned.
    nextvalue = nextNumber();
    value     = 1;
    while (value < nextvalue)
    {
      if (!containsNumber(value))
      { return value; }
      value++;
    }
    return nextvalue;
  }

  // nächste Tauchgangsnummer ermitteln (max + 1)
  public final long nextNumber()
  {
    Iterator iter = dives.iterator();
    long     max;
    Interval dive;

    // Starting at 0 means an empty list, or one holding only numbers of 0 or below, yields 1.
    max = 0;
    while (iter.hasNext())
    {
      dive = (Interval)iter.next();
      if (dive.getDiveNumber() > max)
      { max = dive.getDiveNumber(); }
    }
    return max + 1;
  }

  public final boolean containsNumber(long l)
  {
    Iterator iter = dives.iterator();
    Interval dive;
    while (iter.hasNext())
    {
      dive = (Interval)iter.next();
      if (dive.getDiveNumber() == l)
      { return true; }
    }
    return false;
  }

  /**
   * Every position's next direction goes back to ascending; the sortColumns order and the current
   * sortColumn are kept.
   */
  public final void clear()
  {
    dives.clear();
    sortDirections[0] = 2;
    sortDirections[1] = 2;
    sortDirections[2] = 2;
  }

  /**
   * Selection sort: for each position i it finds the earliest extreme key from i onward, then
   * removes that dive and reinserts it at i instead of swapping. The others shift right, so dives
   * with equal keys keep their relative order. Direction 2 looks for smaller keys (ascending) and
   * 1 for larger ones (descending).
   */
  public final void sort()
  {
    int      minindex;
    long     smallest;
    Interval dive;
    Interval tempDive;

    switch(sortColumns[sortColumn])
    {
      // Example, ascending on dive numbers [3, 1, 2]: i=0 finds 1 at index 1 and moves it to the
      // front, giving [1, 3, 2]; i=1 finds 2 at index 2, giving [1, 2, 3].
      case 0:
        if (dives.size() <= 1)
        { return; }
        for (int i = 0; i < (dives.size() - 1); i++)
        {
          minindex = 0;
          dive     = (Interval)dives.get(i);
          smallest = dive.getDiveNumber();
          for (int j = i + 1; j < dives.size(); j++)
          {
            tempDive = (Interval)dives.get(j);
            if (((sortDirection == 2) && tempDive.getDiveNumber() < smallest) ||
                ((sortDirection == 1) && tempDive.getDiveNumber() > smallest))
            {
              minindex = j;
              smallest = tempDive.getDiveNumber();
            }
          }
          // A dive moves only when a strictly better key was found; otherwise minindex keeps its
          // start value and is not used.
          if (((sortDirection == 2) && (dive.getDiveNumber() > smallest)) ||
              ((sortDirection == 1) && (dive.getDiveNumber() < smallest)))
          {
            tempDive = (Interval)dives.get(minindex);
            dives.remove(minindex);
            dives.add(i, tempDive);
          }
        }
        break;

      case 1:
        if (dives.size() <= 1)
        { return; }
        for (int i = 0; i < (dives.size() - 1); i++)
        { 
          minindex = 0; 
          dive = (Interval)dives.get(i);
          smallest = dive.getDivePlaceId();
          for (int j = i + 1; j < dives.size(); j++)
          {
            tempDive = (Interval)dives.get(j);
            if (((sortDirection == 2) && tempDive.getDivePlaceId() < smallest) ||
                ((sortDirection == 1) && tempDive.getDivePlaceId() > smallest))
            {
              minindex = j;
              smallest = tempDive.getDivePlaceId();
            }
          }
          if (((sortDirection == 2) && (dive.getDivePlaceId() > smallest)) ||
              ((sortDirection == 1) && (dive.getDivePlaceId() < smallest)))
          {
            tempDive = (Interval)dives.get(minindex);
            dives.remove(minindex);
            dives.add(i, tempDive);
          }
	}
        break;

      // Orders by the millisecond timestamp of each dive's date.
      case 2:
	if (dives.size() <= 1)
	{ return; }
        for (int i = 0; i < dives.size() - 1; i++)
        {
          minindex = 0;
          dive = (Interval)dives.get(i);
          smallest = dive.getDate().getTimeInMillis();
          for (int j = i + 1; j < dives.size(); j++)
          {
            tempDive = (Interval)dives.get(j);
            if (((sortDirection == 2) && tempDive.getDate().getTimeInMillis() < smallest) ||
                ((sortDirection == 1) && tempDive.getDate().getTimeInMillis() > smallest))
            {
              minindex = j;
              smallest = tempDive.getDate().getTimeInMillis();
            }
          }
          if (((sortDirection == 2) && (dive.getDate().getTimeInMillis() > smallest)) ||
              ((sortDirection == 1) && (dive.getDate().getTimeInMillis() < smallest)))
          {
            tempDive = (Interval)dives.get(minindex);
            dives.remove(minindex);
            dives.add(i, tempDive);
          }
	}
        break;
    }
  }

  // nach der angeklickten Spalte sortieren, jeder weitere Klick kehrt die Richtung um
  public final void sortByColumn(int column)
  {
    // column is a position, not a key, and out-of-range values do nothing. The stored direction is
    // used now and its opposite is stored for next time, so the first click on a position sorts
    // ascending and the second descending.
    if ((column < 0) || (column > 2))
    { return; }
    sortColumn    = column;
    sortDirection = sortDirections[column];
    sortDirections[column] = (sortDirection == 1) ? 2 : 1;
    sort();
  }

  public final void moveSortColumn(int from, int to)
  {
    int i;
    int temp; 

    // Moves the key at position from to position to and shifts the keys between by one: {0, 1, 2}
    // from 0 to 2 gives {1, 2, 0}. The directions in sortDirections stay with positions, and no
    // re-sort happens here.
    if ((from < 0) || (from > 2) || (to < 0) || (to > 2) || (from == to))
    { return; }
    else
    { temp = sortColumns[from]; }

    if (from > to)
    {
      for (i = from; i > to; i--)
      { sortColumns[i] = sortColumns[i-1]; }
    } 
    else
    {
      for (i = from; i < to; i++)
      { sortColumns[i] = sortColumns[i+1]; }
    }

    sortColumns[to] = temp;
  }
}
