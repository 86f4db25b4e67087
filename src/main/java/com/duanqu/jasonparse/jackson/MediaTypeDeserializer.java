/*
 * Reads a Guava MediaType from its JSON string through MediaType.parse, the counterpart of
 * MediaTypeSerializer. No string value gives null, and text that parse rejects becomes a Jackson
 * mapping error naming that text.
 */
package com.duanqu.jasonparse.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.google.common.net.MediaType;

import java.io.IOException;

/**
 * Reads a MediaType from its text form.
 */
public class MediaTypeDeserializer extends JsonDeserializer<MediaType> {
    @Override
    public MediaType deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String text = p.getValueAsString();
        if (text == null) {
            return null;
        }
        try {
            return MediaType.parse(text);
        } catch (IllegalArgumentException e) {
            throw ctxt.mappingException("not a media type: " + text);
        }
    }
}
