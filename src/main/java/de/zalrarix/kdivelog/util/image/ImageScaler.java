package de.zalrarix.kdivelog.util.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Scales images to fit into a box.
 */
public final class ImageScaler {

    /**
     * Scales the image to fit into maxWidth x maxHeight, keeping its aspect
     * ratio. The result is an RGB image, which can be stored as JPEG;
     * transparent parts come out white.
     *
     * @param image
     * @param maxWidth
     * @param maxHeight
     * @return the scaled image
     */
    public BufferedImage scale(BufferedImage image, int maxWidth, int maxHeight) {
        // The image is never enlarged, since f is at most 1. For example, 300x200 into 140x70
        // gives min(0.47, 0.35) = 0.35, so the result is 105x70.
        double f = Math.min(1.0, Math.min((double) maxWidth / image.getWidth(),
                (double) maxHeight / image.getHeight()));
        // At least one pixel, so a very thin image still gives a valid BufferedImage.
        int w = Math.max(1, (int) Math.round(image.getWidth() * f));
        int h = Math.max(1, (int) Math.round(image.getHeight() * f));
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // TYPE_INT_RGB has no alpha, so the white background fills the transparent pixels.
        g.drawImage(image, 0, 0, w, h, Color.WHITE, null);
        g.dispose();
        return result;
    }
}
