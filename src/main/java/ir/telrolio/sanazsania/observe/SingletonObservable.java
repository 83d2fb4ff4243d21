package ir.telrolio.sanazsania.observe;

import java.util.Observable;

/**
 * One app-wide channel for favourite changes: screens and adapters observe it, and a change is
 * announced with notifyChange.
 */
public class SingletonObservable extends Observable {
    private static final SingletonObservable INSTANCE = new SingletonObservable();

    public static SingletonObservable getInstance() {
        return INSTANCE;
    }

    public void notifyChange(Object change) {
        setChanged();
        notifyObservers(change);
    }
}
