/*
 * Robolectric tests for the PBSettings preference screen. Each test starts the activity, opens a
 * preference by tapping its row, works the dialog that opens, and then checks the stored value
 * together with the Reload broadcast the activity sends. A content provider registered under
 * "media" supplies two notification tones for the ringtone list. Paused async tasks and a media
 * player create listener let the tests control loading and watch playback. The last test boots the
 * module from the same settings file to show that a stored pulse takes effect.
 */
package xeed.xposed.cbppmod;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefUtils;
import xeed.library.preference.AppListPreference;
import xeed.library.preference.TextDialogPreference;
import xeed.library.view.TextSeekBar;
import xeed.xposed.cbppmod.host.AudioShadow;
import xeed.xposed.cbppmod.host.InputInjector;

/**
 * The shadows come from the module's host package, so PBSettings and the module run against the
 * same InputInjector and AudioShadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InputInjector.class, AudioShadow.class})
public class PBSettingsTest {
	private PBSettings act;
	private SharedPreferences set;

	// Two notification sounds in the internal media store, ids 1 and 2.
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Values are placed by position, so the four values in each row must fit the projection
		 * the ringtone list asks for. Only URIs containing "internal" get rows, with ids 1 and 2
		 * and titles Tone1 and Tone2, and any other URI gets an empty cursor.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			if (u.toString().contains("internal")) for (int id = 1; id < 3; id++) c.addRow(new Object[] {id, "Tone" + id, "", "t" + id});
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private void start(Intent intent) {
		// The intent may be null, in which case the activity is built with its default intent.
		act = Robolectric.buildActivity(PBSettings.class, intent).setup().get();
		// The preferences are read through PrefUtils, so they are the same file PBSettings writes
		// and the module reads.
		set = PrefUtils.getSettings(act);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// taps the preference's row; the dialog it opens, if any
	private AlertDialog open(String key) {
		// The row click goes through the screen's onItemClick with the preference's index, as a
		// real tap would. A check box row opens no dialog, so the dialog returned is whichever one
		// opened last, which may already be closed.
		PreferenceScreen s = act.getPreferenceScreen();
		for (int i = 0; i < s.getPreferenceCount(); i++)
			if (key.equals(s.getPreference(i).getKey())) s.onItemClick(null, null, i, 0);
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static <T> T find(AlertDialog d, Class<T> c) {
		return find(d.getWindow().getDecorView(), c);
	}

	private static <T> T find(View v, Class<T> c) {
		// The search is depth first and returns the first view of the class. It returns null when
		// the tree holds none.
		if (c.isInstance(v)) return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) return t;
		}
		return null;
	}

	private static void tap(AlertDialog d, int row) {
		// A null view is passed and the row is used as both position and id.
		find(d, ListView.class).performItemClick(null, row, row);
		idle();
	}

	private static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	// the value is in the settings file and the module was told to reload
	private void saved(String key, Object value) {
		// getAll() keeps each value's stored type, so an int stored where a String was expected
		// fails the check.
		assertEquals(value, set.getAll().get(key));
		List<Intent> sent = shadowOf(act.getApplication()).getBroadcastIntents();
		assertEquals("xeed.xposed.cbppmod.Reload", sent.get(sent.size() - 1).getAction());
		// Clearing the broadcasts lets the next check, and the isEmpty test below, see only
		// broadcasts sent after this one.
		shadowOf(act.getApplication()).clearBroadcastIntents();
	}

	@Test
	public void menuOpensSettingsWhereColourAndDangerFlagAreStored() {
		PBMain main = Robolectric.setupActivity(PBMain.class);
		shadowOf(main).clickMenuItem(R.id.settings);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PBSettings.class.getName(), next.getComponent().getClassName());
		start(next);
		AlertDialog d = open("pulseColor");
		assertEquals("FFFFFF", find(d, EditText.class).getText().toString());
		find(d, EditText.class).setText("FF0000");
		ok(d);
		// The hex text "FF0000" is stored as the int 0xFF0000.
		saved("pulseColor", 0xFF0000);
		// text that is no hex number keeps the colour
		d = open("pulseColor");
		find(d, EditText.class).setText("red");
		ok(d);
		assertEquals(0xFF0000, set.getInt("pulseColor", 0));
		assertTrue(shadowOf(act.getApplication()).getBroadcastIntents().isEmpty());
		// Tapping a check box row toggles it without a dialog, so the flag goes from false to
		// true.
		open("allowDanger");
		saved("allowDanger", true);
		assertTrue(PBMain.isDangerAllowed(set));
	}

	@Test
	public void ringtoneListPlaysTappedToneAndStoresIt() {
		Robolectric.setupContentProvider(Media.class, "media");
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every data source reports a length of 1000 ms, and each player created is recorded so
		// the last entry is the newest.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		start(null);
		act.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
		AlertDialog d = open("soundURI");
		ListView list = find(d, ListView.class);
		// The default and silent rows come first, followed by the provider's tones in cursor
		// order.
		String[] rows = {"Default ringtone", "Silent", "Tone1", "Tone2"};
		assertEquals(rows.length, list.getCount());
		for (int i = 0; i < rows.length; i++) assertEquals(rows[i], list.getItemAtPosition(i).toString());
		// Nothing is stored yet, so the default row is checked.
		assertEquals(0, list.getCheckedItemPosition());
		// Row 3 is Tone2, so the player is given the internal media URI with id 2.
		tap(d, 3);
		Uri tone2 = Uri.parse("content://media/internal/audio/media/2");
		ShadowMediaPlayer played = players.get(players.size() - 1);
		assertTrue(played.isReallyPlaying());
		assertEquals(DataSource.toDataSource(act, tone2), played.getDataSource());
		ok(d);
		// Pressing OK stops the preview before the URI string is stored.
		assertFalse(played.isReallyPlaying());
		saved("soundURI", tone2.toString());
		// reopened, the stored tone is checked; the silent row stops it and is stored as ""
		d = open("soundURI");
		assertEquals(3, find(d, ListView.class).getCheckedItemPosition());
		tap(d, 2);
		// Tapping Tone1 and then Silent leaves the newest player stopped.
		tap(d, 1);
		assertFalse(players.get(players.size() - 1).isReallyPlaying());
		ok(d);
		saved("soundURI", "");
		assertEquals(1, find(open("soundURI"), ListView.class).getCheckedItemPosition());
	}

	@Test
	public void seekBarsShowValueWithUnitAndStoreProgressTimesStep() {
		start(null);
		AlertDialog d = open("pulseTime");
		TextSeekBar bar = find(d, TextSeekBar.class);
		// The stored default shows as progress 2 and is drawn as "100 ms", a step of 50. Progress
		// 7 is therefore saved as 7 × 50 = 350.
		assertEquals(2, bar.getProgress());
		Canvas canvas = new Canvas();
		bar.onDraw(canvas);
		assertEquals("100 ms", shadowOf(canvas).getDrawnTextEvent(0).text);
		bar.setProgress(7);
		ok(d);
		saved("pulseTime", 350);
		d = open("pulseTime");
		find(d, TextSeekBar.class).setProgress(1);
		// Cancelling discards the progress of 1, so 350 stays and no broadcast is checked.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(350, set.getInt("pulseTime", 0));
		// start volume waits for its check box
		assertFalse(open("startVol").isShowing());
		open("useStartVol");
		saved("useStartVol", true);
		d = open("startVol");
		// Progress 10 is stored as 50, a step of 5 for this bar.
		find(d, TextSeekBar.class).setProgress(10);
		ok(d);
		saved("startVol", 50);
	}

	@Test
	public void listsStoreTappedIndexEntryValueAndCheckedBits() {
		// A single receiver for ACTION_MEDIA_BUTTON gives setPlayer three rows, the third being
		// this receiver.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.player";
		info.activityInfo.name = "com.player.Button";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), info);
		start(null);
		AlertDialog d = open("setPlrMode");
		// A single choice list closes on the tap and stores the tapped index.
		tap(d, 2);
		assertFalse(d.isShowing());
		saved("setPlrMode", 2);
		d = open("setPlayer");
		assertEquals(3, find(d, ListView.class).getCount());
		tap(d, 2);
		assertFalse(d.isShowing());
		// The player is stored as its package and class name joined by a tab.
		saved("setPlayer", "com.player\tcom.player.Button");
		d = open("usePlugIn");
		// Rows 0 and 1 are checked and then row 0 is unchecked, leaving only bit 1 set, so 1 << 1
		// = 2 is stored.
		tap(d, 0);
		tap(d, 1);
		tap(d, 0);
		ok(d);
		saved("usePlugIn", 2);
	}

	@Test
	public void textDialogShowsItsDialogMessage() {
		start(null);
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "about")
				.addAttribute(android.R.attr.dialogMessage, "Free to share").build();
		act.getPreferenceScreen().addPreference(new TextDialogPreference(act, attrs));
		idle();
		assertEquals("Free to share", shadowOf(open("about")).getMessage().toString());
	}

	@Test
	public void appListKeepsItsRowsWhenEntriesAreRemovedWhileLoading() {
		List<Runnable> background = new ArrayList<>();
		// Async task work is queued in this list instead of running, so the test decides when the
		// app list loads.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		start(null);
		// The app list is stored as package names separated by spaces.
		set.edit().putString("apps", "com.a com.b com.c").commit();
		act.getPreferenceScreen().addPreference(new AppListPreference(act, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "apps").build()));
		idle();
		AlertDialog d = open("apps");
		ListView list = find(d, ListView.class);
		// The loading runs only after the dialog has built its rows.
		background.get(0).run();
		// Rows are removed from the bottom up, 2 and then 1, so each remaining index still points
		// at its row. Only "com.a " with its trailing space is left.
		for (int row = 2; row > 0; row--) list.getChildAt(row).findViewById(R.id.removeButton).performClick();
		idle();
		ok(d);
		saved("apps", "com.a ");
	}

	@Test
	public void moduleReloadedUsesStoredPulse() throws Throwable {
		start(null);
		// Booting from the settings file shows the defaults, white for 100 ms, in the module's
		// log.
		ModuleHost.boot(ModuleHost.settingsFile());
		assertTrue(ModuleHost.log().contains("Light: ffffff for 100ms"));
		AlertDialog d = open("pulseColor");
		find(d, EditText.class).setText("00FF00");
		ok(d);
		d = open("pulseTime");
		find(d, TextSeekBar.class).setProgress(7);
		ok(d);
		// The new colour 0x00FF00 is logged in hex as "ff00". Together with 350ms, this shows the
		// module reloaded both changes.
		assertTrue(ModuleHost.log().contains("Light: ff00 for 350ms"));
	}
}
