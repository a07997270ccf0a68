/*
 * Builds the /hunt command tree and the handlers behind it. The bare command and status both
 * report the caller's current or last hunt. start takes an optional one-word species, stop ends
 * the active hunt, and journal lists recent hunt events. Each handler first checks that tracking
 * is enabled, then reads or changes the executing player's hunt through HuntJournalService and
 * replies with translatable messages. Refusals return 0 and successes return 1, except journal,
 * which returns the number of entries listed.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class HuntCommands {
    private HuntCommands() {
    }

    public static LiteralArgumentBuilder<class_2168> create() {
        // The argument-less start passes a null species, which starts a hunt open to any species.
        return class_2170.method_9247("hunt")
                .executes(ctx -> executeStatus(ctx.getSource()))
                .then(class_2170.method_9247("start")
                        .executes(ctx -> executeStart(ctx.getSource(), null))
                        .then(class_2170.method_9244("species", StringArgumentType.word())
                                .executes(ctx -> executeStart(ctx.getSource(), StringArgumentType.getString(ctx, "species")))))
                .then(class_2170.method_9247("stop")
                        .executes(ctx -> executeStop(ctx.getSource())))
                .then(class_2170.method_9247("status")
                        .executes(ctx -> executeStatus(ctx.getSource())))
                .then(class_2170.method_9247("journal")
                        .executes(ctx -> executeJournal(ctx.getSource())));
    }

    /**
     * An empty target id stands for any species. A typed name must resolve to a species, or the
     * command fails before any hunt state changes.
     */
    private static int executeStart(class_2168 source, String rawSpecies) throws CommandSyntaxException {
        if (!requireEnabled(source)) {
            return 0;
        }

        class_3222 player = source.method_9207();
        String targetSpeciesId = "";
        class_2561 targetName = class_2561.method_43471("command.cobblemon_qol_suite.hunt.target.any");
        if (rawSpecies != null) {
            Species species = PokemonTrackerService.resolveSpecies(rawSpecies).orElse(null);
            if (species == null) {
                source.method_9213(class_2561.method_43469(
                        "command.cobblemon_qol_suite.tracker.species.not_found",
                        rawSpecies
                ));
                return 0;
            }
            // The stored id comes from speciesKey rather than the typed text, so later target
            // matching uses that key form.
            targetSpeciesId = PokemonTrackerService.speciesKey(species);
            targetName = species.getTranslatedName();
        }

        PlayerStatisticProfile.HuntSession current = HuntJournalService.session(player);
        // This check runs before start so that the error names the running hunt's target rather
        // than the requested one.
        if (current != null && current.active()) {
            source.method_9213(class_2561.method_43469(
                    "command.cobblemon_qol_suite.hunt.start.already_active",
                    targetName(current.targetSpeciesId())
            ));
            return 0;
        }

        // start can still return false, for example when the player's server or saved data is
        // unavailable. The same message is then shown with the requested target.
        if (!HuntJournalService.start(player, targetSpeciesId)) {
            source.method_9213(class_2561.method_43469(
                    "command.cobblemon_qol_suite.hunt.start.already_active",
                    targetName
            ));
            return 0;
        }

        source.method_45068(
                class_2561.method_43469("command.cobblemon_qol_suite.hunt.start.success", targetName)
        );
        return 1;
    }

    private static int executeStop(class_2168 source) throws CommandSyntaxException {
        if (!requireEnabled(source)) {
            return 0;
        }

        class_3222 player = source.method_9207();
        PlayerStatisticProfile.HuntSession session = HuntJournalService.stop(player);
        if (session == null) {
            source.method_9213(class_2561.method_43471("command.cobblemon_qol_suite.hunt.no_active"));
            return 0;
        }
        // Captures and knockouts are the totals counted while the hunt was active, as kept by the
        // inactive session that stop returns.
        source.method_45068(class_2561.method_43469(
                "command.cobblemon_qol_suite.hunt.stop.success",
                targetName(session.targetSpeciesId()),
                session.captures(),
                session.knockouts()
        ));
        return 1;
    }

    private static int executeStatus(class_2168 source) throws CommandSyntaxException {
        if (!requireEnabled(source)) {
            return 0;
        }

        class_3222 player = source.method_9207();
        PlayerStatisticProfile.HuntSession session = HuntJournalService.session(player);
        // Having no session at all is not treated as a failure, so status reports it and still
        // returns 1.
        if (session == null) {
            source.method_45068(class_2561.method_43471("command.cobblemon_qol_suite.hunt.no_active"));
            return 1;
        }

        // A stopped hunt stays stored as an inactive session, so status keeps showing its final
        // totals until a new hunt replaces it.
        String messageKey = session.active()
                ? "command.cobblemon_qol_suite.hunt.status.active"
                : "command.cobblemon_qol_suite.hunt.status.last";
        source.method_45068(class_2561.method_43469(
                messageKey,
                targetName(session.targetSpeciesId()),
                session.captures(),
                session.knockouts()
        ));
        return 1;
    }

    private static int executeJournal(class_2168 source) throws CommandSyntaxException {
        if (!requireEnabled(source)) {
            return 0;
        }

        class_3222 player = source.method_9207();
        List<PlayerStatisticProfile.HuntJournalEntry> entries = HuntJournalService.journal(player);
        // The header is sent first, even when the journal turns out to be empty.
        source.method_45068(
                class_2561.method_43471("command.cobblemon_qol_suite.hunt.journal.header")
                        .method_27692(class_124.field_1075)
        );
        if (entries.isEmpty()) {
            source.method_45068(
                    class_2561.method_43471("command.cobblemon_qol_suite.hunt.journal.empty")
                            .method_27692(class_124.field_1080)
            );
            return 1;
        }

        for (PlayerStatisticProfile.HuntJournalEntry entry : entries) {
            // The switch covers all three event kinds. Journal entries never hold a null event
            // because addHuntJournalEntry drops those, so no null case is needed.
            String eventKey = switch (entry.event()) {
                case SPAWN_ALERT -> "command.cobblemon_qol_suite.hunt.event.spawn_alert";
                case CAPTURE -> "command.cobblemon_qol_suite.hunt.event.capture";
                case KNOCKOUT -> "command.cobblemon_qol_suite.hunt.event.knockout";
            };
            // Species ids that no longer resolve are shown as their raw id text instead.
            class_2561 speciesName = PokemonTrackerService.resolveSpecies(entry.speciesId())
                    .map(Species::getTranslatedName)
                    .orElseGet(() -> class_2561.method_43470(entry.speciesId()));
            source.method_45068(class_2561.method_43469(
                    "command.cobblemon_qol_suite.hunt.journal.entry",
                    class_2561.method_43471(eventKey),
                    speciesName
            ).method_27692(class_124.field_1080));
        }

        // The count is at most 20, because the profile caps the journal at that size.
        return entries.size();
    }

    /**
     * A null or blank id means any species, which matches how executeStart stores an untargeted
     * hunt.
     */
    private static class_2561 targetName(String targetSpeciesId) {
        if (targetSpeciesId == null || targetSpeciesId.isBlank()) {
            return class_2561.method_43471("command.cobblemon_qol_suite.hunt.target.any");
        }
        return PokemonTrackerService.resolveSpecies(targetSpeciesId)
                .map(Species::getTranslatedName)
                .orElseGet(() -> class_2561.method_43470(targetSpeciesId));
    }

    /**
     * This method sends the disabled message itself, so callers only have to return 0 when it
     * yields false.
     */
    private static boolean requireEnabled(class_2168 source) {
        if (HuntJournalService.isEnabled()) {
            return true;
        }
        source.method_9213(class_2561.method_43471("command.cobblemon_qol_suite.disabled"));
        return false;
    }
}
