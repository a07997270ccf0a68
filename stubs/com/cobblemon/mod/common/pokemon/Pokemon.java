// Stand-in for Cobblemon's Pokemon (host): the data of one Pokemon. A stored Pokemon is player-owned; one in no
// store is wild.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private Species species;
    private FormData form;
    private boolean shiny;
    private boolean alpha;
    private int level = 1;
    private Nature nature = new Nature(class_2960.method_60655("cobblemon", "hardy"), "cobblemon.nature.hardy");
    private Ability ability;
    private Gender gender = Gender.GENDERLESS;
    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private final Set<String> aspects = new LinkedHashSet<>();
    private final List<SpeciesFeature> features = new ArrayList<>();
    private final Set<String> featureAspects = new LinkedHashSet<>();
    private final class_2487 persistentData = new class_2487();
    private final SettableObservable<StoreCoordinates<?>> storeCoordinates = new SettableObservable<>(null);
    private PokemonEntity entity;

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    /** Also sets the standard form, the first ability and a gender drawn from the species' ratio. */
    public void setSpecies(Species species) {
        this.species = species;
        this.form = species.getStandardForm();
        this.ability = species.getAbilities().isEmpty() ? null : new Ability(species.getAbilities().get(0));
        float maleRatio = species.getMaleRatio();
        this.gender = maleRatio < 0 ? Gender.GENDERLESS : ThreadLocalRandom.current().nextFloat() < maleRatio ? Gender.MALE : Gender.FEMALE;
    }

    public FormData getForm() {
        return form;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public boolean isAlpha() {
        return alpha;
    }

    public void setAlpha(boolean alpha) {
        this.alpha = alpha;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Nature getNature() {
        return nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public void setAbility(Ability ability) {
        this.ability = ability;
    }

    public Gender getGender() {
        return gender;
    }

    public IVs getIvs() {
        return ivs;
    }

    public void setIV(Stats stat, int value) {
        ivs.set(stat, value);
    }

    public EVs getEvs() {
        return evs;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public List<SpeciesFeature> getFeatures() {
        return features;
    }

    /** Marks a changed feature for the client sync; the host has none. */
    public void markFeatureDirty(SpeciesFeature feature) {
    }

    /** Swaps the aspects the string features gave for their current values; other aspects stay. */
    public void updateAspects() {
        aspects.removeAll(featureAspects);
        featureAspects.clear();
        for (SpeciesFeature feature : features) {
            if (feature instanceof StringSpeciesFeature stringFeature) {
                featureAspects.add(stringFeature.getValue());
            }
        }
        aspects.addAll(featureAspects);
    }

    public class_2487 getPersistentData() {
        return persistentData;
    }

    public SettableObservable<StoreCoordinates<?>> getStoreCoordinates() {
        return storeCoordinates;
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    public void setEntity(PokemonEntity entity) {
        this.entity = entity;
    }

    public boolean isWild() {
        return storeCoordinates.get() == null;
    }

    public boolean isPlayerOwned() {
        return storeCoordinates.get() != null;
    }

    /** The host has no NPC trainers. */
    public boolean isNPCOwned() {
        return false;
    }

    /** The online owner; typed as a player so that callers can test it for a server player. */
    public class_1657 getOwnerPlayer() {
        StoreCoordinates<?> coordinates = storeCoordinates.get();
        return coordinates == null ? null : PlayerExtensionsKt.getPlayer(coordinates.getStore().getUuid());
    }

    /** The host keeps no health or status, so there is nothing to restore. */
    public void heal() {
    }
}
