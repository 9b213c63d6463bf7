package de.zalrarix.kdivelog.ui.panels;

import java.awt.image.BufferedImage;

/**
 * Hilfsklasse fuer PhotoGalleryPanel, um die Positionierung der Vorschaubilder uebersichtlicher
 * zu gestalten.
 */
class PhotoLayout {

    /**
     * Position des linken Randes
     */
    private double left;
    /**
     * Position des oberen Randes
     */
    private double top;
    /**
     * Position des rechten Randes
     */
    private double right;
    /**
     * Position des unteren Randes
     */
    private double bottom;
    /**
     * Breite des Bildes
     */
    private double width;
    /**
     * Hoehe des Bildes
     */
    private double height;

    /**
     * Standardkonstruktor
     * 
     * @param gallery Referenz auf die Galerie (wird nicht verwendet)
     */
    PhotoLayout(PhotoGalleryPanel gallery) {
        // The gallery argument is not stored. A new layout starts with an all-zero box.
        this.reset();
    }

    /**
     * Reset all coordinates to zero.
     */
    public void reset() {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        width = 0;
        height = 0;
    }

    /**
     * @return The left side position of the image inside the panel.
     */
    public int getLeft() {
        // All getters truncate toward zero, so fractional sizes lose up to one pixel.
        return (int) left;
    }

    /**
     * @return The top side position of the image inside the panel.
     */
    public int getTop() {
        return (int) top;
    }

    /**
     * @return The right side position of the image inside the panel.
     */
    public int getRight() {
        return (int) right;
    }

    /**
     * @return The bottom side position of the image inside the panel.
     */
    public int getBottom() {
        return (int) bottom;
    }

    /**
     * @return The width of the image
     */
    public int getWidth() {
        return (int) width;
    }

    /**
     * @return The height of the image
     */
    public int getHeight() {
        return (int) height;
    }

    /**
     * Calculate the size and position for the given picture so that it fits into a box of the
     * given size centered at x/y. The picture is only scaled down, never enlarged.
     * 
     * @param x x-position of the picture center
     * @param y y-position of the picture center
     * @param maxWidth maximum width of the picture
     * @param maxHeight maximum height of the picture
     * @param photo the photo to fit inside the box
     */
    public void fitImage(
                          final int x,
                          final int y,
                          final int maxWidth,
                          final int maxHeight,
                          final BufferedImage photo
                        ) {
        double imageWidth;
        double imageHeight;
        double scaleWidth;
        double scaleHeight;
        double scale;

        /* Fall behandeln, dass kein Bild vorhanden */
        if (photo == null) {
            // A null photo leaves an empty box at the origin.
            this.reset();
            return;
        }

        imageWidth = photo.getWidth();
        imageHeight = photo.getHeight();

        // calculate the scale
        scaleWidth = maxWidth / imageWidth;
        // maxWidth is divided by a double, so the division is fractional. Example: a 400 x 200
        // image in a 140 x 140 box gives 0.35 and 0.7.
        scaleHeight = maxHeight / imageHeight;
        // Taking the smaller factor keeps the aspect ratio and the whole image inside the box. The
        // example above scales by 0.35 to 140 x 70.
        if (scaleHeight > scaleWidth) {
            scale = scaleWidth;
        } else {
            scale = scaleHeight;
        }

        // An image smaller than the box keeps its size. A 100 x 50 image gets factor 1.4 and stays
        // 100 x 50.
        if (scale < 1) {
            imageHeight = imageHeight * scale;
            imageWidth = imageWidth * scale;
        }

        // set the left and top coordinates
        left = (int) x - ((int) imageWidth) / 2;
        top = (int) y - ((int) imageHeight) / 2;

        right = left + imageWidth;
        bottom = top + imageHeight;

        width = imageWidth;
        height = imageHeight;
    }
}
