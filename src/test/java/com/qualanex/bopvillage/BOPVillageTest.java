/*
 * Checks the mod's biome-to-villager-type map and its custom_village command by driving a server
 * built from the world folders under src/test/resources. JUnit makes a new instance for each test
 * method, so each test gets a fresh output list and server. The mod itself is loaded once, before
 * all tests. Commands go through the server's dispatcher, either as the server's player or as a
 * source built here, and every feedback and error line lands in the shared output list. Layout
 * work only moves on when the test ticks the server, so the assertions alternate between runs and
 * tick counts.
 */
package com.qualanex.bopvillage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.properties.StructureMode;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Worlds in src/test/resources. world/: lavender a 5x4x7, b 3x3x3, c 9x2x6; volcanic and another namespace one
// each; auroral unreadable; mystic 300 tall. broken/: auroral with an empty size, mystic with no blocks.
class BOPVillageTest {
    /**
     * Collects every message from every source this test builds, including the second server
     * started in reportsEachErrorPath, in the order they were sent.
     */
    private final List<String> output = new ArrayList<>();
    /**
     * Must be declared after output, because start captures output::add, and that method reference
     * throws if output is still null.
     */
    private final MinecraftServer server = start("world");

    @BeforeAll
    static void loadMod() throws ReflectiveOperationException {
        FMLJavaModLoadingContext.load(BOPVillage.class.getName());
    }

    @Test
    void tiesBiomesToVillagerTypes() {
        // Both volcanic_plains and volcano map to the volcanic type. String.valueOf turns a
        // missing mapping into "null", so the assertion reports it instead of throwing.
        Map.of("lavender_field", "lavender", "volcanic_plains", "volcanic", "volcano", "volcanic",
                "auroral_garden", "auroral", "mystic_grove", "mystic")
            .forEach((biome, type) -> assertEquals("bopvillage:" + type, String.valueOf(VillagerType.BY_BIOME.get(
                ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("biomesoplenty", biome))))));
    }

    @Test
    void laysOutEachTemplateInItsGridCell() {
        assertEquals(3, run(server.player, "lavender"));
        // The start point is 16 blocks south of the player at 0, 64, 0, and y 63 is one below the
        // height of 64 that the level gives every column.
        assertEquals("Laying out 3 lavender templates at 0, 63, 16. Jigsaws are retained; each template gets a SAVE "
            + "structure block.", output.get(0));
        // Each tick posts a START and an END event, yet two ticks leave only the start message;
        // the completion message needs the third tick.
        tick(2);
        assertEquals(1, output.size());
        tick(1);
        // Two columns, 9 + 6 blocks apart in x and 7 + 6 in z.
        assertPlaced("a", 0, 16, new Vec3i(5, 4, 7));
        // b begins the second column at x 15, which is the 9-wide c (the widest in the first
        // column) plus the 6 gap. c sits at z 29, which is 16 plus a's depth of 7 plus 6.
        assertPlaced("b", 15, 16, new Vec3i(3, 3, 3));
        assertPlaced("c", 0, 29, new Vec3i(9, 2, 6));
        assertEquals("Village layout complete: 3 templates. First template: 0, 63, 16", output.get(1));
        // A new layout can start; facing west or north, the first template ends 16 blocks ahead.
        assertEquals(3, run(source(Direction.WEST, 4), "lavender"));
        tick(3);
        assertPlaced("a", -24, 0, new Vec3i(5, 4, 7));
        run(source(Direction.NORTH, 4), "lavender");
        tick(1);
        assertPlaced("a", 0, -22, new Vec3i(5, 4, 7));
    }

    @Test
    void reportsEachErrorPath() {
        run(server.player, "desert");
        run(source(null, 4), "lavender");
        // Permission 1 fails the command's requirement, which the dispatcher reports as Unknown
        // command, not as a permission error.
        run(source(Direction.SOUTH, 1), "lavender");
        run(server.player, "auroral");
        // mystic starts a layout, so volcanic on the next line is refused as already running, and
        // the following tick reports mystic as stopped.
        run(server.player, "mystic");
        run(server.player, "volcanic");
        tick(1);
        MinecraftServer broken = start("broken");
        // In broken/ lavender finds no templates, auroral is reported empty, and mystic starts but
        // stops on the tick, repeating the stopped message.
        run(broken.player, "lavender");
        run(broken.player, "auroral");
        run(broken.player, "mystic");
        broken.tick();
        String stopped = "Error: Layout stopped at bopvillage:village/mystic/a. See the server log for details.";
        assertEquals(List.of("Error: Village type must be lavender, volcanic, auroral or mystic.",
            "Error: A player is required to run this command here", "Error: Unknown command",
            "Error: Could not load template: bopvillage:village/auroral/a", "Error: A village layout is already running.",
            stopped, "Error: No templates found for lavender", "Error: Empty template: bopvillage:village/auroral/a",
            stopped), output.stream().filter(line -> line.startsWith("Error")).toList());
        // A stopped server's layout is dropped, so a new one can start.
        run(server.player, "volcanic");
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        // The result is 1, volcanic's single template; without the stop event the layout started
        // just above would still block it.
        assertEquals(1, run(server.player, "volcanic"));
    }

    @Test
    void suggestsTheFourTypes() throws Exception {
        assertEquals(List.of("lavender", "volcanic", "auroral", "mystic"),
            server.dispatcher.suggest("custom_village ", server.player));
    }

    /**
     * Executes on the dispatcher of the source's own server, so broken-server sources use that
     * server's registration; a failed command returns 0.
     */
    private static int run(CommandSourceStack source, String type) {
        return source.m_81377_().dispatcher.execute("custom_village " + type, source);
    }

    private MinecraftServer start(String world) {
        return new MinecraftServer(Path.of("src/test/resources", world), output::add);
    }

    private CommandSourceStack source(Direction facing, int permission) {
        CommandSourceStack.ServerPlayer player = facing == null ? null : new CommandSourceStack.ServerPlayer(facing);
        return new CommandSourceStack(server, server.level, player, new CommandSourceStack.Vec3(0, 64, 0), permission,
            output::add);
    }

    private void tick(int count) {
        for (int tick = 0; tick < count; tick++) server.tick();
    }

    private void assertPlaced(String name, int x, int z, Vec3i size) {
        // Expects stone at each template origin, and a SAVE structure block one block west and
        // north of it whose offset 1, 0, 1 leads back to the origin.
        BlockPos origin = new BlockPos(x, 63, z);
        assertEquals("minecraft:stone", server.level.blocks().get(origin).text());
        StructureBlockEntity blockEntity = (StructureBlockEntity) server.level.m_7702_(origin.m_7918_(-1, 0, -1));
        assertEquals(List.of(StructureMode.SAVE, "bopvillage:village/lavender/" + name, new BlockPos(1, 0, 1), size),
            List.of(blockEntity.mode, blockEntity.name.toString(), blockEntity.offset, blockEntity.size));
    }
}
