// Stand-in for Minecraft 1.21.1's BlockPos (intermediary class_2338).
package net.minecraft;

public record class_2338(int x, int y, int z) {
    /** up */
    public class_2338 method_10084() {
        return new class_2338(x, y + 1, z);
    }

    /** down */
    public class_2338 method_10074() {
        return new class_2338(x, y - 1, z);
    }

    /** getX */
    public int method_10263() {
        return x;
    }

    /** getY */
    public int method_10264() {
        return y;
    }

    /** getZ */
    public int method_10260() {
        return z;
    }
}
