/*
 * Builds a modal, fixed-size About dialog: a logo on top, a tabbed pane with an info tab (version
 * and license text), a credits tab and a tab of JVM system properties, and a right-aligned OK
 * button below. The constructor creates and lays out every widget, calls pack(), and only then
 * fills in the texts from the two resource bundles and fixed literals. The properties tab gets its
 * rows from a PropertiesTableModel, which reads its column titles back through this dialog's
 * aboutBundle. The OK button closes the dialog through a CloseListener.
 */
package de.zalrarix.kdivelog.about;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog, in dem die allgemeinen Infos ueber das Programm zu sehen sind.
 */
public final class AboutDialog
        extends JDialog {

    /**
     * ResourceBundle für Texte
     */
    ResourceBundle aboutBundle =
            ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.aboutDialog");

    private ResourceBundle kdiveLogBundle =
            ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.KDiveLog");

    private JLabel logoLabel;
    private JTabbedPane tabbedPane;

    private JPanel infoPanel;
    private JLabel versionLabel;
    private JTextField versionField;
    private JLabel infoLabel;
    private JScrollPane infoScrollPane;
    private JTextArea infoTextArea;

    private JPanel creditsPanel;
    private JTextArea creditsHeaderArea;
    private JScrollPane creditsScrollPane;
    private JTextArea creditsTextArea;

    private JPanel propertiesPanel;
    private JScrollPane propertiesScrollPane;
    private JTable propertiesTable;

    private JPanel buttonPanel;
    private JButton okButton;

    public AboutDialog(Frame owner) {
        super(owner);

        logoLabel = new JLabel();
        tabbedPane = new JTabbedPane();
        infoPanel = new JPanel();
        versionLabel = new JLabel();
        versionField = new JTextField();
        infoLabel = new JLabel();
        infoScrollPane = new JScrollPane();
        infoTextArea = new JTextArea();
        creditsPanel = new JPanel();
        creditsHeaderArea = new JTextArea();
        creditsScrollPane = new JScrollPane();
        creditsTextArea = new JTextArea();
        propertiesPanel = new JPanel();
        propertiesScrollPane = new JScrollPane();
        // Field initializers have run before this constructor body, so aboutBundle is already
        // loaded when the model later asks this dialog for column titles.
        propertiesTable = new JTable(new PropertiesTableModel(this));
        buttonPanel = new JPanel();
        okButton = new JButton();

        //======== this ========
        setTitle(aboutBundle.getString("aboutDialog.this.title"));
        // Because the dialog is modal, setVisible(true) does not return to its caller until the
        // dialog is closed.
        setModal(true);
        setResizable(false);
        Container contentPane = getContentPane();
        // One column and four rows: the logo at its preferred height, a 9-pixel spacer, the tabbed
        // pane fixed at 353 pixels and the button row at 31 pixels, with 5-pixel gaps between
        // cells.
        contentPane.setLayout(new TableLayout(new double[][] {
                {TableLayout.PREFERRED},
                {TableLayout.PREFERRED, 9, 353, 31}}));
        ((TableLayout) contentPane.getLayout()).setHGap(5);
        ((TableLayout) contentPane.getLayout()).setVGap(5);

        //---- logoLabel ----
        logoLabel.setIcon(new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/about.png")));
        contentPane.add(logoLabel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        //======== infoPanel ========
        {
            // Labels sit in a 157-pixel column and values in a 353-pixel column, split by a
            // 7-pixel spacer; the rows are a 10-pixel top margin, the version row, an 8-pixel
            // spacer and a 266-pixel info area.
            infoPanel.setLayout(new TableLayout(new double[][] {
                    {157, 7, 353},
                    {10, TableLayout.PREFERRED, 8, 266}}));
            ((TableLayout) infoPanel.getLayout()).setHGap(5);
            ((TableLayout) infoPanel.getLayout()).setVGap(5);

            //---- versionLabel ----
            versionLabel.setText(aboutBundle.getString("aboutDialog.lb_version.text"));
            versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            infoPanel.add(versionLabel, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

            //---- versionField ----
            versionField.setEditable(false);
            // Disabling the field keeps it out of focus and selection, and the black disabled
            // color stops its text from being drawn grey.
            versionField.setEnabled(false);
            versionField.setDisabledTextColor(Color.black);
            infoPanel.add(versionField, new TableLayoutConstraints(2, 1, 2, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

            //---- infoLabel ----
            infoLabel.setText(aboutBundle.getString("aboutDialog.lb_info.text"));
            infoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            // Top alignment lines the label up with the first line of the info text rather than
            // the middle of the 266-pixel cell.
            infoLabel.setVerticalAlignment(SwingConstants.TOP);
            infoPanel.add(infoLabel, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

            //---- infoTextArea ----
            infoTextArea.setEditable(false);
            infoTextArea.setEnabled(false);
            infoTextArea.setDisabledTextColor(Color.black);
            // The text area sits in a scroll pane, so longer text scrolls inside the fixed cell
            // instead of enlarging it.
            infoScrollPane.setViewportView(infoTextArea);
            infoPanel.add(infoScrollPane, new TableLayoutConstraints(2, 3, 2, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        }
        tabbedPane.addTab(aboutBundle.getString("aboutDialog.pn_info.tab.title"), infoPanel);

        //======== creditsPanel ========
        {
            creditsPanel.setLayout(new BorderLayout());

            //---- creditsHeaderArea ----
            creditsHeaderArea.setEditable(false);
            // The header in NORTH stays in place while the credits body in CENTER scrolls below
            // it.
            creditsPanel.add(creditsHeaderArea, BorderLayout.NORTH);

            //---- creditsTextArea ----
            creditsTextArea.setEditable(false);
            // Only the credits body is bold; the header keeps the default font.
            creditsTextArea.setFont(new Font("Dialog", Font.BOLD, 12));
            creditsScrollPane.setViewportView(creditsTextArea);
            creditsPanel.add(creditsScrollPane, BorderLayout.CENTER);
        }
        tabbedPane.addTab(aboutBundle.getString("aboutDialog.pn_credits.tab.title"), creditsPanel);

        //======== propertiesPanel ========
        {
            propertiesPanel.setLayout(new BorderLayout(5, 5));

            //======== propertiesScrollPane ========
            {
                propertiesScrollPane.setViewportView(propertiesTable);
            }
            propertiesPanel.add(propertiesScrollPane, BorderLayout.CENTER);
        }
        // This bundle key must match its spelling in the properties file exactly.
        tabbedPane.addTab(aboutBundle.getString("aboutDialog.pn_proberties.tab.title"), propertiesPanel);

        contentPane.add(tabbedPane, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        //======== buttonPanel ========
        {
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- okButton ----
            okButton.setText(aboutBundle.getString("aboutDialog.btn_ok.text"));
            // The listener disposes this dialog, which ends the modal wait in the caller.
            okButton.addActionListener(new CloseListener(this));
            buttonPanel.add(okButton);
        }
        contentPane.add(buttonPanel, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
        // pack() fixes the window size first, because setLocationRelativeTo needs that size to
        // center the dialog over its owner.
        pack();
        setLocationRelativeTo(getOwner());

        // set some text to fields
        String versionStr = "";
        // The prefix and its space are added only when the prefix is non-empty. For example,
        // prefix "V", parts 1, 4, 0 and build 12 with an empty suffix give "V 1.4.0-12"; with an
        // empty prefix the result is "1.4.0-12".
        if (kdiveLogBundle.getString("Application.version.prefix").length() > 0) {
            versionStr = kdiveLogBundle.getString("Application.version.prefix") + " ";
        }
        // The parts are inserted as plain strings, so values are shown as stored, with no numeric
        // checks.
        versionStr += String.format(
                "%s.%s.%s-%s",
                kdiveLogBundle.getString("Application.version.major"),
                kdiveLogBundle.getString("Application.version.minor"),
                kdiveLogBundle.getString("Application.version.patch"),
                kdiveLogBundle.getString("Application.version.build")
        );
        // As with the prefix, an empty suffix adds nothing, so no trailing space appears.
        if (kdiveLogBundle.getString("Application.version.suffix").length() > 0) {
            versionStr += " " + kdiveLogBundle.getString("Application.version.suffix");
        }
        versionField.setText(versionStr);

        String infoStr = kdiveLogBundle.getString("Application.copyright");
        infoStr += "\n\n";
        infoStr += "Lizensiert für:\n    Max\n    Muster\n";
        infoTextArea.setText(infoStr);

        // The leading newline leaves a blank line above the header, and the single leading space
        // indents it slightly from the edge.
        String creditsStr =
                "\n" +
                        " KDiveLog verwendet folgende Libraries bzw. Programme.\n";
        creditsHeaderArea.setText(creditsStr);

        // Category headings get one leading space and entries get five, with a blank line between
        // groups.
        creditsStr =
                "\n" +
                        " Look & Feel:\n";
        creditsStr += "     Synthetica von Jyloo Software\n";
        creditsStr += "\n";
        creditsStr += " Datenbank:\n";
        creditsStr += "     MySQL\n";
        creditsStr += "\n";
        creditsStr += " PDF Library:\n";
        creditsStr += "     iText\n";
        creditsStr += "\n";
        creditsStr += " Chart Library:\n";
        creditsStr += "     JFreeChart\n";
        creditsStr += "\n";
        creditsStr += " Eingesetzte Entwickungsumgebung:\n";
        creditsStr += "     IntelliJ IDEA\n";
        creditsStr += "     JFormDesigner\n";
        creditsTextArea.setText(creditsStr);
    }
}
