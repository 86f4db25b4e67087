/*
 * Stand-in for the command response handler of FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg),
 * which the app uses only under ProGuard names, so the served artifact can't be used. a(): the
 * command started; b(message): a line of progress; a(message): it succeeded; c(message): it
 * failed; b(): it finished either way.
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface h_2 {
    void a(String message);

    void a();

    void b(String message);

    void b();

    void c(String message);
}
