/*
 * Modal picker that shows a site list in a table and reports which site, if any, the user chose.
 * The constructor wraps siteList in a table model, builds the layout and preselects the given
 * site. The listener classes in this package then write selectedSiteId and result straight into
 * this dialog's package-private fields and dispose it. After that, a caller reads getResult and
 * getSelectedSiteId. Table rows are used as siteList indexes throughout, so the list order and the
 * table order must stay the same.
 */
package de.zalrarix.kdivelog.ui.chooseplace;

import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model2.BuddyList;
import de.zalrarix.kdivelog.model.table2.DivePlaceTableModel;
import de.zalrarix.kdivelog.table.ToStringCellRenderer;
import de.zalrarix.kdivelog.util.country.CountryList;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Container;
import java.awt.Dialog;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class ChooseDiveSiteDialog extends JDialog {

    BuddyList siteList;
    DivePlaceTableModel tableModel;
    long logbookId;
    /**
     * Stays RESULT_NONE, and selectedSiteId stays 0, if the window is closed without pressing any
     * button.
     */
    int result = RESULT_NONE;
    long selectedSiteId;
    DbConnection diveLog;
    CountryList countryList;
    /**
     * Set only by ChooseSiteAction and by a double click in the table.
     */
    static int RESULT_SELECTED = 1;
    public static int RESULT_NONE = 2;
    private JScrollPane jScrollPane1;
    JTable table;
    private JButton btnEdit;
    private JButton btnNone;
    private JButton btnChoose;
    private JButton btnCancel;
    private JLabel jLabel1;

    /** Creates new form ChooseDiveSiteDialog */
    public ChooseDiveSiteDialog(Dialog parent, BuddyList siteList,
                                DbConnection diveLog, long logbookId,
                                CountryList countryList, long selectedDivePlaceId) {
        super(parent);
        this.diveLog = diveLog;
        this.logbookId = logbookId;
        this.countryList = countryList;
        this.siteList = siteList;
        tableModel = new DivePlaceTableModel(siteList);
        initComponents();
        // Only a non-negative index is selected; otherwise the table opens with no row selected.
        int row = siteList.indexOfId(selectedDivePlaceId);
        if (row >= 0) {
            table.setRowSelectionInterval(row, row);
        }
    }

    private void initComponents() {
        ResourceBundle resProperties =
            ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.chooseDivePlace");
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        table = new JTable(tableModel);
        table.setDefaultRenderer(Object.class, new ToStringCellRenderer(false, 2));
        btnEdit = new JButton();
        btnNone = new JButton();
        btnChoose = new JButton();
        btnCancel = new JButton();
        setModal(true);
        setResizable(false);
        setTitle(resProperties.getString("chooseDivePlace.this.title"));
        Container cp = getContentPane();
        // Columns are margin, table, spacer, buttons, margin. The -2 row is TableLayout's
        // preferred size, so the first row takes the icon's height, and the 5-pixel row 3
        // separates Edit from the other buttons.
        cp.setLayout(new TableLayout(new double[][] {{5, 225, 46, 140, 5}, {-2, 42, 20, 5, 20, 20, 20, 5}}));
        ((TableLayout)cp.getLayout()).setHGap(5);
        ((TableLayout)cp.getLayout()).setVGap(5);
        jLabel1.setIcon(new ImageIcon(this.getClass().getResource("/de/zalrarix/kdivelog/app/resources/choosediveplace.png")));
        cp.add(jLabel1, new TableLayoutConstraints(0, 0, 4, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));        
        // Registered on the table itself so that a double click chooses a site the way the Choose
        // button does.
        table.addMouseListener(new TableMouseListener(this));
        jScrollPane1.setViewportView(table);
        // The table fills column 1 from row 1 down to row 6, beside the button column.
        cp.add(jScrollPane1, new TableLayoutConstraints(1, 1, 1, 6, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        btnEdit.setText(resProperties.getString("chooseDivePlace.btnEdit.text"));
        btnEdit.addActionListener(new EditSiteAction(this));        
        cp.add(btnEdit, new TableLayoutConstraints(3, 2, 3, 2, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        btnNone.setText(resProperties.getString("chooseDivePlace.btnNone.text"));
        btnNone.addActionListener(new NoSiteAction(this));
        cp.add(btnNone, new TableLayoutConstraints(3, 4, 3, 4, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        btnChoose.setText(resProperties.getString("chooseDivePlace.btnChoose.text"));
        btnChoose.addActionListener(new ChooseSiteAction(this));
        cp.add(btnChoose, new TableLayoutConstraints(3, 5, 3, 5, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        btnCancel.setText(resProperties.getString("chooseDivePlace.btnCancel.text"));
        btnCancel.addActionListener(new CancelSiteAction(this));
        cp.add(btnCancel, new TableLayoutConstraints(3, 6, 3, 6, TableLayoutConstraints.FULL,
                                                           TableLayoutConstraints.FULL));
        pack();

        // Placed after pack so that centering on the owner uses the final size.
        setLocationRelativeTo(getOwner());
    }


    /**
     * Read after the modal dialog has been disposed: RESULT_SELECTED, RESULT_NONE, or 0 from the
     * None button.
     */
    public final int getResult() {
        return result;
    }


    /**
     * -1 after Cancel or None, the chosen site's id after a choice, and 0 if the window was closed
     * any other way.
     */
    public final long getSelectedSiteId() {
        return selectedSiteId;
    }
}
