/*
 * Routes each action event to the static DiveEditDialog.addPictureActionPerformed, passing the
 * dialog stored at construction and the event as received.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiveEditActionListenerThree implements ActionListener {

  private DiveEditDialog owner;
  
  DiveEditActionListenerThree(DiveEditDialog d) {
    this.owner = d;
  }

  @Override
  public final void actionPerformed(ActionEvent arg0) {
    DiveEditDialog.addPictureActionPerformed(this.owner, arg0);
  }
  
}
