// Stand-in for Minecraft's template placement settings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public final class StructurePlaceSettings {
    /**
     * Setters ignore values Minecraft stores.
     */
    public StructurePlaceSettings m_74392_(boolean value) {
        return this;
    }

    public StructurePlaceSettings m_74405_(boolean value) {
        return this;
    }
}
