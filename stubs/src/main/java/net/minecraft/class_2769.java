// Stand-in for Minecraft 1.21.1's Property (intermediary class_2769): a named block state property.
package net.minecraft;

import java.util.Objects;

public class class_2769<T> {
    private final String name;

    public class_2769(String name) {
        this.name = name;
    }

    /** getName */
    public String method_11899() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((class_2769<?>) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), name);
    }

    @Override
    public String toString() {
        return name;
    }
}
