package ca.miletia.fabric.handler;

import ca.miletia.fabric.data.CropSpawnConfig;
import ca.miletia.fabric.data.CropSpawnLoader;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Event handler that listens for crop harvesting and spawns Cobblemon.
 * Supports connected two-block plants by treating both halves as one.
 */
public class CropHarvestHandler {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(CropHarvestHandler.class);
    private static final Random RANDOM = new Random();
    
    // Track positions being processed to prevent double-processing
    private static final ThreadLocal<Set<class_2338>> PROCESSING_POSITIONS = ThreadLocal.withInitial(HashSet::new);

    /**
     * Registers the event listeners for crop harvesting.
     */
    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register(CropHarvestHandler::onBlockBreakBefore);
        LOGGER.info("Registered Grow-A-Mon crop harvest handler");
    }

    /**
     * BEFORE event handler.
     * Returns true to allow the break, false to cancel it
     */
    private static boolean onBlockBreakBefore(
            class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        if (!(world instanceof class_3218 serverLevel)) {
            return true;
        }
        
        // Check if we're already processing this position (reentry prevention)
        Set<class_2338> processing = PROCESSING_POSITIONS.get();
        // A break arriving for a position already marked on this thread is a nested break from our
        // own handling, so it is cancelled and its mark is cleared at once.
        if (processing.contains(pos)) {
            // Already processing this exact position, cancel this nested break
            processing.remove(pos);
            return false;
        }
        
        // Check for connected blocks
        // If this is the top of a connected block, we want to process the bottom instead
        class_2338 mainPos = pos;
        class_2680 mainState = state;
        class_2338 otherHalfPos = null;
        
        // Check if block above is the same (top half) or if block below is same (this is top half)
        class_2338 abovePos = pos.method_10084();
        class_2680 aboveState = world.method_8320(abovePos);
        
        // The pair rule is the same block with a different state, such as the two halves of a tall
        // plant. A stack of identical states is never treated as a pair.
        if (aboveState.method_26204() == state.method_26204() && !aboveState.equals(state)) {
            // Another block of same type is above us, so we are the bottom half
            otherHalfPos = abovePos;
            mainPos = pos;
        } else {
            // Check if block below is the same (meaning we're the top half)
            class_2338 belowPos = pos.method_10074();
            class_2680 belowState = world.method_8320(belowPos);
            
            if (belowState.method_26204() == state.method_26204() && !belowState.equals(state)) {
                // This is top of connected block, process from bottom
                mainPos = belowPos;
                mainState = belowState;
                otherHalfPos = pos;
            }
        }
        
        // Mark all involved positions as being processed
        processing.add(pos);
        if (otherHalfPos != null) processing.add(otherHalfPos);
        // The main position differs from the broken one only when the top half was broken, and
        // then it equals the position below.
        if (!mainPos.equals(pos)) processing.add(mainPos);
        
        // The try starts only after every position is marked, so the finally block clears each of
        // them on every exit path, including the early returns.
        try {
            boolean cancelDrops = false;
        
        // Get all matching configs (use main position for matching)
        List<CropSpawnConfig> configs = CropSpawnLoader.getConfigs();
        List<CropSpawnConfig> matchingConfigs = new ArrayList<>();
        
        for (CropSpawnConfig config : configs) {
            // Matching uses the main (bottom) state, so breaking either half of a pair checks the
            // same configs.
            if (config.matches(mainState) && config.meetsToolRequirement(player.method_6047())) {
                matchingConfigs.add(config);
            }
        }
        
        if (matchingConfigs.isEmpty()) {
            // No matching configs, allow break
            return true;
        }
        
        // Roll for each config independently
        List<CropSpawnConfig> successfulRolls = new ArrayList<>();
        for (CropSpawnConfig config : matchingConfigs) {
            // Each matching config is rolled on its own, with its odds used as a probability. Odds
            // of 1 or more always succeed, and odds of 0 or less never do.
            if (RANDOM.nextDouble() < config.getOdds()) {
                successfulRolls.add(config);
            }
        }
        
        if (successfulRolls.isEmpty()) {
            // No rolls succeeded, allow break with drops
            return true;
        }
        
        // Pick a random winner from successful rolls (use main position)
        CropSpawnConfig selectedConfig = successfulRolls.get(RANDOM.nextInt(successfulRolls.size()));
        
        // Spawn the Cobblemon at the main position
        boolean spawnSucceeded = spawnCobblemon(serverLevel, mainPos, selectedConfig, player);
        
        // Determine if we should cancel drops
        if (selectedConfig.shouldCancelDrops() && spawnSucceeded) {
            // Destroy the block(s) without drops
            destroyBlockWithConnected(serverLevel, mainPos, mainState);
            // Drops are cancelled only when the config asks for it and the spawn worked. A failed
            // spawn falls back to a normal break with drops.
            cancelDrops = true;
        }
        
            // Return false to cancel the event so the normal break and its drops don't happen
            // Return true to allow normal drops
            return !cancelDrops;
        } finally {
            // Always remove all positions from processing set
            processing.remove(pos);
            // These removals mirror the marking above, so no entry stays in the thread's set for
            // later breaks.
            if (otherHalfPos != null) processing.remove(otherHalfPos);
            if (!mainPos.equals(pos)) processing.remove(mainPos);
        }
    }

    /**
     * Spawns a Cobblemon based on the configuration.
     */
    private static boolean spawnCobblemon(class_3218 world, class_2338 pos, CropSpawnConfig config, class_1657 player) {
        try {
            String cobblemonId = config.getCobblemonId();
            
            // Parse the species ID and get the species
            class_2960 speciesId = class_2960.method_12829(cobblemonId);
            if (speciesId == null) {
                LOGGER.error("Invalid Cobblemon ID: {}", cobblemonId);
                return false;
            }

            Species species = PokemonSpecies.INSTANCE.getByIdentifier(speciesId);
            
            if (species == null) {
                LOGGER.error("Unknown Cobblemon species: {}", cobblemonId);
                return false;
            }

            // Determine level
            int level = config.getMinLevel();
            if (config.getMaxLevel() > config.getMinLevel()) {
                // The level range includes both ends: min 5 and max 10 gives nextInt(6), so the
                // level is 5 to 10. If max is not above min, the level stays at min.
                level = config.getMinLevel() + RANDOM.nextInt(config.getMaxLevel() - config.getMinLevel() + 1);
            }

            // Create the Pokemon
            Pokemon pokemon = species.create(level);
            
            // Check shiny odds and set if successful
            if (config.getShinyOdds() > 0.0 && RANDOM.nextDouble() < config.getShinyOdds()) {
                pokemon.setShiny(true);
                LOGGER.info("Spawned shiny {} from crop harvest!", species.getName());
            }

            // Apply aspects if specified
            if (!config.getAspects().isEmpty()) {
                // Join aspects with spaces for the parsing format
                String aspectsString = String.join(" ", config.getAspects());
                // Aspects are parsed as one space-separated property string and applied after the
                // shiny roll, so any property they set is applied last.
                var props = PokemonProperties.Companion.parse(aspectsString);
                props.apply(pokemon);
            }

            // Apply IVs if specified
            if (!config.getIvs().isEmpty()) {
                // Only stats whose key is present in the IV map are set. The stats left out keep
                // whatever IVs the new Pokemon was created with.
                if (config.getIvs().containsKey("hp")) {
                    int ivValue = generateIvInRange("hp", config);
                    pokemon.getIvs().set(Stats.HP, ivValue);
                }
                if (config.getIvs().containsKey("attack")) {
                    int ivValue = generateIvInRange("attack", config);
                    pokemon.getIvs().set(Stats.ATTACK, ivValue);
                }
                if (config.getIvs().containsKey("defense")) {
                    int ivValue = generateIvInRange("defense", config);
                    pokemon.getIvs().set(Stats.DEFENCE, ivValue);
                }
                if (config.getIvs().containsKey("special_attack")) {
                    int ivValue = generateIvInRange("special_attack", config);
                    pokemon.getIvs().set(Stats.SPECIAL_ATTACK, ivValue);
                }
                if (config.getIvs().containsKey("special_defense")) {
                    int ivValue = generateIvInRange("special_defense", config);
                    pokemon.getIvs().set(Stats.SPECIAL_DEFENCE, ivValue);
                }
                if (config.getIvs().containsKey("speed")) {
                    int ivValue = generateIvInRange("speed", config);
                    pokemon.getIvs().set(Stats.SPEED, ivValue);
                }
            }

            // The spawn point is the horizontal centre of the block, at the block's bottom height.
            double x = pos.method_10263() + 0.5;
            double y = pos.method_10264();
            double z = pos.method_10260() + 0.5;
            
            // Send the Pokemon out in the world
            pokemon.sendOut(world, new class_243(x, y, z), null, entity -> null);

            LOGGER.info("Spawned {} at {}, {}, {} from crop harvest by {}", 
                species.getName(), x, y, z, player.method_5477().getString());
            
            return true;
            
        } catch (Exception e) {
            // Any failure is logged and reported as false, so the caller keeps the normal drops.
            LOGGER.error("Failed to spawn Cobblemon: {}", config.getCobblemonId(), e);
            return false;
        }
    }

    /**
     * Destroys a block and its connected block above or below, without drops.
     */
    private static void destroyBlockWithConnected(class_3218 world, class_2338 pos, class_2680 state) {
        // Check if this block has a connected block above or below
        class_2338 otherHalfPos = null;
        
        // Check if block above is the same
        class_2338 abovePos = pos.method_10084();
        class_2680 aboveState = world.method_8320(abovePos);
        
        // This uses the same pair rule as the break handler. Called with the bottom half's
        // position, it finds the top half above.
        if (aboveState.method_26204() == state.method_26204() && !aboveState.equals(state)) {
            // Block above is same, so WE are the bottom half
            otherHalfPos = abovePos;
        } else {
            // Check if block below is the same
            class_2338 belowPos = pos.method_10074();
            class_2680 belowState = world.method_8320(belowPos);
            
            if (belowState.method_26204() == state.method_26204() && !belowState.equals(state)) {
                // Block below is same, so we're the top half
                otherHalfPos = belowPos;
            }
        }
        
        // Set both blocks to air
        world.method_8650(pos, false);
        if (otherHalfPos != null) {
            world.method_8650(otherHalfPos, false);
        }
    }

    /**
     * Generates an IV value in the configured range for the given stat.
     */
    private static int generateIvInRange(String stat, CropSpawnConfig config) {
        int min = config.getIvs().get(stat);
        int max = config.getIvsMax().get(stat);
        
        // Equal bounds return that value directly. Otherwise the range includes both ends, so min
        // 20 and max 31 gives 20 to 31.
        if (min == max) {
            return min;
        }
        
        return min + RANDOM.nextInt(max - min + 1);
    }
}
