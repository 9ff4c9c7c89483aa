// Stand-in for Minecraft's block state, as its text.
package net.minecraft.world.level.block.state;

public record BlockState(String text) {
    public BlockState m_61124_(String property, Enum<?> value) {
        return new BlockState(text + "[" + property + "=" + value.name().toLowerCase() + "]");
    }
}
