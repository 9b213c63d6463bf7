package de.zalrarix.kdivelog.editor.listeners.table;

import de.zalrarix.kdivelog.model2.SegmentList;
import de.zalrarix.kdivelog.model.DiveSpot;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing pictures: first column the picture, second column
 * its name and storage status.
 */
public final class PictureTableModel
    extends AbstractTableModel {

    private SegmentList pictures;

    private ResourceBundle bundle;

    /**
     * Ctor.
     */
    public PictureTableModel(final SegmentList pictures) {

        this.pictures = pictures;

        // The bundle is resolved once with the default locale. Column names and status texts come
        // from it, and getBundle throws MissingResourceException if it cannot be found.
        this.bundle = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.diveEditDlg");
    }

    @Override
    public final String getColumnName(final int column) {

        if (0 == column) {
            return this.bundle.getString("diveEditDlg.tbl.pictures.colname.1");
        }
        else if (1 == column) {
            return this.bundle.getString("diveEditDlg.tbl.pictures.colname.2");
        }
        else {
            // Columns beyond the second get a placeholder name instead of an exception.
            return "-- ? --";
        }
    }

    /**
     * Returns the number of rows in the model. A
     * <code>JTable</code> uses this method to determine how many rows it
     * should display. This method should be quick, as it is call by
     * <code>JTable</code> quite frequently.
     * 
     * @return the number of rows in the model
     */
    @Override
    public final int getRowCount() {

        return this.pictures.countValid();
    }

    /**
     * Returns the number of columns in the model. A
     * <code>JTable</code> uses this method to determine how many columns it
     * should create and display by default.
     * 
     * @return the number of columns in the model
     */
    @Override
    public final int getColumnCount() {

        return 2;
    }

    /**
     * Returns the value for the cell at
     * <code>columnIndex</code> and <code>rowIndex</code>.
     * 
     * @param columnIndex
     *            the column whose value is to be queried
     * @param rowIndex
     *            the row whose value is to be queried
     * @return the value Object at the specified cell
     */
    @Override
    public final Object getValueAt(final int rowIndex, final int columnIndex) {

        // Rows outside 0 to countValid() - 1 return null instead of throwing. Rows inside that
        // range are passed unchanged to getItem.
        if (rowIndex >= 0 && rowIndex < this.pictures.countValid()) {

            final DiveSpot dSpot = this.pictures.getItem(rowIndex);

            // Column 0 holds the thumbnail; every other column index returns the caption text.
            if (0 == columnIndex) {
                return dSpot.getThumbnail();
            }
            else {

                String status;

                // States are compared by identity. Any state not listed falls through to the
                // s_none text.
                if (dSpot.getState() == DiveSpot.STATE_STORED) {
                    status = this.bundle.getString("diveEditDlg.tbl.pictures.col2.s_db");
                }
                else if (dSpot.getState() == DiveSpot.STATE_CHANGED) {
                    status = this.bundle.getString("diveEditDlg.tbl.pictures.col2.s_db_changed");
                }
                else if (dSpot.getState() == DiveSpot.STATE_TO_DELETE) {
                    status = this.bundle.getString("diveEditDlg.tbl.pictures.col2.s_db_delete");
                }
                else if (dSpot.getState() == DiveSpot.STATE_NEW) {
                    status = this.bundle.getString("diveEditDlg.tbl.pictures.col2.s_file");
                }
                else if (dSpot.getState() == DiveSpot.STATE_NEW_CHANGED) {
                    status = this.bundle.getString("diveEditDlg.tbl.pictures.col2.s_file_changed");
                }
                else {
                    status = this.bundle.getString("diveEditDlg.tbl.pictures.col2.s_none");
                }

                // The cell reads as "caption - status". A null caption becomes the text "null"
                // through string concatenation.
                return dSpot.getCaption() + " - " + status;
            }
        }

        return null; // <tt>null</tt> für Zellen: 'leer'
    }

}
