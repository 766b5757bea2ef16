/*
 * Plain JUnit checks for the path helpers, a one-level tree walk, and a few small shared
 * utilities: SignalTrap, WrappedException, the AppExecutor singleton and its thread factory.
 */
package io.files;

import static org.junit.Assert.*;

import app.concurrent.AppExecutor;
import app.concurrent.ExecutorThreadFactory;
import errors.WrappedException;
import signal.SignalTrap;

import org.junit.Test;

import sun.misc.Signal;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashSet;
import java.util.Set;

public class FileUtilsTest {

    @Test
    public void resolvesAndWalksOneLevelRethrowingCheckedErrors() throws IOException {
        assertEquals(Paths.get("a", "b"), FileUtils.resolvePath(new String[] {"a", "b"}));
        // resolveParent puts ".." in front of the joined segments.
        assertEquals(Paths.get("..", "a", "b"), FileUtils.resolveParent(new String[] {"a", "b"}));
        Path root = Files.createTempDirectory("walk");
        // This builds root/d/e so that something lies below the first level.
        Files.createDirectories(root.resolve("d/e"));
        Set<Path> seen = new HashSet<>();
        SimpleFileVisitor<Path> visitor = new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                seen.add(file);
                return FileVisitResult.CONTINUE;
            }
        };
        // seen holds only root/d, so the walk stops after one level: d reaches visitFile as an
        // entry, and e below it is never visited.
        FileUtils.walkTree(root, Set.of(), visitor);
        assertEquals(Set.of(root.resolve("d")), seen);
        // For a missing start path, NoSuchFileException comes out as itself rather than wrapped.
        assertThrows(NoSuchFileException.class,
                () -> FileUtils.walkTree(root.resolve("missing"), Set.of(), visitor));
    }

    @Test
    public void signalTrapWrappedExceptionAndSharedExecutor() throws Exception {
        // Handling an INT signal returns without throwing.
        new SignalTrap().handle(new Signal("INT"));
        IOException cause = new IOException();
        assertSame(cause, new WrappedException(cause).getCause());
        AppExecutor shared = AppExecutor.getInstance();
        assertSame(shared, AppExecutor.getInstance());
        // The shared instance's lock field is an AppExecutor, whose own lock is a plain Object.
        assertSame(Object.class, ((AppExecutor) shared.lock).lock.getClass());
        assertEquals("AppExecutor-1", ((AppExecutor) shared.lock).executor
                .submit(() -> Thread.currentThread().getName()).get());
        // A new factory also names its first thread AppExecutor-1, so the numbering does not
        // continue from the shared executor's thread.
        assertEquals("AppExecutor-1", new ExecutorThreadFactory().newThread(() -> { }).getName());
    }
}
