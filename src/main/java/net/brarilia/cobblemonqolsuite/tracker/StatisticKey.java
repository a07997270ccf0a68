/*
 * Wraps a dotted path built by of without checking its parts, so an empty part leaves doubled
 * dots: of("a", "", "b") gives "a..b".
 */
package net.brarilia.cobblemonqolsuite.tracker;

/** A counter name; the parts joined by dots, e.g. "pokemon.captured.total". */
public record StatisticKey(String path) {
    public static StatisticKey of(String... parts) {
        return new StatisticKey(String.join(".", parts));
    }
}
