// Stand-in for Cobblemon's store position (host).
package com.cobblemon.mod.common.api.storage;

public interface StorePosition {
}
