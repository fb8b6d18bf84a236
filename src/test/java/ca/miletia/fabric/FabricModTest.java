/*
 * Drives the mod end to end through its entry point, which runs once for the whole class. Each
 * test writes rule JSON into a temporary data pack and pushes it through the first server-data
 * reload listener. It then builds a fresh world and fires the BEFORE block-break event as a player
 * holding a given item. The assertions read the loaded rules back from CropSpawnLoader and read
 * the entities the world collected. The listener list and the loaded rules are static state shared
 * by all tests, so each harvest test reloads its own rule before it breaks anything.
 */
package ca.miletia.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.miletia.fabric.data.CropSpawnLoader;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The four jobs through the mod's own entry point, as the server joins it; onInitialize runs once. */
class FabricModTest {
    /**
     * With x and z 0 and y 64, the expected spawn point is (0.5, 64, 0.5): the block's horizontal
     * centre, at its base height.
     */
    private static final class_2338 POS = new class_2338(0, 64, 0);

    /**
     * JUnit gives each test a new instance and a new folder, so files written by one test never
     * reach another test's reload.
     */
    @TempDir
    Path pack;

    /**
     * Runs once for all tests, so startRegistersTheRuleLoader sees exactly the listeners this one
     * call registered.
     */
    @BeforeAll
    static void start() {
        new FabricMod().onInitialize();
    }

    private static SimpleSynchronousResourceReloadListener loader() {
        // Index 0 is the crop-spawn loader, because startRegistersTheRuleLoader asserts that it is
        // the only server-data listener.
        return ResourceManagerHelper.get(class_3264.field_14190).getListeners().get(0);
    }

    private Path rulesFolder() throws IOException {
        return Files.createDirectories(pack.resolve("data/growamon/growamon"));
    }

    private void loadRule(String json) throws IOException {
        // The file name is always rule.json, so a second loadRule in the same test overwrites the
        // first rule instead of adding to it.
        Files.writeString(rulesFolder().resolve("rule.json"), json);
        loader().method_14491(new class_3300(pack));
    }

    /**
     * Returns the BEFORE event's verdict: true lets the break go ahead and false cancels it. The
     * helper never removes a block itself, so any block that disappears was removed by the rule.
     */
    private static boolean breakBlock(class_3218 world, String heldItem, class_2338 pos) {
        class_1657 player = new class_1657("Tester");
        // The cancel test holds minecraft:air to stand for an empty hand.
        player.setMainHand(new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(heldItem))));
        return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, world.method_8320(pos), null);
    }

    @Test
    void startRegistersTheRuleLoader() {
        List<SimpleSynchronousResourceReloadListener> listeners = ResourceManagerHelper.get(class_3264.field_14190).getListeners();
        assertEquals(1, listeners.size());
        assertEquals(FabricMod.MOD_ID + ":crop_spawns", listeners.get(0).getFabricId().toString());
    }

    @Test
    void reloadReadsEachGoodJsonFileAndReplacesTheSet() throws IOException {
        Path folder = rulesFolder();
        Files.writeString(folder.resolve("wheat.json"), "{\"block\": \"minecraft:wheat\", \"cobblemon\": \"cobblemon:oddish\", \"odds\": 1}");
        Files.writeString(folder.resolve("carrots.json"), "{\"block\": \"minecraft:carrots\", \"cobblemon\": \"cobblemon:paras\", \"odds\": 0.5}");
        // Of the four files only wheat.json and carrots.json count, so the set size is 2.
        // broken.json is malformed and notes.txt lacks the .json ending, and neither stops the
        // reload.
        Files.writeString(folder.resolve("broken.json"), "{\"block\": ");
        Files.writeString(folder.resolve("notes.txt"), "{\"block\": \"minecraft:beetroots\", \"cobblemon\": \"cobblemon:paras\", \"odds\": 1}");
        loader().method_14491(new class_3300(pack));
        assertEquals(2, CropSpawnLoader.getConfigs().size());

        // The second reload must drop wheat's rule rather than add to the old set, leaving only
        // carrots.
        Files.delete(folder.resolve("wheat.json"));
        loader().method_14491(new class_3300(pack));
        assertEquals(List.of("minecraft:carrots"), CropSpawnLoader.getConfigs().stream().map(config -> config.getBlockId()).toList());
    }

    @Test
    void harvestSendsOutTheSpeciesWithLevelShinyAspectsAndIvs() throws IOException {
        // odds 1 and shiny_odds 1 make the spawn and the shininess certain, and equal min_level
        // and max_level pin the level at 12, so every assertion can be exact.
        loadRule("{\"block\": \"minecraft:wheat\", \"required_age\": 7, \"tool_required\": \"minecraft:diamond_hoe\","
            + " \"cobblemon\": \"cobblemon:oddish\", \"odds\": 1, \"min_level\": 12, \"max_level\": 12, \"shiny_odds\": 1,"
            + " \"aspects\": [\"albino\"], \"ivs\": {\"hp\": 31, \"defense\": [7, 7]}}");
        class_3218 world = new class_3218();
        world.setBlock(POS, class_2680.parse("minecraft:wheat[age=7]"));

        // true: without cancel_drops the normal break still goes ahead alongside the spawn.
        assertTrue(breakBlock(world, "minecraft:diamond_hoe", POS));

        assertEquals(1, world.entities.size());
        PokemonEntity entity = (PokemonEntity) world.entities.get(0);
        Pokemon pokemon = entity.getPokemon();
        assertEquals("Oddish", pokemon.getSpecies().getName());
        assertEquals(12, pokemon.getLevel());
        assertTrue(pokemon.getShiny());
        assertEquals(Set.of("albino"), pokemon.getAspects());
        // hp 31 fixes that IV, while defense [7, 7] is a range whose bounds are equal, so DEFENCE
        // comes out as exactly 7.
        assertEquals(31, pokemon.getIvs().get(Stats.HP));
        assertEquals(7, pokemon.getIvs().get(Stats.DEFENCE));
        assertEquals(new class_243(0.5, 64, 0.5), entity.getPosition());
    }

    @Test
    void cancelDropsRemovesBothHalvesAndCancelsTheBreak() throws IOException {
        // With cancel_drops, the break is refused, yet both blocks of the two-block plant are
        // removed.
        loadRule("{\"block\": \"minecraft:tall_grass\", \"cobblemon\": \"cobblemon:hoppip\", \"odds\": 1, \"cancel_drops\": true}");
        class_3218 world = new class_3218();
        world.setBlock(POS, class_2680.parse("minecraft:tall_grass[half=lower]"));
        world.setBlock(POS.method_10084(), class_2680.parse("minecraft:tall_grass[half=upper]"));

        // Breaking the upper half at y 65 still clears the lower half, and the entity appears at y
        // 64, the lower half's base.
        assertFalse(breakBlock(world, "minecraft:air", POS.method_10084()));

        assertEquals(class_1937.AIR, world.method_8320(POS));
        assertEquals(class_1937.AIR, world.method_8320(POS.method_10084()));
        assertEquals(new class_243(0.5, 64, 0.5), ((PokemonEntity) world.entities.get(0)).getPosition());
    }

    @ParameterizedTest
    @ValueSource(strings = {
        "\"cobblemon\": \"cobblemon:oddish\", \"odds\": 1, \"tool_required\": [\"minecraft:golden_hoe\", \"minecraft:iron_hoe\"]",
        "\"cobblemon\": \"cobblemon:oddish\", \"odds\": 0",
        "\"cobblemon\": \"cobblemon:Oddish\", \"odds\": 1",
        "\"cobblemon\": \"cobblemon:missingno\", \"odds\": 1",
    })
    void noSpawnKeepsTheNormalBreak(String rule) throws IOException {
        // cancel_drops makes the check stricter: any spawn would also have cancelled the break and
        // removed the wheat.
        loadRule("{\"block\": \"minecraft:wheat\", \"cancel_drops\": true, " + rule + "}");
        class_3218 world = new class_3218();
        class_2680 wheat = class_2680.parse("minecraft:wheat[age=7]");
        world.setBlock(POS, wheat);

        assertTrue(breakBlock(world, "minecraft:diamond_hoe", POS));

        assertTrue(world.entities.isEmpty());
        // The wheat is still there, which shows the rule removed nothing and left the break to the
        // normal path.
        assertEquals(wheat, world.method_8320(POS));
    }
}
