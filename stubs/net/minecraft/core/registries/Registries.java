// Stand-in for Minecraft's registry keys.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registries {
    /**
     * Null parent, where Minecraft uses the root registry.
     */
    public static final ResourceKey f_257019_ = new ResourceKey(null, new ResourceLocation("minecraft", "villager_type"));
    public static final ResourceKey f_256952_ = new ResourceKey(null, new ResourceLocation("minecraft", "worldgen/biome"));
}
