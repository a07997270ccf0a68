// Stand-in for Cobblemon's move (host): a move a Pokemon knows, of one template.
package com.cobblemon.mod.common.api.moves;

public class Move {
    private final MoveTemplate template;

    /**
     * Ignores currentPp; Cobblemon's Move keeps it.
     */
    public Move(MoveTemplate template, int currentPp) {
        this.template = template;
    }

    public MoveTemplate getTemplate() {
        return template;
    }
}
