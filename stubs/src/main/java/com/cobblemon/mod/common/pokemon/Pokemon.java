// Stand-in for Cobblemon 1.6's Pokemon: species, level, shiny, aspects and IVs.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.class_243;
import net.minecraft.class_3218;

public class Pokemon {
    private final Species species;
    private final int level;
    private boolean shiny;
    private final Set<String> aspects = new LinkedHashSet<>();
    private final IVs ivs = new IVs();

    Pokemon(Species species, int level) {
        this.species = species;
        this.level = level;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public IVs getIvs() {
        return ivs;
    }

    /** Puts an entity for this Pokemon into the level at the position; the illusion is not drawn here. */
    public PokemonEntity sendOut(class_3218 level, class_243 position, Object illusion, Function<PokemonEntity, ?> mutation) {
        PokemonEntity entity = new PokemonEntity(this, position);
        mutation.apply(entity);
        level.entities.add(entity);
        return entity;
    }
}
