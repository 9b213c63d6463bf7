/*
 * Browses the photos of one dive. The 200-pixel header strip shows the current photo's preview
 * with up to two neighbours on each side, plus left and right arrow buttons; the area below shows
 * the current photo at full size, which is read from the database on every paint. When the dive's
 * pictures are not loaded yet, paint starts a PhotoLoadTask that fills the shared photoList in the
 * background and calls refresh when it finishes. Mouse coordinates from outside reach updateHover
 * and handleClick, which change the hover state and currentIndex; paint resets the index to 0
 * whenever the dive's creation time differs from the one it remembered. handleClick repeats
 * paint's layout arithmetic so that clicks hit what was drawn.
 */
package de.zalrarix.kdivelog.ui.panels;

import de.zalrarix.kdivelog.app.MainPanel;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.DiveSpot;
import de.zalrarix.kdivelog.model.DiveSummary;
import de.zalrarix.kdivelog.model2.SegmentList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Fotogalerie fuer das kDiveLog-Projekt
 */
public final class PhotoGalleryPanel extends JPanel {
    /**
     * Pfeil nach links, normal
     */
    private static ImageIcon leftArrowLow;
    /**
     * Pfeil nach links, hervorgehoben
     */
    private static ImageIcon leftArrowHigh;
    /**
     * Pfeil nach rechts, normal
     */
    private static ImageIcon rightArrowLow;
    /**
     * Pfeil nach rechts, hervorgehoben
     */
    private static ImageIcon rightArrowHigh;
    /**
     * Ersatzbild, falls keine Fotos vorhanden sind
     */
    private static BufferedImage noPhotosImage;
    /**
     * Minimale Groesse des GUI-Objektes
     */
    private Dimension minimumSize;
    /**
     * Zustand des linken Pfeils (1 = normal, 2 = hervorgehoben)
     */
    private int leftHover;
    /**
     * Zustand des rechten Pfeils (1 = normal, 2 = hervorgehoben)
     */
    private int rightHover;
    /**
     * Datenbankzugriff fuer die Fotos
     */
    DbConnection photoRepository = null;
    /**
     * Zeiger auf eine konkrete Tauchgang-Zusammenfassung
     */
    DiveSummary diveLog = null;
    /**
     * Liste der geladenen Fotos des Tauchgangs
     */
    SegmentList photoList = null;
    /**
     * Referenz auf die Statuszeile der Anwendung
     */
    MainPanel statusBar = null;
    /**
     * Zeiger auf die Lade-Aufgabe
     */
    private PhotoLoadTask loadTask = null;
    /**
     * Kennung des Tauchgangs, dessen Fotos die Lade-Aufgabe holt
     */
    private long loadDiveId = 0;
    /**
     * Welches Bild wird gerade in der Mitte angezeigt?
     */
    private int currentIndex = 0;
    /**
     * Kennung des zuletzt angezeigten Tauchgangs
     */
    private long lastDiveId = 0;
    /**
     * Sprachabhaengige Zeichenketten fuer die Bildergallerie
     */
    ResourceBundle messages;

    /**
     * Konstruktor; Initialisiert das GUI-Objekt.
     */
    public PhotoGalleryPanel() {
        /* Lokalisierungs-Resource laden */
        this.messages = ResourceBundle.getBundle("de.zalrarix.kdivelog.app."
                                                    + "resources.photoGalleryPanel"
                                                );

        /* Definitionen im Objekt */
        this.minimumSize = new Dimension(450, 500);

        /* Symbole im Objekt merken */
        leftArrowLow =
            new ImageIcon(
                             this.getClass().getResource("/de/zalrarix/kdivelog/app/"
                                                            + "resources/pfeil-ll.png"
                                                        )
                         );
        // The arrow icons are static, so every constructor call reloads them and all galleries
        // share the most recently loaded set.
        leftArrowHigh =
            new ImageIcon(
                             this.getClass().getResource("/de/zalrarix/kdivelog/app/"
                                                            + "resources/pfeil-lh.png"
                                                        )
                         );
        rightArrowLow =
            new ImageIcon(
                             this.getClass().getResource("/de/zalrarix/kdivelog/app/"
                                                            + "resources/pfeil-rl.png"
                                                        )
                         );
        rightArrowHigh =
            new ImageIcon(
                             this.getClass().getResource("/de/zalrarix/kdivelog/app/"
                                                             + "resources/pfeil-rh.png"
                                                         )
                         );

        /* Fallback-Foto speichern */
        try {
            // If ImageIO.read fails with an IOException, the placeholder stays null and paint then
            // draws nothing in the lower area for a dive without photos.
            noPhotosImage =
                ImageIO.read(
                                this.getClass().getResource(
                                                                "/de/zalrarix/kdivelog/app/"
                                                                    + "resources/nophotos.jpg"
                                                           )
                            );
        } catch (IOException e) {
            noPhotosImage = null;
        }

        /* Hovern ausschalten */
        this.leftHover = 1;
        // Hover states use 1 for the normal arrow and 2 for the highlighted one; both arrows start
        // out normal.
        this.rightHover = 1;
    }

    /**
     * Konstruktor; Initialisiert das GUI-Objekt.
     * 
     * @param inpPictures Datenbankzugriff fuer die Fotos
     * @param inpDiveLog Zeiger auf einen Dive Log Eintrag fuer die Foto-Suche
     * @param inpParent Elternframe
     * @param inpStatus Referenz auf die Statuszeile der Anwendung
     */
    public PhotoGalleryPanel(
                              final DbConnection inpPictures,
                              final DiveSummary inpDiveLog,
                              final Frame inpParent,
                              final MainPanel inpStatus
                            ) {
        /* Lokalisierungs-Resource laden */
        this.messages = ResourceBundle.getBundle("de.zalrarix.kdivelog.app."
                                                    + "resources.photoGalleryPanel"
                                                );

        /* Definitionen im Objekt */
        this.minimumSize = new Dimension(450, 500);

        /* Zeiger auf die Fotoliste richten */
        this.photoRepository = inpPictures;
        // These references are shared with PhotoLoadTask, which reads photoRepository, diveLog and
        // statusBar directly from this panel.
        this.diveLog = inpDiveLog;
        this.statusBar = inpStatus;
        
        /* Bild-Lade-Task init */
        this.loadTask = null;

        /* Fotoliste des Tauchgangs holen */
        if (inpDiveLog != null) {
            // photoList keeps the list returned by the dive summary. paint draws from it, and
            // PhotoLoadTask clears, fills and sorts it through this field.
            this.photoList = inpDiveLog.getPictures();
        } else {
            // Without a dive summary, paint never starts a load and always takes the placeholder
            // branch.
            this.photoList = null;
        }

        /* Symbole im Objekt merken */
        leftArrowLow =
            new ImageIcon(
                             this.getClass().getResource("/de/zalrarix/kdivelog/app/"
                                                            + "resources/pfeil-ll.png"
                                                        )
                         );
        leftArrowHigh =
            new ImageIcon(
                             this.getClass().getResource("/de/zalrarix/kdivelog/app/"
                                                            + "resources/pfeil-lh.png"
                                                        )
                         );
        rightArrowLow =
            new ImageIcon(
                             this.getClass().getResource("/de/zalrarix/kdivelog/app/"
                                                            + "resources/pfeil-rl.png"
                                                        )
                         );
        rightArrowHigh =
            new ImageIcon(
                             this.getClass().getResource("/de/zalrarix/kdivelog/app/"
                                                             + "resources/pfeil-rh.png"
                                                         )
                         );

        /* Fallback-Foto speichern */
        try {
            noPhotosImage =
                ImageIO.read(
                                this.getClass().getResource(
                                                                "/de/zalrarix/kdivelog/app/"
                                                                    + "resources/nophotos.jpg"
                                                           )
                            );
        } catch (IOException e) {
            noPhotosImage = null;
        }

        /* Hovern ausschalten */
        this.leftHover = 1;
        // The second constructor repeats the first one's resource loading, so either way of
        // building the panel ends with the same icons, placeholder and hover state.
        this.rightHover = 1;
    }

    /**
     * Draws everything itself, in a fixed order: background and header gradient, an optional
     * background load, the previews, the big photo and finally the arrows. Later steps paint over
     * earlier ones, so the arrows stay on top of any preview they overlap.
     */
    @Override
    public final void paint(final Graphics gfx) {
        Color inactiveColor = new Color(0x27, 0x2A, 0x2D);
        Color activeColor = new Color(0x64, 0x00, 0x08);
        Image pic;

        int width = this.getWidth();
        int height = this.getHeight();
        PhotoLayout imageCoordinates = new PhotoLayout(this);
        DiveSpot dbRecord = new DiveSpot();

        // Preview centres sit 130 and 230 pixels either side of the middle. For a width of 800
        // this gives left=400, l=270, ll=170, r=530 and rr=630.
        int left = (width) / 2;
        int l = (left) - 50 - 80;
        int ll = (left) - 50 - 180;
        int r = (left) + 50 + 80;
        int rr = (left) + 50 + 180;
        // Vertical centre of the area below the header: a height of 600 gives 200 + 400/2 = 400.
        int photoCenterY = 200 + ((height - 200) / 2);

        Graphics2D galleryGfx = (Graphics2D) gfx;

        /* Maus nicht auf dem Panel? */
        if (this.getMousePosition() == null) {
            // Once the mouse has left the panel, updateHover is no longer called, so both arrows
            // are forced back to normal here on the next paint.
            this.leftHover = 1;
            this.rightHover = 1;
        }

        /* Panel loeschen */
        galleryGfx.setColor(inactiveColor);
        galleryGfx.fillRect(0, 0, width, height);
        // The gradient runs from black at y=0 to the background colour at y=200 and fills exactly
        // the header strip.
        galleryGfx.setPaint(
                                new GradientPaint(0, 0, Color.BLACK, 0, 200, inactiveColor, false)
                           );
        galleryGfx.fillRect(0, 0, width, 200);
        galleryGfx.setColor(activeColor);
        galleryGfx.drawRect(0, 0, width - 1, height - 1);
        // This line at y=200 separates the preview strip from the big-photo area.
        galleryGfx.drawLine(1, 200, width - 2, 200);

        /* Fotos des Tauchgangs noch nicht geladen und nicht schon in Arbeit? */
        if ((this.diveLog != null) && (!this.diveLog.isPicturesLoaded())
                && ((this.loadTask == null) || this.loadTask.isDone()
                        || (this.loadDiveId != this.diveLog.getId()))) {
            /* Unter Umstaenden die laufende Suche abbrechen */
            if (this.loadTask != null) {
                /* Lade-Thread abbrechen */
                this.loadTask.cancel(true);
                
                /* Liste loeschen */
                this.photoList.clear();
            }
            
            /* Neue Suche erstellen und ausfuehren */
            this.loadDiveId = this.diveLog.getId();
            // A task is started only when the dive's pictures are not loaded and no task is
            // running for this dive id. A task still running for another dive is cancelled and the
            // list cleared first. Storing loadDiveId before starting keeps later paints from
            // launching a second task for the same dive while this one runs.
            this.loadTask = new PhotoLoadTask(this);
            // execute runs the load on a worker thread, so paint returns at once and draws
            // whatever photoList holds at that moment; the task calls refresh when it has
            // finished.
            this.loadTask.execute();
        }

        /* Mindestens ein Bild in der Liste? */
        if ((photoList != null) && (photoList.countValid() > 0)) {
            /* Anderer Tauchgang als beim letzten Mal? */
            if (this.lastDiveId != this.diveLog.getCreatedMillis()) {
                /* Index zuruecksetzen */
                this.currentIndex = 0;

                /* Neue Id merken */
                this.lastDiveId = this.diveLog.getCreatedMillis();
            }

            /* Zeichenfarbe */
            galleryGfx.setColor(Color.WHITE);

            // now draw the center preview
            BufferedImage previewImage = photoList.getItem(currentIndex).getPreview();
            // The current preview is fitted into a 140×140 box centred at (left, 100), the middle
            // of the header. fitImage only shrinks: a 1400×1000 preview scales by min(0.1,
            // 0.14)=0.1 to 140×100, so with left=400 it spans x 330..470 and y 50..150.
            imageCoordinates.fitImage(left, 100, 140, 140, previewImage);
            // This drawImage variant maps the whole source image onto the destination corners
            // fitImage computed, which does the scaling.
            galleryGfx.drawImage(
                                    previewImage,
                                    imageCoordinates.getLeft(),
                                    imageCoordinates.getTop(),
                                    imageCoordinates.getRight(),
                                    imageCoordinates.getBottom(),
                                    0,
                                    0,
                                    previewImage.getWidth(),
                                    previewImage.getHeight(),
                                    null
                                 );
            // The frame uses the same white colour as set above, and drawRect with this width and
            // height reaches one pixel past the image's right and bottom edges.
            galleryGfx.drawRect(
                                   imageCoordinates.getLeft(),
                                   imageCoordinates.getTop(),
                                   imageCoordinates.getWidth(),
                                   imageCoordinates.getHeight()
                               );

            // draw the smaller preview left of center
            if (currentIndex > 0) {
                // A left neighbour exists only when currentIndex > 0. It is fitted into a smaller
                // 100×100 box centred at l.
                previewImage = photoList.getItem(currentIndex - 1).getPreview();
                imageCoordinates.fitImage(l, 100, 100, 100, previewImage);
                galleryGfx.drawImage(
                                        previewImage,
                                        imageCoordinates.getLeft(),
                                        imageCoordinates.getTop(),
                                        imageCoordinates.getRight(),
                                        imageCoordinates.getBottom(),
                                        0,
                                        0,
                                        previewImage.getWidth(),
                                        previewImage.getHeight(),
                                        null
                                     );
                galleryGfx.drawRect(
                                       imageCoordinates.getLeft(),
                                       imageCoordinates.getTop(),
                                       imageCoordinates.getWidth(),
                                       imageCoordinates.getHeight()
                                   );
            }

            // draw the smaller preview right of center
            if (currentIndex + 1 < photoList.countValid()) {
                // A right neighbour exists only while another valid entry follows the current one.
                previewImage = photoList.getItem(currentIndex + 1).getPreview();
                imageCoordinates.fitImage(r, 100, 100, 100, previewImage);
                galleryGfx.drawImage(
                                        previewImage,
                                        imageCoordinates.getLeft(),
                                        imageCoordinates.getTop(),
                                        imageCoordinates.getRight(),
                                        imageCoordinates.getBottom(),
                                        0,
                                        0,
                                        previewImage.getWidth(),
                                        previewImage.getHeight(),
                                        null
                                     );
                galleryGfx.drawRect(
                                       imageCoordinates.getLeft(),
                                       imageCoordinates.getTop(),
                                       imageCoordinates.getWidth(),
                                       imageCoordinates.getHeight()
                                   );
            }

            // draw the smallest previews outside l and r
            if (width >= 600) {
                // At width 600, ll is 70 and the 80-pixel box spans x 30..110, clear of the left
                // arrow at 5..25. On narrower panels the outer previews would move under the
                // arrows, and they are not drawn.
                if (currentIndex >= 2) {
                    previewImage = photoList.getItem(currentIndex - 2).getPreview();
                    imageCoordinates.fitImage(ll, 100, 80, 80, previewImage);
                    galleryGfx.drawImage(
                                            previewImage,
                                            imageCoordinates.getLeft(),
                                            imageCoordinates.getTop(),
                                            imageCoordinates.getRight(),
                                            imageCoordinates.getBottom(),
                                            0,
                                            0,
                                            previewImage.getWidth(),
                                            previewImage.getHeight(),
                                            null
                                         );
                    galleryGfx.drawRect(
                                           imageCoordinates.getLeft(),
                                           imageCoordinates.getTop(),
                                           imageCoordinates.getWidth(),
                                           imageCoordinates.getHeight()
                                       );
                }

                // The outer right preview needs two more valid entries after the current one.
                if (currentIndex + 2 < photoList.countValid()) {
                    previewImage = photoList.getItem(currentIndex + 2).getPreview();
                    imageCoordinates.fitImage(rr, 100, 80, 80, previewImage);
                    galleryGfx.drawImage(
                                            previewImage,
                                            imageCoordinates.getLeft(),
                                            imageCoordinates.getTop(),
                                            imageCoordinates.getRight(),
                                            imageCoordinates.getBottom(),
                                            0,
                                            0,
                                            previewImage.getWidth(),
                                            previewImage.getHeight(),
                                            null
                                         );
                    galleryGfx.drawRect(
                                           imageCoordinates.getLeft(),
                                           imageCoordinates.getTop(),
                                           imageCoordinates.getWidth(),
                                           imageCoordinates.getHeight()
                                       );
                }
            }

            // now draw the big photo, loaded from the database
            photoRepository.loadPicture(photoList.getItem(currentIndex).getId(), dbRecord, false, false, true);
            // dbRecord receives the full photo of the current entry from the database on every
            // paint. If it ends up without an image, the lower area stays empty.
            BufferedImage photoBuf;
            if ((photoBuf = dbRecord.getImage()) != null) {
                // The big photo fits a box of width-20 by height-220 centred at (left,
                // photoCenterY). For 800×600 that is 780×380 centred at (400, 400), so it stays
                // between y=210 and y=590.
                imageCoordinates.fitImage(left, photoCenterY, width - 20, height - 220, photoBuf);
                galleryGfx.drawImage(
                                        photoBuf,
                                        imageCoordinates.getLeft(),
                                        imageCoordinates.getTop(),
                                        imageCoordinates.getRight(),
                                        imageCoordinates.getBottom(),
                                        0,
                                        0,
                                        photoBuf.getWidth(),
                                        photoBuf.getHeight(),
                                        null
                                     );
                galleryGfx.drawRect(
                                       imageCoordinates.getLeft(),
                                       imageCoordinates.getTop(),
                                       imageCoordinates.getWidth(),
                                       imageCoordinates.getHeight()
                                   );
            }
        } else {
            // The placeholder is used when there is no list or no valid entry, and it is fitted
            // into the same box as a real photo. If it failed to load, nothing is drawn.
            if (noPhotosImage != null) {
                imageCoordinates.fitImage(left, photoCenterY, width - 20, height - 220, noPhotosImage);
                galleryGfx.drawImage(
                                        noPhotosImage,
                                        imageCoordinates.getLeft(),
                                        imageCoordinates.getTop(),
                                        imageCoordinates.getRight(),
                                        imageCoordinates.getBottom(),
                                        0,
                                        0,
                                        noPhotosImage.getWidth(),
                                        noPhotosImage.getHeight(),
                                        null
                                     );
                galleryGfx.drawRect(
                                       imageCoordinates.getLeft(),
                                       imageCoordinates.getTop(),
                                       imageCoordinates.getWidth(),
                                       imageCoordinates.getHeight()
                                   );
            }
        }

        // draw left button
        if (this.leftHover == 2) {
            // Arrows are drawn at their natural size at x=5 and x=width-25, y=20. updateHover and
            // handleClick assume a button area 20 pixels wide running from y=20 to y=180.
            pic = leftArrowHigh.getImage();
            galleryGfx.drawImage(pic, 5, 20, null);
        } else {
            pic = leftArrowLow.getImage();
            galleryGfx.drawImage(pic, 5, 20, null);
        }

        // draw right button
        if (this.rightHover == 2) {
            pic = rightArrowHigh.getImage();
            // The right arrow's x depends on the current width, so it follows the panel's right
            // edge when the panel is resized.
            galleryGfx.drawImage(pic, width - 25, 20, null);
        } else {
            pic = rightArrowLow.getImage();
            galleryGfx.drawImage(pic, width - 25, 20, null);
        }

        // request garbage collection
        System.gc();
    }

    /**
     * Hilfsfunktion um das GUI-Element zu aktualisieren.
     */
    public final void refresh() {
        // repaint only queues a paint request on the event thread, so PhotoLoadTask can call
        // refresh from its worker thread.
        this.repaint();
    }

    /**
     * @return the new/requested size of the gallery.
     */
    @Override
    public final Dimension getMinimumSize() {
        // Returns the same 450×500 Dimension instance on every call.
        return minimumSize;
    }

    /**
     * Change status of to the buttons for the photos.
     * 
     * @param mouseX the current x position of the mouse.
     * @param mouseY the current y position of the mouse.
     */
    public final void updateHover(final int mouseX, final int mouseY) {
        // The old states are kept so that only a change of state triggers a repaint.
        int width = this.getWidth();
        int oldLeftHover = this.leftHover;
        int oldRightHover = this.rightHover;

        // hovering over left button?
        if ((mouseX >= 5) && (mouseX <= 25) && (mouseY >= 20) && (mouseY <= 180)) {
            // The hit areas are inclusive: x 5..25 and y 20..180 for the left button, and
            // width-25..width-5 for the right one.
            this.leftHover = 2;
        } else {
            this.leftHover = 1;
        }

        // hovering over right button?
        if ((mouseX >= width - 25) && (mouseX <= width - 5) && (mouseY >= 20)
            && (mouseY <= 180)) {
            this.rightHover = 2;
        } else {
            this.rightHover = 1;
        }

        // mark control for hovering?
        if (oldLeftHover != this.leftHover) {
            // Only the strip around the button is repainted, x 0..30 and y 15..185, not the whole
            // gallery.
            repaint(0, 15, 30, 170);
        }
        if (oldRightHover != this.rightHover) {
            // This strip, width-30..width, covers the right button area width-25..width-5 with a
            // margin.
            repaint(width - 30, 15, 30, 170);
        }
    }

    /**
     * Change the current position.
     * 
     * @param positionChange the new movement of the position.
     */
    public final void shiftIndex(final int positionChange) {
        /* Neue Position berechnen */
        this.currentIndex += positionChange;

        // The upper clamp runs before the lower one. With no valid entries it first gives -1,
        // which the lower clamp then turns into 0. Example: index 3, change +5, 4 valid entries: 8
        // is clamped to 3.
        if (this.currentIndex >= this.photoList.countValid()) {
            this.currentIndex = this.photoList.countValid() - 1;
        }
        if (this.currentIndex < 0) {
            this.currentIndex = 0;
        }

        /* Neue Ansicht anzeigen */
        this.repaint();
    }

    /**
     * Cycle one photo back/forth.
     * 
     * @param mouseX the current x position of the mouse.
     * @param mouseY the current y position of the mouse.
     */
    public final void handleClick(final int mouseX, final int mouseY) {
        // Repeats paint's centre arithmetic so the hit tests match the drawn previews. Vertical
        // positions are fixed, so only the width is needed.
        PhotoLayout imagePositioning = new PhotoLayout(this);
        int width = this.getWidth();
        int left = (width) / 2;
        int l = (left) - 50 - 80;
        int ll = (left) - 50 - 180;
        int r = (left) + 50 + 80;
        int rr = (left) + 50 + 180;

        /* ... on left navigation button? */
        if ((mouseX >= 5) && (mouseX <= 25) && (mouseY >= 20) && (mouseY <= 180)) {
            // A click on the left button steps back by one if possible. It returns even at index
            // 0, so the click never falls through to the preview tests.
            if (this.currentIndex > 0) {
                this.currentIndex--;
                this.repaint();
            }
            return;
        }

        /* ... on right navigation button? */
        if ((mouseX >= width - 25) && (mouseX <= width - 5) && (mouseY >= 20)
            && (mouseY <= 180)) {
            // The right button steps forward only while a further valid entry exists, and also
            // returns in every case.
            if (this.currentIndex + 1 < this.photoList.countValid()) {
                this.currentIndex++;
                this.repaint();
            }
            return;
        }

        /* ... on the left preview? */
        if (this.currentIndex > 0) {
            // The left preview's box is recomputed with the same 100×100 fit as in paint. The test
            // includes the right and bottom edges.
            imagePositioning.fitImage(l, 100, 100, 100, photoList.getItem(currentIndex - 1)
                    .getPreview());
            if ((mouseX >= imagePositioning.getLeft())
                && (mouseY >= imagePositioning.getTop())
                && (mouseX <= imagePositioning.getRight())
                && (mouseY <= imagePositioning.getBottom())) {
                if (this.currentIndex > 0) {
                    this.currentIndex--;
                    this.repaint();
                }
                return;
            }
        }

        /* ... on the right preview? */
        if (this.currentIndex + 1 < this.photoList.countValid()) {
            // The right preview is tested only when paint would draw it, using the same box at r.
            imagePositioning.fitImage(r, 100, 100, 100, photoList.getItem(currentIndex + 1)
                    .getPreview());
            if ((mouseX >= imagePositioning.getLeft())
                && (mouseY >= imagePositioning.getTop())
                && (mouseX <= imagePositioning.getRight())
                && (mouseY <= imagePositioning.getBottom())) {
                if (this.currentIndex + 1 < this.photoList.countValid()) {
                    this.currentIndex++;
                    this.repaint();
                }
                return;
            }
        }

        // only do the following if width is large enough
        if (width >= 600) {
            /* ... on the left outer preview? */
            if (this.currentIndex >= 2) {
                // Outer previews are tested only at width >= 600, as in paint, so a preview that
                // is not shown cannot be clicked.
                imagePositioning.fitImage(
                                             ll,
                                             100,
                                             80,
                                             80,
                                             photoList.getItem(currentIndex - 2).getPreview()
                                         );
                if ((mouseX >= imagePositioning.getLeft())
                    && (mouseY >= imagePositioning.getTop())
                    && (mouseX <= imagePositioning.getRight())
                    && (mouseY <= imagePositioning.getBottom())) {
                    if (this.currentIndex > 1) {
                        // A click on the outer left preview jumps back two photos, making that
                        // preview the centre one.
                        this.currentIndex -= 2;
                        this.repaint();
                    }
                    return;
                }
            }

            /* ... on the right outer preview? */
            if (this.currentIndex + 2 < this.photoList.countValid()) {
                imagePositioning.fitImage(
                                             rr,
                                             100,
                                             80,
                                             80,
                                             photoList.getItem(currentIndex + 2).getPreview()
                                         );
                if ((mouseX >= imagePositioning.getLeft())
                    && (mouseY >= imagePositioning.getTop())
                    && (mouseX <= imagePositioning.getRight())
                    && (mouseY <= imagePositioning.getBottom())) {
                    if (this.currentIndex + 2 < this.photoList.countValid()) {
                        // A click on the outer right preview jumps forward two, which the
                        // enclosing check keeps within the valid entries.
                        this.currentIndex += 2;
                        this.repaint();
                    }
                    return;
                }
            }
        }
    }
}
