/*
 * Fetches the emoji font for a FontRequest through FontsContract on a thread pool set from
 * outside, and reports the typeface or the error to a FontLoadCallback. The executor field is read
 * under lock, so a pool assigned on another thread under the same lock is seen.
 */
package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads the font of a FontRequest on its executor.
 */
public final class FontRequestLoader {
    public final Context context;
    public final FontRequest request;

    // Guards executor
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;

    public FontRequestLoader(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    /**
     * executor must be set first. The callback hears either the typeface or the failure, once.
     */
    public void load(FontLoadCallback callback) {
        Executor loadExecutor;
        synchronized (lock) {
            loadExecutor = executor;
        }
        // If executor was never set, loadExecutor is null and this throws NullPointerException on
        // the calling thread, and no callback runs.
        loadExecutor.execute(() -> {
            Typeface typeface;
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                // Any status other than OK becomes an exception, so the one catch below sends it
                // to onFailed with the status code in the message.
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                typeface = FontsContract.buildTypeface(context, null, result.getFonts());
                if (typeface == null) {
                    throw new RuntimeException("Failed to build the emoji font");
                }
            } catch (Throwable t) {
                callback.onFailed(t);
                return;
            }
            // This call sits outside the try, so an exception thrown by the listener is not
            // reported again as a load failure.
            callback.onLoaded(typeface);
        });
    }
}
