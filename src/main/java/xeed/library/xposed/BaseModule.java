/*
 * State is spread over these steps. prefs is set in Zygote before any package loads. context and
 * loaded are set only after an ActivityManagerService constructor finishes, so context is null and
 * isLoaded is false until then. The Reload receiver only accepts senders holding the package's
 * SYSTEM_PERMISSION, and it refreshes prefs before calling reloadSettings.
 */
package xeed.library.xposed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import app.prefs.PrefUtils;

/**
 * Common part of a module: prefs come from the app's settings file (read in Zygote); in the system
 * server the ActivityManagerService constructor hook takes its mContext as context, lets the module
 * register its receivers and registers the "<package>.Reload" receiver that re-reads prefs.
 */
public abstract class BaseModule implements Module {
    public SharedPreferences prefs;
    public Context context;
    /**
     * Set only at the end of the constructor hook, after all receivers are registered.
     */
    private boolean loaded = false;

    public abstract String getModuleTag();

    public abstract long getHookFlags();

    /** Called in the system server with the ActivityManagerService, whose mHandler the module may use. */
    public abstract void initReceivers(Object handlerOwner);

    /** Called after prefs were re-read on a Reload broadcast. */
    public abstract void reloadSettings(Intent intent);

    @Override
    public String getName() {
        return getModuleTag();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void log(String msg) {
        XposedBridge.log(getModuleTag() + ": " + msg);
    }

    public void logWarning(String msg) {
        XposedBridge.log(getModuleTag() + " WARNING: " + msg);
    }

    public void logError(Throwable t) {
        XposedBridge.log(getModuleTag() + " ERROR: " + t);
    }

    public void logException(Throwable t) {
        logError(t);
        // logError writes only the throwable's text; passing the throwable itself to
        // XposedBridge.log adds the stack trace.
        XposedBridge.log(t);
    }

    /** The first of names that exists; null when none does and optional, else ClassNotFoundError. */
    public Class<?> findClass(ClassLoader loader, boolean optional, String... names) {
        for (String name : names) {
            // Names are tried in the given order, so the preferred class goes first. E.g. with
            // names A and B where only B exists, B is returned.
            Class<?> cls = XposedHelpers.findClassIfExists(name, loader);
            if (cls != null) return cls;
        }
        if (optional) return null;
        throw new XposedHelpers.ClassNotFoundError(String.join(", ", names), null);
    }

    @Override
    public void initZygote(IXposedHookZygoteInit.StartupParam param) {
        prefs = PrefUtils.loadXposedPrefs(getClass().getPackageName());
    }

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        // Only the system server loads the package named android; every other app process returns
        // here.
        if (!lpparam.packageName.equals("android")) return;
        Class<?> ams = XposedHelpers.findClass("com.android.server.am.ActivityManagerService", lpparam.classLoader);
        XposedBridge.hookAllConstructors(ams, new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) {
                context = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
                initReceivers(param.thisObject);
                // The action and the permission come from the concrete module's package, not from
                // this base class's package.
                String pkg = BaseModule.this.getClass().getPackageName();
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctx, Intent intent) {
                        // Only XSharedPreferences can re-read its file; other prefs types are left
                        // as they are.
                        if (prefs instanceof XSharedPreferences) ((XSharedPreferences) prefs).reload();
                        log("Settings reloaded");
                        // A failing reloadSettings is logged instead of being thrown into the
                        // broadcast dispatch.
                        try {
                            reloadSettings(intent);
                        } catch (Exception e) {
                            logException(e);
                        }
                    }
                }, new IntentFilter(pkg + ".Reload"), pkg + ".SYSTEM_PERMISSION", null);
                loaded = true;
            }
        });
    }
}
