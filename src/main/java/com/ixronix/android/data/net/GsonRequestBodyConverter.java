/*
 * Turns a request value into a JSON RequestBody. The value is written through the Gson TypeAdapter
 * as UTF-8 into an in-memory okio Buffer, and the buffer's bytes become the body with an
 * application/json media type.
 */
package com.ixronix.android.data.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter {

    private static final MediaType      MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF8       = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    @Override
    public Object convert(Object value) throws IOException {
        // The raw Converter interface hands over an Object; the cast to T is unchecked, so nothing
        // verifies the type here.
        return serialize((T) value); //这里边是写到缓存里边的,没有写到网络,可以自己查看 okhttp 源码
    }

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody serialize(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the JsonWriter and the OutputStreamWriter into the buffer; reading the
        // bytes before this could miss text still held by the writer.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
