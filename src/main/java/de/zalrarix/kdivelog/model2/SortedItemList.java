/*
 * Holds bookmarks in a list that sort orders by bookmark id, ascending with the default sortOrder
 * of 2. addItem only appends, so the list is in id order only after sort has run.
 */
package de.zalrarix.kdivelog.model2;

import de.zalrarix.kdivelog.model.Bookmark;

import java.util.ArrayList;
import java.util.List;

public final class SortedItemList
{
  private List items;
  private int  sortOrder; // Vorgabe 2->aufsteigend sortieren

  public SortedItemList()
  {
    items     = new ArrayList();
    sortOrder = 2;
  }

  /**
   * Negative indices are not checked and reach List.get.
   */
  public final Bookmark getItem(int i)
  {
    if (i < items.size() )
    { return (Bookmark)items.get(i); }
    else
    { return null; }
  }

  /**
   * Returns the backing list, not a copy.
   */
  public final List getItems()
  {
    return items;
  }

  public final int getCount()
  {
    return items.size();
  }

  public final void addItem(Bookmark b, boolean checkRatingAndExpiry)
  {
    items.add(b);
  }

  public final void clear()
  {
    items.clear();
  }

  // Selection sort
  public final void sort()
  {
    int     minindex;
    int     i;
    int     j;
    long    smallest;
    Bookmark bookmark;
    Bookmark temp;

    if (items.size() <= 1)
    { return; }
    // Finds the earliest smallest id from i onward (the largest for order 1) and moves it to i by
    // remove and insert, so the others shift right and keep their order. Example: ids [5, 2, 9]
    // become [2, 5, 9] in the first pass, and nothing moves after that.
    for (i = 0;i < (items.size() - 1);i++)
    {
      minindex = 0;
      bookmark = (Bookmark)items.get(i);
      smallest = bookmark.getId();
      for (j = i + 1;j < items.size();j++)
      {
        temp = (Bookmark)items.get(j);
        if (((sortOrder == 2) && (temp.getId() < smallest)) || ((sortOrder == 1) && (temp.getId() > smallest)))
        {
          minindex = j;
          smallest = temp.getId();
        }
      }
      if (((sortOrder == 2) && (bookmark.getId() > smallest)) || ((sortOrder == 1) && (bookmark.getId() < smallest)))
      {
        temp = (Bookmark)items.get(minindex);
        items.remove(minindex);
        items.add(i, temp);
      }
    }
  }
}
