/*
 * Wraps the platform preferences so that every call reopens the named file with MODE_MULTI_PROCESS
 * added to the caller's mode, then delegates to the table it gets back. Reads, edits and listener
 * registration all go through prefs(). The wrapper holds no values of its own, only the context,
 * name, mode and a strong set of registered listeners.
 */
package sg.bigo.game.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A preferences table shared by the app's processes: every read reopens the file in
 * MODE_MULTI_PROCESS, so a value another process wrote is seen.
 */
public class MultiprocessSharedPreferences implements SharedPreferences {

    private final Context context;
    private final String name;
    private final int mode;
    /** Held here: the platform's table keeps its listeners only weakly. */
    private final Set<OnSharedPreferenceChangeListener> listeners = new CopyOnWriteArraySet<>();

    private MultiprocessSharedPreferences(Context context, String name, int mode) {
        // Falls back to the given context only when getApplicationContext() returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.mode = mode;
    }

    /**
     * Each call builds a new wrapper, so a listener registered through one wrapper is not in
     * another wrapper's set.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return new MultiprocessSharedPreferences(context, name, mode);
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        // The caller's mode bits are kept and the multi-process flag is ORed in; the suppressed
        // warning above is for that deprecated flag.
        return context.getSharedPreferences(name, mode | Context.MODE_MULTI_PROCESS);
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs().getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return prefs().getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return prefs().getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return prefs().contains(key);
    }

    @Override
    public Editor edit() {
        // Returns the platform table's own editor; once it commits or applies, later reads here
        // reopen the file and see the change.
        return prefs().edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // The listener goes into the strong set before it is registered, and the set stores a
        // repeated listener only once.
        listeners.add(listener);
        prefs().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Removing a listener that was never added leaves the set unchanged.
        listeners.remove(listener);
        prefs().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
