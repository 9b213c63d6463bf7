/*
 * Routes each action event to the static DiveEditDialog.exitActionPerformed, passing the dialog
 * stored at construction and the event as received.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiveEditActionListenerSix implements ActionListener {

  private DiveEditDialog owner;
  
  DiveEditActionListenerSix(DiveEditDialog d) {
    this.owner = d;
  }

  @Override
  public final void actionPerformed(ActionEvent arg0) {
    DiveEditDialog.exitActionPerformed(this.owner, arg0);
  }
  
}
