/*
 * Holds NamedRef entries in insertion order and offers lookup and removal by id, mapping from
 * index to id, and an in-place sort by name. Index lookups outside the list give null or -1
 * instead of throwing. Id searches are linear and stop at the first match, so when ids repeat only
 * the first entry is found or removed. getItems hands out the backing list itself, so changes made
 * through it show up here.
 */
package de.zalrarix.kdivelog.model2;

import de.zalrarix.kdivelog.model.NamedRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BuddyList {
  private List items;
  // sort direction values: 2 = ascending, 1 = descending
  private int sortDirection = 2;
    
  public BuddyList() {
    this.items = new ArrayList();
  }

  public NamedRef itemAt(int i) {
    NamedRef nr=null;
    if (i >= 0 && i < items.size()) nr = (NamedRef) items.get(i);
    return nr;
  }
  
  public NamedRef findById(long id) {
    NamedRef nr;
    NamedRef buddy = (NamedRef) null;
    Iterator<NamedRef> iter = items.iterator();
    
    while(iter.hasNext()) {
      if ((nr=iter.next()).getId() == id) {
        buddy = nr;
        break;
      }
    }
      
    return buddy;
  }
  
  public int indexOfId(long id) {
    NamedRef nr;
    Iterator<NamedRef> iter = items.iterator();
    int i = 0;
    int idx = -1;
    
    while(iter.hasNext()) {
      if ((nr=iter.next()).getId() == id) {
        idx = i;
        break;
      }
      i++;
    }
      
    return idx;
  }
  
  public long idAt(int i) {
    long id=-1;
    if (i >= 0 && i < items.size()) id = ((NamedRef) items.get(i)).getId();
    return id;
  }
  
  /**
   * An empty array gives null, not an empty array. Each index outside the list maps to -1; for
   * example, {0, 5} on a three-item list gives {id of item 0, -1}.
   */
  public long[] idsAt(int[] arr) {
    long[] ids = null;
    if (arr.length>0) {
      ids = new long[arr.length];
      for (int i=0; i<arr.length; i++) {
        if (arr[i] >= 0 && arr[i] < items.size()) ids[i] = ((NamedRef) items.get(arr[i])).getId();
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
  
  /**
   * Gives an empty string when no entry has the id.
   */
  public String getNameById(long id) {
    NamedRef nr;
    String name = "";
    Iterator<NamedRef> iter = items.iterator();
    
    while(iter.hasNext()) {
      if ((nr=iter.next()).getId() == id) {
        name = nr.getName();
        break;
      }
    }
      
    return name;
  }
  
  public void add(NamedRef place) {
    items.add(place);
  }
  
  /**
   * Removing through the list while an iterator is open only works because the loop breaks at
   * once, so the iterator is never advanced again.
   */
  public void removeById(long id) {
    NamedRef nr;
    Iterator<NamedRef> iter = items.iterator();
    
    while(iter.hasNext()) {
      if ((nr=iter.next()).getId() == id) {
        items.remove(nr);
        break;
      }
    }
  }
  
  /**
   * A null array is ignored. Each id gets a fresh iterator and removes at most one entry, so the
   * cost grows with the number of ids times the list size.
   */
  public void removeByIds(long[] ids) {
    NamedRef nr;
    Iterator<NamedRef> iter;
    
    if (ids == null) return;
    
    for (int i=0; i<ids.length; i++) {
      iter = items.iterator();
      while(iter.hasNext()) {
        if ((nr=iter.next()).getId() == ids[i]) {
          items.remove(nr);
          break;
        }
      }
    }    
  }
  
  public void clear() {
    items.clear();
  }
  
  /**
   * Selection sort by name, using case-sensitive String.compareTo. For each position i, it finds
   * the smallest later name (ascending) or the largest (descending) and moves that entry to i by
   * removing and reinserting it. The entries in between shift right rather than being swapped. For
   * example, ascending [C, A, B] becomes [A, C, B] at i=0 and [A, B, C] at i=1. A null name
   * throws.
   */
  public void sort() {
    int i, k;
    int idx;
    int ddir = sortDirection;
    String d1 = "";
    String d2 = "";
    NamedRef moved;
    
    if (items.size() > 1) {
      for (i=0;i<items.size()-1;i++) {
        d1 = ((NamedRef) items.get(i)).getName();
        // The 0 is never used: the test below only passes once a better name was found, and that
        // also sets idx to k.
        idx = 0;
        for (k=i+1;k<items.size();k++) {
          d2 = ((NamedRef) items.get(k)).getName();
          if ((ddir == 2 && d2.compareTo(d1) < 0) ||
              (ddir == 1 && d2.compareTo(d1) > 0)) {
            d1 = ((NamedRef) items.get(k)).getName();
            idx = k;
          }
        }
        if ((ddir == 2 && d1.compareTo(((NamedRef) items.get(i)).getName()) < 0) ||
            (ddir == 1 && d1.compareTo(((NamedRef) items.get(i)).getName()) > 0)) {
          moved = (NamedRef) items.get(idx);
          items.remove(idx);
          items.add(i,moved);
        }
      }
    }
    
  }
  
}
