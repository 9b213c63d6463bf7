/*
 * Builds a modal login form and checks the typed name and password through
 * DbConnection.checkPassword when the login button is pressed. On an OK result the name goes into
 * the shared DiveSession, loggedIn is set and the dialog closes; any other result logs a warning
 * and shows an error box while the dialog stays open. The constructor packs and positions the
 * dialog but doesn't show it, and callers read isLoggedIn and isAutoLogin afterwards.
 */
package de.zalrarix.kdivelog.dialogs.login;

import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.model.DiveSession;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Asks for the login name and the password of a user and checks them against
 * the database. After a successful login the session holds the login name.
 */
public final class LoginDialog extends JDialog {

	private final DbConnection dataStore;
	private final DiveSession session;
	/**
	 * Stays false unless checkPassword returned OK; cancel leaves it false.
	 */
	private boolean loggedIn = false;

	/* bundle for localization of app */
	ResourceBundle bundle = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.loginDlg");

	JTextField usernameField;
	JPasswordField passwordField;
	JCheckBox autoLoginCheckBox;
	JButton loginButton;
	JButton cancelButton;

	/**
	 * the constructor
	 * 	@param frame the main frame
	 * 	@param db database connection
	 *	@param session the session, its login name is shown and set after the login
	 */
	public LoginDialog(Frame frame, DbConnection db, DiveSession session) {
		super(frame);
		this.dataStore = db;
		this.session = session;

		JLabel headerLabel = new JLabel(new ImageIcon(getClass().getResource("/de/zalrarix/kdivelog/app/resources/login.png")));
		JLabel usernameLabel = new JLabel(bundle.getString("loginDlg.lb_2.text"), SwingConstants.RIGHT);
		JLabel passwordLabel = new JLabel(bundle.getString("loginDlg.lb_3.text"), SwingConstants.RIGHT);
		// Prefilled with the session's login name; this text is what gets checked and, on success,
		// stored back.
		usernameField = new JTextField(session.getUsername());
		passwordField = new JPasswordField();
		autoLoginCheckBox = new JCheckBox(bundle.getString("loginDlg.cbAutoLogin.text"));
		loginButton = new JButton(bundle.getString("loginDlg.btnLogin.text"));
		cancelButton = new JButton(bundle.getString("loginDlg.btnCancel.text"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		setModal(true);
		setResizable(false);
		setTitle(bundle.getString("loginDlg.this.title"));
		Container cp = getContentPane();
		// Column widths are 5, 100, 5, 180 and 5, so labels sit in column 1 and fields in column
		// 3. The rows are the header, a spacer, three 20-high rows for name, password and
		// checkbox, a spacer and the buttons.
		cp.setLayout(new TableLayout(new double[][]{
				{5, 100, 5, 180, 5},
				{TableLayout.PREFERRED, 5, 20, 20, 20, 5, TableLayout.PREFERRED},
		}));
		((TableLayout)cp.getLayout()).setHGap(5);
		((TableLayout)cp.getLayout()).setVGap(5);
		cp.add(headerLabel, new TableLayoutConstraints(0, 0, 4, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		cp.add(usernameLabel, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		cp.add(usernameField, new TableLayoutConstraints(3, 2, 3, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		cp.add(passwordLabel, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		cp.add(passwordField, new TableLayoutConstraints(3, 3, 3, 3, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		cp.add(autoLoginCheckBox, new TableLayoutConstraints(3, 4, 3, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		buttonPanel.add(loginButton);
		buttonPanel.add(cancelButton);
		// The button row spans columns 1 to 3 of row 6, with the buttons right-aligned by the
		// FlowLayout.
		cp.add(buttonPanel, new TableLayoutConstraints(1, 6, 3, 6, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// the whole text is selected on focus, enter moves the focus on
		FocusAdapter selectText = new FocusAdapter() {
			// The cast holds for both fields this listener is added to, since JPasswordField
			// extends JTextField; any other source type would throw ClassCastException.
			@Override
			public void focusGained(FocusEvent event) {
				((JTextField)event.getSource()).selectAll();
			}
		};
		KeyAdapter enterTransfersFocus = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				// Enter only moves the focus on, even in the password field; it does not press the
				// login button.
				if(event.getKeyCode() == KeyEvent.VK_ENTER) {
					((Component)event.getSource()).transferFocus();
				}
			}
		};
		usernameField.addFocusListener(selectText);
		usernameField.addKeyListener(enterTransfersFocus);
		passwordField.addFocusListener(selectText);
		passwordField.addKeyListener(enterTransfersFocus);
		// Cancel only disposes, so isLoggedIn stays false.
		loginButton.addActionListener(event -> loginButtonActionPerformed());
		cancelButton.addActionListener(event -> dispose());

		// pack comes after all components are added so the preferred rows have sizes before the
		// dialog is placed over its owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	/* checks the password; on success the session gets the login name and the dialog closes */
	void loginButtonActionPerformed() {
		String username = usernameField.getText();
		int check = dataStore.checkPassword(username, new String(passwordField.getPassword()));

		// The session name and loggedIn are set before dispose, so code waiting on the modal
		// dialog sees both.
		if(check == DbConnection.OK) {
			session.setUsername(username);
			loggedIn = true;
			dispose();
			return;
		}

		// Any result other than OK or ERROR counts as a wrong password; the log gets the bundle
		// key, not the localized text.
		String message = (check == DbConnection.ERROR) ? "loginDlg.message.error.db" : "loginDlg.message.error.password";
		Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, "Error in login:check(): " + message + "\n");
		JOptionPane.showMessageDialog(this, bundle.getString(message), bundle.getString("loginDlg.message.title.info"), JOptionPane.ERROR_MESSAGE);
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Reads the checkbox when called; the dialog stores no copy, and the value is returned whether
	 * or not the login succeeded.
	 */
	public boolean isAutoLogin() {
		return autoLoginCheckBox.isSelected();
	}
}
