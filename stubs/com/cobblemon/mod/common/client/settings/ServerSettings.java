// Stand-in for Cobblemon's synced server settings (host): which entity labels are shown.
package com.cobblemon.mod.common.client.settings;

public final class ServerSettings {
    public static final ServerSettings INSTANCE = new ServerSettings();

    private boolean displayEntityLevelLabel = true;
    private boolean displayEntityNameLabel = true;

    public boolean getDisplayEntityLevelLabel() {
        return displayEntityLevelLabel;
    }

    public boolean getDisplayEntityNameLabel() {
        return displayEntityNameLabel;
    }
}
