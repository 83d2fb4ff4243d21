package ir.telrolio.sanazsania.observe;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Observable;
import java.util.Observer;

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

    /** Adds the observer until the screen that the context belongs to is destroyed. */
    public void addObserver(final Observer observer, Context screen) {
        addObserver(observer);
        while (!(screen instanceof LifecycleOwner) && screen instanceof ContextWrapper)
            screen = ((ContextWrapper) screen).getBaseContext();
        if (screen instanceof LifecycleOwner)
            ((LifecycleOwner) screen).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    deleteObserver(observer);
                }
            });
    }
}
