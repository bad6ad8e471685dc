package app.prefs;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Writes through base with prefix before every key; sections nest as in PrefixedPreferences.
 */
public class PrefixedEditor implements SharedPreferences.Editor {
	public final SharedPreferences.Editor base;
	public final String prefix;

	public PrefixedEditor(SharedPreferences.Editor base, String prefix) {
		this.base = base;
		this.prefix = prefix;
	}

	public PrefixedEditor section(String name) {
		return new PrefixedEditor(base, prefix + name + ".");
	}

	@Override
	public PrefixedEditor putString(String key, String value) {
		base.putString(prefix + key, value);
		return this;
	}

	@Override
	public PrefixedEditor putStringSet(String key, Set<String> values) {
		base.putStringSet(prefix + key, values);
		return this;
	}

	@Override
	public PrefixedEditor putInt(String key, int value) {
		base.putInt(prefix + key, value);
		return this;
	}

	@Override
	public PrefixedEditor putLong(String key, long value) {
		base.putLong(prefix + key, value);
		return this;
	}

	@Override
	public PrefixedEditor putFloat(String key, float value) {
		base.putFloat(prefix + key, value);
		return this;
	}

	@Override
	public PrefixedEditor putBoolean(String key, boolean value) {
		base.putBoolean(prefix + key, value);
		return this;
	}

	@Override
	public PrefixedEditor remove(String key) {
		base.remove(prefix + key);
		return this;
	}

	/**
	 * The keys of a section are not known to the editor, so a section can't be cleared alone.
	 */
	@Override
	public PrefixedEditor clear() {
		throw new UnsupportedOperationException("clear");
	}

	@Override
	public boolean commit() {
		return base.commit();
	}

	@Override
	public void apply() {
		base.apply();
	}
}
