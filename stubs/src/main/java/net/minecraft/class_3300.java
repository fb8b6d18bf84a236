// Stand-in for Minecraft 1.21.1's ResourceManager (intermediary class_3300) over one data pack folder on disk.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_3300 {
    private final Path pack;

    public class_3300(Path pack) {
        this.pack = pack;
    }

    /** findResources: each file under data/<namespace>/<startingPath>/, keyed namespace:startingPath/rest. */
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> filter) {
        Map<class_2960, class_3298> found = new LinkedHashMap<>();
        // A pack folder without data throws UncheckedIOException here, where Minecraft's manager
        // simply finds no resources.
        try (Stream<Path> namespaces = Files.list(pack.resolve("data"))) {
            for (Path namespace : namespaces.sorted().toList()) {
                Path directory = namespace.resolve(startingPath);
                if (!Files.isDirectory(directory)) {
                    continue;
                }
                List<Path> files;
                try (Stream<Path> walk = Files.walk(directory)) {
                    files = walk.filter(Files::isRegularFile).sorted().toList();
                }
                for (Path file : files) {
                    String rest = directory.relativize(file).toString().replace('\\', '/');
                    class_2960 id = class_2960.method_60655(namespace.getFileName().toString(), startingPath + "/" + rest);
                    if (filter.test(id)) {
                        found.put(id, new class_3298(file));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
