/*
 * Stores a File as the string from getPath, so a relative path stays relative; FileDeserializer
 * turns that string back into a File.
 */
package com.duanqu.jasonparse.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.File;
import java.io.IOException;

/**
 * Writes a File as its path.
 */
public class FileSerializer extends JsonSerializer<File> {
    @Override
    public void serialize(File value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(value.getPath());
    }
}
