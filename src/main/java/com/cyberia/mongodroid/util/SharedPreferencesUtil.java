/*
 * Reads and writes single typed values in the private preferences file named by SHARE_NAME, a
 * different file from the config one MongoApplication reads. The setter picks the editor method
 * from the runtime type of the value, and the getter picks the read method from the type of the
 * default it is passed. Every change is written with commit, which writes synchronously.
 */
package com.cyberia.mongodroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferencesUtil {
    /**
     * 保存在手机里面的文件名
     */
    protected static final String SHARE_NAME = "gzsc_conf";

    /**保存数据的方法，支持String、Integer、Long、Float、Boolean、Set类型
     *
     * @param context 上下文
     * @param key 键
     * @param object 要保存的值
     */
    public static void setSharedPreference(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A value of any other type, or null, matches no branch, so commit writes nothing new for
        // the key.
        if (object instanceof String)
            editor.putString(key, (String) object);
        if (object instanceof Integer)
            editor.putInt(key, (Integer) object);
        if (object instanceof Long)
            editor.putLong(key, (Long) object);
        if (object instanceof Float)
            editor.putFloat(key, (Float) object);
        if (object instanceof Boolean)
            editor.putBoolean(key, (Boolean) object);
        if (object instanceof Set)
            editor.putStringSet(key, (Set<String>) object);
        editor.commit();
    }

    /**
     * 获取保存的数据
     *
     * @param context 上下文
     * @param key 键
     * @param typeObj 默认值，同时决定返回值的类型
     * @return 保存的值，类型不支持时返回null
     */
    public static Object getSharedPreference(Context context, String key, Object typeObj) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // The default's type must match what was stored under the key, or SharedPreferences throws
        // ClassCastException; for example, reading a stored String with an Integer default fails.
        if (typeObj instanceof String)
            return sp.getString(key, typeObj.toString());
        if (typeObj instanceof Integer)
            return sp.getInt(key, Integer.parseInt(typeObj.toString()));
        if (typeObj instanceof Long)
            return sp.getLong(key, Long.parseLong(typeObj.toString()));
        if (typeObj instanceof Float)
            return sp.getFloat(key, Float.parseFloat(typeObj.toString()));
        if (typeObj instanceof Boolean)
            return sp.getBoolean(key, Boolean.parseBoolean(typeObj.toString()));
        if (typeObj instanceof Set)
            return sp.getStringSet(key, (Set<String>) typeObj);
        // Unsupported default types, including null, return null without reading.
        return null;
    }

    /**
     * 清除所有数据
     *
     * @param context 上下文
     */
    public static void clearSharedPreference(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // Removes every key in this file only, not in other preference files.
        sp.edit().clear().commit();
    }

    /**
     * 清除指定数据
     *
     * @param context 上下文
     * @param key 键
     */
    public static void removeSharedPreference(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }

}
