/*
 * Checks how CropSpawnConfig.fromJson reads a rule's keys, with their clamps and alternative
 * shapes, and how matches decides whether a block state is the rule's block at the required growth
 * value.
 */
package ca.miletia.fabric.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2680;

import org.junit.jupiter.api.Test;

/** The rule file's keys and the block match that the harvest rests on. */
class CropSpawnConfigTest {
    /**
     * Every rule starts from the three keys fromJson needs; extraKeys must begin with a comma. In
     * Gson a repeated key such as odds is overwritten by its later value.
     */
    private static CropSpawnConfig rule(String extraKeys) {
        JsonObject json = JsonParser.parseString("{\"block\": \"minecraft:wheat\", \"cobblemon\": \"cobblemon:oddish\", \"odds\": 0.5"
            + extraKeys + "}").getAsJsonObject();
        return CropSpawnConfig.fromJson(json);
    }

    @Test
    void fromJsonNeedsBlockCobblemonAndOdds() {
        // The odds key is missing here, and any RuntimeException satisfies the test.
        assertThrows(RuntimeException.class,
            () -> CropSpawnConfig.fromJson(JsonParser.parseString("{\"block\": \"minecraft:wheat\", \"cobblemon\": \"cobblemon:oddish\"}").getAsJsonObject()));
    }

    @Test
    void fromJsonReadsAspectsAsArrayOrObject() {
        // Array entries are either plain strings or one-key objects joined as key=value. In object
        // form, true keeps the key alone, false drops it, and a string value gives key=value.
        assertEquals(List.of("albino", "size=big"), rule(", \"aspects\": [\"albino\", {\"size\": \"big\"}]").getAspects());
        assertEquals(List.of("albino", "size=big"),
            rule(", \"aspects\": {\"albino\": true, \"hidden\": false, \"size\": \"big\"}").getAspects());
    }

    @Test
    void fromJsonClampsAndOrdersIvs() {
        // hp 40 is clamped to 31 for both bounds. speed [40, 20] becomes [31, 20] and is then
        // ordered to 20..31. The unknown key luck is dropped.
        CropSpawnConfig config = rule(", \"ivs\": {\"hp\": 40, \"speed\": [40, 20], \"luck\": 5}");
        assertEquals(Map.of("hp", 31, "speed", 20), config.getIvs());
        assertEquals(Map.of("hp", 31, "speed", 31), config.getIvsMax());
    }

    @Test
    void fromJsonReadsToolAsStringOrArray() {
        assertEquals(List.of("minecraft:iron_hoe"), rule(", \"tool_required\": \"minecraft:iron_hoe\"").getToolRequired());
        assertEquals(List.of("minecraft:iron_hoe", "minecraft:shears"),
            rule(", \"tool_required\": [\"minecraft:iron_hoe\", \"minecraft:shears\"]").getToolRequired());
    }

    @Test
    void fromJsonOrdersLevelsAndClampsOdds() {
        // min 10 and max 3 are swapped to 3..10. shiny_odds -0.2 and the repeated odds 1.5 are
        // clamped into 0..1.
        CropSpawnConfig config = rule(", \"min_level\": 10, \"max_level\": 3, \"shiny_odds\": -0.2, \"odds\": 1.5");
        assertEquals(3, config.getMinLevel());
        assertEquals(10, config.getMaxLevel());
        assertEquals(0.0, config.getShinyOdds());
        assertEquals(1.0, config.getOdds());
    }

    @Test
    void matchesPrefersAgeOrStageElseTheFirstIntegerProperty() {
        // age wins even though moisture comes first, then stage is used, and otherwise the first
        // integer property in order, so growth is picked before moisture. A state with no integer
        // property never meets a required_age, and without required_age any state of the right
        // block matches.
        assertTrue(rule(", \"required_age\": 7").matches(class_2680.parse("minecraft:wheat[moisture=3,age=7]")));
        assertFalse(rule(", \"required_age\": 3").matches(class_2680.parse("minecraft:wheat[moisture=3,age=7]")));
        assertTrue(rule(", \"required_age\": 1").matches(class_2680.parse("minecraft:wheat[moisture=3,stage=1]")));
        assertTrue(rule(", \"required_age\": 2").matches(class_2680.parse("minecraft:wheat[facing=north,growth=2,moisture=5]")));
        assertFalse(rule(", \"required_age\": 0").matches(class_2680.parse("minecraft:wheat[half=lower]")));
        assertTrue(rule("").matches(class_2680.parse("minecraft:wheat[age=3]")));
        assertFalse(rule("").matches(class_2680.parse("minecraft:carrots[age=7]")));
    }
}
