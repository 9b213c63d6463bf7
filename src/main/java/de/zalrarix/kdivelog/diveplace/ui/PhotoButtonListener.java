/*
 * Handles presses of the photo button by opening a FileChooser. On approval the chosen image, its
 * icon and its path are stored in the dialog; on an error a message is shown; any other result
 * leaves everything unchanged. The image reaches placeData only through the next validateInput.
 */
package de.zalrarix.kdivelog.diveplace.ui;

import de.zalrarix.kdivelog.util.image.FileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class PhotoButtonListener implements ActionListener {

    private DivePlaceDialog dialog;

    PhotoButtonListener(DivePlaceDialog obj) {
        dialog = obj;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        FileChooser fc = new FileChooser(800, 600, 180, 125, false, dialog.photoPath, dialog.messages.getString("divePlaceDlg.filechooser.button.text"));

        int result;

        if ((result = fc.showDialog()) == FileChooser.APPROVE_OPTION) {

            dialog.photo = fc.getImage();
            // The icon comes ready-made from the chooser, sized by the 180x125 arguments above.
            dialog.photoButton.setIcon(fc.getIcon());
            dialog.photoPath = fc.getPath();

        } else if (result == FileChooser.ERROR_OPTION) {

            JOptionPane.showMessageDialog(null, dialog.messages.getString("divePlaceDlg.message.error.load.photo"), dialog.messages.getString("divePlaceDlg.message.title.info"), JOptionPane.ERROR_MESSAGE);

        }

    }
}
