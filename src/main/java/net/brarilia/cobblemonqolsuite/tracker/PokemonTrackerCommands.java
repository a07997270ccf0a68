/*
 * Builds the brigadier tree that create() returns. Each leaf's executes lambda pulls its arguments
 * out of the context and hands them to an execute method. That method first checks requireEnabled,
 * then resolves the player and species, delegates to PokemonTrackerService and answers with
 * translatable text. Every execute method returns 1 on success and 0 on failure, and each failure
 * path has already sent its error to the source. STAT_KINDS feeds both the leaderboard and the
 * set/add subtrees, so a kind added there appears in both.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * The /cqs tracker subtree: stats and the leaderboard for everyone, counter and streak edits for
 * permission level 2. A stat is named by a kind and a target, the target being "total" or a species.
 */
public final class PokemonTrackerCommands {
    /**
     * Each entry becomes its own literal. A "shiny_" prefix is split into a separate path segment
     * by statKey, so "shiny_ko" ends up as pokemon.shiny.ko.<target> rather than
     * pokemon.shiny_ko.<target>.
     */
    private static final List<String> STAT_KINDS = List.of("captured", "ko", "shiny_captured", "shiny_ko");
    /**
     * Used when the limit argument is left out. An explicit limit is already bounded to 1..100 by
     * its IntegerArgumentType.
     */
    private static final int DEFAULT_TOP_LIMIT = 10;

    private PokemonTrackerCommands() {
    }

    /**
     * Returns only the "tracker" literal for the caller to attach under its own root. The top and
     * stats nodes have no requires call. The set, add and streak literals each carry the level-2
     * requirement, so that check sits on the literal and covers everything below it.
     */
    public static LiteralArgumentBuilder<class_2168> create() {
        LiteralArgumentBuilder<class_2168> top = class_2170.method_9247("top");
        // A literal per kind lets the lambda capture kind as a constant instead of parsing it as
        // an argument. The target word is required, and the limit after it is optional, with the
        // shorter path falling back to DEFAULT_TOP_LIMIT.
        for (String kind : STAT_KINDS) {
            top.then(class_2170.method_9247(kind)
                    .then(class_2170.method_9244("target", StringArgumentType.word())
                            .executes(ctx -> executeTop(ctx.getSource(), kind, StringArgumentType.getString(ctx, "target"), DEFAULT_TOP_LIMIT))
                            .then(class_2170.method_9244("limit", IntegerArgumentType.integer(1, 100))
                                    .executes(ctx -> executeTop(
                                            ctx.getSource(),
                                            kind,
                                            StringArgumentType.getString(ctx, "target"),
                                            IntegerArgumentType.getInteger(ctx, "limit")
                                    )))));
        }

        // One species node is built and shared by every streak-type literal, so the full form is
        // streak set <player> <species> <type> <value>. The lambda reads "player" even though that
        // argument is declared further up the tree, because the context holds every argument
        // parsed along the path.
        RequiredArgumentBuilder<class_2168, String> streakSpecies = class_2170.method_9244("species", StringArgumentType.word());
        for (StatisticStreakType type : StatisticStreakType.values()) {
            // The literal text is type.id(), so renaming an enum id also renames the command word.
            streakSpecies.then(class_2170.method_9247(type.id())
                    .then(class_2170.method_9244("value", LongArgumentType.longArg())
                            .executes(ctx -> executeStreakSet(
                                    ctx.getSource(),
                                    StringArgumentType.getString(ctx, "player"),
                                    StringArgumentType.getString(ctx, "species"),
                                    type,
                                    LongArgumentType.getLong(ctx, "value")
                            ))));
        }

        // Stats without a name passes null, which executeStats takes to mean the command source
        // itself. Stats with a name looks up any known player.
        return class_2170.method_9247("tracker")
                .then(class_2170.method_9247("stats")
                        .executes(ctx -> executeStats(ctx.getSource(), null))
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(ctx -> executeStats(ctx.getSource(), StringArgumentType.getString(ctx, "player")))))
                .then(top)
                .then(counterCommand("set", false))
                .then(counterCommand("add", true))
                .then(class_2170.method_9247("streak")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .then(streakSpecies)))
                        .then(class_2170.method_9247("clear")
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .executes(ctx -> executeStreakClear(ctx.getSource(), StringArgumentType.getString(ctx, "player"))))));
    }

    /** set or add: /cqs tracker set|add <player> <kind> <target> <value>. */
    private static LiteralArgumentBuilder<class_2168> counterCommand(String name, boolean add) {
        // One player argument holds a literal per stat kind, each followed by target and value.
        // The add flag is captured by the lambda, so set and add share one tree shape and differ
        // only in which service call executeCounter makes.
        RequiredArgumentBuilder<class_2168, String> player = class_2170.method_9244("player", StringArgumentType.word());
        for (String kind : STAT_KINDS) {
            player.then(class_2170.method_9247(kind)
                    .then(class_2170.method_9244("target", StringArgumentType.word())
                            .then(class_2170.method_9244("value", LongArgumentType.longArg())
                                    .executes(ctx -> executeCounter(
                                            ctx.getSource(),
                                            add,
                                            StringArgumentType.getString(ctx, "player"),
                                            kind,
                                            StringArgumentType.getString(ctx, "target"),
                                            LongArgumentType.getLong(ctx, "value")
                                    )))));
        }
        // The permission check sits on the set/add literal itself, so it guards every node beneath
        // it.
        return class_2170.method_9247(name)
                .requires(source -> source.method_9259(2))
                .then(player);
    }

    private static int executeStats(class_2168 source, String playerName) throws CommandSyntaxException {
        if (!requireEnabled(source)) {
            return 0;
        }

        // A null name reads the profile of the source's own player through
        // method_9207().method_7334(). A given name goes through findPlayer, and when that returns
        // null its error has already been sent.
        GameProfile target = playerName == null ? source.method_9207().method_7334() : findPlayer(source, playerName);
        if (target == null) {
            return 0;
        }

        PlayerStatisticProfile profile = PokemonTrackerService.getOrCreateProfile(source.method_9211(), target.getId());
        source.method_45068(class_2561.method_43469("command.cobblemon_qol_suite.tracker.stats.header", target.getName())
                .method_27692(class_124.field_1075));

        ActiveStreakState streak = profile.activeStreak();
        // A streak line is shown only when both conditions hold: a positive count and a non-null
        // action type. The action's translation key is
        // "message.cobblemon_qol_suite.tracker.action." followed by that type's id().
        if (streak.count() > 0L && streak.actionType() != null) {
            source.method_45068(class_2561.method_43469(
                    "command.cobblemon_qol_suite.tracker.stats.streak",
                    PokemonTrackerService.displaySpeciesName(streak.speciesId()),
                    class_2561.method_43471("message.cobblemon_qol_suite.tracker.action." + streak.actionType().id()),
                    streak.count()
            ));
        } else {
            source.method_45068(class_2561.method_43471("command.cobblemon_qol_suite.tracker.stats.no_streak"));
        }

        // Copied into a TreeMap so the counters print in key order. For example,
        // pokemon.captured.total comes before pokemon.ko.total, whatever order the profile's own
        // map keeps.
        Map<String, Long> counters = new TreeMap<>(profile.countersView());
        // The empty note is sent and the loop below then prints nothing. The command still returns
        // 1, because no counters is not an error.
        if (counters.isEmpty()) {
            source.method_45068(class_2561.method_43471("command.cobblemon_qol_suite.tracker.stats.empty")
                    .method_27692(class_124.field_1080));
        }
        for (Map.Entry<String, Long> counter : counters.entrySet()) {
            source.method_45068(class_2561.method_43469(
                    "command.cobblemon_qol_suite.tracker.stats.entry",
                    counter.getKey(),
                    counter.getValue()
            ).method_27692(class_124.field_1080));
        }
        return 1;
    }

    private static int executeTop(class_2168 source, String kind, String rawTarget, int limit) {
        if (!requireEnabled(source)) {
            return 0;
        }

        // statKey returns null only after it has already reported an unknown species.
        StatisticKey key = statKey(source, kind, rawTarget);
        if (key == null) {
            return 0;
        }

        List<PokemonTrackerService.TopEntry> entries = PokemonTrackerService.getTop(source.method_9211(), key, limit);
        // The header shows the dotted path, for example pokemon.shiny.captured.total for kind
        // shiny_captured and target total.
        source.method_45068(class_2561.method_43469("command.cobblemon_qol_suite.tracker.top.header", key.path())
                .method_27692(class_124.field_1075));
        if (entries.isEmpty()) {
            source.method_45068(class_2561.method_43471("command.cobblemon_qol_suite.tracker.top.empty")
                    .method_27692(class_124.field_1080));
        }
        // Ranks are the list index plus one, so the order is whatever getTop returns. Equal values
        // still get separate consecutive ranks.
        for (int index = 0; index < entries.size(); index++) {
            PokemonTrackerService.TopEntry entry = entries.get(index);
            source.method_45068(class_2561.method_43469(
                    "command.cobblemon_qol_suite.tracker.top.entry",
                    index + 1,
                    entry.playerName(),
                    entry.value()
            ).method_27692(class_124.field_1080));
        }
        return 1;
    }

    /**
     * Both set and add print the value the service call returns, rather than the value argument.
     */
    private static int executeCounter(class_2168 source, boolean add, String playerName, String kind, String rawTarget, long value) {
        if (!requireEnabled(source)) {
            return 0;
        }

        GameProfile target = findPlayer(source, playerName);
        // statKey runs only once the player has resolved, so a bad name and a bad species never
        // both produce errors. A null target leaves key null, which ends the command at the check
        // below.
        StatisticKey key = target == null ? null : statKey(source, kind, rawTarget);
        if (key == null) {
            return 0;
        }

        MinecraftServer server = source.method_9211();
        // The add flag chooses the service call. In both branches the player is identified by
        // UUID, and the name is passed alongside.
        long updated = add
                ? PokemonTrackerService.addStat(server, target.getId(), target.getName(), key, value)
                : PokemonTrackerService.setStat(server, target.getId(), target.getName(), key, value);
        source.method_45068(class_2561.method_43469(
                "command.cobblemon_qol_suite.tracker.stat.updated",
                key.path(),
                target.getName(),
                updated
        ));
        return 1;
    }

    /**
     * The player is resolved before the species, so only the first failure is reported. The
     * species is stored as its speciesKey string. The reply prints the count setActiveStreak
     * returns, not the raw value argument.
     */
    private static int executeStreakSet(class_2168 source, String playerName, String rawSpecies, StatisticStreakType type, long value) {
        if (!requireEnabled(source)) {
            return 0;
        }

        GameProfile target = findPlayer(source, playerName);
        if (target == null) {
            return 0;
        }
        Species species = resolveSpecies(source, rawSpecies);
        if (species == null) {
            return 0;
        }

        long count = PokemonTrackerService.setActiveStreak(
                source.method_9211(),
                target.getId(),
                target.getName(),
                PokemonTrackerService.speciesKey(species),
                type,
                value
        );
        source.method_45068(class_2561.method_43469(
                "command.cobblemon_qol_suite.tracker.streak.set.success",
                target.getName(),
                species.getTranslatedName(),
                class_2561.method_43471("message.cobblemon_qol_suite.tracker.action." + type.id()),
                count
        ));
        return 1;
    }

    /**
     * Only the player has to resolve. The success line is sent after every clearActiveStreak call,
     * whether or not a streak was running.
     */
    private static int executeStreakClear(class_2168 source, String playerName) {
        if (!requireEnabled(source)) {
            return 0;
        }

        GameProfile target = findPlayer(source, playerName);
        if (target == null) {
            return 0;
        }

        PokemonTrackerService.clearActiveStreak(source.method_9211(), target.getId(), target.getName());
        source.method_45068(class_2561.method_43469("command.cobblemon_qol_suite.tracker.streak.clear.success", target.getName()));
        return 1;
    }

    /** The target is "total" or a species; null (with the error sent) for an unknown species. */
    private static StatisticKey statKey(class_2168 source, String kind, String rawTarget) {
        // The literal "total" is matched case-sensitively before any species lookup, so "Total"
        // goes to resolveSpecies. Example: kind shiny_ko with target total drops the six-character
        // prefix, leaving ko, and builds pokemon.shiny.ko.total. Kind captured with target total
        // builds pokemon.captured.total.
        String target = "total";
        if (!rawTarget.equals("total")) {
            Species species = resolveSpecies(source, rawTarget);
            if (species == null) {
                return null;
            }
            target = PokemonTrackerService.speciesKey(species);
        }
        return kind.startsWith("shiny_")
                ? StatisticKey.of("pokemon", "shiny", kind.substring("shiny_".length()), target)
                : StatisticKey.of("pokemon", kind, target);
    }

    private static Species resolveSpecies(class_2168 source, String rawSpecies) {
        // Wraps the service lookup so every caller gets the not-found error, quoting the text as
        // typed, without repeating it.
        Species species = PokemonTrackerService.resolveSpecies(rawSpecies).orElse(null);
        if (species == null) {
            source.method_9213(class_2561.method_43469("command.cobblemon_qol_suite.tracker.species.not_found", rawSpecies));
        }
        return species;
    }

    /** Any player who has joined the server, online or not, by name; null (with the error sent) otherwise. */
    private static GameProfile findPlayer(class_2168 source, String playerName) {
        // An empty Optional from the lookup becomes null, and the error quotes the name exactly as
        // typed.
        GameProfile profile = source.method_9211().method_3793().method_14515(playerName).orElse(null);
        if (profile == null) {
            source.method_9213(class_2561.method_43469("command.cobblemon_qol_suite.tracker.player.not_found", playerName));
        }
        return profile;
    }

    private static boolean requireEnabled(class_2168 source) {
        // Every execute method calls this first, so while tracking is off nothing is looked up or
        // changed and the source only receives the disabled error.
        if (PokemonTrackerService.isTrackingEnabled()) {
            return true;
        }
        source.method_9213(class_2561.method_43471("command.cobblemon_qol_suite.disabled"));
        return false;
    }
}
