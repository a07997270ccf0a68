/*
 * Registers the mod's chat commands on a Brigadier dispatcher under two roots. The cqs root
 * carries info, reload, diagnose, season, debug and the tracker and hunt subtrees, while
 * cobblemonqol repeats only diagnose. Each lambda replies through the command source, and most
 * return 1, with 0 when a guarded step refuses. Nodes with requires(source ->
 * source.method_9259(2)) are rejected for sources failing that check, and a requires on a parent
 * also covers every child, which is how all debug subcommands share one gate.
 */
package net.brarilia.cobblemonqolsuite.command;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.CommandDispatcher;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SeasonIntegrationService;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.diagnostic.CobblemonQoLDiagnostics;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationService;
import net.brarilia.cobblemonqolsuite.optimization.RareDespawnProtectionService;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationDebugState;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationPaletteSync;
import net.brarilia.cobblemonqolsuite.tracker.HuntCommands;
import net.brarilia.cobblemonqolsuite.tracker.PokemonTrackerCommands;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7157;

public final class CobblemonQoLCommands {
    private CobblemonQoLCommands() {
    }

    /**
     * Neither the build context nor the environment is read, so the same tree is registered
     * whatever they hold.
     */
    public static void registerCommands(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 ignoredBuildContext,
            class_2170.class_5364 ignoredEnvironment
    ) {
        // The whole cqs tree is built as one nested literal chain, so a child's position in the
        // parentheses decides which parent it hangs under and which requires it inherits.
        dispatcher.register(
                class_2170.method_9247("cqs")
                        .then(class_2170.method_9247("info")
                                .executes(context -> {
                                    // No requires here, so any source may run info.
                                    context.getSource().method_45068(class_2561.method_43471("command.cobblemon_qol_suite.info"));
                                    return 1;
                                }))
                        .then(class_2170.method_9247("reload")
                                .requires(source -> source.method_9259(2))
                                .executes(context -> {
                                    // The config reload runs before
                                    // SpawnNotificationPaletteSync.sendToAll, which receives the
                                    // server from the command source, so anything that broadcast
                                    // reads from the config comes from the reloaded state. An
                                    // exception in either call skips the confirmation.
                                    CobblemonQoLSuite.reloadConfig();
                                    SpawnNotificationPaletteSync.sendToAll(context.getSource().method_9211());
                                    context.getSource().method_45068(class_2561.method_43471("command.cobblemon_qol_suite.reload"));
                                    return 1;
                                }))
                        .then(class_2170.method_9247("diagnose")
                                .requires(source -> source.method_9259(2))
                                .executes(context -> CobblemonQoLDiagnostics.send(context.getSource())))
                        .then(class_2170.method_9247("season")
                                .executes(context -> {
                                    // Bare season and season status both call sendStatus, so the
                                    // word status is optional, and neither branch carries a
                                    // requires.
                                    SeasonIntegrationService.sendStatus(context.getSource());
                                    return 1;
                                })
                                .then(class_2170.method_9247("status")
                                        .executes(context -> {
                                            SeasonIntegrationService.sendStatus(context.getSource());
                                            return 1;
                                        }))
                                .then(class_2170.method_9247("refresh")
                                        .requires(source -> source.method_9259(2))
                                        .executes(context -> {
                                            // The int returned by forceRefresh becomes the
                                            // argument of the refresh message. Only this season
                                            // subcommand is gated, so status stays open to every
                                            // source.
                                            int changed = SeasonIntegrationService.forceRefresh(context.getSource().method_9211());
                                            context.getSource().method_45068(
                                                    class_2561.method_43469(
                                                            "command.cobblemon_qol_suite.season.refresh",
                                                            changed
                                                    )
                                            );
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("debug")
                                .requires(source -> source.method_9259(2))
                                .executes(context -> {
                                    // This flag guards only the bare debug command. The
                                    // spawnnotifications, optimizations and despawnprotection
                                    // children run their own executes without reading it, though
                                    // they still share the parent's requires.
                                    if (!CobblemonQoLConfig.global.debugCommandEnabled) {
                                        // Returning 0 reports no result, and the reply goes
                                        // through method_9213 rather than method_45068.
                                        context.getSource().method_9213(class_2561.method_43471("command.cobblemon_qol_suite.disabled"));
                                        return 0;
                                    }

                                    // Resolving the fixed identifier cobblemon:bidoof and echoing
                                    // the species' translated name shows whether PokemonSpecies
                                    // lookups currently succeed. A null result yields the
                                    // lookup_failed message and result 0.
                                    Species species = PokemonSpecies.getByIdentifier(
                                            class_2960.method_60655("cobblemon", "bidoof")
                                    );
                                    if (species == null) {
                                        context.getSource().method_9213(class_2561.method_43471("command.cobblemon_qol_suite.debug.lookup_failed"));
                                        return 0;
                                    }

                                    context.getSource().method_45068(
                                            class_2561.method_43469(
                                                    "command.cobblemon_qol_suite.debug.success",
                                                    species.getTranslatedName()
                                            )
                                    );
                                    return 1;
                                })
                                .then(class_2170.method_9247("spawnnotifications")
                                        .then(class_2170.method_9247("on")
                                                .executes(context -> {
                                                    // setEnabled changes state held by
                                                    // SpawnNotificationDebugState, which status later
                                                    // reads back through isEnabled; neither on nor off
                                                    // reports the previous value.
                                                    SpawnNotificationDebugState.setEnabled(true);
                                                    context.getSource().method_45068(
                                                            class_2561.method_43471("command.cobblemon_qol_suite.debug.spawnnotifications.enabled")
                                                    );
                                                    return 1;
                                                }))
                                        .then(class_2170.method_9247("off")
                                                .executes(context -> {
                                                    SpawnNotificationDebugState.setEnabled(false);
                                                    context.getSource().method_45068(
                                                            class_2561.method_43471("command.cobblemon_qol_suite.debug.spawnnotifications.disabled")
                                                    );
                                                    return 1;
                                                }))
                                        .then(class_2170.method_9247("status")
                                                .executes(context -> {
                                                    // The flag picks one of two fixed keys instead of
                                                    // being passed as a message argument.
                                                    context.getSource().method_45068(
                                                            SpawnNotificationDebugState.isEnabled()
                                                                    ? class_2561.method_43471("command.cobblemon_qol_suite.debug.spawnnotifications.status_on")
                                                                    : class_2561.method_43471("command.cobblemon_qol_suite.debug.spawnnotifications.status_off")
                                                    );
                                                    return 1;
                                                }))
                                        .then(class_2170.method_9247("last")
                                                .executes(context -> {
                                                    // Whatever getLastMessage returns is passed as the
                                                    // only argument of the last message.
                                                    context.getSource().method_45068(
                                                            class_2561.method_43469(
                                                                    "command.cobblemon_qol_suite.debug.spawnnotifications.last",
                                                                    SpawnNotificationDebugState.getLastMessage()
                                                            )
                                                    );
                                                    return 1;
                                                })))
                                .then(class_2170.method_9247("optimizations")
                                        .then(class_2170.method_9247("status")
                                                .executes(context -> {
                                                    // Each element of buildDebugStatus is sent as its
                                                    // own feedback line, in iteration order.
                                                    CobblemonOptimizationService.buildDebugStatus().forEach(
                                                            message -> context.getSource().method_45068(message)
                                                    );
                                                    return 1;
                                                }))
                                        .then(class_2170.method_9247("resetmetrics")
                                                .executes(context -> {
                                                    // The confirmation text is a plain sentence rather
                                                    // than a dotted key like most replies in this tree.
                                                    CobblemonOptimizationService.resetDebugMetrics();
                                                    context.getSource().method_45068(
                                                            class_2561.method_43470("Cobblemon optimization metrics reset.")
                                                    );
                                                    return 1;
                                                })))
                                .then(class_2170.method_9247("despawnprotection")
                                        .executes(context -> {
                                            // Bare despawnprotection prints the status lines, and
                                            // its reset child clears state through resetDebugState
                                            // before confirming.
                                            RareDespawnProtectionService.buildDebugStatus().forEach(
                                                    message -> context.getSource().method_45068(message)
                                            );
                                            return 1;
                                        })
                                        .then(class_2170.method_9247("reset")
                                                .executes(context -> {
                                                    RareDespawnProtectionService.resetDebugState();
                                                    context.getSource().method_45068(
                                                            class_2561.method_43470("Rare despawn protection debug state reset.")
                                                    );
                                                    return 1;
                                                }))))
                        .then(PokemonTrackerCommands.create())
                        .then(HuntCommands.create())
        );

        // A second root, registered separately, exposes only diagnose with the same requires check
        // and the same CobblemonQoLDiagnostics.send call as cqs diagnose, and it returns that
        // call's result as the command result.
        dispatcher.register(
                class_2170.method_9247("cobblemonqol")
                        .then(class_2170.method_9247("diagnose")
                                .requires(source -> source.method_9259(2))
                                .executes(context -> CobblemonQoLDiagnostics.send(context.getSource())))
        );
    }
}
