package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import java.lang.reflect.Type;

/**
 * Stand-in for the Gson factory library (not served by any registry): one Gson, and a callback
 * told which type a response could not be parsed into.
 */
public final class GsonFactory {

    /** Void (an answer with no data) is read as null: the JVM does not open its constructor. */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
        @Override
        public void write(JsonWriter out, Void value) throws IOException {
            out.nullValue();
        }

        @Override
        public Void read(JsonReader in) throws IOException {
            in.skipValue();
            return null;
        }
    }).create();
    private static JsonCallback callback;

    private GsonFactory() {
    }

    public static void setJsonCallback(JsonCallback jsonCallback) {
        callback = jsonCallback;
    }

    /** Parses json into type; a mismatch is reported to the callback, then thrown. */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // The library keeps parsing past a mismatched field and reports that field, but this
            // stub reports once, with an empty property name and the error message, and then
            // throws.
            if (callback != null) {
                callback.onTypeException(type.getTypeName(), "", e.getMessage());
            }
            throw e;
        }
    }

    public static Gson getSingletonGson() {
        return GSON;
    }

    public interface JsonCallback {

        void onTypeException(String className, String propertyName, String needType);
    }
}
