package de.zalrarix.kdivelog;


import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Drives modal dialogs on the EDT, as a user would. */
public final class Gui {

    public interface Action {
        void run() throws Exception;
    }

    /**
     * Must not be called on the EDT, where invokeAndWait refuses to run.
     */
    public static void edt(Action a) throws Exception {
        // Carries an exception from the EDT so it is rethrown on the calling thread.
        Exception[] err = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                a.run();
            } catch (Exception e) {
                err[0] = e;
            }
        });
        if (err[0] != null) throw err[0];
    }

    /** Opens the modal dialog as MainPanel does (pack, setVisible) and waits until it shows. */
    public static void show(JDialog d) throws Exception {
        // Uses invokeLater because setVisible of a modal dialog blocks until the dialog closes.
        SwingUtilities.invokeLater(() -> {
            d.pack();
            d.setVisible(true);
        });
        // Waits at most 200 x 50 ms = 10 s.
        for (int i = 0; i < 200 && !d.isShowing(); i++) Thread.sleep(50);
        if (!d.isShowing()) throw new IllegalStateException("dialog not shown");
    }

    /** A private widget of the dialog. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) throws Exception {
        // getDeclaredField sees only fields of the object's own class, not of its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    public static void type(Object dialog, String field, String text) throws Exception {
        edt(() -> Gui.<JTextComponent>get(dialog, field).setText(text));
    }

    public static void click(Object dialog, String button) throws Exception {
        edt(() -> Gui.<AbstractButton>get(dialog, button).doClick());
    }

    /** A new user of the test database, so that each test has its own lists. */
    public static long newUser(TestDb t) throws Exception {
        // UUID_SHORT() gives a new username on each call. The highest id is taken as the new
        // user's.
        t.execute("INSERT INTO userdata (pwd,username,firstname,lastname,address,plz,city,email) VALUES ('x',UUID_SHORT(),'a','b','c',1,'d','e')");
        return Long.parseLong(t.query("SELECT MAX(userid) FROM userdata"));
    }

    /** Answers the next option pane with the value; the future holds its message. */
    public static CompletableFuture<String> answer(int value) {
        CompletableFuture<String> message = new CompletableFuture<>();
        // The consumer runs on the EDT once the pane is showing.
        await(JOptionPane.class, p -> {
            message.complete(String.valueOf(p.getMessage()));
            p.setValue(value);
        });
        return message;
    }

    /** Picks the files (one, or several in a multi-select chooser) in the next file chooser and approves them. */
    public static void choose(File... files) {
        await(JFileChooser.class, c -> {
            // setSelectedFiles works for a single file too.
            c.setSelectedFiles(files);
            c.approveSelection();
        });
    }

    /** Waits for a showing window part of the type, such as a modal dialog opened by invokeLater. */
    public static <T extends Component> T open(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                T c = w.isShowing() ? find(w, type) : null;
                if (c != null) return c;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException(type.getSimpleName() + " not shown");
    }

    private static <T extends Component> void await(Class<T> type, Consumer<T> action) {
        // A daemon thread gives up silently after 10 s, so a window that never shows holds up
        // nothing.
        Thread t = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    T c = w.isShowing() ? find(w, type) : null;
                    if (c != null) {
                        SwingUtilities.invokeLater(() -> action.accept(c));
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * Depth first: the first match in component order wins.
     */
    private static <T extends Component> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) return type.cast(c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Closes every window a failed test may have left open. */
    public static void closeAll() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }
}
