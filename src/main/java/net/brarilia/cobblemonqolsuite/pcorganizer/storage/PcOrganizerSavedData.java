/*
 * Persists organizer state per player in the world's saved data: get fetches it from overworld
 * storage by ID using TYPE, which pairs the empty constructor with load. Each player's PlayerState
 * is created lazily by state, which every accessor uses, so even a read adds an entry. method_75
 * writes the tree that load reads back, with profile and living-dex fields under matching keys in
 * writeProfile and readProfile, so a new setting needs both. Values are stored raw; boxes are
 * clamped to the current PC only when read.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.LivingDexSettings;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerPlayerProfiles;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.AutomaticArrivalSource;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.ManagedPokemonState;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerDestinationType;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.server.MinecraftServer;

/**
 * Per-player organizer state kept with the world (overworld data "cobblemon_qol_suite_pc_organizer"):
 * profiles, the last viewed box, locked boxes (both one-based) and the Pokémon the organizer placed.
 */
public class PcOrganizerSavedData extends class_18 {
    private static final String ID = "cobblemon_qol_suite_pc_organizer";
    private static final class_18.class_8645<PcOrganizerSavedData> TYPE =
        new class_18.class_8645<>(PcOrganizerSavedData::new, PcOrganizerSavedData::load);

    /**
     * Keyed by player UUID; filled by load, or lazily by state.
     */
    private final Map<UUID, PlayerState> players = new HashMap<>();

    public static PcOrganizerSavedData get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, ID);
    }

    /**
     * A player seen for the first time gets the default profiles, saved so they can be edited.
     */
    public PcOrganizerPlayerProfiles getOrCreate(UUID playerId) {
        return state(playerId).profiles;
    }

    /**
     * The stored box, or box 1 when it is outside 1..totalBoxes.
     */
    public int getLastViewedBox(UUID playerId, int totalBoxes) {
        // Stored values are not checked: with 30 boxes, 0 or 31 give box 1.
        int box = state(playerId).lastViewedBox;
        return box < 1 || box > totalBoxes ? 1 : box;
    }

    public Set<Integer> getLockedBoxes(UUID playerId, int totalBoxes) {
        // A fresh set on each call; boxes outside the current PC stay stored but are left out, so
        // a stored {2, 40} with 30 boxes gives {2}.
        Set<Integer> locked = new HashSet<>();
        for (int box : state(playerId).lockedBoxes) {
            if (box >= 1 && box <= totalBoxes) {
                locked.add(box);
            }
        }
        return locked;
    }

    /**
     * The live map; callers change it and then call method_80().
     */
    public Map<UUID, ManagedPokemonState> getManagedPokemon(UUID playerId) {
        return state(playerId).managed;
    }

    private PlayerState state(UUID playerId) {
        // The only place a PlayerState is made; method_80 is called only when a new entry is
        // added.
        return players.computeIfAbsent(playerId, id -> {
            method_80();
            return new PlayerState();
        });
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        // Layout: players, then one compound per player UUID string holding active_profile, a
        // profiles list, last_viewed_box, locked_boxes and managed.
        class_2487 playersTag = new class_2487();
        players.forEach((playerId, state) -> {
            class_2487 tag = new class_2487();
            // Written as-is even when out of range; activeProfile falls back on read.
            tag.method_10569("active_profile", state.profiles.activeIndex);
            class_2499 profiles = new class_2499();
            for (PcOrganizerProfile profile : state.profiles.profiles) {
                profiles.add(writeProfile(profile));
            }
            tag.method_10566("profiles", profiles);
            tag.method_10569("last_viewed_box", state.lastViewedBox);
            class_2487 locked = new class_2487();
            for (int box : state.lockedBoxes) {
                // Only locked boxes are written, each as a key set to true, so unlocking a box
                // means removing it from the set.
                locked.method_10556(String.valueOf(box), true);
            }
            tag.method_10566("locked_boxes", locked);
            class_2487 managed = new class_2487();
            state.managed.forEach((pokemonId, record) -> {
                class_2487 recordTag = new class_2487();
                // A null category is saved as an empty string and comes back as one, not as null.
                recordTag.method_10582("category", record.category == null ? "" : record.category);
                recordTag.method_10556("organizer_managed", record.organizerManaged);
                // The Pokémon UUID is the key rather than a field; load restores pokemonId from
                // it.
                managed.method_10566(pokemonId.toString(), recordTag);
            });
            tag.method_10566("managed", managed);
            playersTag.method_10566(playerId.toString(), tag);
        });
        nbt.method_10566("players", playersTag);
        return nbt;
    }

    /**
     * Box keys that are not numbers, or set to false, are not locked; unknown sources and
     * destinations in a profile are skipped.
     */
    static PcOrganizerSavedData load(class_2487 nbt) {
        PcOrganizerSavedData data = new PcOrganizerSavedData();
        class_2487 playersTag = nbt.method_10562("players");
        for (String playerKey : playersTag.method_10541()) {
            class_2487 tag = playersTag.method_10562(playerKey);
            PlayerState state = new PlayerState();
            // A new PlayerState already holds one default profile; clearing it keeps the saved
            // list intact, so a saved active_profile of 0 still means the first saved profile.
            state.profiles.profiles.clear();
            class_2499 profiles = tag.method_10554("profiles", 10);
            for (int index = 0; index < profiles.size(); index++) {
                state.profiles.profiles.add(readProfile(profiles.method_10602(index)));
            }
            // Read raw; activeProfile and getLastViewedBox handle out-of-range values, and an
            // empty saved list gets a default profile on first use.
            state.profiles.activeIndex = tag.method_10550("active_profile");
            state.lastViewedBox = tag.method_10550("last_viewed_box");
            class_2487 locked = tag.method_10562("locked_boxes");
            for (String box : locked.method_10541()) {
                // The regex allows one to four digits, so "7" is kept while "-1", "x" or "12345"
                // are skipped, and parseInt cannot overflow.
                if (locked.method_10577(box) && box.matches("\\d{1,4}")) {
                    state.lockedBoxes.add(Integer.parseInt(box));
                }
            }
            class_2487 managed = tag.method_10562("managed");
            for (String pokemonKey : managed.method_10541()) {
                ManagedPokemonState record = new ManagedPokemonState();
                // Record id restored from the key written by method_75.
                record.pokemonId = UUID.fromString(pokemonKey);
                record.category = managed.method_10562(pokemonKey).method_10558("category");
                record.organizerManaged = managed.method_10562(pokemonKey).method_10577("organizer_managed");
                state.managed.put(record.pokemonId, record);
            }
            data.players.put(UUID.fromString(playerKey), state);
        }
        return data;
    }

    private static class_2487 writeProfile(PcOrganizerProfile profile) {
        class_2487 tag = new class_2487();
        // A null name is saved as an empty string; sanitize turns a blank name into Default.
        tag.method_10582("name", profile.name == null ? "" : profile.name);
        class_2487 routing = new class_2487();
        if (profile.automaticRouting != null) {
            // Enum names are lowercased, PARTY_OVERFLOW to party_overflow and PC to pc;
            // readProfile uppercases them back.
            profile.automaticRouting.forEach((source, destination) ->
                routing.method_10582(source.name().toLowerCase(Locale.ROOT), destination.name().toLowerCase(Locale.ROOT)));
        }
        tag.method_10566("routing", routing);
        // A null living dex is saved as the default settings, so it loads as those.
        LivingDexSettings dex = profile.livingDex == null ? LivingDexSettings.createDefault() : profile.livingDex;
        class_2487 dexTag = new class_2487();
        dexTag.method_10556("enabled", dex.enabled);
        dexTag.method_10569("start_box", dex.startBox);
        dexTag.method_10556("include_regional_forms", dex.includeRegionalForms);
        dexTag.method_10556("include_stable_alternate_forms", dex.includeStableAlternateForms);
        dexTag.method_10556("include_visual_gender_differences", dex.includeVisualGenderDifferences);
        dexTag.method_10556("include_cosmetic_aspects", dex.includeCosmeticAspects);
        dexTag.method_10556("include_battle_only_forms", dex.includeBattleOnlyForms);
        dexTag.method_10556("prefer_shiny_representative", dex.preferShinyRepresentative);
        tag.method_10566("living_dex", dexTag);
        return tag;
    }

    private static PcOrganizerProfile readProfile(class_2487 tag) {
        // Starts with an empty routing map, and its living dex is replaced below, so only what the
        // tag holds is restored.
        PcOrganizerProfile profile = new PcOrganizerProfile();
        profile.name = tag.method_10558("name");
        class_2487 routing = tag.method_10562("routing");
        for (AutomaticArrivalSource source : AutomaticArrivalSource.values()) {
            // Uppercasing the stored value matches it against enum names, for example pc to PC;
            // CURRENT round-trips too.
            String destination = routing.method_10558(source.name().toLowerCase(Locale.ROOT)).toUpperCase(Locale.ROOT);
            for (OrganizerDestinationType type : OrganizerDestinationType.values()) {
                if (type.name().equals(destination)) {
                    profile.automaticRouting.put(source, type);
                }
            }
        }
        class_2487 dexTag = tag.method_10562("living_dex");
        LivingDexSettings dex = new LivingDexSettings();
        dex.enabled = dexTag.method_10577("enabled");
        // Stored raw; copy and the validator bring it into range later.
        dex.startBox = dexTag.method_10550("start_box");
        dex.includeRegionalForms = dexTag.method_10577("include_regional_forms");
        dex.includeStableAlternateForms = dexTag.method_10577("include_stable_alternate_forms");
        dex.includeVisualGenderDifferences = dexTag.method_10577("include_visual_gender_differences");
        dex.includeCosmeticAspects = dexTag.method_10577("include_cosmetic_aspects");
        dex.includeBattleOnlyForms = dexTag.method_10577("include_battle_only_forms");
        dex.preferShinyRepresentative = dexTag.method_10577("prefer_shiny_representative");
        profile.livingDex = dex;
        return profile;
    }

    /**
     * Defaults for a new player: the default profile, box 1 last viewed, nothing locked, nothing
     * managed.
     */
    private static final class PlayerState {
        private final PcOrganizerPlayerProfiles profiles = new PcOrganizerPlayerProfiles();
        private int lastViewedBox = 1;
        private final Set<Integer> lockedBoxes = new HashSet<>();
        private final Map<UUID, ManagedPokemonState> managed = new HashMap<>();
    }
}
