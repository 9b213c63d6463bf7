/*
 * Supplies a read-only, two-column table of JVM system properties for the About dialog. The
 * constructor snapshots the property names once. Each cell request then looks up the value live by
 * name. Column titles come from the owning dialog's aboutBundle.
 */
package de.zalrarix.kdivelog.about;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.table.AbstractTableModel;

final class PropertiesTableModel
        extends AbstractTableModel {

    private Properties systemProperties;
    private List propertyNames = new ArrayList();
    private AboutDialog dialog;

    PropertiesTableModel(AboutDialog dialog) {
        super();
        this.dialog = dialog;
        // Names are kept in the enumeration order of the properties table, unsorted. Each key is
        // cast to String, so a non-String key throws ClassCastException.
        this.systemProperties = System.getProperties();
        if (systemProperties != null) {
            Enumeration e = systemProperties.keys();
            while (e.hasMoreElements()) {
                String propertyName = (String)e.nextElement();
                propertyNames.add(propertyName);
            }
        }
    }

    public final boolean isCellEditable(int row, int col) {
        return false;
    }

    public final int getRowCount() {
        return this.propertyNames.size();
    }

    public final int getColumnCount() {
        return 2;
    }

    public final Object getValueAt(int row, int col) {
        String propertyName = "";
        String propertyValue = "";
        // For an out-of-range row both cells return empty strings. A property removed after
        // construction returns a null value.
        if (row >= 0 && row < this.propertyNames.size()) {
            propertyName = (String)this.propertyNames.get(row);
            propertyValue = this.systemProperties.getProperty(propertyName);
        }
        if (col == 0) {
            return propertyName;
        }
        if (col == 1) {
            return propertyValue;
        }
        // Any column other than 0 or 1 yields null.
        return null;
    }

    public final String getColumnName(int column) {
        switch (column) {
            case 0:
                return dialog.aboutBundle.getString("aboutDialog.pn_proberties.tab.col1.title");
            case 1:
                return dialog.aboutBundle.getString("aboutDialog.pn_proberties.tab.col2.title");
        }
        return "";
    }

}
