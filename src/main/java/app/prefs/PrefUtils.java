/*
 * Gathers helpers for the shared settings file and list prefs: picking a context for storage,
 * opening the settings file in world-readable mode with a private fallback, loading it through
 * XSharedPreferences, and turning a space-separated string into LabeledItems and back, plus dp and
 * sp to pixel conversion.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.TypedValue;

import androidx.preference.PreferenceManager;

import de.robv.android.xposed.XSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import util.ContextUtils;

public final class PrefUtils {

    public static final int sdkVersion = VERSION.SDK_INT;

    public static Context unwrapContext(Context context) {
        // From API 28 on the context is used as is; on older releases ContextUtils.storageContext
        // is preferred, falling back to the given context when it returns null.
        if (VERSION.SDK_INT > VERSION_CODES.O_MR1) {
            return context;
        }
        Context storageContext = ContextUtils.storageContext(context);
        return storageContext != null ? storageContext : context;
    }

    public static float dpToPx(Context context, float dp) {
        // For example, 16 at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float sp) {
        // SP also scales with the user font size.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    @SuppressLint({"WorldReadableFiles"})
    public static SharedPreferences getSettings(Context context) {
        context = unwrapContext(context);
        try {
            // MODE_WORLD_READABLE is what newer Android rejects with SecurityException.
            // The fallback uses MODE_PRIVATE.
            return context.getSharedPreferences("settings", Context.MODE_WORLD_READABLE);
        } catch (SecurityException unused) {
            return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }
    }

    @SuppressLint({"WorldReadableFiles"})
    public static SharedPreferences getSettingsFromPreferences(PreferenceManager preferenceManager) {
        preferenceManager.setSharedPreferencesName("settings");
        if (VERSION.SDK_INT < VERSION_CODES.P) {
            // Below API 28, the same cutoff as unwrapContext, the preference manager is switched
            // to device-protected storage.
            preferenceManager.setStorageDeviceProtected();
        }
        try {
            preferenceManager.setSharedPreferencesMode(Context.MODE_WORLD_READABLE);
        } catch (SecurityException unused) {
            // world-readable mode refused; keep the default mode
        }
        return preferenceManager.getSharedPreferences();
    }

    @SuppressLint({"SetWorldReadable"})
    public static void makeReadable(File file) {
        try {
            // ownerOnly false grants read permission to all users; the boolean result is ignored.
            file.setReadable(true, false);
        } catch (SecurityException unused) {
        }
    }

    public static XSharedPreferences loadXposedPrefs(String packageName) {
        XSharedPreferences xSharedPreferences = new XSharedPreferences(packageName, "settings");
        // If the file cannot be read, it is made readable and then reloaded after the permission
        // change.
        if (!xSharedPreferences.getFile().canRead()) {
            makeReadable(xSharedPreferences.getFile());
            xSharedPreferences.reload();
        }
        return xSharedPreferences;
    }

    public static ArrayList<LabeledItem<String>> splitToItems(String joined) {
        // Splitting on single spaces yields empty tokens for runs of spaces, which are skipped: "a
        // b" splits to a, empty, b and gives two items.
        String[] tokens = joined.split(" ");
        ArrayList<LabeledItem<String>> items = new ArrayList<>(tokens.length);
        for (String token : tokens) {
            if (token.length() > 0) {
                items.add(new LabeledItem(token));
            }
        }
        return items;
    }

    public static String joinItems(Iterable<LabeledItem<String>> iterable) {
        StringBuilder sb = new StringBuilder();
        Iterator<LabeledItem<String>> it = iterable.iterator();
        while (it.hasNext()) {
            // Each value is followed by a space, so a and b give "a b "; splitToItems drops that
            // trailing space, since split discards trailing empty strings.
            sb.append(it.next().value);
            sb.append(" ");
        }
        return sb.toString();
    }
}
