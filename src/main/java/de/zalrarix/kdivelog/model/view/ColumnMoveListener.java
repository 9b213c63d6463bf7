/*
 * Keeps the dive list's sort-column order in step with the visible column order by forwarding each
 * column drag; the other column-model events are ignored.
 */
package de.zalrarix.kdivelog.model.view;

import de.zalrarix.kdivelog.model2.DiveList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

public final class ColumnMoveListener implements TableColumnModelListener {

  private DiveList log;
  
  public ColumnMoveListener(DiveList log) {
    this.log = log;
  }
  
  public final void columnAdded(TableColumnModelEvent e) {
    ;
  }
  
  public final void columnRemoved(TableColumnModelEvent e) {
    ;
  }
  
  /**
   * Both indices are view positions taken unchanged from the event.
   */
  public final void columnMoved(TableColumnModelEvent e) {
    log.moveSortColumn(e.getFromIndex(),e.getToIndex());
  }
  
  public final void columnMarginChanged(ChangeEvent e) {
    ;
  }
  
  public final void columnSelectionChanged(ListSelectionEvent e) {
    ;
  }
  
}
