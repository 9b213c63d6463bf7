/*
 * Routes each action event to the static DiveEditDialog.chooseSiteActionPerformed, along with the
 * dialog stored at construction and the untouched event.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiveEditActionListenerEight implements ActionListener {

  private DiveEditDialog owner;
  
  DiveEditActionListenerEight(DiveEditDialog d) {
    this.owner = d;
  }

  @Override
  public final void actionPerformed(ActionEvent arg0) {
    DiveEditDialog.chooseSiteActionPerformed(this.owner, arg0);
  }
  
}
