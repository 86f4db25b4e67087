/*
 * Contract for parsing an unsuccessful Retrofit response's error body into an object of a given
 * Type.
 */
package com.ixronix.android.data.net;

import com.ixronix.android.data.model.IKeepProguard;

import java.lang.reflect.Type;

import retrofit2.Response;

public interface IIxronixGsonResponseBodyConverter<T> extends IKeepProguard {
    T convertError(Response response, Type type);
}
