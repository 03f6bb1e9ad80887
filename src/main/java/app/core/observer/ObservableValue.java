/*
 * Holds one value and pushes it to TypedObserver listeners; subscribe also replays the current
 * non-null value at once, while register only waits for the next notification.
 */
package app.core.observer;

import java.util.Observable;

public class ObservableValue<T> extends Observable {

    private volatile T value;

    public synchronized void clear() {
        value = null;
    }

    public void register(TypedObserver<T> l) {
        addObserver(l);
    }

    public void setAndNotify(T v) {
        setValue(v);
        notifyObservers(v);
    }

    public synchronized T getValue() {
        return value;
    }

    public void subscribe(TypedObserver<T> l) {
        addObserver(l);
        if (value != null) {
            l.onUpdate(this, value);
        }
    }

    public synchronized void setValue(T v) {
        value = v;
    }

    /**
     * Marks the state changed first, so each call reaches observers even without a separate
     * setChanged.
     */
    @Override public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }

}
