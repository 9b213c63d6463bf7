/*
 * Routes each action event to the static DiveEditDialog.deletePictureActionPerformed, passing the
 * dialog stored at construction and the event as received.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiveEditActionListenerFour implements ActionListener {

  private DiveEditDialog owner;
  
  DiveEditActionListenerFour(DiveEditDialog d) {
    this.owner = d;
  }

  @Override
  public final void actionPerformed(ActionEvent arg0) {
    DiveEditDialog.deletePictureActionPerformed(this.owner, arg0);
  }
  
}
