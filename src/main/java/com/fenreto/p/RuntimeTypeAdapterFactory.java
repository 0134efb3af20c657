/*
 * A Gson TypeAdapterFactory that holds no subtype mappings: create returns null for any token with
 * a raw type, which makes Gson fall through to its other registered factories.
 */
package com.fenreto.p;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * Runtime type adapter factory without registered subtypes; it never supplies an adapter.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        if (type.getRawType() == null) {
            new LinkedHashMap<>();
            new LinkedHashMap<>();
            throw null;
        }

        return null;
    }
}
