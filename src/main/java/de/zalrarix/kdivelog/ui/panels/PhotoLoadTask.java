package de.zalrarix.kdivelog.ui.panels;

import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.DiveSpot;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Ladet im Hintergrund die Fotos des Tauchgangs nach.
 */
final class PhotoLoadTask
        extends SwingWorker {
    /**
     * Referenz auf die Galerie
     */
    private PhotoGalleryPanel gallery;

    /**
     * Konstruktor
     * 
     * @param inpGallery
     *            Referenz auf die Gallery
     */
    PhotoLoadTask(final PhotoGalleryPanel inpGallery) {
        /* Referenz auf die Gallery */
        this.gallery = inpGallery;
    }

    /**
     * doInBackground never calls publish, so process never receives chunks. Both overrides only
     * delegate.
     */
    @Override
    protected final void process(final List chunks) {
        super.process(chunks);
    }

    @Override
    protected final void done() {
        // The gallery is refreshed from doInBackground itself, not here.
        super.done();
    }

    /**
     * This runs on the SwingWorker thread. The status bar is indeterminate while the id list
     * loads, then counts pictures 1 to n. Cancellation is only seen at the check before each
     * picture; it clears the list, clears the loaded flag and skips sorting and refresh. Pictures
     * that fail to load are skipped, so countValid can be lower than the number of ids. Only a
     * completed loop sets the flag. A failed id query clears the list. The status bar is reset on
     * every path except a missing repository.
     */
    @Override
    protected final Object doInBackground() {
        /* Puffer fuer die Bild-Id */
        List<Long> idList = new ArrayList<Long>();
        boolean didNotFinishThread = false;
        // Starting at 1 makes the bar show the number of the picture being loaded, up to
        // idList.size().
        int currentImage = 1;

        /* Keine Datenbankverbindung? */
        if (this.gallery.photoRepository == null) {
            // This returns before the status bar is touched, so no progress shows without a
            // repository. The result is 0 on every path.
            return 0;
        }

        /* Informationen in der Statuszeile anzeigen */
        this.gallery.statusBar.setProgressText(gallery.messages
                .getString("photoGalleryPanel.info.load.pictures"));

        /* Statusbalken anzeigen */
        this.gallery.statusBar.setProgressVisible(true);

        /* Ladepicto einblenden */
        this.gallery.statusBar.setProgressIndeterminate(true);

        /* Fotoliste des Tauchgangs suchen */
        if (this.gallery.photoRepository.
                loadPictureIdList(
                        idList,
                        this.gallery.diveLog.getUserId(),
                        this.gallery.diveLog.getId()
                ) == DbConnection.OK) {
            /* Ladepicto ausblenden, ab jetzt zaehlt der Balken die Bilder */
            this.gallery.statusBar.setProgressIndeterminate(false);

            /* Untergrenze des Fortschritts setzen */
            this.gallery.statusBar.setProgressMinimum(0);

            /* Gesamtzahl aller Bilder merken */
            this.gallery.statusBar.setProgressMaximum(idList.size());

            /* Bild fuer Bild hinzufuegen */
            for (Long actualId : idList) {
                /* Ueberpruefen, ob wir abbrechen sollen */
                if (this.isCancelled()) {
                    /* Abbruch festhalten */
                    didNotFinishThread = true;
                    
                    /* Liste leeren */
                    this.gallery.photoList.clear();
                    
                    /* Flag entfernen */
                    this.gallery.diveLog.setPicturesLoaded(false);

                    /* Schleife rausspringen */
                    break;
                }
                
                /* DiveSpot erstellen und Bild laden */
                DiveSpot actualSpot = new DiveSpot();

                /* Nummer des Bildes anzeigen */
                this.gallery.statusBar.setProgressValue(currentImage++);

                /* Bild auslesen */
                if (this.gallery.photoRepository.loadPicture(
                        actualId,
                        actualSpot,
                        true,
                        true,
                        false
                ) == DbConnection.OK) {
                    /* In die Liste einfuegen */
                    this.gallery.photoList.addItem(actualSpot, false,
                            false);
                }
            }

            /* Testen, ob der Thread ordnungsgemaess durchgelaufen ist */
            if (!didNotFinishThread) {
                /* Liste sortieren */
                this.gallery.photoList.sort();
                
                /* Galerie wurde mit Fotos gefuellt => setzen */
                this.gallery.diveLog.setPicturesLoaded(true);
                
                /* Galerie neu zeichnen */
                this.gallery.refresh();
            }
        } else {
            /* Galerie ohne Daten ==> nicht finished anzeigen */
            this.gallery.diveLog.getPictures().clear();
            
            /* Flag entfernen */
            this.gallery.diveLog.setPicturesLoaded(false);
        }

        /* Meldung aus der Statuszeile entfernen */
        this.gallery.statusBar.setProgressText("");

        /* Ladepicto ausblenden */
        this.gallery.statusBar.setProgressIndeterminate(false);

        /* Statusbalken ausblenden */
        this.gallery.statusBar.setProgressVisible(false);

        /* Ende */
        return 0;
    }
}
