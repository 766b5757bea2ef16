package errors;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.util.Log;

import androidx.activity.r0_2;
import androidx.emoji2.text.q_2;
import androidx.emoji2.text.r_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hears the outcome of loading the emoji font; the default handlers only log it.
 */
public class SystemBarStyler {

    private static final String TAG = "EmojiCompat";

    public void onLoadFailed(Throwable throwable) {
        Log.w(TAG, "Emoji font not loaded", throwable);
    }

    public void onLoaded(Typeface font) {
        Log.d(TAG, "Emoji font loaded");
    }

    /**
     * Returns null when no system app provides the emoji font. Throws NameNotFoundException when
     * the provider's package cannot be read.
     */
    public static r_2 createEmojiConfig(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> providers = pm.queryIntentContentProviders(
                new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            if ((info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            String packageName = info.providerInfo.packageName;
            List<byte[]> certificates = new ArrayList<>();
            for (Signature signature : new r0_2(0).a(pm, packageName)) {
                certificates.add(signature.toByteArray());
            }
            FontRequest request = new FontRequest(info.providerInfo.authority, packageName,
                    "emojicompat-emoji-font", Collections.singletonList(certificates));
            return new r_2(new q_2(context, request));
        }
        return null;
    }
}
