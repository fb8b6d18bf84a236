// Stand-in for Cobblemon 1.6's IVs: one value from 0 to 31 a stat, random until set.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

public class IVs {
    private static final Random RANDOM = new Random();
    private final Map<Stats, Integer> values = new EnumMap<>(Stats.class);

    IVs() {
        for (Stats stat : Stats.values()) {
            values.put(stat, RANDOM.nextInt(32));
        }
    }

    public void set(Stats stat, int value) {
        values.put(stat, value);
    }

    public Integer get(Stats stat) {
        return values.get(stat);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
