// Stand-in for Minecraft's command source.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public record CommandSourceStack(MinecraftServer m_81377_, ServerLevel m_81372_, ServerPlayer player, Vec3 m_81371_,
                                 int permissionLevel, Consumer<String> output) {
    public record ServerPlayer(Direction m_6350_) {
    }

    public record Vec3(double x, double y, double z) {
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /**
     * Marks failures with an Error: prefix where Minecraft colours them red.
     */
    public void m_81352_(Component message) {
        output.accept("Error: " + message.getString());
    }

    /**
     * Ignores broadcast, which in Minecraft also tells operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        output.accept(message.get().getString());
    }
}
