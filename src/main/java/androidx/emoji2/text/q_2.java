package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads the font of a FontRequest on executor f.
 */
public final class q_2 {
    public final Context a;
    public final FontRequest b;

    // Guards f
    public final Object d = new Object();
    public ThreadPoolExecutor f;

    public q_2(Context context, FontRequest request) {
        this.a = context;
        this.b = request;
    }

    /**
     * f must be set first. The callback hears either the typeface or the failure, once.
     */
    public void j(l_2 callback) {
        Executor executor;
        synchronized (d) {
            executor = f;
        }
        executor.execute(() -> {
            Typeface typeface;
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(a, null, b);
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                typeface = FontsContract.buildTypeface(a, null, result.getFonts());
                if (typeface == null) {
                    throw new RuntimeException("Failed to build the emoji font");
                }
            } catch (Throwable t) {
                callback.onFailed(t);
                return;
            }
            callback.onLoaded(typeface);
        });
    }
}
