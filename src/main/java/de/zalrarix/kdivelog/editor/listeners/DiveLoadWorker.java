/*
 * Loads one dive by id on a background thread while the dialog's four buttons are disabled and an
 * indeterminate progress bar with a status text is shown. The widget changes before and after the
 * blocking loadDive call are handed to DiveEditDialog.onEventThread, and loadDive fills the
 * dialog's existing dive object in place. The closing block clears the status, shows the loaded
 * data, records the id and re-enables the buttons.
 */
package de.zalrarix.kdivelog.editor.listeners;

import javax.swing.SwingWorker;

final class DiveLoadWorker extends SwingWorker<Object, Object> {

    private DiveEditDialog owner;

    private long diveId;

    DiveLoadWorker(DiveEditDialog d, long diveId) {
        super();
        this.owner = d;
        this.diveId = diveId;
    }

    @Override
    protected final Object doInBackground() {
        // the widgets are changed on the event thread, the dive is loaded here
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
        // Runs on the worker thread and blocks until the database call returns; the dive object is
        // shared with the dialog and filled in place.
        this.owner.dbConnection.loadDive(this.owner.dive, this.diveId, true);
        DiveEditDialog.onEventThread(() -> {
            this.owner.statusLabel.setText("");
            this.owner.progressBar.setVisible(false);
            DiveEditDialog.displayDiveData(this.owner);
            // The dialog's diveId is only changed here, after loadDive has returned and the data
            // has been passed to displayDiveData.
            this.owner.diveId = this.diveId;
            this.owner.chooseDiveButton.setEnabled(true);
            this.owner.saveButton.setEnabled(true);
            this.owner.exitButton.setEnabled(true);
            this.owner.cancelButton.setEnabled(true);
        });
        return 0;
    }

}
