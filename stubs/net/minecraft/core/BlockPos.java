// Stand-in for Minecraft's block position.
package net.minecraft.core;

import net.minecraft.commands.CommandSourceStack;

public record BlockPos(int m_123341_, int m_123342_, int m_123343_) {
    public static BlockPos m_274446_(CommandSourceStack.Vec3 pos) {
        return new BlockPos((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }

    public BlockPos m_5484_(Direction direction, int distance) {
        // Drops the vertical step, unlike Minecraft's.
        return m_7918_(direction.m_122429_() * distance, 0, direction.m_122431_() * distance);
    }

    public BlockPos m_7918_(int x, int y, int z) {
        return new BlockPos(m_123341_ + x, m_123342_ + y, m_123343_ + z);
    }

    public String m_123344_() {
        return m_123341_ + ", " + m_123342_ + ", " + m_123343_;
    }
}
