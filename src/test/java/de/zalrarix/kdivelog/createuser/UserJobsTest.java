/*
 * Tests the account, login and activity dialogs on their own, each built over a hidden owner frame
 * and run against the shared test database. A Swing timer started in setUp looks for a showing
 * message box every 50 ms, records its text and answers it with OK. A test therefore clicks a
 * button and then compares the recorded texts. After each test, every window except the frame is
 * disposed and the list is cleared; saveUser puts accounts straight into the database where a test
 * needs an existing user.
 */
package de.zalrarix.kdivelog.createuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zalrarix.kdivelog.Gui;
import de.zalrarix.kdivelog.TestDb;
import de.zalrarix.kdivelog.db.DbConnection;
import de.zalrarix.kdivelog.dialogs.login.LoginDialog;
import de.zalrarix.kdivelog.listeners.ActivityEditDialog;
import de.zalrarix.kdivelog.model.DiveSession;
import de.zalrarix.kdivelog.model2.SortedItemList;
import de.zalrarix.kdivelog.util.HashUtil;
import de.zalrarix.kdivelog.util.country.CountryList;

import de.javasoft.swing.DateComboBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The user jobs of the main window (create and edit the account, log in, edit
 * the activities), each through its dialog as MainPanel builds it, against MariaDB.
 */
public class UserJobsTest {

    private static TestDb t;
    private static DbConnection db;
    private static JFrame frame;
    /**
     * One country list is shared by every dialog built here.
     */
    private static final CountryList countries = new CountryList();
    /** the texts of the message boxes the dialogs showed; a timer answers each box */
    private static final List<String> messages = new CopyOnWriteArrayList<>();
    private static Timer answerer;

    @BeforeClass
    public static void setUp() throws Exception {
        t = new TestDb("kdl_users");
        db = t.db;
        // The frame and the timer are made on the EDT. The timer also fires there, so it keeps
        // answering while a modal dialog's event loop runs.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            answerer = new Timer(50, e -> {
                for (Window w : Window.getWindows()) {
                    // Only dialogs whose first content child is a message box are answered;
                    // setValue closes the box and lets the call that showed it go on.
                    if (w.isShowing() && w instanceof JDialog
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        messages.add(String.valueOf(pane.getMessage()));
                        pane.setValue(JOptionPane.OK_OPTION);
                    }
                }
            });
            answerer.start();
        });
    }

    @After
    public void closeAll() throws Exception {
        // Disposes leftovers, including those of a failed test, so the next test starts with only
        // the owner frame.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w != frame) w.dispose();
            }
        });
        messages.clear();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // Stops the timer before disposing the frame, then drops the database.
        SwingUtilities.invokeAndWait(() -> { answerer.stop(); frame.dispose(); });
        t.drop();
    }

    @Test
    public void createAccountStoresEveryFieldAnd15Activities() throws Exception {
        DiveSession session = new DiveSession();
        // A repeat password that differs must give one message, store nothing and leave the dialog
        // open.
        CreateUserDialog dlg = open(() -> new CreateUserDialog(frame, db, countries, CreateUserDialog.MODE_CREATE, session));
        assertTrue(labels(dlg).contains("Benutzername:"));
        fill(dlg, "anna", "geheim", "anders");
        Gui.click(dlg, "createButton");
        assertEquals(List.of("Die beiden Passwörter stimmen nicht überein."), messages);
        assertEquals("0", t.query("SELECT COUNT(*) FROM userdata WHERE username='anna'"));
        assertTrue(dlg.isShowing());

        Gui.edt(() -> {
            Gui.<JTextComponent>get(dlg, "passwordRepeatField").setText("geheim");
            // Country is chosen by code and sex by constant. The birthday month is 4 because
            // GregorianCalendar months start at 0, so 4 is May, stored as 1980-05-17.
            Gui.<JComboBox<?>>get(dlg, "countryCombo").setSelectedIndex(countries.indexOfCode("AT"));
            Gui.<JComboBox<?>>get(dlg, "sexCombo").setSelectedIndex(DiveSession.SEX_FEMALE);
            Gui.<DateComboBox>get(dlg, "birthdayField").setDate(new GregorianCalendar(1980, 4, 17).getTime());
        });
        Gui.click(dlg, "createButton");
        assertFalse(dlg.isShowing());
        assertEquals(CreateUserDialog.RESULT_OK, dlg.getResult());
        String id = t.query("SELECT userid FROM userdata WHERE username='anna'");
        assertEquals(id, String.valueOf(session.getId()));
        assertEquals("anna", session.getUsername());
        // All stored fields joined by |; the last field, 2, is what the female choice stores.
        assertEquals("anna|Anna|Berg|Hafenstr. 1|20095|Hamburg|AT|anna@example.org|1980-05-17|2",
                t.query("SELECT CONCAT_WS('|',username,firstname,lastname,address,plz,city,countrycode,email,bday,sex)"
                        + " FROM userdata WHERE userid=" + id));
        assertEquals(DbConnection.OK, db.checkPassword("anna", "geheim"));
        // Creating the account also creates 15 activities for the new user id.
        assertEquals("15", t.query("SELECT COUNT(*) FROM activities WHERE userid=" + id));
    }

    @Test
    public void takenUsernameShowsUserExistsAndStoresNothing() throws Exception {
        // saveUser stores the existing account with no activities. The failed create must leave
        // its row, password and activity count unchanged, and the session id stays -1.
        DiveSession existing = saveUser("bert", "pw");
        DiveSession session = new DiveSession();
        CreateUserDialog dlg = open(() -> new CreateUserDialog(frame, db, countries, CreateUserDialog.MODE_CREATE, session));
        fill(dlg, "bert", "neu", "neu");
        Gui.click(dlg, "createButton");
        assertEquals(List.of("Diesen Benutzer gibt es schon. Bitte einen anderen Benutzernamen wählen."), messages);
        assertEquals("1", t.query("SELECT COUNT(*) FROM userdata WHERE username='bert'"));
        assertEquals("Bert", t.query("SELECT firstname FROM userdata WHERE username='bert'"));
        assertEquals("0", t.query("SELECT COUNT(*) FROM activities WHERE userid=" + existing.getId()));
        assertEquals(DbConnection.OK, db.checkPassword("bert", "pw"));
        assertEquals(-1, session.getId());
    }

    @Test
    public void missingFieldsAreListedAndNothingIsStored() throws Exception {
        // Only the username is set, so every other required field must appear in one message as a
        // dash list, in the order checked.
        CreateUserDialog dlg = open(() -> new CreateUserDialog(frame, db, countries, CreateUserDialog.MODE_CREATE, new DiveSession()));
        Gui.edt(() -> Gui.<JTextComponent>get(dlg, "usernameField").setText("carl"));
        Gui.click(dlg, "createButton");
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("- Passwort\n- Vorname\n- Nachname\n- Straße\n- Ort\n- E-Mail\n- PLZ"));
        assertEquals("0", t.query("SELECT COUNT(*) FROM userdata WHERE username='carl'"));
    }

    @Test
    public void createWithoutDatabaseShowsTheCheckError() throws Exception {
        // This connection is never connected, so the username check cannot reach the database.
        DbConnection offline = new DbConnection(t.config.getDriverClass());
        CreateUserDialog dlg = open(() -> new CreateUserDialog(frame, offline, countries, CreateUserDialog.MODE_CREATE, new DiveSession()));
        fill(dlg, "dora", "pw", "pw");
        Gui.click(dlg, "createButton");
        assertEquals(List.of("Der Benutzername konnte nicht in der Datenbank geprüft werden."), messages);
        assertTrue(dlg.isShowing());
    }

    @Test
    public void editAccountChangesCityAndPassword() throws Exception {
        saveUser("emil", "alt");
        DiveSession session = new DiveSession();
        // Fills the session from the stored row, which the dialog then shows in update mode.
        db.loadUserData(session, "emil");
        CreateUserDialog dlg = open(() -> new CreateUserDialog(frame, db, countries, CreateUserDialog.MODE_UPDATE, session));
        assertTrue(labels(dlg).contains("Altes Passwort:"));
        assertFalse(Gui.<Component>get(dlg, "usernameField").isEnabled());
        assertEquals("Hamburg", Gui.<JTextComponent>get(dlg, "cityField").getText());
        Gui.edt(() -> {
            Gui.<JTextComponent>get(dlg, "cityField").setText("Kiel");
            Gui.<AbstractButton>get(dlg, "changePasswordCheckBox").setSelected(true);
            // A wrong old password must give a message and change nothing, not even the city.
            Gui.<JTextComponent>get(dlg, "oldPasswordField").setText("falsch");
            Gui.<JTextComponent>get(dlg, "passwordField").setText("neu");
            Gui.<JTextComponent>get(dlg, "passwordRepeatField").setText("neu");
        });
        Gui.click(dlg, "createButton");
        assertEquals(List.of("Das alte Passwort ist falsch."), messages);
        assertEquals("Hamburg", t.query("SELECT city FROM userdata WHERE username='emil'"));

        // With the right old password, the same click stores the city and the new password.
        Gui.edt(() -> Gui.<JTextComponent>get(dlg, "oldPasswordField").setText("alt"));
        Gui.click(dlg, "createButton");
        assertEquals(CreateUserDialog.RESULT_OK, dlg.getResult());
        assertEquals("Kiel", t.query("SELECT city FROM userdata WHERE username='emil'"));
        assertEquals("Kiel", session.getCity());
        assertEquals(DbConnection.OK, db.checkPassword("emil", "neu"));
        // The old password now yields NONE, so it was replaced.
        assertEquals(DbConnection.NONE, db.checkPassword("emil", "alt"));
    }

    @Test
    public void loginWithRightAndWrongPassword() throws Exception {
        saveUser("fritz", "richtig");
        DiveSession session = new DiveSession();
        // A username already in the session is shown in the dialog's username field.
        session.setUsername("fritz");
        LoginDialog wrong = open(() -> new LoginDialog(frame, db, session));
        assertTrue(labels(wrong).contains("Passwort:"));
        assertEquals("fritz", Gui.<JTextComponent>get(wrong, "usernameField").getText());
        Gui.edt(() -> Gui.<JTextComponent>get(wrong, "passwordField").setText("falsch"));
        Gui.click(wrong, "loginButton");
        assertEquals(List.of("Der Benutzername oder das Passwort ist falsch."), messages);
        // Cancel after the failed attempt leaves the dialog not logged in.
        Gui.click(wrong, "cancelButton");
        assertFalse(wrong.isLoggedIn());

        // Clears the session before the second dialog, so the fields are filled by hand.
        session.reset();
        LoginDialog right = open(() -> new LoginDialog(frame, db, session));
        Gui.edt(() -> {
            Gui.<JTextComponent>get(right, "usernameField").setText("fritz");
            Gui.<JTextComponent>get(right, "passwordField").setText("richtig");
            Gui.<AbstractButton>get(right, "autoLoginCheckBox").setSelected(true);
        });
        Gui.click(right, "loginButton");
        assertFalse(right.isShowing());
        assertTrue(right.isLoggedIn());
        assertTrue(right.isAutoLogin());
        assertEquals("fritz", session.getUsername());
    }

    @Test
    public void loginWithoutDatabaseShowsTheDatabaseError() throws Exception {
        // This connection is never connected, so the login check cannot reach the database.
        DbConnection offline = new DbConnection(t.config.getDriverClass());
        LoginDialog dlg = open(() -> new LoginDialog(frame, offline, new DiveSession()));
        Gui.edt(() -> Gui.<JTextComponent>get(dlg, "usernameField").setText("fritz"));
        Gui.click(dlg, "loginButton");
        assertEquals(List.of("Die Anmeldung konnte nicht in der Datenbank geprüft werden."), messages);
        assertFalse(dlg.isLoggedIn());
    }

    @Test
    public void renamedActivitiesAreSaved() throws Exception {
        DiveSession session = saveUser("gerd", "pw");
        SortedItemList activities = new SortedItemList();
        // saveUser makes no activities, so 15 defaults are created and loaded here. valueField
        // indexes count from 0, so valueField2 shows Activity 3.
        db.createDefaultActivities(activities, session.getId(), 15);
        db.loadActivityList(activities, session.getId());
        ActivityEditDialog dlg = open(() -> new ActivityEditDialog(frame, session, db, activities));
        assertTrue(labels(dlg).contains("Die Namen Ihrer 15 Aktivitäten"));
        assertEquals("Activity 3", Gui.<JTextComponent>get(dlg, "valueField2").getText());
        Gui.edt(() -> {
            Gui.<JTextComponent>get(dlg, "valueField2").setText("Nachttauchen");
            Gui.<JTextComponent>get(dlg, "valueField14").setText("Eistauchen");
        });
        // Save stores the names and cancel then closes the dialog.
        Gui.click(dlg, "saveButton");
        Gui.click(dlg, "cancelButton");
        assertFalse(dlg.isShowing());

        SortedItemList loaded = new SortedItemList();
        assertEquals(DbConnection.OK, db.loadActivityList(loaded, session.getId()));
        assertEquals("Nachttauchen", loaded.getItem(2).getText());
        assertEquals("Eistauchen", loaded.getItem(14).getText());
        // An item left alone keeps its default name.
        assertEquals("Activity 4", loaded.getItem(3).getText());
    }

    /**
     * Writes an account straight through DbConnection with a hashed password, a first name made
     * from the username with its first letter capitalised, and fixed address data with country DE.
     * Callers read the new id from the returned session.
     */
    private static DiveSession saveUser(String name, String password) {
        DiveSession user = new DiveSession();
        user.setUsername(name);
        user.setPasswordHash(HashUtil.hash(HashUtil.DEFAULT_ALGORITHM, password));
        user.setFirstName(name.substring(0, 1).toUpperCase() + name.substring(1));
        user.setLastName("Berg");
        user.setAddress("Hafenstr. 1");
        user.setPostalCode(20095);
        user.setCity("Hamburg");
        user.setCountryCode("DE");
        user.setEmail(name + "@example.org");
        assertEquals(DbConnection.OK, db.saveUserData(user));
        return user;
    }

    private void fill(CreateUserDialog dlg, String user, String pwd, String repeat) throws Exception {
        // Sets the text fields on the EDT; country, sex and birthday keep the dialog's defaults.
        String[][] values = {{"usernameField", user}, {"firstNameField", "Anna"}, {"lastNameField", "Berg"},
            {"addressField", "Hafenstr. 1"}, {"zipField", "20095"}, {"cityField", "Hamburg"},
            {"emailField", user + "@example.org"}, {"passwordField", pwd}, {"passwordRepeatField", repeat}};
        Gui.edt(() -> {
            for (String[] v : values) Gui.<JTextComponent>get(dlg, v[0]).setText(v[1]);
        });
    }

    /** builds the dialog on the EDT and shows it as MainPanel does (pack, modal setVisible) */
    private static <D extends JDialog> D open(java.util.function.Supplier<D> make) throws Exception {
        // invokeAndWait returns no value, so the one-element array carries the dialog out of the
        // EDT.
        Object[] made = new Object[1];
        SwingUtilities.invokeAndWait(() -> made[0] = make.get());
        @SuppressWarnings("unchecked") D dlg = (D) made[0];
        Gui.show(dlg);
        return dlg;
    }

    /**
     * Collects the text of every showing label at any depth, one per line, so a test can check
     * which captions the current mode shows.
     */
    private static String labels(Container c) {
        StringBuilder s = new StringBuilder();
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && k.isShowing()) s.append(((JLabel) k).getText()).append('\n');
            if (k instanceof Container) s.append(labels((Container) k));
        }
        return s.toString();
    }
}
