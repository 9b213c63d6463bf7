/*
 * Re-sorts the dive table when its header is clicked and keeps the same dive selected and visible
 * afterwards. The click point is turned into a column index, and the dive list is sorted by it.
 * The table model then reports the data as changed, and the selection is restored by looking up
 * the remembered dive's number.
 */
package de.zalrarix.kdivelog.model.view;

import de.zalrarix.kdivelog.model.Interval;
import de.zalrarix.kdivelog.model2.DiveList;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

public final class TableClickListener implements MouseListener {

  private JTable table;
  
  public TableClickListener(JTable table) {
    this.table = table;
  }
  
  public final void mouseClicked(MouseEvent e) {
    int column = table.getTableHeader().columnAtPoint(e.getPoint());
    DiveTableModel model = (DiveTableModel) table.getModel();
    DiveList log = model.getLog();
    // Read before sorting, because the sort changes which row holds the selected dive; if this
    // gives null, the table is still re-sorted but no selection is restored.
    Interval i = log.getDive(table.getSelectedRow());
    log.sortByColumn(column);
    model.fireTableDataChanged();
    if (i == null) {
      return;
    }
    // The dive number identifies the dive again after its row has moved.
    int index = log.indexOfNumber(i.getDiveNumber());
    table.setRowSelectionInterval(index, index);
    // At this point getSelectedRow equals index, so the rectangle is the first cell of the
    // restored row.
    Rectangle rect = table.getCellRect(table.getSelectedRow(), 0, true);
    table.scrollRectToVisible(rect);
  }
  
  public final void mousePressed(MouseEvent e) {
    ;
  }

  public final void mouseReleased(MouseEvent e) {
    ;
  }

  public final void mouseEntered(MouseEvent e) {
    ;
  }

  public final void mouseExited(MouseEvent e) {
    ;
  }

}
