/*
 * Finds a system-installed emoji font provider and builds an EmojiConfig whose loader fetches the
 * font from it; the instance methods are the default listener for load outcomes. createEmojiConfig
 * asks PackageManager for content providers that handle the emoji font action and skips non-system
 * apps. It then reads the provider's signatures through ProfileInstallListener and wraps the
 * authority, package, query and certificates in a FontRequest. FontLoadCallback later calls
 * onLoaded or onLoadFailed once a load ends.
 */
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

import androidx.activity.ProfileInstallListener;
import androidx.emoji2.text.EmojiConfig;
import androidx.emoji2.text.FontRequestLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hears the outcome of loading the emoji font; the default handlers only log it.
 */
public class EmojiLoadListener {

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
    public static EmojiConfig createEmojiConfig(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> providers = pm.queryIntentContentProviders(
                new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        // The first system provider in the returned list wins; later matches are never looked at.
        for (ResolveInfo info : providers) {
            // FLAG_SYSTEM excludes user-installed apps, so a provider the user installs is never
            // picked.
            if ((info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            String packageName = info.providerInfo.packageName;
            List<byte[]> certificates = new ArrayList<>();
            for (Signature signature : new ProfileInstallListener(0).getSignatures(pm, packageName)) {
                certificates.add(signature.toByteArray());
            }
            // Every signature goes into one inner list, so the request carries a single
            // certificate set that holds all of the provider's signatures.
            FontRequest request = new FontRequest(info.providerInfo.authority, packageName,
                    "emojicompat-emoji-font", Collections.singletonList(certificates));
            return new EmojiConfig(new FontRequestLoader(context, request));
        }
        return null;
    }
}
