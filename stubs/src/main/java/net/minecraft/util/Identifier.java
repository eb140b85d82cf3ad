// Stand-in for Minecraft 1.20.1 (Yarn names): namespaced id. Not the real code.
package net.minecraft.util;


public class Identifier implements Comparable<Identifier> {
    private final String namespace;
    private final String path;

    public Identifier(String namespace, String path) {
        if (!valid(namespace, "_-.")) throw new InvalidIdentifierException("Bad namespace: " + namespace + ":" + path);
        if (!valid(path, "_-./")) throw new InvalidIdentifierException("Bad path: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public Identifier(String id) {
        this(id.indexOf(':') > 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    private static boolean valid(String s, String extra) {
        for (char c : s.toCharArray()) {
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || extra.indexOf(c) >= 0)) return false;
        }
        return true;
    }

    public static Identifier of(String namespace, String path) { return new Identifier(namespace, path); }

    public static Identifier tryParse(String id) {
        try {
            return new Identifier(id);
        } catch (InvalidIdentifierException e) {
            return null;
        }
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    public String toTranslationKey(String prefix) { return prefix + "." + namespace + "." + path.replace('/', '.'); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof Identifier i && namespace.equals(i.namespace) && path.equals(i.path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    /**
     * Orders by the whole namespace:path string, so the namespace decides first, while Minecraft's
     * Identifier compares paths first and uses namespaces only on a tie.
     */
    @Override public int compareTo(Identifier o) { return toString().compareTo(o.toString()); }
}
