/*
 * Tests DiscordWebhookNotifier by pointing the webhook at a local HttpServer that records each
 * posted JSON body in a queue. Posts arrive asynchronously after enqueue returns, so the tests
 * wait on that queue with timeouts, and a latch lets the receiver hold a request open to keep the
 * notifier busy. Each test compiles a sanitized SpawnNotificationConfig and enqueues
 * SpawnNotificationContext values. The notifier is shut down after each test so that the next one
 * starts fresh.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_2960;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DiscordWebhookNotifierTest {
    private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
    /**
     * Starts at zero so await returns at once; volatile because the handler thread reads it after
     * a test swaps in a blocking latch.
     */
    private volatile CountDownLatch release = new CountDownLatch(0);
    private HttpServer receiver;
    private SpawnNotificationConfig config;

    @BeforeEach
    void startReceiver() throws IOException {
        // Port 0 lets the system pick a free port, which the webhook URL reads back.
        receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/webhook", exchange -> {
            // The body is queued before the handler waits, so a test sees a post as soon as it
            // arrives even while the response is held back.
            received.add(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            exchange.getResponseHeaders().add("Connection", "close");
            // A length of -1 sends 204 with no body, and Connection: close stops the connection
            // from being reused.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
        config = SpawnNotificationConfig.createDefault();
        config.discord.enabled = true;
        config.discord.webhookUrl = "http://127.0.0.1:" + receiver.getAddress().getPort() + "/webhook";
        // A general cooldown of 0 keeps posts from being suppressed; the templates are short forms
        // whose expansions the tests compare verbatim.
        config.discord.cooldownSeconds = 0;
        config.discord.titleTemplate = "{emoji} {category} {pokemonWithLevel}";
        config.discord.descriptionTemplate = "{dimension} {coordinates} near {nearestPlayer}, IVs [{ivs}]";
        config.discord.captureTitleTemplate = "{capturer} caught {pokemon}";
        config.discord.captureDescriptionTemplate = "IVs {ivs}, {nature}";
        config.discord.pokemonImageUrlTemplate = "https://img.test/{nationalDex}.png";
        config.discord.showPokemonImage = true;
        config.discord.colorLegendary = 0x123456;
    }

    @AfterEach
    void stopReceiver() {
        // The notifier is shut down before the receiver stops, so its worker ends between tests.
        DiscordWebhookNotifier.shutdown();
        receiver.stop(0);
    }

    @Test
    void spawnAndCapturePostsReachTheWebhookWithFilledTemplates() throws InterruptedException {
        config.discord.sameSpeciesCooldownSeconds = 600;
        CompiledSpawnNotificationConfig compiled = CompiledSpawnNotificationConfig.compile(config.sanitize());
        SpawnNotificationContext spawn = context(null);

        assertTrue(DiscordWebhookNotifier.enqueue(compiled, spawn));
        // The second identical spawn is refused by the 600-second same-species cooldown, while a
        // capture of the same species still goes through.
        assertFalse(DiscordWebhookNotifier.enqueue(compiled, spawn));
        assertTrue(DiscordWebhookNotifier.enqueue(compiled, spawn.capturedBy("Ash", 40L)));

        JsonObject spawnEmbed = received.poll(5, TimeUnit.SECONDS).getAsJsonArray("embeds").get(0).getAsJsonObject();
        assertEquals("\uD83D\uDC51 Legendary Mewtwo (Lv. 70)", spawnEmbed.get("title").getAsString());
        // For the spawn post {ivs} expands to nothing, even though the context carries IVs; they
        // appear only in the capture post.
        assertEquals("Overworld X: 1, Y: 64, Z: -2 near Ash, IVs []", spawnEmbed.get("description").getAsString());
        assertEquals(0x123456, spawnEmbed.get("color").getAsInt());
        // The thumbnail URL comes from the image template filled with nationalDex 150.
        assertEquals("https://img.test/150.png", spawnEmbed.getAsJsonObject("thumbnail").get("url").getAsString());
        JsonObject capture = received.poll(5, TimeUnit.SECONDS);
        assertEquals("Ash caught Mewtwo", capture.getAsJsonArray("embeds").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("IVs 31/31/31/31/31/31, Modest", capture.getAsJsonArray("embeds").get(0).getAsJsonObject().get("description").getAsString());
        // The capture post carries an empty parse list in allowed_mentions.
        assertTrue(capture.getAsJsonObject("allowed_mentions").getAsJsonArray("parse").isEmpty());
        // Nothing else arrives, which shows the refused spawn was dropped rather than delayed.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    void fullQueueDropsAndShutdownLetsALaterStartPostAgain() throws InterruptedException {
        config.discord.queueCapacity = 1;
        config.discord.sameSpeciesCooldownSeconds = 0;
        config.discord.sendEmbeds = false;
        CompiledSpawnNotificationConfig compiled = CompiledSpawnNotificationConfig.compile(config.sanitize());
        // The blocking latch holds the first request open, so the notifier stays busy on it.
        release = new CountDownLatch(1);

        assertTrue(DiscordWebhookNotifier.enqueue(compiled, context(null)));
        // With sendEmbeds off the post is plain content whose first line is the bold title.
        assertEquals("**\uD83D\uDC51 Legendary Mewtwo (Lv. 70)**", received.poll(5, TimeUnit.SECONDS).get("content").getAsString().split("\n")[0]);
        // While the first post is held, one more fits the capacity-1 queue and the next is
        // rejected.
        assertTrue(DiscordWebhookNotifier.enqueue(compiled, context(null)));
        assertFalse(DiscordWebhookNotifier.enqueue(compiled, context(null)));
        release.countDown();
        // Releasing the latch lets the queued post through.
        assertTrue(received.poll(5, TimeUnit.SECONDS).has("content"));

        DiscordWebhookNotifier.shutdown();
        // After shutdown a new enqueue is accepted and delivered, so shutdown does not leave the
        // notifier stopped for good.
        assertTrue(DiscordWebhookNotifier.enqueue(compiled, context(null)));
        assertTrue(received.poll(5, TimeUnit.SECONDS).has("content"));
    }

    /**
     * Builds a level 70 Mewtwo, dex number 150, in the overworld at 1, 64, -2 near Ash; a null
     * capturer makes it a spawn, and capturedBy gives the capture variant.
     */
    private static SpawnNotificationContext context(String capturer) {
        SpawnNotificationProfile profile = new SpawnNotificationProfile(SpawnNotificationCategory.LEGENDARY, SpawnNotificationCategory.LEGENDARY, false, false, false);
        return new SpawnNotificationContext(profile, "mewtwo", "Mewtwo", 150, "Plains", 70, "31/31/31/31/31/31", "(0/0/0/0/0/0)", "Modest", "Pressure",
                "Genderless", "Ash", class_2960.method_60655("minecraft", "overworld"), "Overworld", 1, 64, -2, 20L, capturer);
    }
}
