/*
 * Stand-in for com.struct.NativeEncoderParam of the Qupai (duanqu) short-video SDK: the parameter
 * keys its native recorder takes through NativeRecorder.set_param. Not served by any registry.
 * Only the key the recorder sets is here.
 */
package com.struct;

public class NativeEncoderParam {
    public enum QuRecorderKey {
        /** Rotation of the recorded video in degrees. */
        VideoRotateKey(1);

        private final int value;

        QuRecorderKey(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
