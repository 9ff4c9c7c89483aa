// Stand-in for Minecraft's block list.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final StructureBlock f_50677_ = new StructureBlock();
}
