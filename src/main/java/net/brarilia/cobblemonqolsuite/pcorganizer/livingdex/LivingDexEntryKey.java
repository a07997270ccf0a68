/*
 * The record's equals and hashCode compare all five components, which makes it usable as a map or
 * set key.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.livingdex;

import java.util.List;

/**
 * Identity of one living-dex entry; aspect lists are kept sorted so equal entries compare equal.
 */
public record LivingDexEntryKey(
    String speciesId,
    String formKey,
    String genderKey,
    List<String> cosmeticAspects,
    List<String> requiredAspects
) {
    public static LivingDexEntryKey create(
        String speciesId,
        String formKey,
        String genderKey,
        List<String> cosmeticAspects,
        List<String> requiredAspects
    ) {
        // Only create sorts the lists; the canonical constructor keeps the given order, so
        // ["b","a"] and ["a","b"] compare equal only when built here.
        return new LivingDexEntryKey(speciesId, formKey, genderKey,
            cosmeticAspects.stream().sorted().toList(), requiredAspects.stream().sorted().toList());
    }
}
