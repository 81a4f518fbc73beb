/*
 * One preconfigured Gson shared by every caller for parsing and writing JSON.
 */
package com.gd.mall.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    /**
     * Dates use the yyyy-MM-dd HH:mm:ss pattern both ways, and with HTML escaping off characters
     * such as < > & stay literal in output.
     */
    private static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .disableHtmlEscaping()
            .create();

    public static Gson getFormatGson() {
        return GSON;
    }

    /**
     * json解析失败时返回null
     */
    public static <T> T jsonToObj(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String objToJson(Object obj) {
        return GSON.toJson(obj);
    }
}
