// Stand-in for Minecraft's structure template, as read from its NBT file.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Random;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public record StructureTemplate(Vec3i m_163801_, ListBinaryTag palette, ListBinaryTag blocks) {
    /**
     * Ignores pivot, settings and random, placing each block by name only, without its properties
     * or entities.
     */
    public boolean m_230328_(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             Random random, int flags) {
        for (int i = 0; i < blocks.size(); i++) {
            CompoundBinaryTag block = blocks.getCompound(i);
            ListBinaryTag at = block.getList("pos");
            String name = palette.getCompound(block.getInt("state")).getString("Name");
            level.m_7731_(pos.m_7918_(at.getInt(0), at.getInt(1), at.getInt(2)), new BlockState(name), flags);
        }
        return blocks.size() > 0;
    }
}
