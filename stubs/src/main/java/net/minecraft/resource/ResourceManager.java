// Stand-in for Minecraft 1.20.1 (Yarn names): files of the classpath and of extra pack folders, by id. Not the real code.
package net.minecraft.resource;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.util.Identifier;

public class ResourceManager {
    private final Map<Identifier, Path> files = new TreeMap<>();

    public ResourceManager(ResourceType type, Path... extraPackRoots) {
        String dir = type.getDirectory();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(dir))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                scan(Path.of(uri));
            }
            for (Path pack : extraPackRoots) scan(pack.resolve(dir));
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void scan(Path root) throws IOException {
        if (!Files.isDirectory(root)) return;
        try (Stream<Path> s = Files.walk(root)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path rel = root.relativize(f);
                Identifier id = rel.getNameCount() < 2 ? null : Identifier.tryParse(rel.getName(0) + ":" + rel.subpath(1, rel.getNameCount()));
                // A later root overwrites an earlier file with the same id, so extra pack folders
                // override the classpath and one file per id is kept; Minecraft's manager keeps
                // each pack's copy.
                if (id != null) files.put(id, f);
            }
        }
    }

    public Map<Identifier, Path> findResources(String startingPath, Predicate<Identifier> allowedPathPredicate) {
        Map<Identifier, Path> found = new TreeMap<>(files);
        found.keySet().removeIf(id -> !id.getPath().startsWith(startingPath + "/") || !allowedPathPredicate.test(id));
        return found;
    }
}
