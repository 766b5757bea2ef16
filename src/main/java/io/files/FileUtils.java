/*
 * Groups static file-system helpers for building relative paths, creating exceptions and walking a
 * directory tree while letting checked exceptions escape undeclared.
 */
package io.files;

import java.nio.file.FileSystemException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

public abstract class FileUtils {

    public static FileSystemException newException(String message) {
        return new FileSystemException(message);
    }

    public static void noop() {

    }

    public static Path resolvePath(String[] path) {
        // The elements are joined onto an empty first segment, so {"a","b"} yields the relative
        // path a/b.
        return Paths.get("", path);
    }

    public static Path resolveParent(String[] path) {
        // A leading ".." segment is kept literally, so {"a"} yields ../a.
        return Paths.get("..", path);
    }

    public static void walkTree(Path start, Set<FileVisitOption> opts, FileVisitor<? super Path> visitor) {
        try {
            // Depth 1 visits only start and its direct entries; subdirectories are not descended
            // into.
            Files.walkFileTree(start, opts, 1, visitor);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the exception leaves with its own type; the return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}
