package com.ixronix.echo.music.media.ffmpeg;

import com.github.hiteshsondhi88.libffmpeg.h_2;

/**
 * Every callback is a no-op, so subclasses override only the ones they use.
 */
public class FFmpegCallbackAdapter implements h_2 {
    @Override
    public void a(String message) {

    }

    @Override
    public void a() {

    }

    @Override
    public void b(String message) {

    }

    @Override
    public void b() {

    }

    @Override
    public void c(String message) {

    }


}
