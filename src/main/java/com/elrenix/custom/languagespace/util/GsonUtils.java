/*
 * Parses JSON and writes it back with a single Gson instance, built once and reused by every call.
 */
package com.elrenix.custom.languagespace.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON to and from objects; a text that does not parse gives null.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T jsonToClass(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * type must describe a list, such as a TypeToken's type, because the result is returned as
     * List<T> unchecked.
     */
    public static <T> List<T> jsonToList(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
