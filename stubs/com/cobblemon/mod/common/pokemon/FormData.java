// Stand-in for Cobblemon's form data (host): a form's name, labels and aspects.
package com.cobblemon.mod.common.pokemon;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FormData {
    private String name = "Normal";
    private Set<String> labels = new LinkedHashSet<>();
    private List<String> aspects = List.of();
    /** A form that exists only during battle (e.g. a mega evolution). */
    private boolean battleOnly;

    private final com.cobblemon.mod.common.api.pokemon.moves.Learnset moves = new com.cobblemon.mod.common.api.pokemon.moves.Learnset();

    public String getName() {
        return name;
    }

    public com.cobblemon.mod.common.api.pokemon.moves.Learnset getMoves() {
        return moves;
    }

    public boolean getBattleOnly() {
        return battleOnly;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public List<String> getAspects() {
        return aspects;
    }
}
