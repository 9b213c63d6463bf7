/*
 * Holds an ordered list of dive spot entries, each with a sequence number that gives its place and
 * a state that tracks what must be written back. New entries get the next sequence number. Removal
 * either drops unsaved entries or marks saved ones for deletion, then renumbers the rest. moveUp
 * and moveDown swap sequence numbers and list positions with a neighbour and mark both entries
 * changed. sort orders the list by sequence number, ascending by default.
 */
package de.zalrarix.kdivelog.model2;

import de.zalrarix.kdivelog.model.DiveSpot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SegmentList
{
  private List    items;
  private boolean initialized;
  /**
   * 2 sorts ascending by sequence and 1 descending; nothing here changes it.
   */
  private int     sortOrder;

  public SegmentList()
  {
    items       = new ArrayList();
    initialized = false;
    sortOrder   = 2; //aufsteigende Sortierung
  }

  /**
   * Only the upper bound is checked, so a negative index reaches List.get and throws.
   */
  public final DiveSpot getItem(int i)
  {
    if (i < items.size())
    { return (DiveSpot)items.get(i); }
    return null;
  }

  /**
   * Counts entries with a real sequence number, skipping negative ones and NO_SEQUENCE, which
   * removeItems gives to entries marked for deletion.
   */
  public final int countValid()
  {
    int      i = 0;
    Iterator iter = items.iterator();
    DiveSpot diveSpot;

    i = 0;
    while (iter.hasNext())
    {
      diveSpot = (DiveSpot)iter.next();
      if ((diveSpot.getSequence() >= 0) && (diveSpot.getSequence() != DiveSpot.NO_SEQUENCE))
      { i++; }
    }
    return i;
  }

  public final int getCount()
  {
    return items.size();
  }

  public final void addItem(DiveSpot d, boolean newPicture, boolean sortieren)
  {
    Iterator iter; 
    long     counter;
    DiveSpot temp;

    // The new entry gets the highest existing sequence plus one, counting only sequences above 0
    // other than NO_SEQUENCE: {0, 1, 2} gives 3 and an empty list gives 1. Without the flag, d
    // keeps its own sequence. The entry is appended, not sorted in.
    if (newPicture)
    {
      iter = items.iterator();
      counter = 0; 
      while (iter.hasNext())
      {
        temp = (DiveSpot)iter.next();
        if ((temp.getSequence() > counter) && (temp.getSequence() != DiveSpot.NO_SEQUENCE))
        { counter = temp.getSequence(); }
      }
      d.setSequence(counter + 1);
    }

    items.add(d);
  }

  public final void removeAt(int i)
  {
    if (i < items.size())
    { items.remove(i); }
  }

  public final void removeItems(int[] intarray)
  {
    DiveSpot dp;
    int i;
    long number;
    Iterator iter;

    if ((intarray != null) && (intarray.length > 0))
    {
      // Indices are handled from last to first, so removing one entry does not shift the indices
      // still to come; this relies on the array being in ascending order.
      for (i = intarray.length - 1; i >= 0; i--)
      {
        dp = (DiveSpot)getItem(intarray[i]);
        // Unsaved entries (new or new-changed) are removed outright. Stored or changed ones stay
        // in the list, marked for deletion and without a sequence, and entries in any other state
        // are left alone.
        if ((dp.getState() == DiveSpot.STATE_NEW) || (dp.getState() == DiveSpot.STATE_NEW_CHANGED))
        { removeAt(intarray[i]); }
        else
        if ((dp.getState() == DiveSpot.STATE_STORED) || (dp.getState() == DiveSpot.STATE_CHANGED))
        {
          dp.setState(DiveSpot.STATE_TO_DELETE);
          dp.setSequence(DiveSpot.NO_SEQUENCE);
        }
        //nochmal von 0 an durchzählen (nach dem Löschen)
        iter   = items.iterator();
        number = 0;
        while (iter.hasNext())
        {
          dp = (DiveSpot)iter.next();
          if (dp.getSequence() != DiveSpot.NO_SEQUENCE)
          { 
            dp.setSequence(number);
            // Renumbering may change a stored entry's sequence, so it is marked changed to be
            // written again.
            if (dp.getState() == DiveSpot.STATE_STORED)
            { dp.setState(DiveSpot.STATE_CHANGED); }
            number++;
          }
        }
        // Renumbering and sorting run after each index, not once at the end.
        sort();
      }
    }
  }

  public final boolean moveUp(int[] intarray)
  {
    DiveSpot dp0;
    DiveSpot dp1;
    int i;
    long belegung;

    // Needs the selected indices in ascending order, with the first not at the top (index 0).
    // Working from the first keeps a contiguous block moving together: {2, 3} moves entry 2 to
    // position 1, then entry 3 to position 2.
    if ((intarray != null) && (intarray.length > 0) && (intarray[0] != 0))
    {
      for (i = 0; i < intarray.length; i++)
      {
        dp0 = (DiveSpot)items.get(intarray[i] - 1);
        dp1 = (DiveSpot)items.get(intarray[i]);
        belegung = dp0.getSequence();
        dp0.setSequence(dp1.getSequence());
        dp1.setSequence(belegung);

        // Both swapped entries are flagged changed (if stored) or new-changed (if new), so the new
        // order is written back.
        if (dp0.getState() == DiveSpot.STATE_STORED)
        { dp0.setState(DiveSpot.STATE_CHANGED); }
        if (dp0.getState() == DiveSpot.STATE_NEW)
        { dp0.setState(DiveSpot.STATE_NEW_CHANGED); }
        if (dp1.getState() == DiveSpot.STATE_STORED)
        { dp1.setState(DiveSpot.STATE_CHANGED); }
        if (dp1.getState() == DiveSpot.STATE_NEW)
        { dp1.setState(DiveSpot.STATE_NEW_CHANGED); }

        //Positionen in der Liste tauschen
        items.remove(dp0);
        // dp0, the entry above, is reinserted at the selected index, below dp1, which completes
        // the swap.
        items.add(intarray[i], dp0);
      }
      return true;
    }
    return false;
  }

  public final boolean moveDown(int[] intarray)
  {
    DiveSpot dp0;
    DiveSpot dp1;
    int i;
    long belegung;

    // Mirror of moveUp. The last selected index must not be the last valid entry per countValid,
    // and indices run from last to first so a block moves down together.
    if ((intarray != null) && (intarray.length > 0) && (intarray[intarray.length - 1] != countValid() - 1))
    {
      for (i = intarray.length - 1; i >= 0; i--)
      {
        // dp0 is the entry below the selected one; removing it and inserting it at the selected
        // index puts it above, pushing the selected entry down one.
        dp0 = (DiveSpot)items.get(intarray[i] + 1);
        dp1 = (DiveSpot)items.get(intarray[i]);
        belegung = dp0.getSequence();
        dp0.setSequence(dp1.getSequence());
        dp1.setSequence(belegung);

        if (dp0.getState() == DiveSpot.STATE_STORED)
        { dp0.setState(DiveSpot.STATE_CHANGED); }
        if (dp0.getState() == DiveSpot.STATE_NEW)
        { dp0.setState(DiveSpot.STATE_NEW_CHANGED); }
        if (dp1.getState() == DiveSpot.STATE_STORED)
        { dp1.setState(DiveSpot.STATE_CHANGED); }
        if (dp1.getState() == DiveSpot.STATE_NEW)
        { dp1.setState(DiveSpot.STATE_NEW_CHANGED); }

        items.remove(dp0);
        items.add(intarray[i], dp0);
      }
      return true;
    }
    return false;
  }

  public final void clear()
  {
    items.clear();
  }

  public final void sort()
  {
    int      i;
    int      minindex;
    int      j;
    long     smallest;
    DiveSpot diveSpot;
    DiveSpot temp;

    if (items.size() <= 1)
    { return; }
    // Selection sort on sequence number that removes the chosen entry and reinserts it at i, so
    // entries with equal sequences keep their order.
    for (i = 0;i < (items.size() - 1);i++)
    {
      minindex = 0;
      diveSpot = (DiveSpot)items.get(i);
      smallest = diveSpot.getSequence();
      for (j = i + 1;j < items.size();j++)
      {
        temp = (DiveSpot)items.get(j);
        if (((sortOrder == 2) && (temp.getSequence() < smallest)) ||
            ((sortOrder == 1) && (temp.getSequence() > smallest)))
        {
          minindex = j;
          smallest = temp.getSequence();
        }
      }
      if (((sortOrder == 2) && (diveSpot.getSequence() > smallest)) ||
          ((sortOrder == 1) && (diveSpot.getSequence() < smallest)))
      {
        temp = (DiveSpot)items.get(minindex);
        items.remove(minindex);
        items.add(i, temp);
      }
    }
  }
}
