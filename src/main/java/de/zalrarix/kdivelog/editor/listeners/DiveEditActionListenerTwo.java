/*
 * Routes each action event to the static DiveEditDialog.pictureUpActionPerformed, passing the
 * dialog stored at construction and the event as received.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiveEditActionListenerTwo implements ActionListener {

  private DiveEditDialog owner;
  
  DiveEditActionListenerTwo(DiveEditDialog d) {
    this.owner = d;
  }

  @Override
  public final void actionPerformed(ActionEvent arg0) {
    DiveEditDialog.pictureUpActionPerformed(this.owner, arg0);
  }
  
}
