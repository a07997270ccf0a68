/*
 * Expands species data into a flat list of living-dex slots, one per kept form. Each slot gets a
 * LivingDexEntryKey built from the species id, the lowercased form name and the sorted aspects.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.livingdex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.LivingDexSettings;

public class LivingDexCatalogBuilder {

    /**
     * One entry per species in the given order, plus its regional, battle-only and other
     * alternate forms when the matching option is on. The species data says nothing about visual
     * gender differences or cosmetic aspects, so no entry is split by gender or cosmetics. A
     * disabled living dex has no entries.
     */
    public List<LivingDexEntryDescriptor> buildCatalog(List<LivingDexSpeciesData> speciesData, LivingDexSettings settings) {
        List<LivingDexEntryDescriptor> catalog = new ArrayList<>();
        // Null inputs are treated like a disabled dex and yield an empty, mutable list.
        if (speciesData == null || settings == null || !settings.enabled) {
            return catalog;
        }
        for (LivingDexSpeciesData species : speciesData) {
            List<LivingDexSpeciesData.FormData> forms = new ArrayList<>();
            // The standard form is always kept, whatever the settings.
            forms.add(species.standardForm);
            for (LivingDexSpeciesData.FormData form : species.alternateForms) {
                // Each form is judged by one flag only, with battle-only taking precedence over
                // regional, so a regional battle-only form follows includeBattleOnlyForms alone.
                boolean included = form.battleOnly
                    ? settings.includeBattleOnlyForms
                    : form.regional ? settings.includeRegionalForms : settings.includeStableAlternateForms;
                if (included) {
                    forms.add(form);
                }
            }
            for (LivingDexSpeciesData.FormData form : forms) {
                LivingDexEntryDescriptor descriptor = new LivingDexEntryDescriptor();
                descriptor.speciesId = species.speciesId;
                descriptor.genderKey = "none";
                descriptor.requiredAspects = List.copyOf(form.aspects);
                descriptor.cosmeticAspects = List.of();
                descriptor.canonicalFormKey = form.name.toLowerCase(Locale.ROOT);
                // An identity comparison picks out the standard form, so any other form keeps its
                // own lowercased name even if its content is equal.
                descriptor.displayForm = form == species.standardForm ? "normal" : descriptor.canonicalFormKey;
                // Slots of one species differ by formKey, so a form named "Alola" keys as "alola".
                descriptor.key = LivingDexEntryKey.create(species.speciesId, descriptor.canonicalFormKey, "none",
                    descriptor.cosmeticAspects, descriptor.requiredAspects);
                catalog.add(descriptor);
            }
        }
        return catalog;
    }
}
