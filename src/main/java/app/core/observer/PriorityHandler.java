/*
 * Base for the handlers PriorityHandlerList sorts by the package-visible priority, higher first; a
 * true result from handle ends dispatch.
 */
package app.core.observer;

public abstract class PriorityHandler<T> {

    int priority;

    public PriorityHandler() {
        this(0);
    }

    public PriorityHandler(int priority) {
        this.priority = priority;
    }

    public abstract boolean handle(T data);

}
