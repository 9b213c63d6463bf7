/*
 * Shows a DiveList as a read-only three-column Swing table holding the dive number, the place name
 * and the date. The place name is not stored on the dive: each cell looks up the dive's place id
 * in a separate BuddyList. Header text comes from a resource bundle. getLog and getIdAt give
 * listeners the underlying list and the id behind a view row.
 */
package de.zalrarix.kdivelog.model.view;

import de.zalrarix.kdivelog.model.Interval;
import de.zalrarix.kdivelog.model.NamedRef;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model2.DiveList;

import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public final class DiveTableModel extends AbstractTableModel {

  private DiveList log;
  /**
   * Searched by each dive's place id to fill column 1; its entries are never shown as rows.
   */
  private BuddyList placeList;

  public DiveTableModel(DiveList log, BuddyList placeList) {
    this.log = log;
    this.placeList = placeList;
  }
  
  public final int getRowCount() {
    return log.getCount();
  }
  
  public final int getColumnCount() {
    return 3;
  }
  
  public final String getColumnName(int column) {
    ResourceBundle res = ResourceBundle.getBundle(
                              "de.zalrarix.kdivelog.app.resources.kdlMainPanel");
    String text;
    
    switch (column) {
      
      case 0: text = res.getString("kdlMainPanel.diveList.colName_0");
              break;
      case 1: text = res.getString("kdlMainPanel.diveList.colName_1");
              break;
      case 2: text = res.getString("kdlMainPanel.diveList.colName_2");
              break;
      default: text = res.getString("kdlMainPanel.diveList.colName_d");
    }
    
    return text;
  }
  
  /**
   * Rows outside 0..count-1 and columns other than 0 to 2 give an empty string.
   */
  public final Object getValueAt(int row, int column) {
    Object value = "";
    if (row >= 0 && row < log.getCount()) {
      Interval i = log.getDive(row);
      if (column == 0) value = i.getDiveNumber();
      else if (column == 1) {
        // findById scans the list once for each cell drawn; a place id with no match shows as an
        // empty cell rather than failing.
        NamedRef place = placeList.findById(i.getDivePlaceId());
        if (place != null) value = place.getName();
        else value = "";
      }
      else if (column == 2) {
        // The pattern gives two-digit day, month, four-digit year, then 24-hour time with seconds.
        // A new formatter is built per cell because SimpleDateFormat keeps mutable state and is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
        value = format.format(i.getDate().getTime());
      }
    }
    return value;
  }
  
  public final void setValueAt(Object value, int row, int column) {
    ;
  }
  
  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
  
  public final DiveList getLog() {
    return log;
  }
  
  /**
   * Gives -1 when the index is outside the list.
   */
  public final long getIdAt(int index) {
    long id = -1;
    if (index >= 0 && index < log.getCount()) id = log.getDive(index).getId();
    return id;
  }
  
}
