/*
 * Pairs with FileSerializer: the path string read from JSON becomes a File, and when the parser
 * gives no string value the result is null instead of an exception.
 */
package com.duanqu.jasonparse.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.File;
import java.io.IOException;

/**
 * Reads a File from its path.
 */
public class FileDeserializer extends JsonDeserializer<File> {
    @Override
    public File deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String path = p.getValueAsString();
        return path == null ? null : new File(path);
    }
}
