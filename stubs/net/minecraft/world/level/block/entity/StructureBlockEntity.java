// Stand-in for Minecraft's structure block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.StructureMode;

public final class StructureBlockEntity {
    public StructureMode mode;
    public ResourceLocation name;
    public BlockPos offset;
    public Vec3i size;

    public void m_59860_(StructureMode mode) {
        this.mode = mode;
    }

    public void m_59874_(ResourceLocation name) {
        this.name = name;
    }

    public void m_59885_(BlockPos offset) {
        this.offset = offset;
    }

    public void m_155797_(Vec3i size) {
        this.size = size;
    }

    /**
     * Empty, like the two setters after it and m_6596_: these flags and the change mark are
     * dropped, where Minecraft keeps them.
     */
    public void m_59876_(boolean value) {
    }

    public void m_59896_(boolean value) {
    }

    public void m_59898_(boolean value) {
    }

    public void m_6596_() {
    }
}
