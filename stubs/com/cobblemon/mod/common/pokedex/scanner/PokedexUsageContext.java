// Stand-in for Cobblemon's Pokédex usage context (host): whether the scanning screen is open.
package com.cobblemon.mod.common.pokedex.scanner;

public class PokedexUsageContext {
    private boolean scanningGuiOpen;

    public boolean getScanningGuiOpen() {
        return scanningGuiOpen;
    }
}
