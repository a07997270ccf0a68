/*
 * Keeps all sender state in static fields shared between the server thread and the worker, guarded
 * by LOCK. enqueue applies the same-species cooldown and the queue limit, then renders the message
 * through buildPayload. buildPayload fills templates via fill and picks colour, emoji and
 * thumbnail from the profile; enqueue then starts a worker if none is running. runWorker takes
 * posts in order, waits out the global cooldown measured from the end of the previous send, and
 * sends each one through send. shutdown resets everything, and a worker stops once it is no longer
 * the current one.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;

/**
 * Posts spawn and capture announcements to a Discord webhook. enqueue runs on the server thread
 * and only builds the JSON and offers it to a bounded queue; one daemon worker thread sends the
 * posts, keeping at least cooldownSeconds between two of them.
 */
public final class DiscordWebhookNotifier {
    /**
     * Guards queue, LAST_POST_BY_SPECIES, worker and lastPostMillis, which the server thread and
     * the worker both touch.
     */
    private static final Object LOCK = new Object();
    /**
     * Not final, because shutdown swaps in a new deque while each worker keeps the one it was
     * started with. The deque itself is unbounded; the capacity limit is the size check in
     * enqueue.
     */
    private static LinkedBlockingDeque<PendingPost> queue = new LinkedBlockingDeque<>();
    /**
     * Keys are "spawn:" or "capture:" plus the species id, and each value is the millis of the
     * last accepted post. Entries are only cleared by shutdown.
     */
    private static final Map<String, Long> LAST_POST_BY_SPECIES = new HashMap<>();
    private static Thread worker;
    /**
     * The time the last post finished sending. A value of 0 means nothing was sent since start or
     * shutdown, so the first post never waits.
     */
    private static long lastPostMillis;

    private DiscordWebhookNotifier() {
    }

    /**
     * Returns false when the post was dropped: blank URL, same-species cooldown, or a full queue.
     * The same-species cooldown counts spawns and captures apart, so a capture follow-up is never
     * blocked by its own spawn post.
     */
    public static boolean enqueue(CompiledSpawnNotificationConfig config, SpawnNotificationContext context) {
        if (config.discordWebhookUrl.isBlank()) {
            return false;
        }
        // A capturer name is what marks a post as a capture, here as well as in buildPayload and
        // fill.
        boolean capture = context.capturedByPlayerName() != null;
        long now = System.currentTimeMillis();
        synchronized (LOCK) {
            String speciesKey = (capture ? "capture:" : "spawn:") + context.speciesId();
            Long lastSpeciesPost = LAST_POST_BY_SPECIES.get(speciesKey);
            // Example: with a 30 second same-species cooldown, a spawn post at 0 s blocks further
            // spawns of that species until 30 s (30,000 ms), while its capture post still goes
            // through. A cooldown of 0 or less disables this check.
            if (config.discordSameSpeciesCooldownSeconds > 0 && lastSpeciesPost != null
                    && now - lastSpeciesPost < config.discordSameSpeciesCooldownSeconds * 1000L) {
                return false;
            }
            // Checked after the species cooldown and before recording it, so a post dropped here
            // does not start a cooldown. A capacity of 0 or less drops every post.
            if (queue.size() >= config.discordQueueCapacity) {
                CobblemonQoLSuite.log("Discord webhook queue is full; dropped the announcement of " + context.speciesId() + ".");
                return false;
            }
            // Recorded only once the post is accepted.
            LAST_POST_BY_SPECIES.put(speciesKey, now);
            // The JSON is built here on the calling thread, and the URL, timeout and cooldown are
            // copied into the post, so a config compiled later does not change posts already
            // queued.
            queue.offer(new PendingPost(config.discordWebhookUrl, buildPayload(config, context).toString(),
                    config.discordRequestTimeoutSeconds, config.discordCooldownSeconds * 1000L));
            if (worker == null) {
                // The worker is handed this queue instance, so after shutdown swaps the field, the
                // worker keeps draining only the old one.
                LinkedBlockingDeque<PendingPost> posts = queue;
                worker = new Thread(() -> runWorker(posts), "cobblemon_qol_suite discord webhook");
                // A daemon thread, so a running worker does not keep the JVM alive.
                worker.setDaemon(true);
                worker.start();
            }
        }
        return true;
    }

    /**
     * Stops the worker, drops pending posts and forgets the cooldowns. The next enqueue starts a
     * new worker with a new queue, so a worker still finishing a request can't take its posts.
     */
    public static void shutdown() {
        Thread stopped;
        // All shared state is reset under LOCK, so enqueue never sees a half-cleared state.
        synchronized (LOCK) {
            stopped = worker;
            worker = null;
            // Cleared before being replaced, so an old worker blocked in take finds nothing left.
            queue.clear();
            queue = new LinkedBlockingDeque<>();
            LAST_POST_BY_SPECIES.clear();
            lastPostMillis = 0L;
        }
        // Interrupted outside LOCK. The interrupt ends a take, sleep or send with
        // InterruptedException; if the thread is elsewhere in the loop, the currentWorker check
        // stops it on the next round.
        if (stopped != null) {
            stopped.interrupt();
        }
    }

    /**
     * enqueue calls this once per accepted post; it only reads config and context.
     */
    static JsonObject buildPayload(CompiledSpawnNotificationConfig config, SpawnNotificationContext context) {
        boolean capture = context.capturedByPlayerName() != null;
        // Capture posts use the capture templates, and spawn posts use the normal ones.
        String title = fill(capture ? config.discordCaptureTitleTemplate : config.discordTitleTemplate, config, context);
        String description = fill(capture ? config.discordCaptureDescriptionTemplate : config.discordDescriptionTemplate, config, context);
        String imageUrl = imageUrl(config, context);

        JsonObject payload = new JsonObject();
        if (!isBlank(config.discordUsername)) {
            payload.addProperty("username", config.discordUsername);
        }
        if (!isBlank(config.discordAvatarUrl)) {
            payload.addProperty("avatar_url", config.discordAvatarUrl);
        }
        // Player and Pokemon names must never ping anyone.
        JsonObject allowedMentions = new JsonObject();
        allowedMentions.add("parse", new JsonArray());
        payload.add("allowed_mentions", allowedMentions);

        // With embeds on, the title, description, colour, thumbnail and footer go into one embed;
        // otherwise they are joined into plain content.
        if (config.discordSendEmbeds) {
            JsonObject embed = new JsonObject();
            embed.addProperty("title", title);
            embed.addProperty("description", description);
            // Masked to the low 24 bits, so 0xFF00FF00 becomes 0x00FF00 and a high byte in the
            // config never reaches the payload.
            embed.addProperty("color", color(config, context.profile()) & 0xFFFFFF);
            if (imageUrl != null) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("url", imageUrl);
                embed.add("thumbnail", thumbnail);
            }
            if (!isBlank(config.discordFooterText)) {
                JsonObject footer = new JsonObject();
                footer.addProperty("text", config.discordFooterText);
                embed.add("footer", footer);
            }
            JsonArray embeds = new JsonArray();
            embeds.add(embed);
            payload.add("embeds", embeds);
        } else {
            StringBuilder content = new StringBuilder();
            // A blank title becomes null and is skipped; any other title is wrapped in ** for
            // bold. For example, title "Shiny Pikachu", a blank description, no image and footer
            // "Server" give the bold title and "Server" joined by a line break.
            for (String part : new String[]{title.isBlank() ? null : "**" + title + "**", description, imageUrl, config.discordFooterText}) {
                if (!isBlank(part)) {
                    // The separator goes only before the second and later parts, so the content
                    // never starts with a newline.
                    content.append(content.length() == 0 ? "" : "\n").append(part);
                }
            }
            payload.addProperty("content", content.toString());
        }
        return payload;
    }

    /**
     * Spawn posts leave {ivs}, {nature} and {ability} blank: only a capture reveals them.
     * {nearestPlayer}, {dimension} and {coordinates} are blank when their Discord switch is off;
     * with nobody near, {nearestPlayer} reads "none".
     */
    static String fill(String template, CompiledSpawnNotificationConfig config, SpawnNotificationContext context) {
        // A null template gives an empty string, so title and description are never null.
        if (template == null) {
            return "";
        }
        boolean capture = context.capturedByPlayerName() != null;
        // Example: Pikachu at level 12 fills {pokemonWithLevel} as "Pikachu (Lv. 12)"; with no
        // level it is just "Pikachu".
        String level = context.level() == null ? "" : String.valueOf(context.level());
        String name = context.pokemonName() == null ? "" : context.pokemonName();
        // {pokemonWithLevel} does not contain the text {pokemon}, so the two replacements do not
        // interfere. {evs} and {capturer} are filled for spawns and captures alike, and {capturer}
        // is blank for spawns because they have no capturer name.
        return template
                .replace("{pokemonWithLevel}", level.isEmpty() ? name : name + " (Lv. " + level + ")")
                .replace("{pokemon}", name)
                .replace("{level}", level)
                .replace("{category}", SpawnNotificationFormatting.combinedCategoryLabel(context.profile()))
                .replace("{emoji}", emoji(context.profile()))
                .replace("{biome}", text(context.biomeName()))
                .replace("{dimension}", config.discordShowDimension ? text(context.dimensionName()) : "")
                .replace("{coordinates}", config.discordShowCoordinates ? context.coordinatesDetailed() : "")
                .replace("{nearestPlayer}", !config.discordShowNearestPlayer ? "" : context.hasNearestPlayer() ? context.nearestPlayerName() : "none")
                .replace("{evs}", text(context.evSummary()))
                .replace("{ivs}", capture ? text(context.ivSummary()) : "")
                .replace("{nature}", capture ? text(context.natureName()) : "")
                .replace("{ability}", capture ? text(context.abilityName()) : "")
                .replace("{capturer}", text(context.capturedByPlayerName()))
                .replace("{nationalDex}", context.nationalDexNumber() == null ? "" : String.valueOf(context.nationalDexNumber()));
    }

    private static String imageUrl(CompiledSpawnNotificationConfig config, SpawnNotificationContext context) {
        // Shiny profiles use the shiny template. Either template may contain {nationalDex}; for
        // example, sprites/{nationalDex}.png with dex 25 becomes sprites/25.png.
        String template = context.profile().shiny() ? config.discordShinyPokemonImageUrlTemplate : config.discordPokemonImageUrlTemplate;
        // There is no image when the switch is off, the chosen template is blank or the dex number
        // is unknown.
        if (!config.discordShowPokemonImage || isBlank(template) || context.nationalDexNumber() == null) {
            return null;
        }
        return template.replace("{nationalDex}", String.valueOf(context.nationalDexNumber()));
    }

    /**
     * Special and Starter have no colour of their own and use the default.
     */
    private static int color(CompiledSpawnNotificationConfig config, SpawnNotificationProfile profile) {
        return switch (profile.primaryCategory()) {
            case SHINY -> config.discordColorShiny;
            case ALPHA -> config.discordColorAlpha;
            case LEGENDARY -> config.discordColorLegendary;
            case MYTHICAL -> config.discordColorMythical;
            case ULTRA_BEAST -> config.discordColorUltraBeast;
            case PARADOX -> config.discordColorParadox;
            default -> config.discordColorDefault;
        };
    }

    private static String emoji(SpawnNotificationProfile profile) {
        // Shiny takes precedence, so a shiny legendary gets the shiny emoji rather than the
        // legendary one.
        if (profile.shiny()) {
            return "\u2728";
        }
        return switch (profile.primaryCategory()) {
            case ALPHA -> "\uD83D\uDD25";
            case LEGENDARY -> "\uD83D\uDC51";
            case MYTHICAL -> "\uD83C\uDF1F";
            case ULTRA_BEAST -> "\uD83C\uDF0C";
            case PARADOX -> "\u231B";
            case STARTER -> "\uD83C\uDF31";
            default -> "\u2B50";
        };
    }

    /**
     * Each worker has its own HttpClient and drains only the queue it was given.
     */
    private static void runWorker(LinkedBlockingDeque<PendingPost> posts) {
        HttpClient client = HttpClient.newHttpClient();
        try {
            // Loops while this thread is still the current worker. Once shutdown nulls or replaces
            // worker, the loop ends after the post in hand.
            while (Thread.currentThread() == currentWorker()) {
                // Blocks until a post arrives; an interrupt here ends the worker.
                PendingPost post = posts.take();
                long wait;
                synchronized (LOCK) {
                    // Waits out the rest of the cooldown since the previous send finished. For
                    // example, a last send at 10,000 ms, a cooldown of 5,000 ms and now at 12,000
                    // ms give 3,000 ms. A zero or negative result means the cooldown has passed.
                    wait = lastPostMillis == 0L ? 0L : lastPostMillis + post.cooldownMillis() - System.currentTimeMillis();
                }
                if (wait > 0L) {
                    Thread.sleep(wait);
                }
                // Failures are logged inside send, so one failed post does not stop the loop.
                send(client, post);
                synchronized (LOCK) {
                    // A worker replaced by shutdown does not touch lastPostMillis, so the reset to
                    // 0 survives its last send.
                    if (worker == Thread.currentThread()) {
                        lastPostMillis = System.currentTimeMillis();
                    }
                }
            }
        } catch (InterruptedException ignored) {
            // shutdown() interrupts the worker; pending posts were already dropped.
        }
    }

    /**
     * Read under LOCK, so the worker sees the value that shutdown writes.
     */
    private static Thread currentWorker() {
        synchronized (LOCK) {
            return worker;
        }
    }

    /**
     * Discord answers 204 on success. Failures are logged and the post is dropped.
     */
    private static void send(HttpClient client, PendingPost post) throws InterruptedException {
        try {
            // URI.create throws on a malformed URL; the exception is caught below and logged like
            // any other failure.
            HttpRequest request = HttpRequest.newBuilder(URI.create(post.url()))
                    .timeout(Duration.ofSeconds(post.timeoutSeconds()))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(post.json(), StandardCharsets.UTF_8))
                    .build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            // Any non-2xx status is logged and nothing is retried. For example, 204 / 100 = 2
            // passes, while 429 / 100 = 4 is logged.
            if (response.statusCode() / 100 != 2) {
                CobblemonQoLSuite.log("Discord webhook answered HTTP " + response.statusCode() + ".");
            }
        } catch (InterruptedException exception) {
            throw exception;
        } catch (Exception exception) {
            CobblemonQoLSuite.log("Discord webhook post failed: " + exception);
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }

    /**
     * One queued post, holding everything it needs, copied from the config at enqueue time.
     */
    private record PendingPost(String url, String json, int timeoutSeconds, long cooldownMillis) {
    }
}
