/*
 * Stores a Guava MediaType as the string from toString, including any parameters such as charset,
 * which MediaTypeDeserializer passes back to MediaType.parse.
 */
package com.duanqu.jasonparse.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.google.common.net.MediaType;

import java.io.IOException;

/**
 * Writes a MediaType as its text form ("video/*", "image/jpeg", ...).
 */
public class MediaTypeSerializer extends JsonSerializer<MediaType> {
    @Override
    public void serialize(MediaType value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(value.toString());
    }
}
