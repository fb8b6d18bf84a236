/*
 * Sets the mod up at startup: it logs, registers a CropSpawnLoader as a reload listener with the
 * helper for class_3264.field_14190 so crop spawn JSON is read on each resource load, calls
 * CropHarvestHandler.register, then logs again.
 */
package ca.miletia.fabric;

import ca.miletia.fabric.data.CropSpawnLoader;
import ca.miletia.fabric.handler.CropHarvestHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_3264;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FabricMod implements ModInitializer {
    public static final String MOD_ID = "growamon";
    /**
     * Shared static logger named by MOD_ID, so its lines appear under "growamon".
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Grow-A-Mon...");
        
        // Register the data loader for reload
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new CropSpawnLoader());
        
        // Register the crop harvest handler
        CropHarvestHandler.register();
        
        LOGGER.info("Grow-A-Mon initialized successfully!");
    }
}
