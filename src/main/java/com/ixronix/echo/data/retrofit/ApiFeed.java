/*
 * One paged GET for a subject feed, sending subject_id and a page number that is always present.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.RespSubject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiFeed {

    @GET("/feed/subject")
    Observable<RespSubject> feedSubject(@Query("subject_id") String subjectId,
                                        @Query("page") int page);

}
