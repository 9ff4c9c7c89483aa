/*
 * Provides a custom_village command that gathers this mod's templates under village/<type>/ and
 * lays them out in a grid 16 blocks ahead of the command source, placing one template per server
 * tick. Each placed template gets a SAVE-mode structure block at its corner. start validates the
 * input and builds a LayoutJob, which is stored per server in JOBS. The tick listener advances the
 * job and drops it when it finishes or fails, and serverStopped clears any job left over. Only one
 * job can run per server at a time.
 */
package com.qualanex.bopvillage;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StructureBlock;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.StructureMode;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

import org.slf4j.Logger;

public final class CustomVillageCommand {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * These are the accepted argument values and also the template subdirectory names. The same
     * list feeds the command's suggestions, and start rejects any other word.
     */
    private static final List<String> TYPES = List.of("lavender", "volcanic", "auroral", "mystic");
    /**
     * Each server holds at most one job here, because start refuses to begin a second while one is
     * present.
     */
    private static final Map<MinecraftServer, LayoutJob> JOBS = new WeakHashMap<>();
    private static final SimpleCommandExceptionType INVALID_TYPE =
        new SimpleCommandExceptionType(Component.m_237113_("Village type must be lavender, volcanic, auroral or mystic."));

    private CustomVillageCommand() {
    }

    public static void init() {
        // These listeners go on the Forge game bus because command registration, server ticks and
        // server stop are game events.
        MinecraftForge.EVENT_BUS.addListener(CustomVillageCommand::register);
        MinecraftForge.EVENT_BUS.addListener(CustomVillageCommand::tick);
        MinecraftForge.EVENT_BUS.addListener(CustomVillageCommand::serverStopped);
    }

    private static void register(RegisterCommandsEvent event) {
        // Tab completion offers the names in TYPES, but any single word parses, so validation
        // happens in start.
        event.getDispatcher().register(
            Commands.m_82127_("custom_village")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("village_type", StringArgumentType.word())
                    .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(TYPES, builder))
                    .executes(context -> start(context.getSource(), StringArgumentType.getString(context, "village_type")))
                )
        );
    }

    /**
     * Returns the number of templates queued, or 0 when nothing was started. An unknown type is
     * reported as a syntax error instead.
     */
    private static int start(CommandSourceStack source, String type) throws CommandSyntaxException {
        if (!TYPES.contains(type)) {
            throw INVALID_TYPE.create();
        }

        source.m_81375_();
        MinecraftServer server = source.m_81377_();
        // The job already running is left untouched, and this call reports failure.
        if (JOBS.containsKey(server)) {
            source.m_81352_(Component.m_237113_("A village layout is already running."));
            return 0;
        }

        ServerLevel level = source.m_81372_();
        String directory = "village/" + type + "/";
        // Keeps the template ids in this mod's namespace whose path starts with village/<type>/
        // and sorts them by path so the grid order is stable. Because only the prefix is checked,
        // nested folders match too.
        List<ResourceLocation> ids = level.m_215082_().m_230355_()
            .filter(id -> id.m_135827_().equals(BOPVillage.MOD_ID)
                && id.m_135815_().startsWith(directory))
            .sorted((left, right) -> left.m_135815_().compareTo(right.m_135815_()))
            .toList();

        List<LayoutEntry> entries = new ArrayList<>();
        int xSize = 0;
        int zSize = 0;
        // Any missing or zero-sized template aborts the command before anything is placed. xSize
        // and zSize track the largest footprint, so every grid cell fits any template.
        for (ResourceLocation id : ids) {
            Optional<StructureTemplate> template = level.m_215082_().m_230407_(id);
            if (template.isEmpty()) {
                source.m_81352_(Component.m_237113_("Could not load template: " + id));
                return 0;
            }
            Vec3i size = template.get().m_163801_();
            if (size.m_123341_() <= 0 || size.m_123342_() <= 0 || size.m_123343_() <= 0) {
                source.m_81352_(Component.m_237113_("Empty template: " + id));
                return 0;
            }
            entries.add(new LayoutEntry(id, template.get()));
            xSize = Math.max(xSize, size.m_123341_());
            zSize = Math.max(zSize, size.m_123343_());
        }
        if (entries.isEmpty()) {
            source.m_81352_(Component.m_237113_("No templates found for " + type));
            return 0;
        }

        // The anchor is 16 blocks ahead along the facing. For WEST and NORTH the grid grows toward
        // negative coordinates, so the anchor is pulled back by the footprint less one. For
        // example, facing WEST with xSize 20 moves it 19 further west, so the template spans -35
        // to -16 and its near edge sits on the 16-block mark, as it does for EAST and SOUTH.
        BlockPos playerPos = BlockPos.m_274446_(source.m_81371_());
        Direction facing = source.m_81375_().m_6350_();
        BlockPos anchor = playerPos.m_5484_(facing, 16);
        if (facing == Direction.WEST) anchor = anchor.m_7918_(1 - xSize, 0, 0);
        if (facing == Direction.NORTH) anchor = anchor.m_7918_(0, 0, 1 - zSize);
        // The MOTION_BLOCKING_NO_LEAVES height at the anchor column, minus one, becomes the base Y
        // for the whole grid, whatever the terrain under later cells.
        int base = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, anchor.m_123341_(), anchor.m_123343_()) - 1;
        anchor = new BlockPos(anchor.m_123341_(), base, anchor.m_123343_());
        // The grid is near-square: 5 templates give ceil(sqrt 5) = 3 columns and 2 rows. Each cell
        // is the largest footprint plus a 6-block gap.
        int columns = (int) Math.ceil(Math.sqrt(entries.size()));
        LayoutJob job = new LayoutJob(source, level, entries, anchor, columns, xSize + 6, zSize + 6, facing);
        JOBS.put(server, job);
        source.m_288197_(
            () -> Component.m_237113_("Laying out " + entries.size() + " "
                + type + " templates at " + job.anchor.m_123344_()
                + ". Jigsaws are retained; each template gets a SAVE structure block."),
            false
        );
        return entries.size();
    }

    private static void tick(TickEvent.ServerTickEvent event) {
        // This runs only in the END phase, so the layout advances by one template per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        LayoutJob job = JOBS.get(event.getServer());
        if (job == null) return;
        try {
            job.placeNext();
            // next counts the templates placed so far, so when it reaches the list size the job is
            // complete and is removed.
            if (job.next == job.entries.size()) {
                JOBS.remove(event.getServer());
                job.source.m_288197_(
                    () -> Component.m_237113_("Village layout complete: " + job.next
                        + " templates. First template: " + job.anchor.m_123344_()),
                    false
                );
            }
        } catch (RuntimeException exception) {
            // The job is dropped on any runtime failure so later ticks do not retry it. next is
            // still the failing entry's index because it is only incremented after a successful
            // placement, and the min keeps the index in range.
            JOBS.remove(event.getServer());
            String current = job.entries.get(Math.min(job.next, job.entries.size() - 1)).id().toString();
            LOGGER.error("Failed to lay out village template {}", current, exception);
            job.source.m_81352_(Component.m_237113_("Layout stopped at " + current + ". See the server log for details."));
        }
    }

    private static void serverStopped(ServerStoppedEvent event) {
        // Removing the entry here ensures a job never outlives its server.
        JOBS.remove(event.getServer());
    }

    private record LayoutEntry(ResourceLocation id, StructureTemplate template) {
    }

    /**
     * Tracks one layout in progress. The only mutable state is next, the index of the template to
     * place, which placeNext advances.
     */
    private static final class LayoutJob {
        private final CommandSourceStack source;
        private final ServerLevel level;
        private final List<LayoutEntry> entries;
        private final BlockPos anchor;
        private final int columns;
        private final int stepX;
        private final int stepZ;
        private final Direction forward;
        private int next;

        private LayoutJob(CommandSourceStack source, ServerLevel level, List<LayoutEntry> entries, BlockPos anchor,
                          int columns, int stepX, int stepZ, Direction forward) {
            this.source = source;
            this.level = level;
            this.entries = entries;
            this.anchor = anchor;
            this.columns = columns;
            this.stepX = stepX;
            this.stepZ = stepZ;
            this.forward = forward;
        }

        private void placeNext() {
            LayoutEntry entry = entries.get(next);
            // The grid is filled row by row: with 3 columns, index 4 lands in column 1 of row 1.
            int column = next % columns;
            int row = next / columns;
            // Each axis steps with the facing's sign when the facing has one, and positively
            // otherwise. Facing WEST gives signX -1 and signZ 1, so columns extend west and rows
            // extend south.
            int signX = forward.m_122429_() == 0 ? 1 : forward.m_122429_();
            int signZ = forward.m_122431_() == 0 ? 1 : forward.m_122431_();
            // For example, anchor x 100, signX 1, column 2 and stepX 26 give an origin x of 152.
            BlockPos origin = anchor.m_7918_(signX * column * stepX, 0, signZ * row * stepZ);
            Vec3i size = entry.template.m_163801_();
            // A template that would reach past the level's lower or upper bound throws here, which
            // ends the job through the tick handler's catch.
            if (origin.m_123342_() < level.m_141937_() || origin.m_123342_() + size.m_123342_() > level.m_151558_()) {
                throw new IllegalStateException("Template outside build height: " + entry.id);
            }

            // Load every chunk covered by the template and its structure block.
            for (int chunkX = Math.floorDiv(origin.m_123341_() - 1, 16);
                 chunkX <= Math.floorDiv(origin.m_123341_() + size.m_123341_(), 16); chunkX++) {
                for (int chunkZ = Math.floorDiv(origin.m_123343_() - 1, 16);
                     chunkZ <= Math.floorDiv(origin.m_123343_() + size.m_123343_(), 16); chunkZ++) {
                    level.m_6325_(chunkX, chunkZ);
                }
            }

            StructurePlaceSettings settings = new StructurePlaceSettings().m_74392_(false).m_74405_(false);
            // A false result stops the whole job instead of continuing past a template that was
            // not placed.
            if (!entry.template.m_230328_(level, origin, origin, settings, level.m_213780_(), 2)) {
                throw new IllegalStateException("Template placement returned false: " + entry.id);
            }

            // The marker sits diagonally outside the template's low corner. It gets the template's
            // id, an offset of 1, 0, 1 back to the origin, and the template's size, so its box
            // lines up with the placed template.
            BlockPos markerPos = origin.m_7918_(-1, 0, -1);
            BlockState marker = Blocks.f_50677_.m_49966_().m_61124_(StructureBlock.f_57110_, StructureMode.SAVE);
            level.m_7731_(markerPos, marker, 2);
            // If the block entity is missing right after the block is set, the job stops.
            if (!(level.m_7702_(markerPos) instanceof StructureBlockEntity blockEntity)) {
                throw new IllegalStateException("Missing structure block: " + markerPos);
            }
            blockEntity.m_59860_(StructureMode.SAVE);
            blockEntity.m_59874_(entry.id);
            blockEntity.m_59885_(new BlockPos(1, 0, 1));
            blockEntity.m_155797_(size);
            blockEntity.m_59876_(false);
            blockEntity.m_59896_(false);
            blockEntity.m_59898_(true);
            // These two calls come after every field is set, so what they publish reflects the
            // final configuration.
            blockEntity.m_6596_();
            level.m_7260_(markerPos, marker, marker, 2);
            // Incrementing last means a throw anywhere above leaves next pointing at the failing
            // entry.
            next++;
        }
    }
}
