// Stand-in for Cobblemon's client battle Pokémon (host): its id, name and HP (flat or a ratio).
package com.cobblemon.mod.common.client.battle;

import java.util.UUID;
import net.minecraft.class_2561;

public class ClientBattlePokemon {
    private final UUID uuid;
    private final class_2561 displayName;
    private final boolean hpFlat;
    private final float maxHp;
    private float hpValue;

    public ClientBattlePokemon(UUID uuid, class_2561 displayName, float hpValue, float maxHp, boolean hpFlat) {
        this.uuid = uuid;
        this.displayName = displayName;
        this.hpValue = hpValue;
        this.maxHp = maxHp;
        this.hpFlat = hpFlat;
    }

    public UUID getUuid() {
        return uuid;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    public float getHpValue() {
        return hpValue;
    }

    public boolean isHpFlat() {
        return hpFlat;
    }

    public float getMaxHp() {
        return maxHp;
    }
}
