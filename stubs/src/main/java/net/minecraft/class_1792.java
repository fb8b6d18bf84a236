// Stand-in for Minecraft 1.21.1's Item (intermediary class_1792): one object per item id, kept in class_7923.field_41178.
package net.minecraft;

public class class_1792 {
}
