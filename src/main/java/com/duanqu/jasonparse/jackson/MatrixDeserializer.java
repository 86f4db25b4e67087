/*
 * Rebuilds an android Matrix from a JSON array, the counterpart of MatrixSerializer. Each element
 * is read as a float into a nine-slot buffer, which is then handed to setValues; any other
 * starting token is a mapping error.
 */
package com.duanqu.jasonparse.jackson;

import android.graphics.Matrix;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a Matrix from the array of its nine values, as MatrixSerializer writes it.
 */
public class MatrixDeserializer extends JsonDeserializer<Matrix> {
    @Override
    public Matrix deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        if (p.getCurrentToken() != JsonToken.START_ARRAY) {
            throw ctxt.mappingException(Matrix.class);
        }
        float[] values = new float[9];
        int i = 0;
        // Counts every element but stores only the first nine, so an array of ten is read to its
        // end and then rejected by the count check instead of overflowing the buffer.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            float v = p.getFloatValue();
            if (i < values.length) {
                values[i] = v;
            }
            i++;
        }
        if (i != values.length) {
            throw ctxt.mappingException("a matrix needs 9 values, got " + i);
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
