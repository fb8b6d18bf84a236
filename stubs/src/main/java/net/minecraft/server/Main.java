/*
 * Stand-in for the Minecraft 1.21.1 dedicated server started through Fabric Loader: it loads the mods whose
 * fabric.mod.json is on the classpath, runs the data reload on one data pack folder, then takes console lines
 * for one player in one world. Not the game.
 */
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

public final class Main {
    private static final String USAGE = "usage: setblock X Y Z ID[name=value,...] | hold ITEM | break X Y Z | reload";

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Main <data pack folder>");
            System.exit(2);
        }
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(classLoader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                // A fabric.mod.json without entrypoints.main throws here, while Fabric Loader
                // accepts mods that declare none.
                for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    // Each main entrypoint must name a class with a public no-argument constructor
                    // here. Fabric Loader's default adapter also accepts Class::member references.
                    Class<?> type = Class.forName(entrypoint.getAsString(), true, classLoader);
                    ((ModInitializer) type.getConstructor().newInstance()).onInitialize();
                }
            }
        }
        class_3300 dataPack = new class_3300(Path.of(args[0]));
        reload(dataPack);

        class_3218 world = new class_3218();
        class_1657 player = new class_1657("Player");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("setblock") && words.length == 5) {
                    world.setBlock(position(words), class_2680.parse(words[4]));
                } else if (words[0].equals("hold") && words.length == 2) {
                    player.setMainHand(new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(words[1]))));
                } else if (words[0].equals("break") && words.length == 4) {
                    breakBlock(world, player, position(words));
                } else if (words[0].equals("reload") && words.length == 1) {
                    reload(dataPack);
                } else {
                    System.out.println(USAGE);
                }
            } catch (RuntimeException e) {
                System.out.println(USAGE);
            }
        }
    }

    private static void reload(class_3300 dataPack) {
        for (SimpleSynchronousResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14190).getListeners()) {
            listener.method_14491(dataPack);
        }
    }

    private static class_2338 position(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static void breakBlock(class_3218 world, class_1657 player, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        int entitiesBefore = world.entities.size();
        if (PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, null)) {
            world.method_8650(pos, false);
            // The stand-in has no loot tables: a block drops the item of its own id.
            System.out.println("Broke " + state + ", dropped 1 " + class_7923.field_41175.method_10221(state.method_26204()));
        } else {
            System.out.println("Break cancelled");
        }
        for (Object entity : world.entities.subList(entitiesBefore, world.entities.size())) {
            System.out.println("Sent out " + entity);
        }
        for (class_2338 at : new class_2338[]{pos.method_10084(), pos, pos.method_10074()}) {
            System.out.println(at.x() + " " + at.y() + " " + at.z() + ": " + world.method_8320(at));
        }
    }
}
