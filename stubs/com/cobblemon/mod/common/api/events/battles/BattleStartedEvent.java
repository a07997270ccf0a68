// Stand-in for Cobblemon's battle started events (host).
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public interface BattleStartedEvent {
    PokemonBattle getBattle();

    class Post implements BattleStartedEvent {
        private final PokemonBattle battle;

        public Post(PokemonBattle battle) {
            this.battle = battle;
        }

        @Override
        public PokemonBattle getBattle() {
            return battle;
        }
    }
}
