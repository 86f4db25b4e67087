/*
 * Wraps one Jackson ObjectMapper as the JSONSupport implementation, reading objects from JSON
 * strings, streams and files and writing them back. The constructor registers serializer and
 * deserializer pairs for Matrix, File and MediaType and sets the mapper's features once. Every
 * read and write method then delegates straight to that mapper, and its exceptions reach the
 * caller unchanged.
 */
package com.duanqu.jasonparse;

import android.graphics.Matrix;

import com.duanqu.jasonparse.jackson.FileDeserializer;
import com.duanqu.jasonparse.jackson.FileSerializer;
import com.duanqu.jasonparse.jackson.MatrixDeserializer;
import com.duanqu.jasonparse.jackson.MatrixSerializer;
import com.duanqu.jasonparse.jackson.MediaTypeDeserializer;
import com.duanqu.jasonparse.jackson.MediaTypeSerializer;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.common.net.MediaType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JSONSupportImpl extends JSONSupport {

    /**
     * Built and configured once in the constructor; all reads and writes share it.
     */
    private final ObjectMapper _Mapper = new ObjectMapper();

    public JSONSupportImpl(){

        // These custom pairs handle Matrix, File and MediaType in both directions.
        SimpleModule module = new SimpleModule                ("Qupai");
        module.addDeserializer(Matrix.class, new MatrixDeserializer         ());
        module.addSerializer  (Matrix.class, new MatrixSerializer           ());
        module.addDeserializer(File.class,   new FileDeserializer           ());
        module.addSerializer  (File.class,   new FileSerializer             ());
        module.addSerializer  (MediaType.class,    new MediaTypeSerializer        ());
        module.addDeserializer(MediaType.class,    new MediaTypeDeserializer      ());

        // JSON fields the target class lacks are skipped instead of raising an exception.
        _Mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES , false);
        // Output is pretty-printed, so written JSON spans several lines.
        _Mapper.configure(SerializationFeature.  INDENT_OUTPUT               , true);
        _Mapper.registerModule(module);
    }

    /**
     * Reads the stream to its end in 16 KB chunks and returns the collected bytes; on an
     * IOException it returns only the bytes read so far, and the stream is left open.
     */
    private byte[] getByteFromInputStream(InputStream is){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        try {
            int bytesRead=0;
            // read returns -1 at end of stream; only bytesRead bytes are copied because the last
            // chunk is usually shorter than the buffer.
            while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }
    @Override
    public <T> T readListValue(String json, TypeReference typeReference) throws Exception {
        return _Mapper.readValue(json, typeReference);
    }

    @Override
    public <T> T readValue(InputStream input, Class<? extends T> valueType) throws Exception {
        return _Mapper.readValue(input, valueType);
    }

    @Override
    public <T> T readValue(File input, Class<? extends T> valueType) throws Exception {
        return _Mapper.readValue(input, valueType);
    }

    @Override
    public <T> T readValue(String input, Class<? extends T> valueType) throws Exception {

        return _Mapper.readValue(input, valueType);

    }

    @Override
    public <T> void writeValue(OutputStream output, T value) throws Exception {

        _Mapper.writeValue(output,value);
    }

    @Override
    public <T> void writeValue(File output, T value) throws Exception {

        _Mapper.writeValue(output,value);
    }

    @Override
    public <T> String writeValue(T value) throws Exception {

        // Returns the indented JSON as text instead of writing it to a stream or file.
        return _Mapper.writeValueAsString(value);

    }

}
