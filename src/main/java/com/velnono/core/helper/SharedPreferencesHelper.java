/*
 * Reads and writes single typed values in a named SharedPreferences file of the application
 * context, with one static get/put pair per type plus a removal. Each call opens the file by name
 * with MODE_PRIVATE, so a put and the later get must pass the same file string to meet. When the
 * context or its application context is null, getters hand back the caller's default and writers
 * do nothing, so that failure is silent. Writers finish with apply, which updates the in-memory
 * store at once and writes to disk in the background.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stateless: it has no fields, so all shared state lives in the preferences files.
 */
public class SharedPreferencesHelper {
    
    // -------------------------
    // Bool
    // -------------------------

    public static Boolean getBoolean(Context context, String file, String name, Boolean def) {

        // With a null context the given default comes back untouched, so this getter never throws
        // for a missing context.
        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences settings;
            // Opening by file name yields the same store that putBoolean writes to under the same
            // name.
            settings = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);

            // def is unboxed here, so a null default throws NullPointerException. A key that holds
            // a non-boolean value makes SharedPreferences throw ClassCastException instead of
            // converting it.
            def = settings.getBoolean(name, def);
        }

        return def;
    }

    public static void putBoolean(Context context, String file, String name, Boolean value) {

        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences.Editor editor;
            editor = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit();

            // value is unboxed, so a null Boolean throws NullPointerException before anything is
            // stored. Use remove to clear a key.
            editor.putBoolean(name, value);
            // apply does not wait for the disk write. A getBoolean right after this still sees the
            // new value because the in-memory map is updated first.
            editor.apply();
        }
    }

    // -------------------------
    // Float
    // -------------------------

    public static Float getFloat(Context context, String file, String name, Float def) {

        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences settings;
            settings = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);

            // As with booleans, a null def throws when unboxed. A key stored as another type, such
            // as an int, throws ClassCastException rather than converting.
            def = settings.getFloat(name, def);
        }

        return def;
    }

    public static void putFloat(Context context, String file, String name, Float value) {

        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences.Editor editor;
            editor = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit();

            // A null Float value throws NullPointerException on unboxing before the editor is
            // changed.
            editor.putFloat(name, value);
            editor.apply();
        }
    }

    // -------------------------
    // Integer
    // -------------------------

    public static int getInt(Context context, String file, String name, int def) {

        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences settings;
            settings = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);

            // Primitive default, so no null case here. For example, a missing key with def 5
            // returns 5.
            def = settings.getInt(name, def);
        }

        return def;
    }

    public static void putInt(Context context, String file, String name, int value) {

        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences.Editor editor;
            editor = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit();

            editor.putInt(name, value);
            editor.apply();
        }
    }

    // -------------------------
    // Long
    // -------------------------

    public static Long getLong(Context context, String file, String name, Long def) {

        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences settings;
            settings = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);

            // A null Long default throws on unboxing even when the key exists, because the
            // argument is evaluated first.
            def = settings.getLong(name, def);
        }

        return def;
    }

    public static void putLong(Context context, String file, String name, Long value) {

        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences.Editor editor;
            editor = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit();

            // A null Long throws NullPointerException here, and nothing is written.
            editor.putLong(name, value);
            editor.apply();
        }
    }

    // -------------------------
    // String
    // -------------------------

    public static String getString(Context context, String file, String name, String def) {

        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences settings;
            settings = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);

            // This is the only getter that accepts a null default, so it can return null for a
            // missing key.
            def = settings.getString(name, def);
        }

        return def;
    }

    public static void putString(Context context, String file, String name, String value) {

        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences.Editor editor;
            editor = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit();

            // SharedPreferences treats putString with a null value the same as remove for that
            // key.
            editor.putString(name, value);
            editor.apply();
        }
    }

    // -------------------------
    // Remove
    // -------------------------

    public static void remove(Context context, String file, String name) {

        if (context != null && context.getApplicationContext() != null) {

            SharedPreferences.Editor editor;
            editor = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit();

            // Removing a key that is absent leaves the file unchanged. Afterwards every getter for
            // that key returns its default.
            editor.remove(name);
            editor.apply();
        }
    }
}
