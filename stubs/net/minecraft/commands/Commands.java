// Stand-in for Minecraft's command helpers and Brigadier's dispatcher.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import net.minecraft.network.chat.Component;

public final class Commands {
    public static Node m_82127_(String name) {
        return new Node(name, source -> true, null, null, null);
    }

    /**
     * Ignores the type, so the argument matches any word, unlike Brigadier's argument node.
     */
    public static Node m_82129_(String name, StringArgumentType type) {
        return m_82127_(name);
    }

    public interface Command {
        int run(Context context) throws CommandSyntaxException;
    }

    public record Context(CommandSourceStack getSource, String argument) {
    }

    public record Node(String name, Predicate<CommandSourceStack> requirement, Node child, Command command,
                       BiFunction<Context, String, List<String>> suggestions) {
        public Node requires(Predicate<CommandSourceStack> requirement) {
            return new Node(name, requirement, child, command, suggestions);
        }

        /**
         * Keeps only one child, replacing any earlier one, where Brigadier keeps every child.
         */
        public Node then(Node child) {
            return new Node(name, requirement, child, command, suggestions);
        }

        public Node executes(Command command) {
            return new Node(name, requirement, child, command, suggestions);
        }

        public Node suggests(BiFunction<Context, String, List<String>> suggestions) {
            return new Node(name, requirement, child, command, suggestions);
        }
    }

    public static final class Dispatcher {
        private final Map<String, Node> literals = new HashMap<>();

        public void register(Node literal) {
            literals.put(literal.name, literal);
        }

        /**
         * Reads only the literal and one argument and ignores further words; failures go to the
         * source instead of being thrown as by Brigadier.
         */
        public int execute(String line, CommandSourceStack source) {
            try {
                String[] words = line.trim().split(" +");
                Node node = literal(words[0], source);
                if (words.length > 1) node = node.child;
                if (node.command == null) throw new CommandSyntaxException("Incomplete command");
                return node.command.run(new Context(source, words.length > 1 ? words[1] : null));
            } catch (CommandSyntaxException exception) {
                source.m_81352_(Component.m_237113_(exception.getMessage()));
                return 0;
            }
        }

        // The line is the literal, a space and the start of its argument.
        public List<String> suggest(String line, CommandSourceStack source) throws CommandSyntaxException {
            String[] words = line.split(" ", 2);
            return literal(words[0], source).child.suggestions.apply(new Context(source, null), words[1]);
        }

        private Node literal(String name, CommandSourceStack source) throws CommandSyntaxException {
            Node node = literals.get(name);
            if (node == null || !node.requirement.test(source)) throw new CommandSyntaxException("Unknown command");
            return node;
        }
    }
}
