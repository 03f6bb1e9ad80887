/*
 * Offers a value to handlers in descending priority until one returns true and reports whether one
 * did. The list is created lazily, duplicates by equals are ignored, and each addition re-sorts
 * the list.
 */
package app.core.observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PriorityHandlerList<T> {

    private List<PriorityHandler<T>> handlers;

    private Comparator<PriorityHandler> comparator = new Comparator<PriorityHandler>() {
        @Override
        public int compare(PriorityHandler h1, PriorityHandler h2) {
            // Sorts descending: priorities 5 and 1 give 1 - 5 = -4, so 5 comes first; the stable
            // sort keeps equal priorities in the order they were added.
            return h2.priority - h1.priority;
        }
    };

    private List<PriorityHandler<T>> getHandlers() {
        if (handlers == null) {
            handlers = new ArrayList<>();
        }
        return handlers;
    }

    public void addHandler(PriorityHandler<T> h) {
        if (!getHandlers().contains(h)) {
            handlers.add(h);
            Collections.sort(handlers, comparator);
        }
    }

    public boolean handle(T value) {
        List<PriorityHandler<T>> handlers = getHandlers();
        if (handlers.size() > 0) {
            for (PriorityHandler<T> h : handlers) {
                // Handlers after the first one that accepts the value are not called.
                if (h.handle(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeHandler(PriorityHandler<T> h) {
        getHandlers().remove(h);
    }

}
