/*
 * A single on/off field. sanitize has nothing to repair and returns the same instance, which keeps
 * the load pattern used for the other configs.
 */
package net.brarilia.cobblemonqolsuite.config;

/**
 * Client switch for the battle interface additions, stored in client/battle_interface.json.
 */
public class BattleInterfaceConfig {
    public boolean enabled = true;

    public static BattleInterfaceConfig createDefault() {
        return new BattleInterfaceConfig();
    }

    public BattleInterfaceConfig sanitize() {
        return this;
    }
}
