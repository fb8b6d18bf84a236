// Stand-in for Fabric Loader's ModInitializer: the loader creates each "main" entrypoint and calls it once at start.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
