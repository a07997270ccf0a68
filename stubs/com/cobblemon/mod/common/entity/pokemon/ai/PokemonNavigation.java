// Stand-in for Cobblemon's Pokemon navigation (host).
package com.cobblemon.mod.common.entity.pokemon.ai;

import net.minecraft.class_1409;

public class PokemonNavigation extends class_1409 {
}
