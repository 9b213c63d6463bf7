/*
 * Routes each action event it receives to the static DiveEditDialog.pictureDownActionPerformed,
 * passing the dialog given at construction and the event unchanged.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiveEditActionListener implements ActionListener {

  private DiveEditDialog owner;
  
  DiveEditActionListener(DiveEditDialog d) {
    this.owner = d;
  }

  @Override
  public final void actionPerformed(ActionEvent arg0) {
    DiveEditDialog.pictureDownActionPerformed(this.owner, arg0);
  }
  
}
