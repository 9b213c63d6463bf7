/*
 * Presents a BuddyList of named references as a read-only, one-column Swing table of names. It
 * also maps a table row back to the stored item's id, giving -1 for any row outside the list.
 */
package de.zalrarix.kdivelog.model.table2;

import de.zalrarix.kdivelog.model.NamedRef;
import de.zalrarix.kdivelog.model2.BuddyList;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public final class DivePlaceTableModel extends AbstractTableModel {

	private BuddyList placeList;

	public DivePlaceTableModel(BuddyList placeList) {
		this.placeList = placeList;
	}

	public final int getRowCount() {
		return this.placeList.getCount();
	}

	public final int getColumnCount() {
		return 1;
	}

	/**
	 * The resource bundle is fetched on every call. Any column other than 0 falls back to the "_d"
	 * label key.
	 */
	public final String getColumnName(int column) {
		ResourceBundle rb = ResourceBundle
				.getBundle("de.zalrarix.kdivelog.app.resources.divePlaceDlg");
		switch (column) {
		case 0:
			return rb.getString("divePlaceDlg.placeList.colName_0");
		default:
			return rb.getString("divePlaceDlg.placeList.colName_d");
		}
	}

	public final Object getValueAt(int row, int column) {
		// Rows outside 0..count-1 give an empty cell instead of reaching itemAt, so a stale row
		// index cannot throw here.
		if (row < 0 || row >= this.placeList.getCount())
			return "";
		NamedRef place = this.placeList.itemAt(row);
		switch (column) {
		case 0:
			return place.getName();
		}
		return "";
	}

	public final void setValueAt(Object value, int row, int column) {
	}

	public final boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Returns -1 for an out-of-range row, so a row of -1, as when nothing is selected, gives an id
	 * of -1.
	 */
	public final long getPlaceId(int row) {
		if (row < 0 || row >= this.placeList.getCount())
			return -1;
		return this.placeList.itemAt(row).getId();
	}

}
