package com.ralnozo.music.model;

/**
 * Where a Music plays from (the client's obfuscated name for its source type): a is an online
 * song, resolved to its stream through the music service; b a local file or a ready URL.
 */
public enum a_2 {
    a,
    b
}
