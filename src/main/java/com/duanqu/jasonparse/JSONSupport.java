/*
 * Declares the JSON mapping contract the SDK codes against. It reads from a string, stream or file
 * into a class or a TypeReference-described type, and writes a value to a stream, a file or a
 * returned string. Every method may throw any Exception.
 */
package com.duanqu.jasonparse;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * JSON reading and writing of the SDK's records (licence state, projects). JSONSupportImpl does it
 * with Jackson.
 */
public abstract class JSONSupport {
    public abstract <T> T readListValue(String json, TypeReference typeReference) throws Exception;

    public abstract <T> T readValue(InputStream input, Class<? extends T> valueType) throws Exception;

    public abstract <T> T readValue(File input, Class<? extends T> valueType) throws Exception;

    public abstract <T> T readValue(String input, Class<? extends T> valueType) throws Exception;

    public abstract <T> void writeValue(OutputStream output, T value) throws Exception;

    public abstract <T> void writeValue(File output, T value) throws Exception;

    public abstract <T> String writeValue(T value) throws Exception;
}
