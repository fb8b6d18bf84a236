/*
 * Holds one crop spawn rule read from a JSON object: the block it applies to, the cobblemon id to
 * spawn, the chance, level range, shiny chance, aspects, IV ranges, and drop and tool settings.
 * fromJson reads the optional members with defaults and passes them to the constructor, which
 * clamps the ranges and copies the collections. matches and meetsToolRequirement then test a block
 * state and a held item against the rule. Every field is final, and the getters return copies of
 * the lists and maps, so an instance does not change after it is built.
 */
package ca.miletia.fabric.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_2680;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class CropSpawnConfig {
    private final String blockId;
    private final String cobblemonId;
    private final double odds;
    /**
     * Null means matches ignores growth stage; otherwise it must equal the value of the property
     * found by findAgeProperty.
     */
    private final Integer requiredAge;
    private final int minLevel;
    private final int maxLevel;
    private final double shinyOdds;
    private final List<String> aspects;
    /**
     * Minimum IV per stat. fromJson writes the same keys into ivsMax, and a fixed value is stored
     * in both maps.
     */
    private final Map<String, Integer> ivs;
    private final Map<String, Integer> ivsMax; // For IV ranges (optional)
    private final boolean cancelDrops;
    /**
     * Exact item id strings; an empty list lets any held item pass meetsToolRequirement.
     */
    private final List<String> toolRequired;

    public CropSpawnConfig(String blockId, String cobblemonId, double odds, Integer requiredAge, 
                          int minLevel, int maxLevel, double shinyOdds, List<String> aspects, 
                          Map<String, Integer> ivs, Map<String, Integer> ivsMax, boolean cancelDrops, List<String> toolRequired) {
        this.blockId = blockId;
        this.cobblemonId = cobblemonId;
        // Example: odds 1.5 becomes 1.0 and -0.2 becomes 0.0.
        this.odds = Math.max(0.0, Math.min(1.0, odds)); // Clamp between 0 and 1
        this.requiredAge = requiredAge;
        // Example: min 10 and max 3 give minLevel 3 and maxLevel 10, since the next line takes the
        // larger; min 0 and max 5 give 1 and 5.
        this.minLevel = Math.max(1, Math.min(minLevel, maxLevel)); // Ensure min <= max and >= 1
        this.maxLevel = Math.max(minLevel, maxLevel);
        this.shinyOdds = Math.max(0.0, Math.min(1.0, shinyOdds)); // Clamp between 0 and 1
        // Copies the caller's list or map so later changes to it don't reach this rule; null
        // becomes empty.
        this.aspects = aspects != null ? new ArrayList<>(aspects) : new ArrayList<>();
        this.ivs = ivs != null ? new HashMap<>(ivs) : new HashMap<>();
        this.ivsMax = ivsMax != null ? new HashMap<>(ivsMax) : new HashMap<>();
        this.cancelDrops = cancelDrops;
        this.toolRequired = toolRequired != null ? new ArrayList<>(toolRequired) : new ArrayList<>();
    }

    /**
     * Only block, cobblemon and odds are read unconditionally. Gson's get returns null for an
     * absent member, so leaving one out throws NullPointerException, which CropSpawnLoader catches
     * per file. Every other member falls back to a default when absent, but a present member of
     * the wrong JSON type can throw from its getAs call.
     */
    public static CropSpawnConfig fromJson(JsonObject json) {
        String blockId = json.get("block").getAsString();
        String cobblemonId = json.get("cobblemon").getAsString();
        double odds = json.get("odds").getAsDouble();
        
        Integer requiredAge = null;
        if (json.has("required_age")) {
            // When required_age is absent it stays null, so matches accepts any growth stage.
            requiredAge = json.get("required_age").getAsInt();
        }

        // Default level to 5 if not specified
        int minLevel = 5;
        int maxLevel = 5;
        
        if (json.has("min_level")) {
            minLevel = json.get("min_level").getAsInt();
        }
        if (json.has("max_level")) {
            // Reversed or below-1 levels are not rejected here; the constructor orders and raises
            // them.
            maxLevel = json.get("max_level").getAsInt();
        }

        // No shiny chance unless specified
        double shinyOdds = 0.0;
        if (json.has("shiny_odds")) {
            shinyOdds = json.get("shiny_odds").getAsDouble();
        }

        List<String> aspects = new ArrayList<>();
        if (json.has("aspects")) {
            if (json.get("aspects").isJsonArray()) {
                // Handle array format: ["aspect1", "aspect2"]
                json.get("aspects").getAsJsonArray().forEach(element -> {
                    // Numbers and booleans are added as their text, e.g. 3 becomes "3". Array
                    // elements that are arrays or JSON null are neither primitive nor object, so
                    // they are skipped.
                    if (element.isJsonPrimitive()) {
                        aspects.add(element.getAsString());
                    } else if (element.isJsonObject()) {
                        // Handle object format: {"aspect_name": aspect_value}
                        JsonObject aspectObj = element.getAsJsonObject();
                        aspectObj.entrySet().forEach(entry -> {
                            String key = entry.getKey();
                            // An object value here makes getAsString throw, which fails the whole
                            // file.
                            String value = entry.getValue().getAsString();
                            // Example: ["a", {"b": "c"}] yields the aspects "a" and "b=c".
                            aspects.add(key + "=" + value);
                        });
                    }
                });
            } else if (json.get("aspects").isJsonObject()) {
                // Handle object format: {"aspect1": true, "aspect2": "value2"}
                JsonObject aspectsObj = json.get("aspects").getAsJsonObject();
                aspectsObj.entrySet().forEach(entry -> {
                    String key = entry.getKey();
                    // Values that are arrays, objects or JSON null are skipped.
                    if (entry.getValue().isJsonPrimitive()) {
                        // Example: {"a": true, "b": false, "c": "d"} yields "a" and "c=d"; false
                        // adds nothing.
                        if (entry.getValue().getAsJsonPrimitive().isBoolean()) {
                            // Handle boolean format: {"aspect_name": true} -> adds aspect_name
                            if (entry.getValue().getAsBoolean()) {
                                aspects.add(key);
                            }
                        } else {
                            // Handle string format: {"aspect_name": "aspect_value"} -> adds aspect_name=aspect_value
                            String value = entry.getValue().getAsString();
                            aspects.add(key + "=" + value);
                        }
                    }
                });
            }
        }

        // Parse IVs
        Map<String, Integer> ivs = new HashMap<>();
        Map<String, Integer> ivsMax = new HashMap<>();
        // If ivs is absent or not an object, both IV maps stay empty.
        if (json.has("ivs") && json.get("ivs").isJsonObject()) {
            JsonObject ivsObj = json.get("ivs").getAsJsonObject();

            // Define standard IV stat names
            String[] statKeys = {"hp", "attack", "defense", "special_attack", "special_defense", "speed"};

            // Only these six keys are read; any other key inside ivs is ignored.
            for (String stat : statKeys) {
                if (ivsObj.has(stat)) {
                    if (ivsObj.get(stat).isJsonArray()) {
                        // Handle range format: "hp": [30, 31]
                        JsonArray array = ivsObj.get(stat).getAsJsonArray();
                        // Arrays with fewer than two elements are skipped, and elements after the
                        // second are ignored. Example: [31, 20] stores min 20 and max 31; [40, -5]
                        // clamps to 31 and 0, then stores 0 and 31.
                        if (array.size() >= 2) {
                            int min = Math.max(0, Math.min(31, array.get(0).getAsInt())); // Clamp 0-31
                            int max = Math.max(0, Math.min(31, array.get(1).getAsInt())); // Clamp 0-31
                            ivs.put(stat, Math.min(min, max)); // Store min
                            ivsMax.put(stat, Math.max(min, max)); // Store max
                        }
                    } else if (ivsObj.get(stat).isJsonPrimitive()) {
                        // Handle single value format: "hp": 30 (fixed IV)
                        int value = Math.max(0, Math.min(31, ivsObj.get(stat).getAsInt())); // Clamp 0-31
                        // Each branch writes both maps together, which is why the loader can read
                        // ivsMax for every key in ivs.
                        ivs.put(stat, value);
                        ivsMax.put(stat, value); // Same value for min and max
                    }
                }
            }
        }

        // Parse drop cancellation setting
        boolean cancelDrops = false;
        if (json.has("cancel_drops")) {
            cancelDrops = json.get("cancel_drops").getAsBoolean();
        }

        // Parse tool_required
        List<String> toolRequired = new ArrayList<>();
        // Accepts one string or an array. Non-primitive array elements are dropped, and each entry
        // must match an item id exactly, e.g. "minecraft:diamond_hoe".
        if (json.has("tool_required")) {
            if (json.get("tool_required").isJsonArray()) {
                json.get("tool_required").getAsJsonArray().forEach(element -> {
                    if (element.isJsonPrimitive()) {
                        toolRequired.add(element.getAsString());
                    }
                });
            } else if (json.get("tool_required").isJsonPrimitive()) {
                // Handle single string
                toolRequired.add(json.get("tool_required").getAsString());
            }
        }

        // Levels and odds are passed raw; the clamping happens in the constructor.
        return new CropSpawnConfig(blockId, cobblemonId, odds, requiredAge, minLevel, maxLevel, shinyOdds, aspects, ivs, ivsMax, cancelDrops, toolRequired);
    }

    /**
     * The id looked up for the state's method_26204 is compared by its toString with blockId, so
     * the configured string must match that text exactly; no namespace is added.
     */
    public boolean matches(class_2680 state) {
        // Check if block matches
        class_2960 blockLocation = class_7923.field_41175.method_10221(state.method_26204());
        if (!blockLocation.toString().equals(blockId)) {
            return false;
        }

        // If no age requirement, any age matches
        if (requiredAge == null) {
            return true;
        }

        // Try to find an integer property that could represent age/growth stage
        Optional<class_2758> ageProperty = findAgeProperty(state);
        if (ageProperty.isPresent()) {
            Integer currentAge = state.method_11654(ageProperty.get());
            // equals compares the boxed values, so required_age 7 matches only when the property
            // reads 7, for any size of number.
            return currentAge.equals(requiredAge);
        }

        // If no age property found but age requirement specified, this doesn't match
        return false;
    }

    /**
     * Makes two passes over method_28501. The first returns a class_2758 property named "age" or
     * "stage" in any case; if there is none, the second returns the first class_2758 property of
     * any name, in the order the collection yields them. Empty means the state has no class_2758
     * property.
     */
    private Optional<class_2758> findAgeProperty(class_2680 state) {
        // Look for common age/growth property names
        for (class_2769<?> property : state.method_28501()) {
            if (property instanceof class_2758 intProp) {
                String name = property.method_11899().toLowerCase();
                // Common property names for age/growth stages
                if (name.equals("age") || name.equals("stage")) {
                    return Optional.of(intProp);
                }
            }
        }
        
        // If no common age property found, return the first integer property found
        for (class_2769<?> property : state.method_28501()) {
            if (property instanceof class_2758 intProp) {
                return Optional.of(intProp);
            }
        }
        
        return Optional.empty();
    }

    public String getBlockId() {
        return blockId;
    }

    public String getCobblemonId() {
        return cobblemonId;
    }

    public double getOdds() {
        return odds;
    }

    public Integer getRequiredAge() {
        return requiredAge;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public double getShinyOdds() {
        return shinyOdds;
    }

    /**
     * Each call returns a new copy, so callers can't alter the rule, and each call allocates.
     */
    public List<String> getAspects() {
        return new ArrayList<>(aspects);
    }

    public Map<String, Integer> getIvs() {
        return new HashMap<>(ivs);
    }

    public Map<String, Integer> getIvsMax() {
        return new HashMap<>(ivsMax);
    }

    public boolean shouldCancelDrops() {
        return cancelDrops;
    }

    public List<String> getToolRequired() {
        return new ArrayList<>(toolRequired);
    }

    /**
     * An empty toolRequired passes any item. Otherwise the held item's id text is checked for
     * exact equality against each entry. Example: ["minecraft:diamond_hoe", "minecraft:iron_hoe"]
     * passes for either hoe and nothing else; there is no partial match.
     */
    public boolean meetsToolRequirement(class_1799 heldItem) {
        // If no tool requirement specified, always allow
        if (toolRequired.isEmpty()) {
            return true;
        }

        // Get the item ID from the held item
        class_2960 itemId = class_7923.field_41178.method_10221(heldItem.method_7909());
        String itemIdString = itemId.toString(); // Gets "minecraft:diamond_hoe"

        // Check if the held item matches any required tool
        for (String requiredTool : toolRequired) {
            if (itemIdString.equals(requiredTool)) {
                return true;
            }
        }

        return false;
    }
}
