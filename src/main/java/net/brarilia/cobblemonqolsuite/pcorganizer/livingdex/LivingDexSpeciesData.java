/*
 * Plain mutable holder for one species and its forms: a standard form plus any alternates, each
 * form carrying its aspects and its regional and battle-only flags.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.livingdex;

import java.util.ArrayList;
import java.util.List;

/**
 * One species with its forms, read from Cobblemon's registry.
 */
public class LivingDexSpeciesData {
    public String speciesId;
    public int nationalPokedexNumber;
    public FormData standardForm;
    public List<FormData> alternateForms = new ArrayList<>();

    public static class FormData {
        public String name;
        public List<String> aspects = new ArrayList<>();
        public boolean regional;
        public boolean battleOnly;
    }
}
