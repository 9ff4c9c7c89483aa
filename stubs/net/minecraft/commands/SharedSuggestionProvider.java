// Stand-in for Minecraft's suggestion helper.
package net.minecraft.commands;

import java.util.List;

public final class SharedSuggestionProvider {
    public static List<String> m_82970_(List<String> candidates, String typed) {
        // Case-sensitive prefix match, unlike Minecraft's.
        return candidates.stream().filter(candidate -> candidate.startsWith(typed)).toList();
    }
}
