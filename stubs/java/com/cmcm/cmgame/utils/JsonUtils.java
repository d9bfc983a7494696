// Stand-in for the game SDK's JsonUtils (the SDK is not served): Gson in and out.
package com.cmcm.cmgame.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(Class<T> type, String json) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(TypeToken<T> type, String json) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
