/*
 * Checks that emoji font loading failures reach an EmojiLoadListener exactly once and that the
 * executor handed in ends up shut down. Each test gets its own single-thread executor and failure
 * list from the field initialisers.
 */
package errors;

import static org.junit.Assert.*;

import android.provider.FontRequest;

import androidx.activity.KindAndOwner;
import androidx.emoji2.text.FontLoadCallback;
import androidx.emoji2.text.FontRequestLoader;

import app.renrolor.ComplianceStartupTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EmojiFontLoadingTest {

    /**
     * A Vector is synchronized, which matters because the listener may be called from the
     * executor's thread.
     */
    final List<Throwable> failures = new Vector<>();
    final EmojiLoadListener listener = new EmojiLoadListener() {
        @Override
        public void onLoadFailed(Throwable throwable) {
            failures.add(throwable);
        }
    };
    /**
     * One thread and an unbounded queue run the tasks one at a time, in order.
     */
    final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    @Test
    public void withoutProviderFailureIsHeardAndExecutorShutDown() {
        // The task runs on the test thread; with these arguments it reports one failure and shuts
        // the executor down.
        new ComplianceStartupTask(new KindAndOwner(0, RuntimeEnvironment.getApplication()),
                listener, executor, 1).run();
        assertEquals(1, failures.size());
        assertTrue(executor.isShutdown());
    }

    @Test
    public void fetchFailureReachesListenerFromTheExecutor() throws InterruptedException {
        FontRequestLoader loader = new FontRequestLoader(RuntimeEnvironment.getApplication(),
                new FontRequest("no.such.fonts", "no.such", "emoji", List.of()));
        // The loader's executor is replaced so the test can wait on it.
        loader.executor = executor;
        loader.load(new FontLoadCallback(listener, executor));
        // awaitTermination returns true only after shutdown and all queued tasks finish, so the
        // load path must shut the executor down itself; the 5 s limit bounds the wait.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(1, failures.size());
    }
}
