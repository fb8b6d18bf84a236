// Stand-in for Minecraft 1.21.1's BlockState (intermediary class_2680): a block and its property values.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Object> values;

    public class_2680(class_2248 block, Map<class_2769<?>, Object> values) {
        this.block = block;
        this.values = new LinkedHashMap<>(values);
    }

    /** Reads "id[name=value,...]" as the game's commands do; whole numbers become integer properties. */
    public static class_2680 parse(String text) {
        int open = text.indexOf('[');
        class_2960 id = class_2960.method_12829(open < 0 ? text : text.substring(0, open));
        Map<class_2769<?>, Object> values = new LinkedHashMap<>();
        if (open >= 0 && text.length() > open + 2) {
            for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
                String[] nameAndValue = pair.split("=", 2);
                if (nameAndValue[1].matches("-?\\d+")) {
                    values.put(new class_2758(nameAndValue[0]), Integer.valueOf(nameAndValue[1]));
                } else {
                    values.put(new class_2769<String>(nameAndValue[0]), nameAndValue[1]);
                }
            }
        }
        return new class_2680(class_7923.field_41175.method_10223(id), values);
    }

    /** getBlock */
    public class_2248 method_26204() {
        return block;
    }

    /** getProperties */
    public Collection<class_2769<?>> method_28501() {
        return values.keySet();
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T method_11654(class_2769<T> property) {
        // An absent property gives null here, unlike Minecraft, which throws
        // IllegalArgumentException.
        return (T) values.get(property);
    }

    @Override
    public boolean equals(Object other) {
        // Compares the block and the values here, where Minecraft compares states by identity,
        // since each state is a shared instance.
        return other instanceof class_2680 state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, values);
    }

    @Override
    public String toString() {
        String id = class_7923.field_41175.method_10221(block).toString();
        return values.isEmpty() ? id : values.entrySet().stream().map(Object::toString).collect(Collectors.joining(",", id + "[", "]"));
    }
}
