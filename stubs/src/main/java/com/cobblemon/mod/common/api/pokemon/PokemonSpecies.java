// Stand-in for Cobblemon 1.6's PokemonSpecies: knows a handful of species in the cobblemon namespace.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private final Map<class_2960, Species> species = new HashMap<>();

    private PokemonSpecies() {
        for (String name : new String[]{"Bulbasaur", "Oddish", "Bellsprout", "Sunkern", "Hoppip", "Paras"}) {
            species.put(class_2960.method_60655("cobblemon", name.toLowerCase()), new Species(name));
        }
    }

    /** The species, or null for an id it does not know. */
    public Species getByIdentifier(class_2960 id) {
        return species.get(id);
    }
}
