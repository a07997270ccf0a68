// Stand-in for Cobblemon's config (host).
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
    private boolean displayEntityLabelsWhenCrouchingOnly = true;

    public boolean getDisplayEntityLabelsWhenCrouchingOnly() {
        return displayEntityLabelsWhenCrouchingOnly;
    }
}
