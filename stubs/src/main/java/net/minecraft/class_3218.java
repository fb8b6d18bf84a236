// Stand-in for Minecraft 1.21.1's ServerWorld (intermediary class_3218): also keeps the entities put into it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    public final List<Object> entities = new ArrayList<>();
}
