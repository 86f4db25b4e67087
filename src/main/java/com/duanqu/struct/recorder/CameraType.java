package com.duanqu.struct.recorder;

/**
 * Which camera records. getType() is the camera id the camera proxy opens: 0 back, 1 front.
 */
public enum CameraType {
    BACK(0),
    FRONT(1);

    private final int type;

    CameraType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
