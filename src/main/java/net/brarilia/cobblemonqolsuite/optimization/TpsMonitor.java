/*
 * Keeps a sliding window of tick intervals in a static deque with a running sum, so the mean is
 * read in constant time. onServerTickEnd must be called once per server tick end: it adds the
 * interval since the previous call and trims the window to the configured size. getCurrentMspt
 * averages the window, getCurrentTps converts that average, and reset forgets everything.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import java.util.ArrayDeque;

/**
 * Estimates server TPS and MSPT from the time between server tick ends, averaged over the last
 * tpsMonitor.sampleWindow ticks. With no samples it reports a healthy 20 TPS.
 */
public final class TpsMonitor {
    private static final ArrayDeque<Long> SAMPLES = new ArrayDeque<>();

    private static boolean hasLastTickEnd;
    private static long lastTickEndNanos;
    private static long sampleSumNanos;

    private TpsMonitor() {
    }

    public static void onServerTickEnd() {
        long now = System.nanoTime();
        // The first tick end after start or reset only sets the reference time.
        if (hasLastTickEnd) {
            long sample = now - lastTickEndNanos;
            SAMPLES.addLast(sample);
            sampleSumNanos += sample;
            int sampleWindow = CobblemonOptimizationService.getSanitizedConfig().tpsMonitor.sampleWindow;
            // A loop, not a single check, so a window shrunk by a config change drops several old
            // samples at once.
            while (SAMPLES.size() > sampleWindow) {
                sampleSumNanos -= SAMPLES.removeFirst();
            }
        }
        lastTickEndNanos = now;
        hasLastTickEnd = true;
    }

    public static double getCurrentTps() {
        if (SAMPLES.isEmpty()) {
            return 20.0D;
        }
        // A mean of 0 ms gives infinity, which the cap turns into 20.
        return Math.min(20.0D, 1000.0D / getCurrentMspt());
    }

    public static double getCurrentMspt() {
        if (SAMPLES.isEmpty()) {
            return 0.0D;
        }
        // The sum converts from nanoseconds to milliseconds, so 5,000,000,000 ns over 100 samples
        // gives 50 ms.
        return sampleSumNanos / (double) SAMPLES.size() / 1_000_000.0D;
    }

    public static void reset() {
        SAMPLES.clear();
        sampleSumNanos = 0L;
        // lastTickEndNanos is left as is; with the flag false, the next tick end overwrites it
        // without adding a sample.
        hasLastTickEnd = false;
    }
}
