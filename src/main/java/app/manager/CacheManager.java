/*
 * One shared instance stores strings and Gson JSON in the default MMKV instance under
 * caller-chosen keys. Objects and plain strings share one key space, so getString on an object's
 * key returns its JSON text.
 */
package app.manager;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 *    desc   : 本地缓存：字符串和对象（Gson JSON），保存在 MMKV 中
 */
public final class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final Gson gson = new Gson();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** 保存对象 */
    public void put(String key, Object value) {
        // A null value is stored as the JSON text null, which getObject reads back as null.
        MMKV.defaultMMKV().encode(key, gson.toJson(value));
    }

    /** 读取对象，没有时为 null */
    public <T> T getObject(String key, Class<T> type) {
        String json = MMKV.defaultMMKV().decodeString(key);
        return json == null ? null : gson.fromJson(json, type);
    }

    public void putString(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public String getString(String key, String defaultValue) {
        String value = MMKV.defaultMMKV().decodeString(key);
        // Only a missing key yields defaultValue; a stored empty string is returned as it is.
        return value == null ? defaultValue : value;
    }

    public void remove(String key) {
        MMKV.defaultMMKV().removeValueForKey(key);
    }
}
