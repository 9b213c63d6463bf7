/*
 * Routes each action event to the static DiveEditDialog.saveActionPerformed, handing over the
 * dialog stored at construction and the event as received.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiveEditActionListenerFive implements ActionListener {

  private DiveEditDialog owner;
  
  DiveEditActionListenerFive(DiveEditDialog d) {
    this.owner = d;
  }

  @Override
  public final void actionPerformed(ActionEvent arg0) {
    DiveEditDialog.saveActionPerformed(this.owner, arg0);
  }
  
}
