/*
 * Services an Action may call while it runs: contexts, a handler to post to, task and package
 * queries, light, sound, key and media-key dispatch, preferences, logging, and the current action
 * name and index.
 */
package app.action;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.util.Collection;
import java.util.Map;

public interface ActionContext {
	Context getContext();

	void post(Runnable action);

	Collection<ActivityManager.RecentTaskInfo> getRecentTasks();
	void pulseLight(Integer time);
	String getForegroundPackage();
	void waitForHandler();
	boolean isPackageRunning(String pkg);
	String getActionName();
	SharedPreferences getPreferences();
	void log(String msg);
	void playRingtone();
	void dispatchKey(KeyEvent ev);
	void sendMediaKey(ComponentName receiver, int code);
	KeyEvent getLastKeyEvent();
	Context getModuleContext();
	Map<String, ComponentName> getPlayerMap();
	int getIndex();
}
