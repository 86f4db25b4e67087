/*
 * Writes an android Matrix as a flat JSON array of nine floats in getValues order, row by row,
 * which MatrixDeserializer reads back through setValues.
 */
package com.duanqu.jasonparse.jackson;

import android.graphics.Matrix;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Writes a Matrix as the array of its nine values (Matrix.getValues order).
 */
public class MatrixSerializer extends JsonSerializer<Matrix> {
    @Override
    public void serialize(Matrix value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // getValues fills nine slots, so the array must hold at least nine.
        float[] values = new float[9];
        value.getValues(values);
        gen.writeStartArray();
        for (float v : values) {
            gen.writeNumber(v);
        }
        gen.writeEndArray();
    }
}
