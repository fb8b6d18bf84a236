// Stand-in for Minecraft 1.21.1's Block (intermediary class_2248): one object per block id, kept in class_7923.field_41175.
package net.minecraft;

public class class_2248 {
}
