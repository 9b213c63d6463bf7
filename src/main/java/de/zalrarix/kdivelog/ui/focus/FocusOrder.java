package de.zalrarix.kdivelog.ui.focus;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

/**
 * Moves the focus through the given components in their vector order, cyclic,
 * skipping those that can't take the focus.
 */
public final class FocusOrder extends FocusTraversalPolicy {

    private final Vector<? extends Component> order;

    public FocusOrder(Vector<? extends Component> order) {
        this.order = order;
    }

    @Override
    public Component getComponentAfter(Container root, Component c) {
        return next(c, 1);
    }

    @Override
    public Component getComponentBefore(Container root, Component c) {
        return next(c, -1);
    }

    @Override
    public Component getFirstComponent(Container root) {
        return next(null, 1);
    }

    @Override
    public Component getLastComponent(Container root) {
        return next(null, -1);
    }

    @Override
    public Component getDefaultComponent(Container root) {
        return getFirstComponent(root);
    }

    // the first component from c on in the direction that can take the focus;
    // c may lie inside a listed component, such as the editor of a combo box
    private Component next(Component c, int direction) {
        int n = order.size();
        int index = -1;
        for (Component p = c; p != null && index < 0; p = p.getParent()) {
            index = order.indexOf(p);
        }
        if (index < 0 && direction < 0) index = 0;
        for (int k = 1; k <= n; k++) {
            Component candidate = order.get(((index + direction * k) % n + n) % n);
            if (candidate != c && candidate.isShowing() && candidate.isEnabled() && candidate.isFocusable()) {
                return candidate;
            }
        }
        return null;
    }
}
