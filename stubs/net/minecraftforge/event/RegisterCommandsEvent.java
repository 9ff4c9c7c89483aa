// Stand-in for Forge's command registration event.
package net.minecraftforge.event;

import net.minecraft.commands.Commands;

public record RegisterCommandsEvent(Commands.Dispatcher getDispatcher) {
}
