// Stand-in for Minecraft's structure block modes.
package net.minecraft.world.level.block.state.properties;

public enum StructureMode {
    SAVE
}
