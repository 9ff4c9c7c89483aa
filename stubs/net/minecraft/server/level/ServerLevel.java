// Stand-in for Minecraft's server level: a flat world in memory, ground top at y 63.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Stream;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public record ServerLevel(Map<BlockPos, BlockState> blocks, Map<BlockPos, StructureBlockEntity> blockEntities,
                          Templates m_215082_) {
    public ServerLevel(Path world) {
        this(new HashMap<>(), new HashMap<>(), new Templates(world.resolve("generated")));
    }

    /**
     * Fixed 64 for every column and type, where Minecraft reads the heightmap.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return 64;
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public void m_6325_(int chunkX, int chunkZ) {
    }

    public Random m_213780_() {
        return new Random();
    }

    /**
     * Stores the state as its text and always returns true; a structure block gets a fresh entity,
     * and any other block clears it.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        blockEntities.put(pos, state.text().startsWith("minecraft:structure_block") ? new StructureBlockEntity() : null);
        return true;
    }

    public Object m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public record Templates(Path root) {
        public Stream<ResourceLocation> m_230355_() {
            try (Stream<Path> files = Files.walk(root)) {
                return files.map(file -> root.relativize(file).toString().split("/structures/"))
                    .filter(parts -> parts.length == 2 && parts[1].endsWith(".nbt"))
                    .map(parts -> new ResourceLocation(parts[0], parts[1].substring(0, parts[1].length() - 4)))
                    .toList().stream();
            } catch (IOException exception) {
                return Stream.empty();
            }
        }

        /**
         * Reads only size, palette and blocks from the generated folder, with no cache, and gives
         * empty on any read or shape error.
         */
        public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
            Path file = root.resolve(id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt");
            try {
                CompoundBinaryTag tag = BinaryTagIO.reader().read(file, BinaryTagIO.Compression.GZIP);
                ListBinaryTag size = tag.getList("size");
                return Optional.of(new StructureTemplate(new Vec3i(size.getInt(0), size.getInt(1), size.getInt(2)),
                    tag.getList("palette"), tag.getList("blocks")));
            } catch (IOException | RuntimeException exception) {
                return Optional.empty();
            }
        }
    }
}
