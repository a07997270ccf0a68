/*
 * Holds the tunable multipliers for wild Alphas, which start at their defaults and are clamped
 * into range by sanitize.
 */
package net.brarilia.cobblemonqolsuite.alpha;

import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.clamp;

/**
 * Wild Alpha catch-rate and battle-stat rules, stored in server/alpha_balance.json.
 */
public class AlphaBalanceConfig {
    public boolean reduceWildAlphaCatchRate = true;
    public double wildAlphaCatchRateMultiplier = 0.70D;
    public boolean boostWildAlphaBattleStats = true;
    public double wildAlphaBattleStatMultiplier = 1.20D;

    public static AlphaBalanceConfig createDefault() {
        return new AlphaBalanceConfig();
    }

    /**
     * Clamps in place and returns the same instance so the call can be chained. For example, a
     * catch multiplier of 5.0 becomes 1.0 and 0 becomes 0.01, and a battle-stat multiplier of 0.5
     * becomes 1.0.
     */
    public AlphaBalanceConfig sanitize() {
        wildAlphaCatchRateMultiplier = clamp(wildAlphaCatchRateMultiplier, 0.01D, 1.0D);
        wildAlphaBattleStatMultiplier = clamp(wildAlphaBattleStatMultiplier, 1.0D, 3.0D);
        return this;
    }
}
