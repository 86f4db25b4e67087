package com.ralnozo.music.config;

/**
 * Settings of the passport SDK: which product uses it.
 */
public class SdkConfig {

    /**
     * The products that register their sign-in page with LoginSdk.
     */
    public enum SdkType {
        MUSIC_SDK,
        PASSPORT
    }
}
