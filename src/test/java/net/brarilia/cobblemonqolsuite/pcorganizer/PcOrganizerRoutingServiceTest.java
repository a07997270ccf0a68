/*
 * Runs PcOrganizerRoutingService against a temporary world with one player and that player's
 * Cobblemon party and PC. Helpers do what the game does before each event, placing a Pokémon in
 * the party or, when the party is full, in the PC. They then call the capture, egg, fossil or gain
 * handler directly, and the tests check PC positions and the chat lines the service sent. PC
 * positions are zero-based, while chat numbers boxes and slots from one. Saved organizer data is
 * edited as the JSON file a restart loads, which is how profiles, locks and the last viewed box
 * are set.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.pokemon.CollectEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.FossilRevivedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.DistributionUtilsKt;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.CobblemonLivingDexDataSource;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexCatalogBuilder;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerPcSlot;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.PcOrganizerRoutingService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerSavedData;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacity;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerProfileValidator;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerResolvedProfile;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PcOrganizerRoutingServiceTest {
    @TempDir
    Path world;
    /**
     * Random for each test instance, so every test registers its player under a new name.
     */
    private final String name = "P" + UUID.randomUUID().toString().substring(0, 8);
    private MinecraftServer server;
    private class_3222 player;
    private PlayerPartyStore party;
    private PCStore pc;

    @BeforeEach
    void start() {
        // The config and the routing state are static, so both are reset before a new server is
        // built; otherwise they would carry over from the previous test or from the server that
        // existed before editWorldData restarted it.
        CobblemonQoLConfig.global = GlobalConfig.createDefault();
        PcOrganizerRoutingService.onServerStopping();
        server = new MinecraftServer(world);
        player = server.addPlayer(name, 4);
        // Points Cobblemon's currentServer at this server, so code that looks up the server finds
        // the test one.
        DistributionUtilsKt.currentServer = server;
        party = Cobblemon.INSTANCE.getStorage().getParty(player);
        pc = Cobblemon.INSTANCE.getStorage().getPC(player);
    }

    private static Pokemon pokemon(String species) {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.getByName(species));
        return pokemon;
    }

    private Pokemon capture(String species) {
        Pokemon pokemon = pokemon(species);
        // Placement copies the game's order: party first, PC only when party.add reports no room.
        // The event fires afterwards, so the service sees the Pokémon already stored.
        if (!party.add(pokemon)) {
            pc.add(pokemon);
        }
        PcOrganizerRoutingService.onPokemonCaptured(new PokemonCapturedEvent(pokemon, player, null));
        return pokemon;
    }

    private void fillParty() {
        // Adds Magikarp until add returns false, leaving every party slot taken so that later
        // captures land in the PC.
        while (party.add(pokemon("magikarp"))) {
        }
    }

    private List<String> chat() {
        return player.getReceivedMessages().stream().map(class_2561::getString).toList();
    }

    /** Edits the player's tag in the saved world data file, the way the README sets a profile, then restarts. */
    private void editWorldData(Consumer<class_2487> edit) throws Exception {
        // getOrCreate ensures the player's tag exists before serialising; method_75 then writes
        // all saved data into a new compound whose players/<uuid> tag the edit changes in place.
        PcOrganizerSavedData.get(server).getOrCreate(player.method_5667());
        class_2487 nbt = PcOrganizerSavedData.get(server).method_75(new class_2487());
        edit.accept(nbt.method_10562("players").method_10562(player.method_5667().toString()));
        Files.createDirectories(world.resolve("data"));
        Files.writeString(world.resolve("data/cobblemon_qol_suite_pc_organizer.json"), nbt.toJson());
        // Rebuilding through start loads the edited file into a new server and refetches the party
        // and PC, so the edit only takes effect after this restart.
        start();
    }

    @Test
    void captureWithFullPartyGoesToItsLivingDexSlot() {
        fillParty();
        Pokemon mew = capture("mew");

        // Position (0, 9) is reported as box 1, slot 10, and the managed record files the Pokémon
        // under the living_dex category.
        assertSame(mew, pc.get(new PCPosition(0, 9)));
        assertEquals(List.of("Smart PC Storage: Mew went to its Living Dex slot (box 1, slot 10)."), chat());
        assertEquals("living_dex", PcOrganizerSavedData.get(server).getManagedPokemon(player.method_5667()).get(mew.getUuid()).category);
    }

    @Test
    void nothingMovesWithTheFeatureOff() {
        CobblemonQoLConfig.global.features.pcOrganizer = false;
        fillParty();
        Pokemon mew = capture("mew");

        // With the feature off, the capture stays in the first free PC slot, (0, 0), and nothing
        // is said.
        assertSame(mew, pc.get(new PCPosition(0, 0)));
        assertEquals(List.of(), chat());
    }

    @Test
    void captureWithRoomInPartyStaysThere() {
        Pokemon bidoof = capture("bidoof");

        // With room in the party no routing happens and no message is sent.
        assertSame(bidoof, party.get(0));
        assertEquals(List.of(), chat());
    }

    @Test
    void occupantOfAnotherEntryOrANonShinyIsDisplaced() {
        fillParty();
        Pokemon bidoof = pokemon("bidoof");
        // The Bidoof goes into (0, 0), the slot that Bulbasaur ends up owning, before Bulbasaur is
        // captured.
        pc.set(new PCPosition(0, 0), bidoof);
        Pokemon bulbasaur = capture("bulbasaur");
        Pokemon plain = capture("mew");
        Pokemon shiny = pokemon("mew");
        shiny.setShiny(true);
        pc.add(shiny);
        // The shiny Mew is stored and its event fired by hand, as capture does, after the plain
        // Mew already holds the slot.
        PcOrganizerRoutingService.onPokemonCaptured(new PokemonCapturedEvent(shiny, player, null));

        // Bulbasaur takes (0, 0) and the Bidoof moves to (1, 0); the shiny Mew takes (0, 9), and
        // the plain Mew it displaces goes to (1, 1), the next slot after the Bidoof.
        assertSame(bulbasaur, pc.get(new PCPosition(0, 0)));
        assertSame(bidoof, pc.get(new PCPosition(1, 0)));
        assertTrue(chat().contains("Smart PC Storage: Bidoof was moved to box 2, slot 1 to free a Living Dex slot."));
        assertSame(shiny, pc.get(new PCPosition(0, 9)));
        assertSame(plain, pc.get(new PCPosition(1, 1)));
    }

    @Test
    void lockedLivingDexBoxIsSkippedAndRepeatedAlertShownOnce() throws Exception {
        // The lock key is the one-based box number shown in chat, so "1" locks PC box index 0.
        editWorldData(tag -> tag.method_10562("locked_boxes").method_10556("1", true));
        fillParty();
        Pokemon mew = capture("mew");
        capture("mew");

        // The first Mew gets the locked alert and goes to (1, 0); the second goes to the next slot
        // with no second alert, so the repeated alert appears only once.
        assertSame(mew, pc.get(new PCPosition(1, 0)));
        assertEquals(List.of("Smart PC Storage: box 1 is locked, so Mew was not put in its Living Dex slot.",
            "Smart PC Storage: Mew (party full) was stored in box 2, slot 1.",
            "Smart PC Storage: Mew (party full) was stored in box 2, slot 2."), chat());
    }

    @Test
    void overflowWithoutRoutingMovesFromLastViewedBox() throws Exception {
        editWorldData(tag -> {
            // Sets the first profile's party_overflow to current, alongside a last viewed box of
            // 3.
            tag.method_10554("profiles", 10).method_10602(0).method_10562("routing").method_10582("party_overflow", "current");
            tag.method_10569("last_viewed_box", 3);
            tag.method_10562("locked_boxes").method_10556("3", true);
        });
        fillParty();
        Pokemon mew = capture("mew");

        // The overflow lands at (3, 0) with no chat message.
        assertSame(mew, pc.get(new PCPosition(3, 0)));
        assertEquals(List.of(), chat());
    }

    @Test
    void eggAndRevivedFossilAreRouted() {
        // Egg collection is signalled before the Wooloo is gained and the fossil revival before
        // the Tusk, so only those two gains are routed; the Eevee, gained with no preceding event,
        // stays in party slot 0 even though the party has room.
        PcOrganizerRoutingService.onCollectEgg(new CollectEggEvent(player));
        Pokemon wooloo = pokemon("wooloo");
        party.add(wooloo);
        PcOrganizerRoutingService.onPokemonGained(new PokemonGainedEvent(player.method_5667(), wooloo));
        Pokemon tusk = pokemon("greattusk");
        PcOrganizerRoutingService.onFossilRevived(new FossilRevivedEvent(tusk, player));
        party.add(tusk);
        PcOrganizerRoutingService.onPokemonGained(new PokemonGainedEvent(player.method_5667(), tusk));
        Pokemon gift = pokemon("eevee");
        party.add(gift);
        PcOrganizerRoutingService.onPokemonGained(new PokemonGainedEvent(player.method_5667(), gift));

        assertSame(wooloo, pc.get(new PCPosition(0, 13)));
        assertSame(tusk, pc.get(new PCPosition(0, 14)));
        // Position (0, 14) appears in chat as box 1, slot 15.
        assertTrue(chat().contains("Smart PC Storage: Great Tusk went to its Living Dex slot (box 1, slot 15)."));
        assertSame(gift, party.get(0));
    }

    @Test
    void lastFreeSlotIsNotGivenToTheDisplacedPokemon() {
        fillParty();
        // Fills 30 × 30 − 1 = 899 slots; index 899 would map to box 899 / 30 = 29, slot 899 % 30 =
        // 29, so (29, 29) is the only free slot.
        for (int index = 0; index < 30 * 30 - 1; index++) {
            pc.set(new PCPosition(index / 30, index % 30), pokemon("bidoof"));
        }
        Pokemon bulbasaur = capture("bulbasaur");

        // Bulbasaur's Living Dex slot (0, 0) holds a Bidoof, but moving it would need a second
        // free slot; with only one left, Bulbasaur takes it as overflow and the Bidoof stays.
        assertSame(bulbasaur, pc.get(new PCPosition(29, 29)));
        assertEquals("bidoof", pc.get(new PCPosition(0, 0)).getSpecies().getName());
        assertEquals(List.of("Smart PC Storage: Bulbasaur (party full) was stored in box 30, slot 30."), chat());
    }

    @Test
    void catalogFollowsFormOptionsAndCapacity() {
        PcOrganizerProfile profile = PcOrganizerProfile.createDefault();
        profile.livingDex.includeRegionalForms = false;
        profile.livingDex.startBox = 2;
        // Capacity is PcCapacity(2, 10), with the Living Dex starting at box 2 and regional forms
        // left out of the catalog.
        PcOrganizerResolvedProfile resolved = new PcOrganizerProfileValidator().resolve(profile, new PcCapacity(2, 10),
            new LivingDexCatalogBuilder().buildCatalog(new CobblemonLivingDexDataSource().load(), profile.livingDex));

        // Only ten slots are resolved: Mr. Mime sits at (2, 4) and Wooloo gets none.
        assertEquals(10, resolved.livingDexSlots.size());
        assertEquals(new OrganizerPcSlot(2, 4), slotOf(resolved, "cobblemon:mrmime"));
        assertNull(slotOf(resolved, "cobblemon:wooloo"));
    }

    private static OrganizerPcSlot slotOf(PcOrganizerResolvedProfile resolved, String speciesId) {
        // A linear search by species id, returning null when the species has no slot.
        return resolved.livingDexSlots.entrySet().stream().filter(entry -> entry.getKey().speciesId().equals(speciesId))
            .map(java.util.Map.Entry::getValue).findFirst().orElse(null);
    }
}
