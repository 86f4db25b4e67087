package com.duanqu.struct.recorder;

/**
 * Flash states of the recorder. toString() gives the camera's flash mode name
 * (Camera.Parameters.FLASH_MODE_*), which is what the camera proxy is handed.
 */
public enum FlashType {
    OFF("off"),
    AUTO("auto"),
    ON("on"),
    TORCH("torch");

    private final String mode;

    FlashType(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return mode;
    }
}
