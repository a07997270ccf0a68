// Working replacement for the oscobblemon helper library's Pokemon entity helpers.
package com.ourstory.oscobblemon.entity;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PokemonEntities {
    /** Per entity: the level time of the measurement and the squared distance, so one tick measures once. */
    private static final Map<PokemonEntity, double[]> NEAREST_PLAYER_CACHE = new WeakHashMap<>();

    private PokemonEntities() {
    }

    /** Squared distance to the nearest player in the entity's level; Double.MAX_VALUE when there is none. */
    public static double nearestPlayerDistanceSquared(PokemonEntity entity) {
        if (!(entity.method_37908() instanceof class_3218 level)) {
            return Double.MAX_VALUE;
        }
        long time = level.method_8510();
        double[] cached = NEAREST_PLAYER_CACHE.get(entity);
        if (cached != null && cached[0] == time) {
            return cached[1];
        }
        double nearest = Double.MAX_VALUE;
        for (class_3222 player : level.method_18456()) {
            nearest = Math.min(nearest, player.method_5707(entity.method_19538()));
        }
        NEAREST_PLAYER_CACHE.put(entity, new double[] {time, nearest});
        return nearest;
    }

    public static void clearNearestPlayerDistanceCache() {
        NEAREST_PLAYER_CACHE.clear();
    }
}
