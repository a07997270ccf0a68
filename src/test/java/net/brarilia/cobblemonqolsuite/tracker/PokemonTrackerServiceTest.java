/*
 * Drives the tracker end to end on a stub server. Capture and battle events go straight into
 * PokemonTrackerService, and chain messages are caught by replacing the networking delivery hook.
 * Commands run through a Brigadier dispatcher that holds the cqs tree. Each test starts from a
 * fresh server rooted at a temporary world folder, with default configs, a chat streak threshold
 * of 2 and one player at permission level 4. Results are read back from the player's statistic
 * profile, the list of captured payloads, the player's received messages, or a second server
 * opened on the same folder.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.DistributionUtilsKt;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerChainChatRenderer;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerChainMessagePayload;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerNetworkBridge;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PokemonTrackerServiceTest {
    /**
     * JUnit gives each test a new empty folder; the restart test builds a second server on this
     * same path to read back what the first one saved.
     */
    @TempDir
    Path world;
    private MinecraftServer server;
    private class_3222 player;
    /**
     * Every chain payload the service sends, in send order, filled by the delivery hook set in
     * startWorld; tests read it with toString or the chat renderer.
     */
    private final List<TrackerChainMessagePayload> sent = new ArrayList<>();
    /**
     * A field initializer, so each test instance gets its own dispatcher and the cqs tree
     * registered in startWorld never meets a registration from an earlier test.
     */
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    @BeforeEach
    void startWorld() {
        // Payload types are registered only while canSend does not yet know the ID, so later tests
        // in the same run skip registering them a second time.
        if (!ServerPlayNetworking.canSend(null, TrackerChainMessagePayload.ID)) {
            TrackerNetworkBridge.registerPayloads();
        }
        // Real delivery is replaced by a hook that only records; the cast assumes that nothing but
        // chain payloads is sent during these tests.
        ServerPlayNetworking.clientDelivery = (target, payload) -> sent.add((TrackerChainMessagePayload) payload);
        CobblemonQoLConfig.global = GlobalConfig.createDefault();
        CobblemonQoLConfig.tracker = TrackerConfig.createDefault();
        // Lowered so a chain is announced from its second entry: the capture test expects x2 and
        // x3 lines and nothing for the first bidoof.
        CobblemonQoLConfig.tracker.minimumChatStreak = 2;
        server = new MinecraftServer(world);
        // Set before any event fires, so code that asks for the current server sees this test's
        // server and not one left over from a previous test.
        DistributionUtilsKt.currentServer = server;
        // Level 4 lets Player run the admin commands; the guest in the permission test is created
        // at level 0.
        player = server.addPlayer("Player", 4);
        // Both command trees hang under one cqs literal, giving commands such as cqs tracker set
        // and cqs hunt start.
        dispatcher.register(class_2170.method_9247("cqs").then(PokemonTrackerCommands.create()).then(HuntCommands.create()));
    }

    @Test
    void capturesCountAndAChangeOfSpeciesBreaksTheChain() {
        // Three bidoof then a wooloo: the fourth capture changes species, which ends the bidoof
        // chain at 3 and opens a wooloo chain at 1.
        for (String species : List.of("bidoof", "bidoof", "bidoof", "wooloo")) {
            PokemonTrackerService.onPokemonCaptured(new PokemonCapturedEvent(wild(species), player, null));
        }
        PlayerStatisticProfile profile = PokemonTrackerService.getOrCreateProfile(server, player.method_5667());
        assertEquals(3, profile.get(StatisticKey.of("pokemon", "captured", "bidoof")));
        assertEquals(4, profile.get(StatisticKey.of("pokemon", "captured", "total")));
        assertEquals(1, profile.activeStreak().countFor("wooloo", StatisticStreakType.CAPTURE));
        // With minimumChatStreak 2, the first bidoof sends nothing and the next two send tracking
        // lines. The wooloo capture sends only the broken line for bidoof, because its own chain
        // of 1 is below the threshold.
        assertEquals(List.of("tracking capture bidoof x2", "tracking capture bidoof x3", "broken capture bidoof x3"),
                sent.stream().map(Object::toString).toList());
    }

    @Test
    void fleeingAfterThreeKnockOutsSendsTheBrokenChainLine() {
        // Kept from the last loop pass, so the flee event refers to the battle in which the third
        // knock-out happened.
        PokemonBattle battle = null;
        for (int i = 0; i < 3; i++) {
            battle = knockOut("bidoof");
        }
        assertEquals(3, PokemonTrackerService.getOrCreateProfile(server, player.method_5667()).get(StatisticKey.of("pokemon", "ko", "bidoof")));
        // knockOut puts the player's actor alone on side 1, so the first actor there is the one
        // that flees.
        PokemonTrackerService.onBattleFled(new BattleFledEvent(battle, (PlayerBattleActor) battle.getSide1().getActors()[0]));
        TrackerChainMessagePayload broken = sent.get(sent.size() - 1);
        // The rendered line capitalizes the species and gives the chain type, its final length and
        // the reason it ended.
        assertEquals("Your knock-out streak on Bidoof ended at 3: you fled the battle.",
                TrackerChainChatRenderer.render(broken).getString());
    }

    @Test
    void trackerDataSurvivesARestart() {
        // One capture and a started hunt give both the statistics and the hunt session something
        // that has to persist.
        PokemonTrackerService.onPokemonCaptured(new PokemonCapturedEvent(wild("bidoof"), player, null));
        HuntJournalService.start(player, "bidoof");
        // The first server is stopped before the second is built on the same folder, so everything
        // checked below must come back from that folder.
        server.stop();
        MinecraftServer restarted = new MinecraftServer(world);
        PlayerStatisticProfile profile = TrackerSavedData.get(restarted).getOrCreate(player.method_5667());
        assertEquals(1, profile.get(StatisticKey.of("pokemon", "captured", "bidoof")));
        assertEquals(1, profile.activeStreak().countFor("bidoof", StatisticStreakType.CAPTURE));
        // The hunt started before the restart is still active on bidoof, with both counters at
        // zero.
        assertEquals(new PlayerStatisticProfile.HuntSession(true, "bidoof", 0, 0), profile.huntSession());
        // The name was recorded when Player was seen before the restart; the restarted server has
        // no players added.
        assertEquals("Player", profile.lastKnownName());
    }

    @Test
    void adminCommandsNeedPermissionLevelTwo() throws CommandSyntaxException {
        class_3222 guest = server.addPlayer("Guest", 0);
        // The level 0 guest fails the node's requirement, and Brigadier then cannot parse the
        // command, which it reports as a CommandSyntaxException.
        assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("cqs tracker set Player captured bidoof 5", guest.method_5671()));
        // execute returns the command's result, 1 here for a successful set.
        assertEquals(1, dispatcher.execute("cqs tracker set Player captured bidoof 5", player.method_5671()));
        // An unknown species is answered with a chat message and a result of 0, not an exception.
        assertEquals(0, dispatcher.execute("cqs tracker add Player ko nosuchmon 1", player.method_5671()));
        assertEquals("Unknown species: nosuchmon", lastMessage(player));
        // top needs no permission level and accepts the capitalized Bidoof, finding the count of 5
        // that was set for bidoof above.
        dispatcher.execute("cqs tracker top captured Bidoof", guest.method_5671());
        assertEquals("#1 Player: 5", lastMessage(guest));
    }

    @Test
    void huntCountsOnlyItsTargetAndJournalsEveryAction() throws CommandSyntaxException {
        // Only bidoof counts toward the hunt: the two bidoof knock-outs count and the wooloo
        // capture does not, yet all three actions are journaled.
        dispatcher.execute("cqs hunt start bidoof", player.method_5671());
        knockOut("bidoof");
        knockOut("bidoof");
        PokemonTrackerService.onPokemonCaptured(new PokemonCapturedEvent(wild("wooloo"), player, null));
        dispatcher.execute("cqs hunt status", player.method_5671());
        assertEquals("Hunting Bidoof: 0 captures, 2 knock-outs.", lastMessage(player));
        // A bare start returns 0 instead of throwing, so the command tree must accept start
        // without a species argument.
        assertEquals(0, dispatcher.execute("cqs hunt start", player.method_5671()));
        // The journal lists the newest action first: the wooloo capture came last but sits at
        // index 0.
        assertEquals(List.of("wooloo capture", "bidoof knockout", "bidoof knockout"), HuntJournalService.journal(player).stream()
                .map(entry -> entry.speciesId() + " " + entry.event().id()).toList());
    }

    @Test
    void shinyOddsDropOnlyOnceTheKnockOutStreakReachesATier() {
        // 24 and 25 sit on either side of a tier: at 24 the 1-in-8192 chance is left alone, and at
        // 25 it becomes 1 in 4096.
        for (long streak : new long[] {24, 25}) {
            PokemonTrackerService.setActiveStreak(server, player.method_5667(), "Player", "bidoof", StatisticStreakType.KO, streak);
            // A new event on each pass, because functions added by the handler stay on the event
            // and would otherwise stack on the next calculation.
            ShinyChanceCalculationEvent event = new ShinyChanceCalculationEvent(8192F, wild("bidoof"));
            PokemonTrackerService.onShinyChanceCalculation(event);
            assertEquals(streak < 25 ? 8192F : 4096F, event.calculate(player));
        }
    }

    /**
     * One battle in which the player's first party Pokemon knocks out a wild one. The party gets a
     * charmander only if slot 0 is empty, so repeated calls reuse the same Pokemon. The player
     * sits on side 1 and the wild Pokemon on side 2, and the service receives the started event
     * before the faint, the order a real battle gives.
     */
    private PokemonBattle knockOut(String species) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        if (party.get(0) == null) {
            party.add(wild("charmander"));
        }
        BattlePokemon mine = new BattlePokemon(party.get(0));
        BattlePokemon opponent = new BattlePokemon(wild(species));
        PokemonBattle battle = new PokemonBattle(new BattleSide(new PlayerBattleActor(player, List.of(mine))),
                new BattleSide(new PokemonBattleActor(opponent)));
        PokemonTrackerService.onBattleStarted(new BattleStartedEvent.Post(battle));
        // The context names mine as the origin of the faint, which credits the knock-out to the
        // player's Pokemon.
        PokemonTrackerService.onBattleFainted(new BattleFaintedEvent(opponent, () -> mine));
        return battle;
    }

    /**
     * Only the species is set; every other property keeps the defaults of the Pokemon constructor.
     */
    private static Pokemon wild(String species) {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.getByName(species));
        return pokemon;
    }

    /**
     * Returns the newest message sent to the target, as its toString form; throws if the target
     * has received none.
     */
    private static String lastMessage(class_3222 target) {
        List<?> received = target.getReceivedMessages();
        return received.get(received.size() - 1).toString();
    }
}
