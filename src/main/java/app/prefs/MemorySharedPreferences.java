/*
 * Implements SharedPreferences entirely in memory, holding values in a HashMap and change
 * listeners in a list. Reads go straight to the map, while writes collect in a MemoryEditor from
 * edit() and reach the map only on commit or apply, which then calls every registered listener
 * once per changed key. The editor reaches the outer instance's map and listeners through the
 * static valuesOf and listenersOf helpers.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class MemorySharedPreferences implements SharedPreferences {
    public final LinkedList<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new LinkedList<>();
    /**
     * Values are stored boxed, and each typed getter casts, so reading a key stored as another
     * type throws ClassCastException.
     */
    public final HashMap<String, Object> values = new HashMap<>();

    public static HashMap valuesOf(MemorySharedPreferences sharedPreferences) {
        return sharedPreferences.values;
    }

    public static LinkedList listenersOf(MemorySharedPreferences sharedPreferences) {
        return sharedPreferences.listeners;
    }

    public HashMap<String, Object> getAll() {
        // Returns a shallow copy, so callers changing the result do not change the stored values.
        return new HashMap(this.values);
    }

    public boolean contains(String key) {
        return this.values.containsKey(key);
    }

    public void putAllValues(Map<String, Object> map) {
        // Writes directly into the map, skipping the editor, so no listener is told about these
        // keys.
        this.values.putAll(map);
    }

    public SharedPreferences.Editor edit() {
        // Each call makes a new editor with its own pending puts and removals.
        return new MemoryEditor();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean bool = (Boolean) this.values.get(key);
        return bool != null ? bool : defaultValue;
    }

    public float getFloat(String key, float defValue) {
        Float f = (Float) this.values.get(key);
        return f != null ? f : defValue;
    }

    public int getInt(String key, int defValue) {
        Integer num = (Integer) this.values.get(key);
        return num != null ? num  : defValue;
    }

    public long getLong(String key, long defValue) {
        Long l = (Long) this.values.get(key);
        return l != null ? l : defValue;
    }

    public String getString(String key, String defValue) {
        String str = (String) this.values.get(key);
        return str != null ? str : defValue;
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> strings = (Set<String>) this.values.get(key);
        return strings != null ? strings : defValues;
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        this.listeners.add(onSharedPreferenceChangeListener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        this.listeners.remove(onSharedPreferenceChangeListener);
    }

    public class MemoryEditor implements SharedPreferences.Editor {
        /**
         * The clear flag, pending puts and removals stay local until commit, which applies them to
         * the outer map.
         */
        public boolean cleared;
        public final HashMap<String, Object> pending = new HashMap<>();
        public final LinkedList<String> removals = new LinkedList<>();

        @Override
        public SharedPreferences.Editor clear() {
            this.cleared = true;
            return this;
        }

        @Override
        public boolean commit() {
            // When clear was called, the queued removals are replaced by every existing key, so
            // listeners hear about each cleared key.
            if (this.cleared) {
                this.removals.clear();
                removals.addAll(valuesOf(MemorySharedPreferences.this).keySet());
                valuesOf(MemorySharedPreferences.this).clear();
            } else {
                Iterator<String> it = this.removals.iterator();
                while (it.hasNext()) {
                    valuesOf(MemorySharedPreferences.this).remove(it.next());
                }
            }
            // Puts run after removals, so a key both removed and put in one editor keeps the put,
            // e.g. remove("a") then putInt("a", 1) leaves a = 1; after clear, puts in the same
            // editor also survive.
            valuesOf(MemorySharedPreferences.this).putAll(this.pending);
            // The set merges removed and put keys, so a key in both yields one callback per
            // listener, and removed keys that were never stored are reported too.
            Set<String> changedKeys = new HashSet<>(this.removals);
            changedKeys.addAll(this.pending.keySet());
            Iterator<SharedPreferences.OnSharedPreferenceChangeListener> it2 = listenersOf(MemorySharedPreferences.this).iterator();
            while (it2.hasNext()) {
                SharedPreferences.OnSharedPreferenceChangeListener listener = it2.next();
                Iterator<String> it3 = changedKeys.iterator();
                while (it3.hasNext()) {
                    listener.onSharedPreferenceChanged(MemorySharedPreferences.this, it3.next());
                }
            }
            // Resetting the batch lets the same editor be reused for a later commit.
            this.cleared = false;
            this.removals.clear();
            this.pending.clear();
            return true;
        }

        @Override
        public void apply() {
            // Runs synchronously, exactly like commit.
            commit();
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            this.pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            this.pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            this.pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            this.pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            this.pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, Set<String> value) {
            this.pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            this.removals.add(key);
            return this;
        }
    }
}
