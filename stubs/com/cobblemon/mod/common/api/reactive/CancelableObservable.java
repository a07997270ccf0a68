// Stand-in for Cobblemon's observable of cancelable events (host).
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.events.Cancelable;

public class CancelableObservable<T extends Cancelable> extends EventObservable<T> {
}
