// Stand-in for the Minecraft server, with a console.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Scanner;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class MinecraftServer {
    public final ServerLevel level;
    public final Commands.Dispatcher dispatcher = new Commands.Dispatcher();
    public final CommandSourceStack player;

    public MinecraftServer(Path world, Consumer<String> output) {
        level = new ServerLevel(world);
        // A fixed player facing south at 0, 64, 0 with permission 4 replaces real connected
        // players.
        player = new CommandSourceStack(this, level, new CommandSourceStack.ServerPlayer(Direction.SOUTH),
            new CommandSourceStack.Vec3(0, 64, 0), 4, output);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public void tick() {
        // Posts only START then END server tick events; nothing in the world is simulated.
        for (TickEvent.Phase phase : TickEvent.Phase.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase, this));
        }
    }

    // Arguments: the @Mod class and the world folder.
    public static void main(String[] args) throws Exception {
        FMLJavaModLoadingContext.load(args[0]);
        MinecraftServer server = new MinecraftServer(Path.of(args[1]), System.out::println);
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            server.dispatcher.execute(input.nextLine(), server.player);
            for (int tick = 0; tick < 20; tick++) server.tick();
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
