/*
 * Adapts Observer to a typed callback; the cast to T is unchecked, so a payload of another type
 * passes through here undetected.
 */
package app.core.observer;

import java.util.Observable;
import java.util.Observer;

public abstract class TypedObserver<T> implements Observer {

    public abstract void onUpdate(Observable observable, T data);

    @SuppressWarnings("unchecked")
    @Override public void update(Observable observable, Object data) {
        onUpdate(observable, (T) data);
    }

}
