package de.zalrarix.kdivelog.table;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Der Renderer kann in beliebige Tabellen eingehangen werden, der Wert 
 * in der Spalte wird in einen String gewandelt und ausgegeben
 * 
 */
public final class ToStringCellRenderer extends DefaultTableCellRenderer {

	/**
	 * When false, getBorder returns null, so no border is used even if the superclass sets one.
	 */
	private boolean borderEnabled;
	
	
	// Konstruktor
	public ToStringCellRenderer() {
		// Right-aligned and without a border by default.
		this.setHorizontalAlignment(SwingConstants.RIGHT);
		borderEnabled = false;
	}
	
	// Konstruktor
	public ToStringCellRenderer(boolean aBorderEnabled, 
			int alignment) {
		this.setHorizontalAlignment(alignment);
		borderEnabled = aBorderEnabled;
	}
	
	/**
	 * Diese Methode schreibt den Wert in ein String
	 */
	public final void setValue(Object value) {
		// Null becomes empty text instead of the string "null".
		if (value == null) {
			setText("");
		} else {
			setText(value.toString());
		}
	}
	
	public final Border getBorder() {
		if (borderEnabled == true) {		
			return super.getBorder();
		} else {
			return null;
		}
	}
}
