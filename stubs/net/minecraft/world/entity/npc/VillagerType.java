// Stand-in for Minecraft's villager type, with its biome map that villager spawning reads.
package net.minecraft.world.entity.npc;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public record VillagerType(String name) {
    public static final Map<ResourceKey, VillagerType> BY_BIOME = new HashMap<>();

    public static void registerBiomeType(ResourceKey biome, VillagerType type) {
        BY_BIOME.put(biome, type);
    }

    @Override
    public String toString() {
        return name;
    }
}
