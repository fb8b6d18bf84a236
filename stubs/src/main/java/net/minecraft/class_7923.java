// Stand-in for Minecraft 1.21.1's Registries (intermediary class_7923).
package net.minecraft;

public final class class_7923 {
    /** BLOCK */
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_2248::new);
    /** ITEM */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_1792::new);

    private class_7923() {
    }
}
