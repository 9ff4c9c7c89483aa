// Stand-in for Minecraft's structure block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public final class StructureBlock {
    /**
     * Plain string, not an EnumProperty.
     */
    public static final String f_57110_ = "mode";

    public BlockState m_49966_() {
        return new BlockState("minecraft:structure_block");
    }
}
