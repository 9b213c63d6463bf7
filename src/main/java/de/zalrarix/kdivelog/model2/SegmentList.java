package de.zalrarix.kdivelog.model2;

import de.zalrarix.kdivelog.model.DiveSpot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SegmentList
{
  private List    items;
  private boolean initialized;
  private int     sortOrder;

  public SegmentList()
  {
    items       = new ArrayList();
    initialized = false;
    sortOrder   = 2; //aufsteigende Sortierung
  }

  public final DiveSpot getItem(int i)
  {
    if (i < items.size())
    { return (DiveSpot)items.get(i); }
    return null;
  }

  public final int countValid()
  {
    int      i = 0;
    Iterator iter = items.iterator();
    DiveSpot diveSpot;

    i = 0;
    while (iter.hasNext())
    {
      diveSpot = (DiveSpot)iter.next();
      if ((diveSpot.getExpiresMillis() >= 0) && (diveSpot.getExpiresMillis() != DiveSpot.NEVER))
      { i++; }
    }
    return i;
  }

  public final int getCount()
  {
    return items.size();
  }

  public final void addItem(DiveSpot d, boolean newSegment, boolean sortieren)
  {
    Iterator iter; 
    long     counter;
    DiveSpot temp;

    if (newSegment)
    {
      iter = items.iterator();
      counter = 0; 
      while (iter.hasNext())
      {
        temp = (DiveSpot)iter.next();
        if ((temp.getExpiresMillis() > counter) && (temp.getExpiresMillis() != DiveSpot.NEVER))
        { counter = temp.getExpiresMillis(); }
      }
      d.setExpiresMillis(counter + 1);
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
      for (i = intarray.length - 1; i >= 0; i--)
      {
        dp = (DiveSpot)getItem(intarray[i]);
        if ((dp.getRating() == DiveSpot.CODE_FOUR) || (dp.getRating() == DiveSpot.CODE_FIVE))
        { removeAt(intarray[i]); }
        else
        if ((dp.getRating() == DiveSpot.CODE_ONE) || (dp.getRating() == DiveSpot.CODE_TWO))
        {
          dp.setRating(DiveSpot.CODE_THREE);
          dp.setExpiresMillis(DiveSpot.NEVER);
        }
        //nochmal von 0 an durchzählen (nach dem Löschen)
        iter   = items.iterator();
        number = 0;
        while (iter.hasNext())
        {
          dp = (DiveSpot)iter.next();
          if (dp.getExpiresMillis() != DiveSpot.NEVER)
          { 
            dp.setExpiresMillis(number);
            number++;
          }
        }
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

    if ((intarray != null) && (intarray.length > 0) && (intarray[0] != 0))
    {
      for (i = 0; i < intarray.length; i++)
      {
        dp0 = (DiveSpot)items.get(intarray[i] - 1);
        dp1 = (DiveSpot)items.get(intarray[i]);
        belegung = dp0.getExpiresMillis();
        dp0.setExpiresMillis(dp1.getExpiresMillis());
        dp1.setExpiresMillis(belegung);

        if (dp0.getRating() == DiveSpot.CODE_ONE)
        { dp0.setRating(DiveSpot.CODE_TWO); }
        if (dp0.getRating() == DiveSpot.CODE_FOUR)
        { dp0.setRating(DiveSpot.CODE_FIVE); }
        if (dp1.getRating() == DiveSpot.CODE_ONE)
        { dp1.setRating(DiveSpot.CODE_TWO); }
        if (dp1.getRating() == DiveSpot.CODE_FOUR)
        { dp1.setRating(DiveSpot.CODE_FIVE); }

        //Positionen in der Liste tauschen
        items.remove(dp0);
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

    if ((intarray != null) && (intarray.length > 0) && (intarray[intarray.length - 1] != countValid() - 1))
    {
      for (i = intarray.length - 1; i >= 0; i--)
      {
        dp0 = (DiveSpot)items.get(intarray[i] + 1);
        dp1 = (DiveSpot)items.get(intarray[i]);
        belegung = dp0.getExpiresMillis();
        dp0.setExpiresMillis(dp1.getExpiresMillis());
        dp1.setExpiresMillis(belegung);

        if (dp0.getRating() == DiveSpot.CODE_ONE)
        { dp0.setRating(DiveSpot.CODE_TWO); }
        if (dp0.getRating() == DiveSpot.CODE_FOUR)
        { dp0.setRating(DiveSpot.CODE_FIVE); }
        if (dp1.getRating() == DiveSpot.CODE_ONE)
        { dp1.setRating(DiveSpot.CODE_TWO); }
        if (dp1.getRating() == DiveSpot.CODE_FOUR)
        { dp1.setRating(DiveSpot.CODE_FIVE); }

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
    for (i = 0;i < (items.size() - 1);i++)
    {
      minindex = 0;
      diveSpot = (DiveSpot)items.get(i);
      smallest = diveSpot.getExpiresMillis();
      for (j = i + 1;j < items.size();j++)
      {
        temp = (DiveSpot)items.get(j);
        if (((sortOrder == 2) && (temp.getExpiresMillis() < smallest)) ||
            ((sortOrder == 1) && (temp.getExpiresMillis() > smallest)))
        {
          minindex = j;
          smallest = temp.getExpiresMillis();
        }
      }
      if (((sortOrder == 2) && (diveSpot.getExpiresMillis() > smallest)) ||
          ((sortOrder == 1) && (diveSpot.getExpiresMillis() < smallest)))
      {
        temp = (DiveSpot)items.get(minindex);
        items.remove(minindex);
        items.add(i, temp);
      }
    }
  }
}
