/*
 * Imports a set of picture files in the background by handing the whole array to
 * DiveEditDialog.importPictures, while the dialog's buttons are disabled and an indeterminate
 * progress bar and status text are shown through DiveEditDialog.onEventThread. Unlike the dive
 * workers, it neither redisplays the dive data nor changes the dialog's diveId afterwards; it only
 * clears the status and re-enables the buttons.
 */
package de.zalrarix.kdivelog.editor.listeners;

import java.io.File;
import java.util.List;

import javax.swing.SwingWorker;

final class PictureLoadWorker extends SwingWorker<Object, Object> {

    private DiveEditDialog owner;

    private File[] files;

    PictureLoadWorker(DiveEditDialog d, File[] files) {
        super();
        this.owner = d;
        this.files = files;
    }

    @Override
    protected final Object doInBackground() {
        // the widgets are changed on the event thread, the files are read here
        DiveEditDialog.onEventThread(() -> {
            this.owner.chooseDiveButton.setEnabled(false);
            this.owner.saveButton.setEnabled(false);
            this.owner.exitButton.setEnabled(false);
            this.owner.cancelButton.setEnabled(false);
            this.owner.statusLabel.setText(this.owner.messages
                    .getString("diveEditDlg.message.loadpictures.status"));
            this.owner.progressBar.setIndeterminate(true);
            this.owner.progressBar.setVisible(true);
        });
        DiveEditDialog.importPictures(this.owner, this.files);
        DiveEditDialog.onEventThread(() -> {
            this.owner.statusLabel.setText("");
            this.owner.progressBar.setVisible(false);
            this.owner.chooseDiveButton.setEnabled(true);
            this.owner.saveButton.setEnabled(true);
            this.owner.exitButton.setEnabled(true);
            this.owner.cancelButton.setEnabled(true);
        });
        return 0;
    }

    /**
     * Just defers to SwingWorker.process; doInBackground never calls publish, so no chunks come
     * from this class.
     */
    @Override
    protected final void process(List<Object> list) {
        super.process(list);
    }

    /**
     * Just defers to SwingWorker.done; the status reset and re-enabling of buttons happen in
     * doInBackground's last event-thread block.
     */
    @Override
    protected final void done() {
        super.done();
    }

}
