package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build.VERSION;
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
        // Above API 27 the context is used as given. Otherwise storageContext is tried and the
        // original kept if it returns null.
        if (VERSION.SDK_INT > 27) {
            return context;
        }
        Context storageContext = ContextUtils.storageContext(context);
        return storageContext != null ? storageContext : context;
    }

    public static float dpToPx(Context context, float f) {
        // Unit 1 is COMPLEX_UNIT_DIP. For example, 16 at density 2.0 gives 32 px.
        return TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float f) {
        // Unit 2 is COMPLEX_UNIT_SP, so it also scales with the user font size.
        return TypedValue.applyDimension(2, f, context.getResources().getDisplayMetrics());
    }

    @SuppressLint({"WorldReadableFiles"})
    public static SharedPreferences getSettings(Context context) {
        context = unwrapContext(context);
        try {
            // Mode 1 is MODE_WORLD_READABLE, which newer Android rejects with SecurityException.
            // The fallback uses MODE_PRIVATE.
            return context.getSharedPreferences("settings", 1);
        } catch (SecurityException unused) {
            return context.getSharedPreferences("settings", 0);
        }
    }

    @SuppressLint({"WorldReadableFiles"})
    public static SharedPreferences getSettingsFromPreferences(PreferenceManager preferenceManager) {
        preferenceManager.setSharedPreferencesName("settings");
        // Uses the same SDK split as unwrapContext.
        if (VERSION.SDK_INT < 28) {
            preferenceManager.setStorageDeviceProtected();
        }
        try {
            preferenceManager.setSharedPreferencesMode(1);
        } catch (SecurityException unused) {
            // world-readable mode refused; keep the default mode
        }
        return preferenceManager.getSharedPreferences();
    }

    @SuppressLint({"SetWorldReadable"})
    public static void makeReadable(File file) {
        try {
            // Readable by every user, not only the owner. A refusal is ignored and the result is
            // not checked.
            file.setReadable(true, false);
        } catch (SecurityException unused) {
        }
    }

    public static XSharedPreferences loadXposedPrefs(String str) {
        XSharedPreferences xSharedPreferences = new XSharedPreferences(str, "settings");
        // Reloads only after changing permissions on an unreadable file.
        if (!xSharedPreferences.getFile().canRead()) {
            makeReadable(xSharedPreferences.getFile());
            xSharedPreferences.reload();
        }
        return xSharedPreferences;
    }

    public static ArrayList<LabeledItem<String>> splitToItems(String str) {
        String[] split = str.split(" ");
        ArrayList<LabeledItem<String>> arrayList = new ArrayList<>(split.length);
        for (String str2 : split) {
            // Leading or repeated spaces yield empty tokens, which are dropped. "a  b" gives two
            // items and "" gives none.
            if (str2.length() > 0) {
                arrayList.add(new LabeledItem(str2));
            }
        }
        return arrayList;
    }

    public static String joinItems(Iterable<LabeledItem<String>> iterable) {
        StringBuilder sb = new StringBuilder();
        Iterator<LabeledItem<String>> it = iterable.iterator();
        while (it.hasNext()) {
            sb.append((String) it.next().value);
            // Leaves a trailing space, which splitToItems drops when reading back.
            sb.append(" ");
        }
        return sb.toString();
    }
}
