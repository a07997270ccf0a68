// Stand-in for Cobblemon's battle (host): two sides and an id.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleSide;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleSide side1;
    private final BattleSide side2;

    public PokemonBattle(BattleSide side1, BattleSide side2) {
        this.side1 = side1;
        this.side2 = side2;
        side1.setBattle(this);
        side2.setBattle(this);
    }

    public UUID getBattleId() {
        return battleId;
    }

    public BattleSide getSide1() {
        return side1;
    }

    public BattleSide getSide2() {
        return side2;
    }

    public Iterable<BattleActor> getActors() {
        List<BattleActor> actors = new ArrayList<>(List.of(side1.getActors()));
        actors.addAll(List.of(side2.getActors()));
        return actors;
    }

    /** Player versus wild: the player actors on one side, wild actors on the other. */
    public boolean isPvW() {
        return (onlyType(side1, ActorType.PLAYER) && onlyType(side2, ActorType.WILD))
            || (onlyType(side1, ActorType.WILD) && onlyType(side2, ActorType.PLAYER));
    }

    private static boolean onlyType(BattleSide side, ActorType type) {
        for (BattleActor actor : side.getActors()) {
            if (actor.getType() != type) {
                return false;
            }
        }
        return true;
    }
}
