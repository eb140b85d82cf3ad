// Stand-in for Minecraft 1.20.1 (Yarn names): literal or translatable text with siblings. Not the real code.
package net.minecraft.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.util.Formatting;
import net.minecraft.util.Language;

public class MutableText implements Text {
    /**
     * Only %s, %n$s and %% match; other % sequences stay literal, whereas Minecraft rejects them.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Text> siblings = new ArrayList<>();
    private final List<Formatting> formatting = new ArrayList<>();

    MutableText(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableText append(Text text) {
        siblings.add(text);
        return this;
    }

    public MutableText append(String text) { return append(Text.literal(text)); }

    public MutableText formatted(Formatting... formattings) {
        formatting.addAll(Arrays.asList(formattings));
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : translate());
        for (Text sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    private String translate() {
        Matcher m = ARG.matcher(Language.getInstance().get(key));
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String arg = "%";
            if (!m.group().equals("%%")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index outside args yields nothing here; Minecraft falls back to the
                // unformatted string.
                arg = i < 0 || i >= args.length ? "" : args[i] instanceof Text t ? t.getString() : String.valueOf(args[i]);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(arg));
        }
        return m.appendTail(sb).toString();
    }

    @Override public OrderedText asOrderedText() { return this::getString; }
    @Override public String toString() { return getString(); }
}
