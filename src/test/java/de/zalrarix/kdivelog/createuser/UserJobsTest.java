package de.zalrarix.kdivelog.createuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import java.lang.reflect.Field;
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
    private static final CountryList countries = new CountryList();
    /** the texts of the message boxes the dialogs showed; a timer answers each box */
    private static final List<String> messages = new CopyOnWriteArrayList<>();
    private static Timer answerer;

    @BeforeClass
    public static void setUp() throws Exception {
        t = new TestDb("kdl_users");
        db = t.db;
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            answerer = new Timer(50, e -> {
                for (Window w : Window.getWindows()) {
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
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w != frame) w.dispose();
            }
        });
        messages.clear();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> { answerer.stop(); frame.dispose(); });
        t.drop();
    }

    @Test
    public void createAccountStoresEveryFieldAnd15Activities() throws Exception {
        DiveSession session = new DiveSession();
        CreateUserDialog dlg = open(() -> new CreateUserDialog(frame, db, countries, CreateUserDialog.MODE_CREATE, session));
        assertTrue(labels(dlg).contains("Benutzername:"));
        fill(dlg, "anna", "geheim", "anders");
        click(dlg, "createButton");
        assertEquals(List.of("Die beiden Passwörter stimmen nicht überein."), messages);
        assertEquals("0", t.query("SELECT COUNT(*) FROM userdata WHERE username='anna'"));
        assertTrue(dlg.isShowing());

        edt(() -> {
            this.<JTextComponent>get(dlg, "passwordRepeatField").setText("geheim");
            this.<JComboBox<?>>get(dlg, "countryCombo").setSelectedIndex(countries.indexOfCode("AT"));
            this.<JComboBox<?>>get(dlg, "sexCombo").setSelectedIndex(DiveSession.FLAG_TWO);
            this.<DateComboBox>get(dlg, "birthdayField").setDate(new GregorianCalendar(1980, 4, 17).getTime());
        });
        click(dlg, "createButton");
        assertFalse(dlg.isShowing());
        assertEquals(CreateUserDialog.RESULT_OK, dlg.getResult());
        String id = t.query("SELECT userid FROM userdata WHERE username='anna'");
        assertEquals(id, String.valueOf(session.getId()));
        assertEquals("anna", session.getBuddy());
        assertEquals("anna|Anna|Berg|Hafenstr. 1|20095|Hamburg|AT|anna@example.org|1980-05-17|2",
                t.query("SELECT CONCAT_WS('|',username,firstname,lastname,address,plz,city,countrycode,email,bday,sex)"
                        + " FROM userdata WHERE userid=" + id));
        assertEquals(DbConnection.OK, db.checkPassword("anna", "geheim"));
        assertEquals("15", t.query("SELECT COUNT(*) FROM activities WHERE userid=" + id));
    }

    @Test
    public void takenUsernameShowsUserExistsAndStoresNothing() throws Exception {
        DiveSession existing = saveUser("bert", "pw");
        DiveSession session = new DiveSession();
        CreateUserDialog dlg = open(() -> new CreateUserDialog(frame, db, countries, CreateUserDialog.MODE_CREATE, session));
        fill(dlg, "bert", "neu", "neu");
        click(dlg, "createButton");
        assertEquals(List.of("Diesen Benutzer gibt es schon. Bitte einen anderen Benutzernamen wählen."), messages);
        assertEquals("1", t.query("SELECT COUNT(*) FROM userdata WHERE username='bert'"));
        assertEquals("Bert", t.query("SELECT firstname FROM userdata WHERE username='bert'"));
        assertEquals("0", t.query("SELECT COUNT(*) FROM activities WHERE userid=" + existing.getId()));
        assertEquals(DbConnection.OK, db.checkPassword("bert", "pw"));
        assertEquals(-1, session.getId());
    }

    @Test
    public void missingFieldsAreListedAndNothingIsStored() throws Exception {
        CreateUserDialog dlg = open(() -> new CreateUserDialog(frame, db, countries, CreateUserDialog.MODE_CREATE, new DiveSession()));
        edt(() -> this.<JTextComponent>get(dlg, "usernameField").setText("carl"));
        click(dlg, "createButton");
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("- Passwort\n- Vorname\n- Nachname\n- Straße\n- Ort\n- E-Mail\n- PLZ"));
        assertEquals("0", t.query("SELECT COUNT(*) FROM userdata WHERE username='carl'"));
    }

    @Test
    public void createWithoutDatabaseShowsTheCheckError() throws Exception {
        DbConnection offline = new DbConnection(t.config.getDriverClass());
        CreateUserDialog dlg = open(() -> new CreateUserDialog(frame, offline, countries, CreateUserDialog.MODE_CREATE, new DiveSession()));
        fill(dlg, "dora", "pw", "pw");
        click(dlg, "createButton");
        assertEquals(List.of("Der Benutzername konnte nicht in der Datenbank geprüft werden."), messages);
        assertTrue(dlg.isShowing());
    }

    @Test
    public void editAccountChangesCityAndPassword() throws Exception {
        saveUser("emil", "alt");
        DiveSession session = new DiveSession();
        db.loadUserData(session, "emil");
        CreateUserDialog dlg = open(() -> new CreateUserDialog(frame, db, countries, CreateUserDialog.MODE_UPDATE, session));
        assertTrue(labels(dlg).contains("Altes Passwort:"));
        assertFalse(this.<Component>get(dlg, "usernameField").isEnabled());
        assertEquals("Hamburg", this.<JTextComponent>get(dlg, "cityField").getText());
        edt(() -> {
            this.<JTextComponent>get(dlg, "cityField").setText("Kiel");
            this.<AbstractButton>get(dlg, "changePasswordCheckBox").setSelected(true);
            this.<JTextComponent>get(dlg, "oldPasswordField").setText("falsch");
            this.<JTextComponent>get(dlg, "passwordField").setText("neu");
            this.<JTextComponent>get(dlg, "passwordRepeatField").setText("neu");
        });
        click(dlg, "createButton");
        assertEquals(List.of("Das alte Passwort ist falsch."), messages);
        assertEquals("Hamburg", t.query("SELECT city FROM userdata WHERE username='emil'"));

        edt(() -> this.<JTextComponent>get(dlg, "oldPasswordField").setText("alt"));
        click(dlg, "createButton");
        assertEquals(CreateUserDialog.RESULT_OK, dlg.getResult());
        assertEquals("Kiel", t.query("SELECT city FROM userdata WHERE username='emil'"));
        assertEquals("Kiel", session.getNotes());
        assertEquals(DbConnection.OK, db.checkPassword("emil", "neu"));
        assertEquals(DbConnection.NONE, db.checkPassword("emil", "alt"));
    }

    @Test
    public void loginWithRightAndWrongPassword() throws Exception {
        saveUser("fritz", "richtig");
        DiveSession session = new DiveSession();
        session.setBuddy("fritz");
        LoginDialog wrong = open(() -> new LoginDialog(frame, db, session));
        assertTrue(labels(wrong).contains("Passwort:"));
        assertEquals("fritz", this.<JTextComponent>get(wrong, "usernameField").getText());
        edt(() -> this.<JTextComponent>get(wrong, "passwordField").setText("falsch"));
        click(wrong, "loginButton");
        assertEquals(List.of("Der Benutzername oder das Passwort ist falsch."), messages);
        click(wrong, "cancelButton");
        assertFalse(wrong.isLoggedIn());

        session.reset();
        LoginDialog right = open(() -> new LoginDialog(frame, db, session));
        edt(() -> {
            this.<JTextComponent>get(right, "usernameField").setText("fritz");
            this.<JTextComponent>get(right, "passwordField").setText("richtig");
            this.<AbstractButton>get(right, "autoLoginCheckBox").setSelected(true);
        });
        click(right, "loginButton");
        assertFalse(right.isShowing());
        assertTrue(right.isLoggedIn());
        assertTrue(right.isAutoLogin());
        assertEquals("fritz", session.getBuddy());
    }

    @Test
    public void loginWithoutDatabaseShowsTheDatabaseError() throws Exception {
        DbConnection offline = new DbConnection(t.config.getDriverClass());
        LoginDialog dlg = open(() -> new LoginDialog(frame, offline, new DiveSession()));
        edt(() -> this.<JTextComponent>get(dlg, "usernameField").setText("fritz"));
        click(dlg, "loginButton");
        assertEquals(List.of("Die Anmeldung konnte nicht in der Datenbank geprüft werden."), messages);
        assertFalse(dlg.isLoggedIn());
    }

    @Test
    public void renamedActivitiesAreSaved() throws Exception {
        DiveSession session = saveUser("gerd", "pw");
        SortedItemList activities = new SortedItemList();
        db.createDefaultActivities(activities, session.getId(), 15);
        db.loadActivityList(activities, session.getId());
        ActivityEditDialog dlg = open(() -> new ActivityEditDialog(frame, session, db, activities));
        assertTrue(labels(dlg).contains("Die Namen Ihrer 15 Aktivitäten"));
        assertEquals("Activity 3", this.<JTextComponent>get(dlg, "valueField2").getText());
        edt(() -> {
            this.<JTextComponent>get(dlg, "valueField2").setText("Nachttauchen");
            this.<JTextComponent>get(dlg, "valueField14").setText("Eistauchen");
        });
        click(dlg, "saveButton");
        click(dlg, "cancelButton");
        assertFalse(dlg.isShowing());

        SortedItemList loaded = new SortedItemList();
        assertEquals(DbConnection.OK, db.loadActivityList(loaded, session.getId()));
        assertEquals("Nachttauchen", loaded.getItem(2).getText());
        assertEquals("Eistauchen", loaded.getItem(14).getText());
        assertEquals("Activity 4", loaded.getItem(3).getText());
    }

    private static DiveSession saveUser(String name, String password) {
        DiveSession user = new DiveSession();
        user.setBuddy(name);
        user.setSite(HashUtil.hash(HashUtil.DEFAULT_ALGORITHM, password));
        user.setInstructor(name.substring(0, 1).toUpperCase() + name.substring(1));
        user.setBoat("Berg");
        user.setVisibility("Hafenstr. 1");
        user.setStartMillis(20095);
        user.setNotes("Hamburg");
        user.setLocation("DE");
        user.setTags(name + "@example.org");
        assertEquals(DbConnection.OK, db.saveUserData(user));
        return user;
    }

    private void fill(CreateUserDialog dlg, String user, String pwd, String repeat) throws Exception {
        String[][] values = {{"usernameField", user}, {"firstNameField", "Anna"}, {"lastNameField", "Berg"},
            {"addressField", "Hafenstr. 1"}, {"zipField", "20095"}, {"cityField", "Hamburg"},
            {"emailField", user + "@example.org"}, {"passwordField", pwd}, {"passwordRepeatField", repeat}};
        edt(() -> {
            for (String[] v : values) this.<JTextComponent>get(dlg, v[0]).setText(v[1]);
        });
    }

    /** builds the dialog on the EDT and shows it as MainPanel does (pack, modal setVisible) */
    private static <D extends JDialog> D open(java.util.function.Supplier<D> make) throws Exception {
        Object[] made = new Object[1];
        SwingUtilities.invokeAndWait(() -> made[0] = make.get());
        @SuppressWarnings("unchecked") D dlg = (D) made[0];
        SwingUtilities.invokeLater(() -> { dlg.pack(); dlg.setVisible(true); });
        for (int i = 0; i < 100 && !dlg.isShowing(); i++) Thread.sleep(50);
        assertTrue(dlg.isShowing());
        return dlg;
    }

    private void click(JDialog dlg, String button) throws Exception {
        edt(() -> this.<AbstractButton>get(dlg, button).doClick());
    }

    private static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private static String labels(Container c) {
        StringBuilder s = new StringBuilder();
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && k.isShowing()) s.append(((JLabel) k).getText()).append('\n');
            if (k instanceof Container) s.append(labels((Container) k));
        }
        return s.toString();
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Object dlg, String name) {
        try {
            Field f = dlg.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(dlg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
