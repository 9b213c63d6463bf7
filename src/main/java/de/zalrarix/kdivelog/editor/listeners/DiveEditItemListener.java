/*
 * Forwards every item state change, both selection and deselection, to
 * DiveEditDialog.gasTypeItemStateChanged along with the dialog given at construction.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DiveEditItemListener implements ItemListener {

  private DiveEditDialog owner;
  
  DiveEditItemListener(DiveEditDialog d) {
    this.owner = d;
  }

  @Override
  public final void itemStateChanged(ItemEvent arg0) {
    DiveEditDialog.gasTypeItemStateChanged(this.owner, arg0);
  }
  
}
