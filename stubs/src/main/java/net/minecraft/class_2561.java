// Stand-in for Minecraft 1.21.1's Text (intermediary class_2561): plain text only.
package net.minecraft;

public class class_2561 {
    private final String text;

    public class_2561(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }
}
