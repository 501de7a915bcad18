// Stand-in for the mod loader's entrypoint type: the server creates each "main" entrypoint that
// fabric.mod.json names and calls onInitialize.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
