// Stand-in for Brigadier's CommandDispatcher (literal nodes only).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /**
     * Registering a literal that is already present replaces the old node here, whereas Brigadier
     * merges the new node's children into the existing one.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); }

    /** Walks the words of the input through the literal nodes and runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, LiteralArgumentBuilder<S>> level = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : input.trim().split(" +")) {
            node = level.get(word);
            if (node == null) break;
            level = node.getChildren();
        }
        if (node == null || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source));
    }

    /** Every executable path, e.g. "goc 1". */
    public List<String> getAllUsage() {
        List<String> out = new ArrayList<>();
        roots.values().forEach(root -> collect(root, "", out));
        return out;
    }

    private void collect(LiteralArgumentBuilder<S> node, String prefix, List<String> out) {
        String path = prefix + node.getLiteral();
        if (node.getCommand() != null) out.add(path);
        node.getChildren().values().forEach(child -> collect(child, path + " ", out));
    }
}
