// Stand-in for Minecraft's integer vector.
package net.minecraft.core;

public record Vec3i(int m_123341_, int m_123342_, int m_123343_) {
}
