/*
 * Saves the dialog's current dive in the background and, when built with the second constructor,
 * then loads another dive by id into the same dive object. The buttons are disabled and a progress
 * bar shown around the work, with every widget and message box call passed through
 * DiveEditDialog.onEventThread. If saveDive does not return DbConnection.OK, a plain save shows an
 * error box, while a save before a load asks whether to go on loading and drops the load on No.
 */
package de.zalrarix.kdivelog.editor.listeners;

import de.zalrarix.kdivelog.db.DbConnection;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class DiveSaveWorker extends SwingWorker<Object, Object> {

    private DiveEditDialog owner;

    private long diveId;

    private boolean loadExisting;

    /**
     * Plain save: takes the dialog's current diveId, so the closing block writes that same id
     * back.
     */
    DiveSaveWorker(DiveEditDialog d) {
        super();
        this.owner = d;
        this.diveId = d.diveId;
        this.loadExisting = false;
    }

    /**
     * Save and then switch to the given dive; loadExisting starts true and can be cleared by the
     * prompt after a failed save.
     */
    DiveSaveWorker(DiveEditDialog d, long diveId) {
        super();
        this.owner = d;
        this.diveId = diveId;
        this.loadExisting = true;
    }

    @Override
    protected final Object doInBackground() {
        // the widgets and message boxes are handled on the event thread,
        // the dive is saved and loaded here
        DiveEditDialog.onEventThread(() -> {
            this.owner.chooseDiveButton.setEnabled(false);
            this.owner.saveButton.setEnabled(false);
            this.owner.exitButton.setEnabled(false);
            this.owner.cancelButton.setEnabled(false);
            this.owner.statusLabel.setText(this.owner.messages
                    .getString("diveEditDlg.message.loaddata.status"));
            this.owner.progressBar.setIndeterminate(true);
            this.owner.progressBar.setVisible(true);
        });
        if (this.owner.dbConnection.saveDive(this.owner.dive) != DbConnection.OK) {
            DiveEditDialog.onEventThread(() -> {
                if (!this.loadExisting) {
                    JOptionPane.showMessageDialog(null, this.owner.messages
                            .getString("diveEditDlg.message.error.save.divedata"),
                            this.owner.messages
                                    .getString("diveEditDlg.message.title.info"),
                            JOptionPane.ERROR_MESSAGE);
                } else if (JOptionPane
                        .showConfirmDialog(null, this.owner.messages
                                .getString("diveEditDlg.message.question.save.divedata.ask.load"),
                                this.owner.messages
                                        .getString("diveEditDlg.message.title.question"),
                                JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                    // Answering No clears the flag so that the loadDive call below is skipped.
                    this.loadExisting = false;
                }
            });
        }
        // Called after every save attempt, whether saveDive returned OK or not.
        DiveEditDialog.onEventThread(() -> DiveEditDialog.updateDiveEntry(this.owner));
        // Only the second constructor sets loadExisting, so a plain save never reloads from the
        // database.
        if (this.loadExisting) {
            this.owner.dbConnection.loadDive(this.owner.dive, this.diveId, true);
        }
        DiveEditDialog.onEventThread(() -> {
            this.owner.statusLabel.setText("");
            this.owner.progressBar.setVisible(false);
            DiveEditDialog.displayDiveData(this.owner);
            this.owner.diveId = this.diveId;
            this.owner.chooseDiveButton.setEnabled(true);
            this.owner.saveButton.setEnabled(true);
            this.owner.exitButton.setEnabled(true);
            this.owner.cancelButton.setEnabled(true);
        });
        return 0;
    }

}
