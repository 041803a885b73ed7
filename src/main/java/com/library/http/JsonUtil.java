/*
 * Static helpers that share one Gson built with default settings.
 */
package com.library.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Converts between objects and JSON with one shared Gson.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Maps an already parsed value (for example a map read from JSON) onto the given type.
     */
    public static <T> T fromObject(Object object, Class<T> type) {
        // Goes through a JSON tree instead of a string, for example to turn a map of field names
        // into a bean.
        return gson.fromJson(gson.toJsonTree(object), type);
    }

    /**
     * The TypeToken keeps generic arguments such as List<WebInfo.ListBean>, which a Class cannot
     * carry.
     */
    public static <T> T fromObject(Object object, TypeToken<T> typeToken) {
        return gson.fromJson(gson.toJsonTree(object), typeToken.getType());
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
