/*
 * Persists strings, booleans and Gson-serialised objects in one private SharedPreferences file,
 * and commit writes each change synchronously. Objects are keyed by their class's canonical name,
 * so one object per class is kept and string keys share the same namespace. Booleans are stored as
 * ints so that an unset key can be told apart from false.
 */
package com.gd.mall.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

/**
 * 缓存工具类
 * 对于string类型的缓存，key可以是任意string
 * 对于Object类型的缓存，Object的全包名就是key
 */

public class DataCacheUtils {
    public static final String GDMALL_PREFERENCE = "gdmall_preference";

    public static <T> void put(T data) {
        SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences(GDMALL_PREFERENCE,
                Context.MODE_PRIVATE).edit();
        // Saving a second object of the same class replaces the first one.
        editor.putString(data.getClass().getCanonicalName(), GsonUtils.objToJson(data));
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences(GDMALL_PREFERENCE,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences(GDMALL_PREFERENCE,
                Context.MODE_PRIVATE).edit();
        // 1 stands for true and -1 for false, which leaves 0 to mean the key was never saved.
        editor.putInt(key, value ? 1 : -1);
        editor.commit();
    }

    public static <T> T get(Class<T> dataClazz) {
        String json = Utils.getApp().getSharedPreferences(GDMALL_PREFERENCE,
                Context.MODE_PRIVATE).getString(dataClazz.getCanonicalName(), "");
        // A missing key and an empty stored string both read as absent and give null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return GsonUtils.jsonToObj(json, dataClazz);
    }


    /**
     * 读取布尔值，未保存过时返回null
     * @return
     */
    public static Boolean getBoolean(String key) {
        int state = Utils.getApp().getSharedPreferences(GDMALL_PREFERENCE,
                Context.MODE_PRIVATE).getInt(key, 0);
        // For example, after putBoolean(k, false) the stored -1 returns false, while a key that
        // was never written defaults to 0 and returns null.
        if (state == -1){
            return false;
        }else if (state == 1){
            return true;
        }else {
            return null;
        }
    }

    public static String getString(String key) {
        return Utils.getApp().getSharedPreferences(GDMALL_PREFERENCE,
                Context.MODE_PRIVATE).getString(key, null);
    }


    public static void removeData(Class dataClazz) {
        // Uses the same canonical-name key as put, so it removes the object stored for that class.
        removeData(dataClazz.getCanonicalName());
    }

    public static void removeData(String key) {
        SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences(GDMALL_PREFERENCE,
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清除所有缓存数据
     */
    public static void removeAll(){
        SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences(GDMALL_PREFERENCE,
                Context.MODE_PRIVATE).edit();
        // Clears every key in the file, including strings and booleans, not only objects.
        editor.clear();
        editor.commit();
    }

}
