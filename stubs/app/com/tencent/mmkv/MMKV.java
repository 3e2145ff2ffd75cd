package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for MMKV, whose native library does not load on a desktop JVM: a key-value store kept in
 * the app's SharedPreferences.
 */
public final class MMKV {

    private static SharedPreferences preferences;
    private static MMKV instance;

    private MMKV() {
    }

    public static String initialize(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
            instance = new MMKV();
        }
        return context.getFilesDir() + "/mmkv";
    }

    /**
     * Gives null before initialize, where MMKV throws IllegalStateException.
     */
    public static MMKV defaultMMKV() {
        return instance;
    }

    /**
     * Always true here, while MMKV returns whether the write succeeded.
     */
    public boolean encode(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return true;
    }

    public String decodeString(String key) {
        return preferences.getString(key, null);
    }

    public boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public void removeValueForKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
