/*
 * Contract for a source that loads voice info by id and lets callers observe the results it emits.
 */
package com.ixronix.echo.data.retrofit;

import rx.Observable;

public interface VoiceInfoProvider<T> {

    Observable<T> observe();

    Observable<T> load(String voiceId, boolean refresh);

    Observable<T> loadSilently(String voiceId, boolean refresh);
}
