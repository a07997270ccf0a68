// Stand-in for Cobblemon's event subscription priority (host); earlier constants run first.
package com.cobblemon.mod.common.api;

public enum Priority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
