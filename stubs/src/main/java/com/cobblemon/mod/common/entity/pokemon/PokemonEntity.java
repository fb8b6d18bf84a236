// Stand-in for Cobblemon 1.6's PokemonEntity: a Pokemon standing at a position.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_243;

/**
 * Unlike Cobblemon's PokemonEntity, a world entity, this only holds a Pokemon and position.
 */
public class PokemonEntity {
    private final Pokemon pokemon;
    private final class_243 position;

    public PokemonEntity(Pokemon pokemon, class_243 position) {
        this.pokemon = pokemon;
        this.position = position;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public class_243 getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return String.format("%s level %d, shiny %b, aspects %s, IVs %s, at %s %s %s", pokemon.getSpecies().getName(), pokemon.getLevel(),
            pokemon.getShiny(), pokemon.getAspects(), pokemon.getIvs(), position.x(), position.y(), position.z());
    }
}
