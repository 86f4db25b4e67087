/*
 * Retrofit converter factory backed by one Gson instance. create builds a plain Gson and wraps it.
 * Retrofit then asks for a body converter per declared type, and the factory answers with a Gson
 * TypeAdapter for that type, wrapped in IxronixGsonResponseBodyConverter for responses or
 * GsonRequestBodyConverter for requests. The static shouldSkip and register hooks are what the
 * posted tasks in GsonConverterFactory$1 call.
 */
package com.ixronix.android.data.net;

import android.support.annotation.NonNull;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
    static private List<Class> ignoredTypes = new ArrayList<>();
    static {
        ignoredTypes.add(Throwable.class);
    }
    /** Create an instance using a default {@link Gson} instance for conversion. */
    public static GsonConverterFactory create() {
        return wrap(newGson());
    }

    @NonNull
    public static Gson newGson() {
        return new Gson();
    }

    /**
     * Returns true for every input.
     */
    static boolean shouldSkip(FieldAttributes attributes) {
        return true;
    }

    /**
     * Registers with an empty string as the name.
     */
    public static void registerClass(Class clazz) {
        register(clazz, "");
    }

    public static void register(Class clazz, String mName) {
    }

    /** Create an instance using {@code gson} for conversion. */
    private static GsonConverterFactory wrap(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Rejecting null here surfaces a missing Gson at construction instead of on the first
        // conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                        Annotation[] annotations, Retrofit retrofit) {
        // The adapter's wildcard type is cast to Object so one generic converter class serves
        // every response type; the annotations are not consulted.
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new IxronixGsonResponseBodyConverter<Object>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                       Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Uses the same Gson instance and type lookup as responses, so a type is written the way
        // it is read.
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<Object>(gson, adapter);
    }
}
