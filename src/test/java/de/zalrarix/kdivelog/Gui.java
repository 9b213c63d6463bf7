package de.zalrarix.kdivelog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives Swing dialogs from a test thread: runs code on the event thread,
 * finds the open windows and their parts, and answers modal dialogs.
 */
public final class Gui {

    private Gui() {
    }

    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static <T> T get(Callable<T> c) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        edt(() -> {
            try {
                value.set(c.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return value.get();
    }

    /** Waits up to 20 s for the condition, checked on the event thread. */
    public static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (get(condition::getAsBoolean)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for a showing window that holds a component of the type. */
    public static <T extends Component> T open(Class<T> type) throws Exception {
        for (int i = 0; i < 400; i++) {
            T found = get(() -> {
                for (Window w : Window.getWindows()) {
                    T c = w.isShowing() ? find(w, type, null) : null;
                    if (c != null) {
                        return c;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no open " + type.getSimpleName());
    }

    /** The first component of the type in c (c included) with the text, or any text if null. */
    public static <T extends Component> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText()))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the button with the text in the container. */
    public static void press(Container c, String text) throws Exception {
        edt(() -> find(c, JButton.class, text).doClick());
    }

    /** Presses the button later, for one that opens a modal dialog. */
    public static void pressLater(Container c, String text) {
        SwingUtilities.invokeLater(() -> find(c, JButton.class, text).doClick());
    }

    /** Waits for a message or question box, answers it and returns its message. */
    public static String answer(int option) throws Exception {
        JOptionPane pane = open(JOptionPane.class);
        String message = String.valueOf(pane.getMessage());
        edt(() -> pane.setValue(Integer.valueOf(option)));
        return message;
    }
}
