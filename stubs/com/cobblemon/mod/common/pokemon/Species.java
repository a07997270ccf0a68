// Stand-in for Cobblemon's species (host), loaded from the host's species data.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class Species {
    private String name;
    private int nationalPokedexNumber;
    private Set<String> labels = new LinkedHashSet<>();
    /** Chance of a male; below 0 means genderless. */
    private float maleRatio = 0.5F;
    private List<String> abilities = new ArrayList<>();
    private String hiddenAbility;
    private List<FormData> forms = new ArrayList<>();
    /** Species feature names, e.g. "season" for a species with seasonal forms. */
    private Set<String> features = new LinkedHashSet<>();
    private final transient FormData standardForm = new FormData();

    public String getName() {
        return name;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public float getMaleRatio() {
        return maleRatio;
    }

    public class_2960 getResourceIdentifier() {
        return class_2960.method_60655("cobblemon", name);
    }

    public class_5250 getTranslatedName() {
        return class_2561.method_43471("cobblemon.species." + name + ".name");
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    public List<FormData> getForms() {
        return forms;
    }

    /**
     * Cobblemon keeps a species' abilities, hidden ones included, in one ability pool; this stub
     * keeps plain names and builds new templates on each call.
     */
    public List<AbilityTemplate> getAbilities() {
        return abilities.stream().map(AbilityTemplate::new).toList();
    }

    public Set<String> getFeatures() {
        return features;
    }

    public AbilityTemplate getHiddenAbility() {
        return hiddenAbility == null ? null : new AbilityTemplate(hiddenAbility);
    }
}
