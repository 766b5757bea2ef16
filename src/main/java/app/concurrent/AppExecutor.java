package app.concurrent;

import errors.EmojiLoadListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutor extends EmojiLoadListener {

    public static volatile AppExecutor instance;

    public final Object lock;

    /** The pool; only the mode-1 instance owns one. */
    public ExecutorService executor;

    /**
     * Mode 1 uses a plain Object as its lock; any other mode uses a nested mode-1 instance.
     */
    public AppExecutor(int mode) {
        switch (mode) {
            case 1:
                lock = new Object();
                executor = Executors.newFixedThreadPool(4, new ExecutorThreadFactory());
                return;
            default:
                // The shared instance holds a second instance that sets up the pool
                lock = new AppExecutor(1);
                return;
        }
    }

    /**
     * Double-checked locking; the volatile field lets threads that skip the synchronized block see
     * only a fully constructed instance.
     */
    public static AppExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppExecutor.class) {
            if (instance == null) {
                instance = new AppExecutor(0);
            }
        }
        return instance;
    }
}
