// Stand-in for Minecraft 1.21.1's World (intermediary class_1937): block states by position, air elsewhere.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    public static final class_2680 AIR = class_2680.parse("minecraft:air");
    private final Map<class_2338, class_2680> states = new HashMap<>();

    /** getBlockState */
    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, AIR);
    }

    public void setBlock(class_2338 pos, class_2680 state) {
        states.put(pos, state);
    }

    /** removeBlock: sets air and drops nothing. */
    public boolean method_8650(class_2338 pos, boolean move) {
        return states.remove(pos) != null;
    }
}
