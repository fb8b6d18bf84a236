// Stand-in for Minecraft 1.21.1's PlayerEntity (intermediary class_1657): a name and a main-hand stack.
package net.minecraft;

public class class_1657 {
    private final String name;
    private class_1799 mainHand = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", "air")));

    public class_1657(String name) {
        this.name = name;
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return mainHand;
    }

    public void setMainHand(class_1799 stack) {
        mainHand = stack;
    }

    /** getName */
    public class_2561 method_5477() {
        return new class_2561(name);
    }
}
