package de.zalrarix.kdivelog.util.image;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file chooser for images. After a single file is chosen, it holds the image
 * scaled to fit the image size and an icon scaled to fit the icon size.
 */
public final class FileChooser extends JFileChooser {

    private final int imageWidth;
    private final int imageHeight;
    private final int iconWidth;
    private final int iconHeight;

    private BufferedImage image;
    private Icon icon;

    public FileChooser(int imageWidth, int imageHeight, int iconWidth, int iconHeight,
            boolean multiSelection, String path, String approveButtonText) {
        super(path);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        setMultiSelectionEnabled(multiSelection);
        setApproveButtonText(approveButtonText);
        // Offers every suffix that ImageIO can read in this JVM.
        setFileFilter(new FileNameExtensionFilter("Bilder", ImageIO.getReaderFileSuffixes()));
    }

    /**
     * Shows the dialog and, for a single file, loads the image.
     *
     * @return APPROVE_OPTION, CANCEL_OPTION, or ERROR_OPTION if the image can't be read
     */
    public int showDialog() {
        // A null approve text keeps the one set in the constructor.
        int result = showDialog(null, null);
        // In multi-selection mode nothing is loaded, and image and icon keep their earlier values.
        if (result != APPROVE_OPTION || isMultiSelectionEnabled()) return result;
        try {
            BufferedImage picked = ImageIO.read(getSelectedFile());
            // ImageIO gives null when no reader accepts the file.
            if (picked == null) return ERROR_OPTION;
            ImageScaler scaler = new ImageScaler();
            // Both sizes are scaled from the original picture.
            image = scaler.scale(picked, imageWidth, imageHeight);
            icon = new ImageIcon(scaler.scale(picked, iconWidth, iconHeight));
            return result;
        } catch (IOException e) {
            return ERROR_OPTION;
        }
    }

    public BufferedImage getImage() {
        return image;
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * @return the directory to open the next time
     */
    public String getPath() {
        return getCurrentDirectory().getPath();
    }
}
