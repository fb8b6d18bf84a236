// Stand-in for Minecraft 1.21.1's Registry (intermediary class_2378): ids to objects and back.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final Supplier<T> factory;

    public class_2378(Supplier<T> factory) {
        this.factory = factory;
    }

    /** get; where the game registers every block and item at start, the stand-in registers an id on first use. */
    public T method_10223(class_2960 id) {
        return byId.computeIfAbsent(Objects.requireNonNull(id), key -> {
            T value = factory.get();
            ids.put(value, key);
            return value;
        });
    }

    /** getId */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
