// Stand-in for Cobblemon 1.6's PokemonProperties: space-separated tokens, shiny and aspects only.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

public class PokemonProperties {
    public static final Companion Companion = new Companion();
    private final List<String> tokens;

    private PokemonProperties(List<String> tokens) {
        this.tokens = tokens;
    }

    /** shiny and shiny=true|false|yes|no set shiny; every other token becomes an aspect. */
    public void apply(Pokemon pokemon) {
        for (String token : tokens) {
            if (token.equals("shiny")) {
                pokemon.setShiny(true);
            } else if (token.matches("shiny=(true|false|yes|no)")) {
                pokemon.setShiny(token.endsWith("true") || token.endsWith("yes"));
            } else {
                pokemon.getAspects().add(token);
            }
        }
    }

    public static final class Companion {
        public PokemonProperties parse(String text) {
            return new PokemonProperties(List.of(text.trim().split("\\s+")));
        }
    }
}
