/*
 * Carries one tracker report from server to client in public fields that the sender fills and
 * TrackerChainChatRenderer reads. CODEC pairs write and read, so the packet body is every field in
 * one fixed order. The initializers give each field a value, so a report that sets only some
 * fields still encodes the rest as blanks, zeros and false.
 */
package net.brarilia.cobblemonqolsuite.tracker.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server to client: a chain ("tracking") or broken-streak ("broken") report that the client turns
 * into a chat line. A broken report fills only actionType, speciesId, count and reasonKey.
 */
public class TrackerChainMessagePayload implements class_8710 {
    /**
     * The client receiver is registered under this same ID, so both sides must agree on it.
     */
    public static final class_8710.class_9154<TrackerChainMessagePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_qol_suite", "tracker_chain_message"));
    /**
     * Built from the instance writer and the static reader below.
     */
    public static final class_9139<class_9129, TrackerChainMessagePayload> CODEC =
            class_9139.method_56438(TrackerChainMessagePayload::write, TrackerChainMessagePayload::read);

    public String kind = "";
    public String actionType = "";
    public String speciesId = "";
    public boolean shiny;
    public long count;
    public long speciesTotal;
    public int ivSelectedStats;
    public int ivAdditionalRolls;
    public boolean ivGuaranteedPerfect;
    public String nextIvTierText = "";
    public String hiddenChanceText = "";
    public String nextHiddenTierText = "";
    public String shinyMultiplierText = "";
    public String nextShinyTierText = "";
    public String reasonKey = "";

    @Override
    public class_8710.class_9154<TrackerChainMessagePayload> method_56479() {
        return ID;
    }

    /**
     * The field order here and in read must match exactly. A field added or moved in only one of
     * them shifts every later value on the other side.
     */
    private void write(class_9129 buf) {
        buf.method_10814(kind);
        buf.method_10814(actionType);
        buf.method_10814(speciesId);
        buf.writeBoolean(shiny);
        buf.writeLong(count);
        buf.writeLong(speciesTotal);
        buf.writeInt(ivSelectedStats);
        buf.writeInt(ivAdditionalRolls);
        buf.writeBoolean(ivGuaranteedPerfect);
        buf.method_10814(nextIvTierText);
        buf.method_10814(hiddenChanceText);
        buf.method_10814(nextHiddenTierText);
        buf.method_10814(shinyMultiplierText);
        buf.method_10814(nextShinyTierText);
        buf.method_10814(reasonKey);
    }

    private static TrackerChainMessagePayload read(class_9129 buf) {
        // Reads into a fresh instance in the same order that write used.
        TrackerChainMessagePayload payload = new TrackerChainMessagePayload();
        payload.kind = buf.method_19772();
        payload.actionType = buf.method_19772();
        payload.speciesId = buf.method_19772();
        payload.shiny = buf.readBoolean();
        payload.count = buf.readLong();
        payload.speciesTotal = buf.readLong();
        payload.ivSelectedStats = buf.readInt();
        payload.ivAdditionalRolls = buf.readInt();
        payload.ivGuaranteedPerfect = buf.readBoolean();
        payload.nextIvTierText = buf.method_19772();
        payload.hiddenChanceText = buf.method_19772();
        payload.nextHiddenTierText = buf.method_19772();
        payload.shinyMultiplierText = buf.method_19772();
        payload.nextShinyTierText = buf.method_19772();
        payload.reasonKey = buf.method_19772();
        return payload;
    }

    @Override
    public String toString() {
        // Shows only kind, action, species and count, for example "tracking capture pikachu x5".
        return kind + " " + actionType + " " + speciesId + " x" + count;
    }
}
