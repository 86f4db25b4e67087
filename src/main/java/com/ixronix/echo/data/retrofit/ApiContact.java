/*
 * One form-encoded POST that sends an int type, which is always included, and a content string.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiContact {
	
	@FormUrlEncoded
	@POST("/contact/send")
	Observable<BaseResponse> send(@Field("type") int type, @Field("content") String content);
}
