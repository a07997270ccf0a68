/*
 * Carries one living-dex slot as public fields, and the catalog builder derives key from
 * speciesId, canonicalFormKey, genderKey and both aspect lists.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.livingdex;

import java.util.List;

/**
 * One slot of the living dex: a species in one form and, when genders differ visibly, one gender.
 */
public class LivingDexEntryDescriptor {
    public String speciesId;
    public String genderKey;
    public List<String> requiredAspects;
    public List<String> cosmeticAspects;
    public LivingDexEntryKey key;
    public String displayForm;
    public String canonicalFormKey;
}
