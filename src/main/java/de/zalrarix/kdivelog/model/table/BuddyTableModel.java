/*
 * Shows a LocationList as a read-only two-column Swing table, with the first name in column 0 and
 * the last name in column 1. The row count comes straight from the list, and header text comes
 * from a resource bundle. getIdAt maps a view row back to the id of its item.
 */
package de.zalrarix.kdivelog.model.table;

import de.zalrarix.kdivelog.model.Link;
import de.zalrarix.kdivelog.model2.LocationList;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public final class BuddyTableModel extends AbstractTableModel {

  private LocationList dataList;
  
  public BuddyTableModel(LocationList dataList) {
    this.dataList = dataList;
  }
  
  public final int getRowCount() {
    return dataList.getCount();
  }
  
  public final int getColumnCount() {
    return 2;
  }
  
  /**
   * The bundle is fetched again on every call; any column other than 0 or 1 gets the text under
   * the _d key.
   */
  public final String getColumnName(int column) {
    ResourceBundle res = ResourceBundle.getBundle(
                              "de.zalrarix.kdivelog.app.resources.diveBuddyDlg");
    String text;
    
    switch (column) {
      
      case 0: text = res.getString("diveBuddyDlg.buddyList.colName_0");
              break;
      case 1: text = res.getString("diveBuddyDlg.buddyList.colName_1");
              break;
      default: text = res.getString("diveBuddyDlg.buddyList.colName_d");
    }
    
    return text;
  }
  
  /**
   * Rows outside 0..count-1 and columns other than 0 and 1 give an empty string instead of
   * throwing.
   */
  public final Object getValueAt(int row, int column) {
    Object value = "";
    if (row >= 0 && row < dataList.getCount()) {
      Link l = (Link) dataList.itemAt(row);
      if (column == 0) value = l.getFirstName();
      else if (column == 1) value = l.getLastName();
    }
    return value;
  }
  
  public final void setValueAt(Object value, int row, int column) {
    ;
  }
  
  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
  
  /**
   * Gives -1 for an index outside the list, so callers must read -1 as no item.
   */
  public final long getIdAt(int index) {
    long id = -1;
    if (index >= 0 && index < dataList.getCount()) id = dataList.itemAt(index).getId();
    return id;
  }
  
}
