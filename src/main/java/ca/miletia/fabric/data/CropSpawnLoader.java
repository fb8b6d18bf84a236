/*
 * Reads every .json file under the growamon resource directory on each reload. Each file is parsed
 * as one CropSpawnConfig and kept in a single static list that getConfigs reads. The list is
 * cleared at the start of a reload, so it holds only the configs from the latest one. A file that
 * fails to parse is logged and skipped without stopping the rest. Each loaded file gets a one-line
 * summary in the log, and the total count is logged at the end.
 */
package ca.miletia.fabric.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CropSpawnLoader implements SimpleSynchronousResourceReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(CropSpawnLoader.class);
    /**
     * Pretty printing only affects output; GSON is used here only for parsing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DIRECTORY = "growamon";
    
    /**
     * Static, so configs filled by the listener instance registered at startup are visible through
     * getConfigs without a reference to that instance.
     */
    private static final List<CropSpawnConfig> configs = new ArrayList<>();

    @Override
    public class_2960 getFabricId() {
        // The id under which this reload listener is registered.
        return class_2960.method_60655("growamon", "crop_spawns");
    }

    @Override
    public void method_14491(class_3300 manager) {
        // Clearing first means rules from removed or edited files are dropped. During a reload,
        // the list holds only the files parsed so far.
        configs.clear();

        // Keys are resource ids. Only paths ending in ".json" are kept.
        Map<class_2960, class_3298> resources = manager.method_14488(
            DIRECTORY,
            path -> path.method_12832().endsWith(".json")
        );

        LOGGER.info("Loading Grow-A-Mon crop spawn configurations...");

        int loadedCount = 0;
        for (Map.Entry<class_2960, class_3298> entry : resources.entrySet()) {
            class_2960 id = entry.getKey();
            
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(entry.getValue().method_14482(), StandardCharsets.UTF_8))) {
                
                // Each file must hold a single JSON object; any other top-level value fails here
                // and is caught below.
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                CropSpawnConfig config = CropSpawnConfig.fromJson(json);
                // A config is added only after fromJson succeeds, so a bad file contributes
                // nothing, and loadedCount counts only these.
                configs.add(config);
                loadedCount++;
                
                // Build comprehensive log message
                StringBuilder logMessage = new StringBuilder();
                // Odds are shown as a percentage with one decimal: 0.125 prints "12.5%", and
                // 0.0004 prints "0.0%".
                logMessage.append(String.format("Loaded crop spawn config from %s: %s -> %s (%.1f%% chance)",
                    id, config.getBlockId(), config.getCobblemonId(), config.getOdds() * 100));

                // Add level information
                if (config.getMinLevel() != config.getMaxLevel()) {
                    logMessage.append(String.format(", levels %d-%d",
                        config.getMinLevel(), config.getMaxLevel()));
                } else {
                    logMessage.append(String.format(", level %d", config.getMinLevel()));
                }

                // Add shiny information
                if (config.getShinyOdds() > 0) {
                    logMessage.append(String.format(", %.1f%% shiny", config.getShinyOdds() * 100));
                }

                // Add aspects information
                if (!config.getAspects().isEmpty()) {
                    logMessage.append(String.format(", aspects: %s", 
                        String.join(", ", config.getAspects())));
                }

                // Add IVs information
                if (!config.getIvs().isEmpty()) {
                    logMessage.append(", IVs: {");
                    boolean first = true;
                    // Uses the same stat order as fromJson, so the log order is fixed whatever the
                    // map order.
                    for (String stat : new String[]{"hp", "attack", "defense", "special_attack", "special_defense", "speed"}) {
                        if (config.getIvs().containsKey(stat)) {
                            if (!first) {
                                logMessage.append(", ");
                            }
                            // Example: special_attack with [20, 31] logs "special attack: 20-31",
                            // and a fixed 31 logs "special attack: 31".
                            logMessage.append(stat.replace("_", " ")).append(": ");
                            int min = config.getIvs().get(stat);
                            // fromJson always writes ivs and ivsMax with the same keys, so this
                            // lookup finds a value to unbox.
                            int max = config.getIvsMax().get(stat);
                            if (min == max) {
                                logMessage.append(min);
                            } else {
                                logMessage.append(min).append("-").append(max);
                            }
                            first = false;
                        }
                    }
                    logMessage.append("}");
                }

                // Add cancel drops information
                if (config.shouldCancelDrops()) {
                    logMessage.append(", cancel drops");
                }

                // Add tool_required information
                if (!config.getToolRequired().isEmpty()) {
                    logMessage.append(", tool required: ");
                    if (config.getToolRequired().size() == 1) {
                        logMessage.append(config.getToolRequired().get(0));
                    } else {
                        logMessage.append("[").append(String.join(", ", config.getToolRequired())).append("]");
                    }
                }

                LOGGER.info(logMessage.toString());
                
            } catch (Exception e) {
                // Any exception from reading or parsing a file is logged with its id, and the loop
                // moves on to the next file.
                LOGGER.error("Failed to load crop spawn config from {}", id, e);
            }
        }

        // The count can be lower than the number of files found when some failed.
        LOGGER.info("Loaded {} Grow-A-Mon crop spawn configuration(s)", loadedCount);
    }

    /**
     * Returns a copy of the list as of the last reload; changing it does not affect the stored
     * configs.
     */
    public static List<CropSpawnConfig> getConfigs() {
        return new ArrayList<>(configs);
    }
}
