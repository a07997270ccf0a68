// Stand-in for Cobblemon's settable observable value (host).
package com.cobblemon.mod.common.api.reactive;

public class SettableObservable<T> {
    private T value;

    public SettableObservable(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /**
     * Only stores the value; Cobblemon's set also emits to subscribers.
     */
    public void set(T value) {
        this.value = value;
    }
}
