/*
 * Builds, for every type Gson asks this factory about, an adapter that reads the whole JSON value
 * into a tree first, swaps a top-level object for its "data" member when that member is itself an
 * object, and lets the adapter Gson would otherwise have chosen bind the result. Writing goes
 * straight to that adapter, so output is never wrapped back in "data".
 */
package com.braledor.library.api.helper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Unwraps a top-level "data" object, when present, before handing the JSON to the delegate adapter.
 */

public class ItemTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the delegate is the next adapter in line and
        // reading does not loop back into this one.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            @Override
            public final void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public final T read(JsonReader in) throws IOException {
                JsonElement jsonElement = elementAdapter.read(in);
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // Only an object-valued "data" is unwrapped; if "data" is missing, null, an
                    // array or a primitive, the outer object goes to the delegate unchanged, e.g.
                    // {"data":[1]} stays whole.
                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                        jsonElement = jsonObject.get("data");
                    }
                }

                return delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();
    }
}
