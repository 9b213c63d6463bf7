/*
 * Holds Link entries with the same id-based lookups and removals as the other lists. Its sort
 * picks the key from sortColumns[0]: 0 sorts by first name, 1 by last name, and any other value
 * leaves the order unchanged. The direction comes from sortDirection. clear empties the list and
 * sets every entry of sortDirections back to ascending.
 */
package de.zalrarix.kdivelog.model2;

import de.zalrarix.kdivelog.model.Link;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocationList {
  private List items;
  /**
   * Only the first entry is read by sort, to choose the key.
   */
  private int[] sortColumns = { 0, 1, 2 };
  // sort direction values: 2 = ascending, 1 = descending
  private int[] sortDirections = { 2, 2, 2 };
  private int anchor = 0;
  private int sortDirection = 2;
  
  public LocationList() {
    this.items = new ArrayList();
  }
  
  /**
   * Only the upper bound is checked: an index at or past the end gives null, but a negative index
   * goes on to List.get, which throws IndexOutOfBoundsException.
   */
  public Link itemAt(int i) {
    Link link=null;
    
    if (i < items.size()) link = (Link) items.get(i); 
       
    return link;
  }
  
  public Link findById(long id) {
    Link l;
    Link link = (Link) null;
    Iterator<Link> iter = items.iterator();
    
    while(iter.hasNext()) {
      if ((l=iter.next()).getId() == id) {
        link = l;
        break;
      }
    }
      
    return link;
  }  
  
  public int indexOfId(long id) {
    Link l;
    Iterator<Link> iter = items.iterator();
    int i = 0;
    int idx = -1;
    
    while(iter.hasNext()) {
      if ((l=iter.next()).getId() == id) {
        idx = i;
        break;
      }
      i++;
    }
      
    return idx;
  }
  
  public long idAt(int i) {
    long id=-1;
    if (i >= 0 && i < items.size()) id = ((Link) items.get(i)).getId();
    return id;
  }
  
  /**
   * An empty array gives null; each index outside the list maps to -1.
   */
  public long[] idsAt(int[] arr) {
    long[] ids = null;
    if (arr.length>0) {
      ids = new long[arr.length];
      for (int i=0; i<arr.length; i++) {
        if (arr[i] >= 0 && arr[i] < items.size()) ids[i] = ((Link) items.get(arr[i])).getId();
        else ids[i] = -1;
      }
    }    
    return ids;
  }
  
  public List getItems() {
    return this.items;
  }
  
  public int getCount() {
    return items.size();
  }
  
  public void add(Link link) {
    items.add(link);
  }
  
  /**
   * Safe to remove through the list here only because the loop breaks right away and never touches
   * the iterator again.
   */
  public void removeById(long id) {
    Link l;
    Iterator<Link> iter = items.iterator();
    
    while(iter.hasNext()) {
      if ((l=iter.next()).getId() == id) {
        items.remove(l);
        break;
      }
    }
  }

  public void removeByIds(long[] ids) {
    Link l;
    Iterator<Link> iter;
    
    // A null array is ignored; each id removes at most its first matching entry.
    if (ids == null) return;
    
    for (int i=0; i<ids.length; i++) {
      iter = items.iterator();
      while(iter.hasNext()) {
        if ((l=iter.next()).getId() == ids[i]) {
          items.remove(l);
          break;
        }
      }
    }    
  }
  
  /**
   * Besides emptying the list, this resets all three sort directions to 2 (ascending).
   */
  public void clear() {
    items.clear();
    sortDirections[0] = 2;
    sortDirections[1] = 2;
    sortDirections[2] = 2;
  }
  
  /**
   * Both cases run the same selection sort as BuddyList.sort, on a different name field: each pass
   * moves the best remaining entry to position i by removing it and reinserting it.
   */
  public void sort() {
    int i, k;
    int idx;
    int ddir = sortDirection;
    String d1 = "";
    String d2 = "";
    Link moved;
    
    // A sortColumns[0] other than 0 or 1 matches no case and leaves the list as it is.
    switch (sortColumns[0]) {
    
      case 0: // label
              if (items.size() > 1) {
                for (i=0;i<items.size()-1;i++) {
                  d1 = ((Link) items.get(i)).getFirstName();
                  // idx is only read after a better name has set it, so the 0 is never used.
                  idx = 0;
                  for (k=i+1;k<items.size();k++) {
                    d2 = ((Link) items.get(k)).getFirstName();
                    if ((ddir == 2 && d2.compareTo(d1) < 0) ||
                        (ddir == 1 && d2.compareTo(d1) > 0)) {
                      d1 = ((Link) items.get(k)).getFirstName();
                      idx = k;
                    }
                  }
                  // For example, descending last names [B, C, A] at i=0 pick C at index 1 and give
                  // [C, B, A].
                  if ((ddir == 2 && d1.compareTo(((Link) items.get(i)).getFirstName()) < 0) ||
                      (ddir == 1 && d1.compareTo(((Link) items.get(i)).getFirstName()) > 0)) {
                    moved = (Link) items.get(idx);
                    items.remove(idx);
                    items.add(i,moved);
                  }
                }
              }
              break;
      case 1: // target
      				if (items.size() > 1) {
                // This loop runs i up to the last index; that final pass has no later items, so d1
                // stays equal to the item's own name and nothing moves.
                for (i=0;i<items.size();i++) {
                  d1 = ((Link) items.get(i)).getLastName();
                  idx = 0;
                  for (k=i+1;k<items.size();k++) {
                    d2 = ((Link) items.get(k)).getLastName();
                    if ((ddir == 2 && d2.compareTo(d1) < 0) ||
                        (ddir == 1 && d2.compareTo(d1) > 0)) {
                      d1 = ((Link) items.get(k)).getLastName();
                      idx = k;
                    }
                  }
                  if ((ddir == 2 && d1.compareTo(((Link) items.get(i)).getLastName()) < 0) ||
                      (ddir == 1 && d1.compareTo(((Link) items.get(i)).getLastName()) > 0)) {
                    moved = (Link) items.get(idx);
                    items.remove(idx);
                    items.add(i,moved);
                  }
                }
              }
              break;
    }
    
  }
  
}
