// Stand-in for Brigadier's one-word string argument.
package com.mojang.brigadier.arguments;

import net.minecraft.commands.Commands;

public final class StringArgumentType {
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    /**
     * Ignores the name, unlike Brigadier, which looks the argument up by it.
     */
    public static String getString(Commands.Context context, String name) {
        return context.argument();
    }
}
