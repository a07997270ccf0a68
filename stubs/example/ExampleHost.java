// Stand-in for the host (Fabric Loader starting Minecraft with the mod): the example the README starts. It calls the
// mod's entrypoints as fabric.mod.json names them, starts a single-player world with one player, and reads lines
// from standard input: `/...` commands typed into chat, play verbs, and `stop`.
package example;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokemon.CollectEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.FossilRevivedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.util.DistributionUtilsKt;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.client.waypoint.ClientWaypointStore;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class ExampleHost {
    static MinecraftServer server;
    static class_3222 player;
    static class_310 client;
    static final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();

    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        Path game = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        FabricLoader.getInstance().setGameDir(game);
        JsonObject entrypoints;
        try (InputStreamReader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Only this mod's own fabric.mod.json is read here, and each key looped over ("main",
        // "client", "journeymap") has to be present in it, unlike Fabric Loader, which gathers
        // entrypoints from every loaded mod and treats a missing key as no entrypoints.
        for (var name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        client = new class_310(game.toFile());
        for (var name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        for (var name : entrypoints.getAsJsonArray("journeymap")) {
            ((IClientPlugin) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).initialize(new ClientWaypointStore());
        }
        server = new MinecraftServer(game.resolve("world"));
        DistributionUtilsKt.currentServer = server;
        server.start();
        player = server.addPlayer("Player", 4);
        client.field_1724 = new class_746(player.method_7334());
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, new class_7157());
        System.out.println("World started; type commands (/...), play verbs or stop.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("stop")) {
                break;
            }
            String[] words = line.split("\\s+");
            try {
                run(line, words);
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("[host] " + words[0] + " is missing an argument (see the README's table)");
            } catch (Exception e) {
                System.out.println("[error] " + e);
            }
            // The client ticks once per input line and the server only through the "tick" verb,
            // unlike Minecraft, where both tick on their own about twenty times a second, so
            // nothing in the world moves between other verbs.
            client.tick();
        }
        server.stop();
        System.out.println("Server stopped.");
    }

    private static void run(String line, String[] words) throws Exception {
        if (line.startsWith("/") && clientCommands.getRoot().getChild(words[0].substring(1)) != null) {
            clientCommands.execute(line.substring(1), new FabricClientCommandSource() { });
            return;
        }
        if (line.startsWith("/")) {
            server.method_3734().method_44252(player.method_5671(), line.substring(1));
            return;
        }
        switch (words[0]) {
            // The only place the server advances: count ticks (default 1), with words[2] handed to
            // setTickDelayMillis and put back to 0 afterwards.
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                server.setTickDelayMillis(words.length > 2 ? Long.parseLong(words[2]) : 0);
                for (int i = 0; i < count; i++) {
                    server.tick();
                }
                server.setTickDelayMillis(0);
            }
            case "screen" -> showScreen(client.field_1755);
            case "click" -> click(client.field_1755, line.substring(5).trim());
            case "set" -> setEntry((ClothConfigScreen) client.field_1755, line.substring(3).split("=", 2));
            case "save" -> System.out.println(((ClothConfigScreen) client.field_1755).saveAll() ? "[screen] saved"
                    : "[screen] not saved: " + ((ClothConfigScreen) client.field_1755).getErrors());
            case "waypoints" -> ClientWaypointStore.WAYPOINTS.forEach(waypoint -> System.out.println("[journeymap] " + waypoint));
            case "despawn" -> {
                PokemonEntity wild = newestWild(words.length > 1 ? words[1] : null);
                if (wild == null) {
                    System.out.println("[host] no wild Pokemon to despawn");
                } else {
                    wild.method_31472();
                }
            }
            case "day" -> {
                server.method_30002().method_29199(Long.parseLong(words[1]) * 24000L);
                System.out.println("[host] the overworld is now at day " + words[1]);
            }
            case "spawn" -> spawn(words);
            case "crowd" -> crowd(words);
            case "capture" -> capture(words.length > 1 ? words[1] : null);
            case "egg", "fossil" -> arrive(words[0].equals("egg"), words[1]);
            case "pc" -> printStorage();
            case "ko", "flee", "lose" -> battle(words[0], words.length > 1 ? words[1] : null);
            default -> System.out.println("Unknown verb: " + words[0]);
        }
    }

    /**
     * "spawn species level [shiny] [alpha] [x y z]": Cobblemon's spawner makes a wild Pokemon (rolling shininess
     * through the shiny chance event unless "shiny" is given), fires the spawn event, then adds the entity to the level.
     */
    private static void spawn(String[] words) {
        int level = Integer.parseInt(words[2]);
        Species species = species(words[1]);
        if (species == null) {
            return;
        }
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(species);
        pokemon.setLevel(level);
        List<String> rest = new ArrayList<>(List.of(words).subList(3, words.length));
        pokemon.setAlpha(rest.remove("alpha"));
        ShinyChanceCalculationEvent shinyChance = new ShinyChanceCalculationEvent(8192F, pokemon);
        CobblemonEvents.SHINY_CHANCE_CALCULATION.emit(shinyChance);
        pokemon.setShiny(rest.remove("shiny") || ThreadLocalRandom.current().nextFloat() * shinyChance.calculate(player) < 1F);
        var at = player.method_19538();
        PokemonEntity entity = trySpawn(pokemon, rest.size() == 3 ? Double.parseDouble(rest.get(0)) : at.field_1352 + 8,
                rest.size() == 3 ? Double.parseDouble(rest.get(1)) : at.field_1351, rest.size() == 3 ? Double.parseDouble(rest.get(2)) : at.field_1350);
        if (entity == null) {
            System.out.println("[host] the spawn was canceled");
            return;
        }
        System.out.println("[host] a wild " + describe(pokemon) + " appeared at " + entity.method_19538().field_1352 + " "
                + entity.method_19538().field_1351 + " " + entity.method_19538().field_1350 + " (entity " + entity.method_5628() + ")");
    }

    /**
     * "crowd count species level x y z spread [age]": Cobblemon's spawner tries count wild spawns scattered up to spread
     * blocks around x z, each through the spawn event; those let in have already lived age ticks.
     */
    private static void crowd(String[] words) {
        int count = Integer.parseInt(words[1]);
        double spread = Double.parseDouble(words[7]);
        Species species = species(words[2]);
        if (species == null) {
            return;
        }
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            Pokemon pokemon = new Pokemon();
            pokemon.setSpecies(species);
            pokemon.setLevel(Integer.parseInt(words[3]));
            ThreadLocalRandom random = ThreadLocalRandom.current();
            PokemonEntity entity = trySpawn(pokemon, Double.parseDouble(words[4]) + (random.nextDouble() * 2 - 1) * spread,
                    Double.parseDouble(words[5]), Double.parseDouble(words[6]) + (random.nextDouble() * 2 - 1) * spread);
            if (entity != null) {
                entity.field_6012 = words.length > 8 ? Integer.parseInt(words[8]) : 0;
                spawned++;
            }
        }
        System.out.println("[host] " + spawned + " of " + count + " wild " + words[2] + " spawned around " + words[4] + " "
                + words[6] + " (" + (count - spawned) + " spawns canceled)");
    }

    /** Cobblemon's spawner: the spawn event fires, and unless it is canceled the entity joins the level. */
    private static PokemonEntity trySpawn(Pokemon pokemon, double x, double y, double z) {
        // Stands in for Cobblemon's spawner, but the species, level and spot come straight from
        // the typed verb with no spawn conditions checked, unlike the real spawner, which picks
        // them itself from its spawn pool.
        PokemonEntity entity = new PokemonEntity(server.method_30002(), pokemon);
        entity.method_5814(x, y, z);
        SpawnEvent<PokemonEntity> event = new SpawnEvent<>(entity);
        CobblemonEvents.ENTITY_SPAWN.emit(event);
        if (event.isCanceled()) {
            return null;
        }
        server.method_30002().method_8649(entity);
        return entity;
    }

    /** "capture [species]": the newest wild Pokemon is caught into the party, or the PC when the party is full. */
    private static void capture(String species) {
        PokemonEntity entity = newestWild(species);
        if (entity == null) {
            System.out.println("[host] no wild Pokemon to capture");
            return;
        }
        if (storageFull()) {
            return;
        }
        // A capture always succeeds here, with no ball thrown and no catch-rate roll, unlike
        // Cobblemon, where a thrown ball can fail and the Pokemon breaks free.
        Pokemon pokemon = entity.getPokemon();
        class_1297 pokeBall = new class_1297();
        pokeBall.setWorld(entity.method_37908());
        pokeBall.method_5814(entity.method_19538().field_1352, entity.method_19538().field_1351, entity.method_19538().field_1350);
        entity.method_31472();
        pokemon.setEntity(null);
        if (!Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon)) {
            Cobblemon.INSTANCE.getStorage().getPC(player).add(pokemon);
        }
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(pokemon, player, pokeBall));
        System.out.println("[host] caught " + describe(pokemon) + ", stored at " + pokemon.getStoreCoordinates().get().getPosition());
    }

    /**
     * "egg species" / "fossil species": the player collects a bred egg (egg collected event) or a fossil is revived
     * (fossil revived event, before the Pokemon has a store); it joins the party, or the PC when the party is full,
     * and the gained event fires.
     */
    private static void arrive(boolean egg, String name) {
        Species species = species(name);
        if (species == null || storageFull()) {
            return;
        }
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(species);
        if (egg) {
            CobblemonEvents.COLLECT_EGG.emit(new CollectEggEvent(player));
        } else {
            CobblemonEvents.FOSSIL_REVIVED.emit(new FossilRevivedEvent(pokemon, player));
        }
        if (!Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon)) {
            Cobblemon.INSTANCE.getStorage().getPC(player).add(pokemon);
        }
        CobblemonEvents.POKEMON_GAINED.emit(new PokemonGainedEvent(player.method_5667(), pokemon));
        System.out.println("[host] " + (egg ? "egg of " : "revived ") + describe(pokemon) + ", stored at " + pokemon.getStoreCoordinates().get().getPosition());
    }

    /** "pc": the player's party and every non-empty PC box, with one-based slot numbers. */
    private static void printStorage() {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        StringBuilder line = new StringBuilder("[host] party:");
        for (int slot = 0; slot < party.size(); slot++) {
            line.append(party.get(slot) == null ? "" : " " + (slot + 1) + "=" + describe(party.get(slot)));
        }
        System.out.println(line);
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);
        for (int box = 0; box < pc.getBoxes().size(); box++) {
            line = new StringBuilder("[host] box " + (box + 1) + ":");
            for (int slot = 0; slot < PCBox.POKEMON_PER_BOX; slot++) {
                Pokemon pokemon = pc.get(new PCPosition(box, slot));
                line.append(pokemon == null ? "" : " " + (slot + 1) + "=" + describe(pokemon));
            }
            if (line.indexOf("=") > 0) {
                System.out.println(line);
            }
        }
    }

    /** "ko|flee|lose [species]": the first party Pokemon battles the newest wild one, and the battle ends that way. */
    private static void battle(String end, String species) {
        PokemonEntity wild = newestWild(species);
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        Pokemon own = null;
        for (int slot = 0; slot < party.size() && own == null; slot++) {
            own = party.get(slot);
        }
        if (wild == null || own == null) {
            System.out.println("[host] a battle needs a wild Pokemon and a Pokemon in the party");
            return;
        }
        BattlePokemon ownBattler = new BattlePokemon(own);
        BattlePokemon wildBattler = new BattlePokemon(wild.getPokemon());
        PlayerBattleActor playerActor = new PlayerBattleActor(player, List.of(ownBattler));
        PokemonBattleActor wildActor = new PokemonBattleActor(wildBattler);
        PokemonBattle battle = new PokemonBattle(new BattleSide(playerActor), new BattleSide(wildActor));
        wild.setBattleId(battle.getBattleId());
        // No battle is actually played: the started, then fainted or fled, then victory events
        // fire back to back with no turns, unlike Cobblemon, where the battle engine runs the
        // turns before these events come.
        CobblemonEvents.BATTLE_STARTED_POST.emit(new BattleStartedEvent.Post(battle));
        if (end.equals("flee")) {
            CobblemonEvents.BATTLE_FLED.emit(new BattleFledEvent(battle, playerActor));
        } else {
            boolean won = end.equals("ko");
            CobblemonEvents.BATTLE_FAINTED.emit(new BattleFaintedEvent(won ? wildBattler : ownBattler, () -> won ? ownBattler : wildBattler));
            CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(battle, List.of(won ? wildActor : playerActor)));
        }
        wild.setBattleId(null);
        if (end.equals("ko")) {
            wild.method_5650(class_1297.class_5529.field_26998);
        }
        System.out.println("[host] battle with the wild " + describe(wild.getPokemon()) + " ended: " + end);
    }

    private static PokemonEntity newestWild(String species) {
        PokemonEntity newest = null;
        for (class_1297 entity : server.method_30002().method_27909()) {
            if (entity instanceof PokemonEntity pokemon && pokemon.getPokemon().isWild()
                    && (species == null || pokemon.getPokemon().getSpecies().getName().equals(species))) {
                newest = pokemon;
            }
        }
        return newest;
    }

    /** The species of that name in species.json, or null after telling the player there is none. */
    private static Species species(String name) {
        Species species = PokemonSpecies.getByName(name);
        if (species == null) {
            System.out.println("[host] no species " + name + " in species.json");
        }
        return species;
    }

    /** True, after telling the player, when neither the party nor the PC has a free slot. */
    private static boolean storageFull() {
        boolean full = Cobblemon.INSTANCE.getStorage().getParty(player).getFirstAvailablePosition() == null
                && Cobblemon.INSTANCE.getStorage().getPC(player).getFirstAvailablePosition() == null;
        if (full) {
            System.out.println("[host] the party and the PC are full");
        }
        return full;
    }

    private static String describe(Pokemon pokemon) {
        return (pokemon.getShiny() ? "shiny " : "") + (pokemon.isAlpha() ? "alpha " : "") + pokemon.getSpecies().getTranslatedName().getString()
                + " (level " + pokemon.getLevel() + ")";
    }

    /** Prints the open screen: its title, its widgets, and for a Cloth screen every tab with its entries. */
    private static void showScreen(class_437 screen) {
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        System.out.println("[screen] " + screen.method_25440().getString());
        for (var widget : screen.method_25396()) {
            if (widget instanceof class_339 shown) {
                System.out.println("  " + (shown instanceof class_4185 ? "(button) " : "") + shown.method_25369().getString());
            }
        }
        if (screen instanceof ClothConfigScreen cloth) {
            cloth.describe().forEach(text -> System.out.println("  " + text));
        }
    }

    private static void click(class_437 screen, String label) {
        for (var widget : screen.method_25396()) {
            if (widget instanceof class_4185 button && button.method_25369().getString().equals(label)) {
                button.method_25306();
                return;
            }
        }
        System.out.println("[screen] no button " + label);
    }

    /** "set Tab/Group/Label = value"; any unique ending of the path will do. */
    private static void setEntry(ClothConfigScreen screen, String[] pathAndValue) {
        var entries = screen.findEntries(pathAndValue[0].trim());
        if (entries.size() != 1) {
            System.out.println("[screen] " + entries.size() + " entries match " + pathAndValue[0].trim());
            return;
        }
        AbstractConfigListEntry<?> entry = entries.get(0);
        entry.setValueText(pathAndValue[1].trim());
        System.out.println("[screen] " + entry.getFieldName().getString() + " = " + entry.getValueText()
                + entry.getError().map(error -> "   <- " + error.getString()).orElse(""));
    }
}
