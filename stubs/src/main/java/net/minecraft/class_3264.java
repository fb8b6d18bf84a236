// Stand-in for Minecraft 1.21.1's ResourceType (intermediary class_3264), not the game's code.
package net.minecraft;

public enum class_3264 {
    /** SERVER_DATA: data packs */
    field_14190
}
