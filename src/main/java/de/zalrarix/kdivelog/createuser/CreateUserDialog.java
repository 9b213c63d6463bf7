/*
 * A modal Swing dialog that collects a diver's profile, either for a new account or to edit an
 * existing one, checks it and stores it through the database connection. The constructor builds
 * every widget on a fixed table grid. It then branches on mode: create starts from a reset working
 * user, while edit copies the passed user into that working copy. The form is then filled from the
 * working user and gets a custom focus order. Static handler methods receive the dialog as an
 * explicit argument and react to focus, Enter, sex selection and the photo buttons. The create
 * button runs getData (which runs validateData first), checks username uniqueness when creating,
 * saves, copies the working user back into the original, sets result to RESULT_OK and disposes.
 */
package de.zalrarix.kdivelog.createuser;

import de.javasoft.swing.DateComboBox;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.ui.focus.FocusOrder;
import de.zalrarix.kdivelog.diveplace.ui.DiveListCellRenderer;
import de.zalrarix.kdivelog.model.DiveSession;
import de.zalrarix.kdivelog.model2.SortedItemList;
import de.zalrarix.kdivelog.util.HashUtil;
import de.zalrarix.kdivelog.util.image.FileChooser;
import de.zalrarix.kdivelog.util.country.CountryList;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Edits go into the separate user copy, so originalUser is overwritten only after a successful
 * save and is left as it was on cancel; in both modes currentUser must be non-null, because a
 * successful save copies into it.
 */
public final class CreateUserDialog extends JDialog {

	/* method for creating a new user */
	public static int MODE_CREATE = 1;

	/* method for editing an exsisting user */
	public static int MODE_UPDATE = 2;

	/* result constants */
	public static int RESULT_OK = 1;
	static int          RESULT_CANCEL = 2;

	/**
	 * Static, so each newly built dialog replaces the traversal order installed by the previous
	 * one.
	 */
	private static FocusOrder     focusPolicy;

	/**
	 * These placeholder icons are static and are reloaded by every constructor call;
	 * updatePhotoIcon shows them only while the working user has no photo.
	 */
	private static ImageIcon noPeopleIcon;
	private static ImageIcon noManIcon;
	private static ImageIcon noWomanIcon;

	/* if mode is update, then this variable holds the original user data */
	DiveSession            originalUser;

	/* the user object which is filled with data (original user data vy update, else empty one) */
	DiveSession            user;
	/**
	 * Null until the first approved photo choice; it is handed to each new FileChooser and
	 * replaced by the chooser's path after every approval.
	 */
	String        photoPath = null;
	private CountryList    countries;
	/**
	 * Fallback used to preselect the country combo when the user's own code is not found in the
	 * country list.
	 */
	private String         defaultCountryCode;
	private DiveListCellRenderer countryRenderer;

	/* data store for accessing the user profile data */
	DbConnection           dataStore;
	/* the mode for this dialog (create or edit user) */
	int mode;
	/**
	 * Starts as cancel, so any close other than a successful save in createButtonActionPerformed
	 * reports RESULT_CANCEL to getResult.
	 */
	int result = RESULT_CANCEL;

	/* bundles for localization of app */
	ResourceBundle bundle    = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.createUser");

	// Variables declaration
	private JLabel               headerLabel;
	private JLabel               usernameLabel;
	private JLabel               firstNameLabel;
	private JLabel               lastNameLabel;
	private JLabel               addressLabel;
	private JLabel               zipLabel;
	private JLabel               cityLabel;
	private JLabel               countryLabel;
	private JLabel               emailLabel;
	private JLabel               birthdayLabel;
	private JLabel               sexLabel;

	private JLabel               passwordLabel;
	private JLabel               passwordRepeatLabel;
	private JTextField           usernameField;
	private JTextField           firstNameField;
	private JTextField           lastNameField;
	private JTextField           addressField;
	private JTextField           zipField;
	private JTextField           emailField;

	/**
	 * Declared as a plain combo box but always built as a DateComboBox; the date code casts it
	 * back, so it must stay that type.
	 */
	private JComboBox      birthdayField;

	private JComboBox      sexCombo;
	private JPasswordField       oldPasswordField;

	private JCheckBox            changePasswordCheckBox;
	private JPasswordField       passwordField;
	private JPasswordField       passwordRepeatField;
	JButton                      photoButton;
	private JButton colorButton;
	private JLabel               oldPasswordLabel;
	private JTextField           cityField;
	private JComboBox      countryCombo;
	private JPanel               buttonPanel;
	private JButton              createButton;
	private JButton              cancelButton;

	/**
	 * the constructor
	 * 	@param frame the main frame
	 * 	@param db database connection
	 *	@param mode create or edit user
	 *	@param currentUser if editing a user this is the original user data
	 */
	public CreateUserDialog(Frame frame, DbConnection db, CountryList allCountries, int mode, DiveSession currentUser) {
		super(frame);
		this.mode = mode;
		this.originalUser = currentUser;
		this.countries = allCountries;

		// Always a fresh object, so edits never touch originalUser directly; it is filled later by
		// reset or copyFrom depending on mode.
		this.user = new DiveSession();
		this.dataStore = db;
		countryRenderer = new DiveListCellRenderer();
		// Read before the form is filled, because the country preselection further down depends on
		// it.
		defaultCountryCode = this.bundle.getString("createUser.default.country.code");

		// start creating view
		CreateUserDialog createUser = this;
		// This local bundle hides the field of the same name for the rest of the constructor; both
		// load the same base name.
		ResourceBundle bundle = ResourceBundle.getBundle("de.zalrarix.kdivelog.app.resources.createUser");
		headerLabel = new JLabel();
		usernameLabel = new JLabel();
		firstNameLabel = new JLabel();
		lastNameLabel = new JLabel();
		addressLabel = new JLabel();
		zipLabel = new JLabel();
		cityLabel = new JLabel();
		countryLabel = new JLabel();
		emailLabel = new JLabel();
		birthdayLabel = new JLabel();
		sexLabel = new JLabel();
		oldPasswordLabel = new JLabel();
		passwordLabel = new JLabel();
		passwordRepeatLabel = new JLabel();
		usernameField = new JTextField();
		firstNameField = new JTextField();
		lastNameField = new JTextField();
		addressField = new JTextField();
		zipField = new JTextField();
		emailField = new JTextField();

		birthdayField = new DateComboBox();
		((DateComboBox)birthdayField).getPopup().getMonthView().setZoomable(true);
		// Item order matters: the selected index is stored directly as the user's sex and compared
		// with DiveSession.SEX_MALE and SEX_FEMALE, so the order must match those constants.
		sexCombo = new JComboBox<String>();
		sexCombo.addItem(bundle.getString("createUser.cbSex.none.text"));
		sexCombo.addItem(bundle.getString("createUser.cbSex.male.text"));
		sexCombo.addItem(bundle.getString("createUser.cbSex.female.text"));
		oldPasswordField = new JPasswordField();
		changePasswordCheckBox = new JCheckBox();
		passwordField = new JPasswordField();
		passwordRepeatField = new JPasswordField();
		photoButton = new JButton();
		colorButton = new JButton();
		cityField = new JTextField();
		// The combo's indices line up with the country list, because the code maps between them
		// with indexOfCode when filling the form and with getCountry(index) when reading it.
		countryCombo = new JComboBox<>(this.countries.getCountries());
		countryCombo.setRenderer(this.countryRenderer);
		buttonPanel = new JPanel();
		createButton = new JButton();
		cancelButton = new JButton();
		createUser.setResizable(false);
		createUser.setModal(true);
		createUser.setTitle(bundle.getString("createUser.this.title"));
		Container cp;
		(cp = createUser.getContentPane()).setLayout(new TableLayout(new double[][]{
				{5,100,5,95,74,113,24,114,24,5},
				{TableLayout.PREFERRED,5,20,5,21,20,5,22,21,20,21,5,21,22,22,5,20,21,21,5,TableLayout.PREFERRED},
		}));
		((TableLayout)cp.getLayout()).setHGap(5);
		((TableLayout)cp.getLayout()).setVGap(5);

		headerLabel.setIcon(new ImageIcon(createUser.getClass().getResource("/de/zalrarix/kdivelog/app/resources/empty_dlg_header.png")));
		// Columns 0 to 9 are the full grid width, so the header image stretches across the whole
		// dialog.
		cp.add(headerLabel, new TableLayoutConstraints(0, 0, 9, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		usernameLabel.setText(bundle.getString("createUser.lb_2.text"));
		usernameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(usernameLabel, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		firstNameLabel.setText(bundle.getString("createUser.lb_3.text"));
		firstNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(firstNameLabel, new TableLayoutConstraints(1, 4, 1, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		lastNameLabel.setText(bundle.getString("createUser.lb_4.text"));
		lastNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(lastNameLabel, new TableLayoutConstraints(1, 5, 1, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		addressLabel.setText(bundle.getString("createUser.lb_5.text"));
		addressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(addressLabel, new TableLayoutConstraints(1, 7, 1, 7, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		zipLabel.setText(bundle.getString("createUser.lb_6.text"));
		zipLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(zipLabel, new TableLayoutConstraints(1, 8, 1, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		cityLabel.setText(bundle.getString("createUser.lb_7.text"));
		cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(cityLabel, new TableLayoutConstraints(1, 9, 1, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		countryLabel.setText(bundle.getString("createUser.lb_8.text"));
		countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(countryLabel, new TableLayoutConstraints(1, 10, 1, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		emailLabel.setText(bundle.getString("createUser.lb_9.text"));
		emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(emailLabel, new TableLayoutConstraints(1, 12, 1, 12, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		birthdayLabel.setText(bundle.getString("createUser.lb_10.text"));
		// Unlike the other labels, these two are right-aligned through the layout constraint
		// rather than the label's own alignment.
		cp.add(birthdayLabel, new TableLayoutConstraints(1, 13, 1, 13, TableLayoutConstraints.RIGHT, TableLayoutConstraints.FULL));

		sexLabel.setText(bundle.getString("createUser.lb_11.text"));
		cp.add(sexLabel, new TableLayoutConstraints(1, 14, 1, 14, TableLayoutConstraints.RIGHT, TableLayoutConstraints.FULL));

		oldPasswordLabel.setText(bundle.getString("createUser.lb_12.text"));
		oldPasswordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(oldPasswordLabel, new TableLayoutConstraints(1, 16, 1, 16, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		passwordLabel.setText(bundle.getString("createUser.lb_13.text"));
		passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(passwordLabel, new TableLayoutConstraints(1, 17, 1, 17, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		passwordRepeatLabel.setText(bundle.getString("createUser.lb_14.text"));
		passwordRepeatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cp.add(passwordRepeatLabel, new TableLayoutConstraints(1, 18, 1, 18, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		usernameField.addFocusListener(new TextFieldFocusListener(createUser));
		usernameField.addKeyListener(new TextFieldKeyListener(createUser));
		cp.add(usernameField, new TableLayoutConstraints(3, 2, 5, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		firstNameField.addFocusListener(new TextFieldFocusListener(createUser));
		firstNameField.addKeyListener(new TextFieldKeyListener(createUser));
		cp.add(firstNameField, new TableLayoutConstraints(3, 4, 5, 4, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		lastNameField.addFocusListener(new TextFieldFocusListener(createUser));
		lastNameField.addKeyListener(new TextFieldKeyListener(createUser));
		cp.add(lastNameField, new TableLayoutConstraints(3, 5, 5, 5, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		addressField.addFocusListener(new TextFieldFocusListener(createUser));
		addressField.addKeyListener(new TextFieldKeyListener(createUser));
		cp.add(addressField, new TableLayoutConstraints(3, 7, 5, 7, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		zipField.addFocusListener(new TextFieldFocusListener(createUser));
		zipField.addKeyListener(new TextFieldKeyListener(createUser));
		// The zip field spans only column 3, which is 95 pixels wide, while the neighbouring text
		// fields span columns 3 to 5.
		cp.add(zipField, new TableLayoutConstraints(3, 8, 3, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		emailField.addFocusListener(new TextFieldFocusListener(createUser));
		emailField.addKeyListener(new TextFieldKeyListener(createUser));
		cp.add(emailField, new TableLayoutConstraints(3, 12, 5, 12, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// Editable, so a date can be typed as well as picked from the popup.
		birthdayField.setEditable(true);
		cp.add(birthdayField, new TableLayoutConstraints(3, 13, 3, 13, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		sexCombo.addItemListener(new SexItemListener(createUser));
		cp.add(sexCombo, new TableLayoutConstraints(3, 14, 3, 14, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		// Unlike the other text fields, the old password field gets only the key listener, not the
		// focus listener.
		oldPasswordField.addKeyListener(new TextFieldKeyListener(createUser));
		cp.add(oldPasswordField, new TableLayoutConstraints(3, 16, 4, 16, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		changePasswordCheckBox.setText(bundle.getString("createUser.cbCangePassword.text"));
		cp.add(changePasswordCheckBox, new TableLayoutConstraints(5, 16, 7, 16, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		passwordField.addFocusListener(new TextFieldFocusListener(createUser));
		passwordField.addKeyListener(new TextFieldKeyListener(createUser));
		cp.add(passwordField, new TableLayoutConstraints(3, 17, 4, 17, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		passwordRepeatField.addFocusListener(new TextFieldFocusListener(createUser));
		passwordRepeatField.addKeyListener(new TextFieldKeyListener(createUser));
		cp.add(passwordRepeatField, new TableLayoutConstraints(3, 18, 4, 18, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		photoButton.setHorizontalAlignment(SwingConstants.CENTER);
		// The fixed 99x128 size matches the width and height passed to the FileChooser in
		// photoButtonActionPerformed.
		photoButton.setPreferredSize(new Dimension(99, 128));
		photoButton.setMinimumSize(new Dimension(99, 128));
		photoButton.setMaximumSize(new Dimension(99, 128));
		photoButton.setHorizontalTextPosition(SwingConstants.CENTER);
		photoButton.setFocusPainted(false);
		// The border stays hidden until the button gains focus; photoButtonFocusGained and
		// photoButtonFocusLost toggle it.
		photoButton.setBorderPainted(false);
		photoButton.setBorder(new LineBorder(Color.black, 1, true));
		photoButton.addActionListener(new PhotoChooseListener(createUser));
		photoButton.addFocusListener(new PhotoFocusListener(createUser));
		cp.add(photoButton, new TableLayoutConstraints(7, 2, 7, 8, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		colorButton.setPreferredSize(new Dimension(45, 8));
		colorButton.setMinimumSize(new Dimension(45, 8));
		colorButton.setMaximumSize(new Dimension(45, 8));
		colorButton.setBackground(new Color(255, 0, 51));
		// This small red bar is wired to the photo delete listener instead of a colour action.
		colorButton.addActionListener(new PhotoDeleteListener(createUser));
		cp.add(colorButton, new TableLayoutConstraints(7, 9, 7, 9, TableLayoutConstraints.CENTER, TableLayoutConstraints.CENTER));


		cityField.addFocusListener(new TextFieldFocusListener(createUser));
		cityField.addKeyListener(new TextFieldKeyListener(createUser));
		cp.add(cityField, new TableLayoutConstraints(3, 9, 5, 9, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		cp.add(countryCombo, new TableLayoutConstraints(3, 10, 5, 10, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		createButton.setText(bundle.getString("createUser.btnCreate.text"));
		createButton.addActionListener(new CreateButtonListener(createUser));
		buttonPanel.add(createButton);

		cancelButton.setText(bundle.getString("createUser.btnCancel.text"));
		cancelButton.addActionListener(new CancelButtonListener(createUser));
		buttonPanel.add(cancelButton);

		cp.add(buttonPanel, new TableLayoutConstraints(1, 20, 8, 20, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		// end of creating of view

		createUser.pack();
		createUser.setLocationRelativeTo(createUser.getOwner());

		// now some specialties for this dialog
		Vector comps = new Vector();
		// Loaded before the end of the constructor, because updatePhotoIcon there needs them when
		// the user has no photo.
		noPeopleIcon = new ImageIcon(createUser.getClass().getResource("/de/zalrarix/kdivelog/app/resources/no-people.png"));
		noManIcon = new ImageIcon(createUser.getClass().getResource("/de/zalrarix/kdivelog/app/resources/no-man.png"));
		noWomanIcon = new ImageIcon(createUser.getClass().getResource("/de/zalrarix/kdivelog/app/resources/no-woman.png"));

		// first let's check the mode (and create a userobject filled with data)
		if(this.mode == MODE_CREATE) {
			// create mode
			this.user.reset();
			this.setTitle(this.bundle.getString("createUser.this.title.create"));
			this.createButton.setText(this.bundle.getString("createUser.btnCreate.create"));
			this.headerLabel.setIcon(new ImageIcon(createUser.getClass().getResource("/de/zalrarix/kdivelog/app/resources/createuser.png")));

			// the username can only be entered when creating a user
			this.usernameField.setEnabled(true);
			// Password change controls are off in create mode, because a password is always
			// required there; they are also left out of the focus order.
			this.changePasswordCheckBox.setEnabled(false);
			this.oldPasswordField.setEnabled(false);
			comps.add(this.usernameField);
		} else {
			// edit mode
			this.user.copyFrom(this.originalUser);
			this.setTitle(this.bundle.getString("createUser.this.title.update"));
			this.createButton.setText(this.bundle.getString("createUser.btnCreate.update"));
			this.headerLabel.setIcon(new ImageIcon(createUser.getClass().getResource("/de/zalrarix/kdivelog/app/resources/edituser.png")));

			// only user can not be edited since this value is used as key for db
			this.usernameField.setEnabled(false);
			this.firstNameField.requestFocusInWindow();
		}

		// create focus policy (traversal policy)
		comps.add(this.firstNameField);
		comps.add(this.lastNameField);
		comps.add(this.addressField);
		comps.add(this.zipField);
		comps.add(this.cityField);
		comps.add(this.countryCombo);
		comps.add(this.emailField);
		comps.add(this.birthdayField);
		comps.add(this.sexCombo);

		if(this.mode == MODE_UPDATE) {
			comps.add(this.oldPasswordField);
			comps.add(this.changePasswordCheckBox);
		}

		comps.add(this.passwordField);
		comps.add(this.passwordRepeatField);
		comps.add(this.photoButton);
		comps.add(this.colorButton);
		comps.add(this.createButton);
		comps.add(this.cancelButton);
		this.focusPolicy = new FocusOrder(comps);
		// Component.transferFocus, which textFieldKeyPressed calls on Enter, follows this policy.
		this.setFocusTraversalPolicy(focusPolicy);

		// now set all gui elements with userdata if available (in case of edit; if not this just nothing to do)
		this.usernameField.setText(this.user.getUsername());
		this.firstNameField.setText(this.user.getFirstName());
		this.lastNameField.setText(this.user.getLastName());
		this.addressField.setText(this.user.getAddress());

		// for the zip code if called with -1, then it's not set, else set value
		if(this.user.getPostalCode() == -1) {
			this.zipField.setText("");
		} else {
			this.zipField.setText(String.format("%d", this.user.getPostalCode()));
		}

		this.cityField.setText(this.user.getCity());

		// now the country combobox: if nothing set, then use default (for example DE), else set country
		int idx = -1;

		// If the user's code is not in the list, the default code is used. If that is also
		// missing, idx stays -1 and setSelectedIndex(-1) leaves the combo with no selection.
		if((idx = this.countries.indexOfCode(this.user.getCountryCode())) == -1) {
			idx = this.countries.indexOfCode(this.defaultCountryCode);
		}

		this.countryCombo.setSelectedIndex(idx);
		this.emailField.setText(this.user.getEmail());
		// The stored sex value is used directly as the combo index, so it must lie in 0 to 2.
		idx = this.user.getSex();
		this.sexCombo.setSelectedIndex(idx);

		// The birth date is a calendar, converted to milliseconds for the combo; null clears the
		// date shown.
		if(this.user.getBirthDate() != null) {
			((DateComboBox)this.birthdayField).setDate(this.user.getBirthDate().getTimeInMillis());
		} else {
			((DateComboBox)this.birthdayField).setDate((Date)null);
		}

		this.passwordField.setText("");
		this.passwordRepeatField.setText("");

		ImageIcon photo;

		if(this.user.getPhoto() == null) {
			photo = null;
		} else {
			photo = new ImageIcon(this.user.getPhoto());
		}

		// Without a photo, a placeholder that matches the selected sex is shown instead.
		if(photo != null) {
			this.photoButton.setIcon(photo);
		} else {
			// no image given => use slecetd sex to set correct image
			this.updatePhotoIcon();
		}
	}

	/**
	 * Leaves a real photo in place. Otherwise it picks a placeholder by combo index: female gives
	 * noWomanIcon, male gives noManIcon, and anything else, including none or -1, gives
	 * noPeopleIcon.
	 */
	final void updatePhotoIcon() {
		if(user.getPhoto() != null) {
			return;
		}

		int idx = 0;

		if((idx = sexCombo.getSelectedIndex()) == DiveSession.SEX_FEMALE) {
			// female
			photoButton.setIcon(noWomanIcon);
			return;
		} else if(idx == DiveSession.SEX_MALE) {
			// male
			photoButton.setIcon(noManIcon);
			return;
		} else {
			// none => ofcourse no people
			photoButton.setIcon(noPeopleIcon);
			return;
		}
	}

	/**
	 * This method saves the data from gui to userobject
	 *
	 * 	@return true if everything ok or false if pwd check failed
	 */
	@SuppressWarnings("boxing")
	final boolean getData() {
		// check data integrity
		if(!this.validateData()) {
			return false;
		}

		// get all data from gui and set to user object
		long zipCode;

		try {
			// validateData has already parsed the same text and rejected -1, so after a true
			// validation this fallback is not reached.
			zipCode = Long.parseLong(this.zipField.getText());
		} catch(final NumberFormatException e) {
			zipCode = -1;
		}

		final Date bday = ((DateComboBox)this.birthdayField).getDate();

		if(this.mode == MODE_CREATE) {
			// The id and username are written only on create; in edit mode the username field is
			// disabled and the copied id is kept.
			user.setId(-1);
			user.setUsername(this.usernameField.getText());
		}

		user.setFirstName(this.firstNameField.getText());
		user.setLastName(this.lastNameField.getText());
		user.setAddress(this.addressField.getText());
		user.setPostalCode(zipCode);
		user.setCity(this.cityField.getText());
		// Maps the combo index back through the country list to its code, so a valid selection is
		// required.
		user.setCountryCode(this.countries.getCountry(this.countryCombo.getSelectedIndex()).getCode());
		user.setEmail(this.emailField.getText());
		user.setSex(this.sexCombo.getSelectedIndex());

		if(bday == null) {
			// The null is cast to pick the calendar overload of setBirthDate.
			user.setBirthDate((GregorianCalendar)null);
		} else {
			user.setBirthDate(bday);
		}

		// check retyped password identity
		final String oldPasswordHash = HashUtil.hash(HashUtil.DEFAULT_ALGORITHM, new String(this.oldPasswordField.getPassword()));
		final String password = new String(this.passwordField.getPassword());
		final String passwordRepeat = new String(this.passwordRepeatField.getPassword());

		// check old password if user has checked the change password checkbox
		if((this.mode == MODE_UPDATE) && this.changePasswordCheckBox.isSelected()) {
			if(!oldPasswordHash.equals(this.user.getPasswordHash())) {
				Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, "Error in createuser:getData(): Password different\n");
				JOptionPane.showMessageDialog(null, this.bundle.getString("createUser.message.error.old.password"), this.bundle.getString("createUser.message.title.info"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// Runs in every mode. With the change box unchecked in edit mode, both fields must still
		// match, though two empty fields pass.
		if(!password.equals(passwordRepeat)) {
			Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, "Error in createuser:getData(): Password different\n");
			JOptionPane.showMessageDialog(null, this.bundle.getString("createUser.message.error.password"), this.bundle.getString("createUser.message.title.info"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Otherwise the existing hash is kept. For example, in edit mode with the box unchecked,
		// typing "a" twice passes the check above but changes nothing.
		if((this.mode == MODE_CREATE) || this.changePasswordCheckBox.isSelected()) {
			user.setPasswordHash(HashUtil.hash(HashUtil.DEFAULT_ALGORITHM, password));
		}

		return true;
	}

	/**
	 * This method checks if all necessary data are filled correctly
	 *
	 * @return true if OK or false if some field is empty
	 */
	private boolean validateData() {
		boolean retval = true;
		String message = "";
		String header = "";

		final String username = this.usernameField.getText();
		final String firstName = this.firstNameField.getText();
		final String lastName = this.lastNameField.getText();
		final String address = this.addressField.getText();
		final String city = this.cityField.getText();
		final String email = this.emailField.getText();
		final int sex = this.sexCombo.getSelectedIndex();
		final String oldpwd = new String(this.oldPasswordField.getPassword());
		final String pwd = new String(this.passwordField.getPassword());
		long zipCode;

		try {
			// Text that is not a number becomes -1 and counts as missing. A typed "-1" is rejected
			// the same way, while "0" passes.
			zipCode = Long.parseLong(this.zipField.getText());
		} catch(final NumberFormatException e) {
			zipCode = -1;
		}

		// A password is required on create, and on edit only when the change box is ticked.
		if(this.mode == MODE_CREATE) {
			if((username == null) || (username.length() == 0)) {
				retval = false;
				message = message + this.bundle.getString("createUser.message.error.no.username");
			}

			if(pwd.length() == 0) {
				retval = false;
				message = message + this.bundle.getString("createUser.message.error.no.pwd");
			}
		} else if(this.changePasswordCheckBox.isSelected() && (pwd.length() == 0)) {
			retval = false;
			message = message + this.bundle.getString("createUser.message.error.no.pwd");
		}

		if((firstName == null) || (firstName.length() == 0)) {
			retval = false;
			message = message + this.bundle.getString("createUser.message.error.no.firstname");
		}

		if((lastName == null) || (lastName.length() == 0)) {
			retval = false;
			message = message + this.bundle.getString("createUser.message.error.no.lastname");
		}

		if((address == null) || (address.length() == 0)) {
			retval = false;
			message = message + this.bundle.getString("createUser.message.error.no.address");
		}

		if((city == null) || (city.length() == 0)) {
			retval = false;
			message = message + this.bundle.getString("createUser.message.error.no.city");
		}

		if((email == null) || (email.length() == 0)) {
			retval = false;
			message = message + this.bundle.getString("createUser.message.error.no.email");
		}

		if(zipCode == -1) {
			retval = false;
			message = message + this.bundle.getString("createUser.message.error.no.plz");
		}

		// Builds a leading newline, the header and the joined entries. The entries are joined with
		// no separator, so any line breaks between them come from the bundle texts.
		if(!retval) {
			header = header + "\n";
			header = header + this.bundle.getString("createUser.message.error.no.data_header");
			message = header + message + "\n\n";
			Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, "Error in createuser:checkData(): Not all Data given.\n");
			JOptionPane.showMessageDialog(null, message, this.bundle.getString("createUser.message.title.info"), JOptionPane.ERROR_MESSAGE);
		}

		return retval;
	}

	/**
	 * Meaningful after the modal dialog has closed: RESULT_OK only after a successful save,
	 * RESULT_CANCEL otherwise.
	 */
	public final int getResult() {
		return this.result;
	}

	/* selects the whole text of the focused field */
	static void textFieldFocusGained(CreateUserDialog dialog, FocusEvent event) {
		try {
			// Looks up the methods on the event source's runtime class, so any component with
			// public getText, setSelectionStart and setSelectionEnd works, such as both the text
			// and password fields.
			Method getText = event.getSource().getClass().getMethod("getText");
			Method setSelectionStart = event.getSource().getClass().getMethod("setSelectionStart", int.class);
			Method setSelectionEnd = event.getSource().getClass().getMethod("setSelectionEnd", int.class);
			Object text = getText.invoke(event.getSource());
			setSelectionStart.invoke(event.getSource(), 0);
			// Selecting from 0 to the text length marks the whole content, so typing replaces it.
			setSelectionEnd.invoke(event.getSource(), text.toString().length());
		} catch(Exception e) {
			// Any reflection failure is only logged; focus still moves normally.
			Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, "Error in createuser:tfFocusGained():\n" + e.getMessage());
		}
	}

	/* enter moves the focus to the next component */
	static void textFieldKeyPressed(CreateUserDialog dialog, KeyEvent event) {
		// Only Enter moves focus; other keys are left to the field.
		if(event.getKeyCode() == KeyEvent.VK_ENTER) {
			try {
				// transferFocus picks the next component from the traversal policy installed in
				// the constructor.
				Method transferFocus = event.getSource().getClass().getMethod("transferFocus");
				transferFocus.invoke(event.getSource());
			} catch(Exception e) {
				Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, "Error in createuser:txtFieldKeyPressed():\n" + e.getMessage());
			}
		}
	}

	static void sexItemStateChanged(CreateUserDialog dialog, ItemEvent event) {
		// A selection change fires a DESELECTED event for the old item and a SELECTED event for
		// the new one, so this filter refreshes the icon once per change.
		if(event.getStateChange() == ItemEvent.SELECTED) {
			dialog.updatePhotoIcon();
		}
	}

	static void photoButtonActionPerformed(CreateUserDialog dialog, ActionEvent event) {
		// The 99x128 sizes match the photo button. The last approved path is passed in, and the
		// button label comes from the bundle.
		FileChooser chooser = new FileChooser(99, 128, 99, 128, false, dialog.photoPath, dialog.bundle.getString("createUser.filechooser.button.text"));
		int chooserResult = chooser.showDialog();

		// On approval, the image goes into the working user, the preview goes onto the button and
		// the path is remembered for the next choice.
		if(chooserResult == FileChooser.APPROVE_OPTION) {
			dialog.user.setPhoto(chooser.getImage());
			dialog.photoButton.setIcon(chooser.getIcon());
			dialog.photoPath = chooser.getPath();
			return;
		}

		// Results other than approve or error, such as a cancel, change nothing.
		if(chooserResult == FileChooser.ERROR_OPTION) {
			JOptionPane.showMessageDialog(null, dialog.bundle.getString("createUser.message.error.loadpassport.photo"), dialog.bundle.getString("createUser.message.title.info"), JOptionPane.ERROR_MESSAGE);
		}
	}

	static void photoButtonFocusGained(CreateUserDialog dialog, FocusEvent event) {
		dialog.photoButton.setBorderPainted(true);
	}

	static void photoButtonFocusLost(CreateUserDialog dialog, FocusEvent event) {
		dialog.photoButton.setBorderPainted(false);
	}

	/* removes the photo and shows the default image again */
	static void colorButtonActionPerformed(CreateUserDialog dialog, ActionEvent event) {
		// The photo must be cleared first, otherwise updatePhotoIcon returns early and keeps
		// showing the old image.
		dialog.user.setPhoto((BufferedImage)null);
		dialog.updatePhotoIcon();
	}

	static void createButtonActionPerformed(CreateUserDialog dialog, ActionEvent event) {
		boolean dataOk;

		// Only on create is the username checked against the database, after the form data has
		// been read.
		if(dialog.mode == MODE_CREATE) {
			// a new user must not exist in the db yet
			if(!dialog.getData()) {
				dataOk = false;
			} else {
				// Zero means the name is free, DbConnection.ERROR means the lookup failed, and any
				// other value means the user already exists; each non-zero case keeps the dialog
				// open.
				int check = dialog.dataStore.userExists(dialog.user.getUsername());

				if(check != 0) {
					if(check == DbConnection.ERROR) {
						Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, "Error in createuser:create(): Error check Username\n");
						JOptionPane.showMessageDialog(null, dialog.bundle.getString("createUser.message.error.db.checkuser"), dialog.bundle.getString("createUser.message.title.info"), JOptionPane.ERROR_MESSAGE);
					} else {
						Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, "Error in createuser:create(): User exist already\n");
						JOptionPane.showMessageDialog(null, dialog.bundle.getString("createUser.message.error.db.checkuser.userexist"), dialog.bundle.getString("createUser.message.title.info"), JOptionPane.ERROR_MESSAGE);
					}

					dataOk = false;
				} else {
					dataOk = true;
				}
			}
		} else {
			dataOk = dialog.getData();
		}

		if(dataOk) {
			boolean saved;

			// A failed save shows an error and leaves the dialog open, so the user can retry or
			// cancel.
			if(dialog.dataStore.saveUserData(dialog.user) != DbConnection.OK) {
				Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, "Error in createuser:saveData(): Error save Userdata\n");
				JOptionPane.showMessageDialog(null, dialog.bundle.getString("createUser.message.error.db.saveuserdata"), dialog.bundle.getString("createUser.message.title.info"), JOptionPane.ERROR_MESSAGE);
				saved = false;
			} else {
				saved = true;
			}

			if(saved) {
				if(dialog.mode == MODE_CREATE) {
					SortedItemList activities = new SortedItemList();

					// A failure here only shows an error; the user row is already saved, so the
					// dialog still closes with RESULT_OK.
					if(dialog.dataStore.createDefaultActivities(activities, dialog.user.getId(), 15) != DbConnection.OK) {
						Logger.getLogger(System.getProperty("Application.logger.name")).log(Level.WARNING, "Error in createuser:btnCreateActionPerformed(): Error create Activity Data\n");
						JOptionPane.showMessageDialog(null, dialog.bundle.getString("createUser.message.error.db.create.activitydata"), dialog.bundle.getString("createUser.message.title.info"), JOptionPane.ERROR_MESSAGE);
					}
				}

				// Copying into originalUser after the save hands the new data to the caller
				// through the object it passed in.
				dialog.originalUser.copyFrom(dialog.user);
				dialog.result = RESULT_OK;
				dialog.dispose();
			}
		}
	}

	static void cancelButtonActionPerformed(CreateUserDialog dialog, ActionEvent event) {
		// Sets the result explicitly before disposing.
		dialog.result = RESULT_CANCEL;
		dialog.dispose();
	}

}
