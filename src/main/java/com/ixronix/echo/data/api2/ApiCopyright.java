/*
 * Single parameterless GET that returns the sound authorization statement as a RespCopyrigth.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.copyright.RespCopyrigth;

import retrofit2.http.GET;

import rx.Observable;

public interface ApiCopyright {
    @GET("/sound/accredit-statement")
    Observable<RespCopyrigth> copyright();
}
