// Stand-in for Cobblemon's event observable (host): handlers run in priority order, then in subscription order.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class EventObservable<T> {
    private final List<Subscription<T>> subscriptions = new ArrayList<>();

    /**
     * Returns nothing here, while Cobblemon's subscribe returns a subscription that can later
     * unsubscribe.
     */
    public void subscribe(Priority priority, Consumer<T> handler) {
        subscriptions.add(new Subscription<>(priority, handler));
        subscriptions.sort(Comparator.comparing(Subscription::priority));
    }

    /** The host fires the event to every handler. */
    public void emit(T event) {
        for (Subscription<T> subscription : List.copyOf(subscriptions)) {
            subscription.handler().accept(event);
        }
    }

    private record Subscription<T>(Priority priority, Consumer<T> handler) {
    }
}
