/*
 * Stores and reads typed values in a named preferences table that subclasses define through
 * getTableName, getMode and getTag. Each put or get takes an integer type code and a source code.
 * Source 0 is the platform SharedPreferences and source 1 is a MultiprocessSharedPreferences
 * cached per instance. Writes go through getEditor, then a typed put, then submit with apply or
 * commit. Reads go through getPreferences and a typed getter with the default. A missing context,
 * an empty table name or an unknown source is logged, so the write is skipped or the read returns
 * the default.
 */
package sg.bigo.game.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Set;

import sg.bigo.common.AppState;
import sg.bigo.log.LevelLogFacade;

/**
 * Base class for a named SharedPreferences table, read and written either through the plain
 * SharedPreferences or through MultiprocessSharedPreferences.
 */
public abstract class SharedPrefsTable {

    /**
     * Created on the first multi-process access that has a usable context and table name. It is
     * then reused for this object even if getTableName or getMode later return something else.
     */
    protected MultiprocessSharedPreferences multiProcessPrefs;

    // table name
    public abstract String getTableName();
    // Operating mode
    public abstract int getMode();
    // Log tag
    public abstract String getTag();

    // Single-process
    @Nullable
    private SharedPreferences getSharedPreferences() {
        // Looked up on every call. It stays null when the app context is missing or the table name
        // is empty, and each case is logged under getTag.
        SharedPreferences sp = null;
        Context context = AppState.getAppContext();
        if (context == null) {
            LevelLogFacade.error(getTag(), "getSharedPreferences[context is null]");
        } else {
            String tableName = getTableName();
            if (TextUtils.isEmpty(tableName)) {
                LevelLogFacade.error(getTag(), "getSharedPreferences[tableName is null]");
            } else {
                sp = context.getSharedPreferences(tableName, getMode());
            }
        }
        return sp;
    }

    // Multi-process
    @NonNull
    protected MultiprocessSharedPreferences getMultiProcessSharedPreferences() {
        MultiprocessSharedPreferences sp = null;
        Context context = AppState.getAppContext();
        if (context == null) {
            LevelLogFacade.error(getTag(), "getMultiProcessSharedPreferences[context is null]");
        } else {
            String tableName = getTableName();
            if (TextUtils.isEmpty(tableName)) {
                LevelLogFacade.error(getTag(), "getMultiProcessSharedPreferences[tableName is null]");
            } else {
                // Only the first successful call creates the instance. The cast relies on
                // MultiprocessSharedPreferences.getSharedPreferences returning that type.
                if (multiProcessPrefs == null) {
                    multiProcessPrefs = (MultiprocessSharedPreferences) MultiprocessSharedPreferences.getSharedPreferences(context,
                            tableName, getMode());
                }
                // If the context or table name check failed, this is still null, and callers treat
                // that as an unavailable source.
                sp = multiProcessPrefs;
            }
        }
        return sp;
    }

    // Reading source, 0-single-process SP, 1-multi-process SP
    @Nullable
    private SharedPreferences getPreferences(int source) {
        SharedPreferences sp = null;
        // Any other source value yields null, which becomes a logged skipped write or the default
        // on read.
        if (source == 0) {
            sp = getSharedPreferences();
        } else if (source == 1){
            sp = getMultiProcessSharedPreferences();
        }
        return sp;
    }

    @Nullable
    private SharedPreferences.Editor getEditor(int source) {
        SharedPreferences.Editor editor = null;
        SharedPreferences sp = getPreferences(source);
        if (sp == null) {
            LevelLogFacade.error(getTag(), "getEditor[sp is null]");
        } else {
            // A fresh editor is made per call, so each putWithOptions makes one edit and one
            // submit.
            editor = sp.edit();
        }
        return editor;
    }

    private void submit(@Nullable SharedPreferences.Editor editor, int commitMode) {
        if (editor == null) {
            LevelLogFacade.error(getTag(), "submit[editor is null]");
        } else {
            // A commitMode other than 0 or 1 calls neither method, so the edits on this editor are
            // not saved.
            if (commitMode == 0) {
                // Writes to disk asynchronously
                editor.apply();
            } else if (commitMode == 1) {
                // Submit operation is directly submitted to disk using synchronous IO
                editor.commit();
            }
        }
    }

    /**
     * Shortcut that applies asynchronously to the single-process preferences.
     */
    public <T> void put(String key, T value, int type) {
        putWithOptions(key, value, type, 0, 0);
    }

    /**
     * Store key-value pairs
     * @param key Key name
     * @param value Value to store
     * @param type Value type: 0-int; 1-long; 2-float; 3-String; 4-boolean; 5-Set
     * @param commitMode submit mode：0-apply(); 1-commit()
     * @param source Source, 0-single-process SP, 1-multi-process SP
     */
    public <T> void putWithOptions(String key, T value, int type, int commitMode, int source) {
        // The editor is fetched before the type check. If a value mismatches its type, the
        // exception is thrown after the editor is opened and nothing is submitted.
        SharedPreferences.Editor editor = getEditor(source);
        if (editor == null) {
            LevelLogFacade.error(getTag(), "put[editor is null]");
        } else {
            switch (type) {
                // int
                case 0:
                    // Any Number is narrowed with intValue, e.g. 3.9f stores 3 and 4294967297L
                    // stores 1. Null or a non-number throws NumberFormatException instead of
                    // storing.
                    if (value instanceof Number) {
                        editor.putInt(key, ((Number) value).intValue());
                    } else {
                        throw new NumberFormatException();
                    }
                    break;
                // long
                case 1:
                    if (value instanceof Number) {
                        editor.putLong(key, ((Number) value).longValue());
                    } else {
                        throw new NumberFormatException();
                    }
                    break;
                // float
                case 2:
                    if (value instanceof Number) {
                        editor.putFloat(key, ((Number) value).floatValue());
                    } else {
                        throw new NumberFormatException();
                    }
                    break;
                // string
                case 3:
                    // Null passes the check and goes to putString; any other non-String throws
                    // ClassCastException.
                    if (value == null || value instanceof String) {
                        editor.putString(key, (String) value);
                    } else {
                        throw new ClassCastException();
                    }
                    break;
                // boolean
                case 4:
                    if (value instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) value);
                    } else {
                        throw new ClassCastException();
                    }
                    break;
                // StringSet
                case 5:
                    // Only the Set itself, or null, is checked; its element type is not.
                    if (value == null || value instanceof Set) {
                        editor.putStringSet(key, (Set<String>) value);
                    } else {
                        throw new ClassCastException();
                    }
                    break;
                // An unknown type code puts nothing, but the untouched editor is still submitted.
                default:
                    break;
            }
            submit(editor, commitMode);
        }
    }

    /**
     * Reads from the single-process preferences.
     */
    public <T> Object get(String key, T defValue, int type) {
        return getFromType(key, defValue, type, 0);
    }
    /**
     * take value
     * @param key Key name
     * @param defValue Default value if no value exists, null means no default value (actually valid for 3,5)
     * @param type Value type: 0-int; 1-long; 2-float; 3-String; 4-boolean; 5-Set
     * @param source Source, 0-single-process SP, 1-multi-process SP
     * @return the stored value, or defValue when the preferences are unavailable
     */
    public <T> Object getFromType(String key, T defValue, int type, int source) {
        // Starts as the default, so the default comes back when the preferences are unavailable or
        // the type code is unknown.
        T value = defValue;
        SharedPreferences sp = getPreferences(source);
        if (sp == null) {
            LevelLogFacade.error(getTag(), "get[sp is null]");
        } else {
            switch (type) {
                // int
                case 0:
                    // The default must be a Number even when the key exists, because it also picks
                    // the branch. E.g. a Long default of 7L with type 0 returns the stored int, or
                    // 7, as an Integer.
                    if (defValue instanceof Number) {
                        value = (T) (Integer)sp.getInt(key, ((Number) defValue).intValue());
                    } else {
                        throw new NumberFormatException();
                    }
                    break;
                // long
                case 1:
                    if (defValue instanceof Number) {
                        value = (T) (Long)sp.getLong(key, ((Number) defValue).longValue());
                    } else {
                        throw new NumberFormatException();
                    }
                    break;
                // float
                case 2:
                    if (defValue instanceof Number) {
                        value = (T) (Float)sp.getFloat(key, ((Number) defValue).floatValue());
                    } else {
                        throw new NumberFormatException();
                    }
                    break;
                // string
                case 3:
                    // Only types 3 and 5 accept a null default; a missing key then returns null.
                    if (defValue == null || defValue instanceof String) {
                        value = (T) sp.getString(key, (String) defValue);
                    } else {
                        throw new ClassCastException();
                    }
                    break;
                // boolean
                case 4:
                    if (defValue instanceof Boolean) {
                        value = (T) (Boolean)sp.getBoolean(key, (Boolean) defValue);
                    } else {
                        throw new ClassCastException();
                    }
                    break;
                // StringSet
                case 5:
                    if (defValue == null || defValue instanceof Set) {
                        value = (T) sp.getStringSet(key, (Set<String>) defValue);
                    } else {
                        throw new ClassCastException();
                    }
                    break;
                default:
                    break;
            }
        }
        return value;
    }
}
