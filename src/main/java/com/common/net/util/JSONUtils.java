package com.common.net.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Turns a request's data into a Gson JsonObject.
 */
public class JSONUtils {
    /** The payload as a JsonObject, or null when it is not an object. */
    public static JsonObject getAsJsonObject(Object o) {
        // Non-Gson values are serialized first; null becomes JsonNull and so yields null.
        JsonElement e = o instanceof JsonElement ? (JsonElement) o : new Gson().toJsonTree(o);
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
