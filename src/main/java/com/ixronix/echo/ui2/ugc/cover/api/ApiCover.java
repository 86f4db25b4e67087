/*
 * Retrofit description of the cover endpoints, each returning an RxJava Observable of a
 * BaseResponse. Tag lists, cover lists and singer data are GET queries, while joining a camp is a
 * form-encoded POST.
 */
package com.ixronix.echo.ui2.ugc.cover.api;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.data.model2.ugc.MSingerIndexResult;
import com.ixronix.echo.data.model2.ugc.MSingerMainDataResult;
import com.ixronix.echo.data.model2.ugc.MTuneCategory;
import com.ixronix.echo.ui2.ugc.cover.model.MWorkResult;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiCover {

    /**
     * The TYPE_ values go into the type query parameter. CoverListFragment falls back to TYPE_2
     * when its arguments give no type.
     */
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int SORT_1 = 1;
    int SORT_2 = 2;
    int SORT_3 = 3;

    @GET("/cover/get-tag-list")
    public Observable<BaseResponse<ArrayList<MTuneCategory>>> getTagList(@Query("type") int type, @Query("tag_id") String id);

    @GET("/cover/get-list")
    public Observable<BaseResponse<ArrayList<MCover>>> getCoverList(@Query("type") int type, @Query("page") int page, @Query("tag_id") String id);

    /**
     * Uses the same path as getTagList but parses the response into an MSingerIndexResult instead
     * of a category list, so the caller picks the response shape.
     */
    @GET("/cover/get-tag-list")
    public Observable<BaseResponse<MSingerIndexResult>> getSingerIndexList(@Query("type") int type, @Query("tag_id") String id);

    @GET("/cover/get-singer-tab")
    public Observable<BaseResponse<MSingerMainDataResult>> getSingerMainData();

    @FormUrlEncoded
    @POST("/star-singer/camp-add")
    public Observable<BaseResponse> add2Camp(@Field("camp_id") String id);


    /**
     * Pages with both a page number and the last_cursor value.
     */
    @Deprecated
    @GET("/cover/works")
    public Observable<BaseResponse<MWorkResult>> getCoverWorks(@Query("songs_id") String id, @Query("page") int page, @Query("last_cursor") String cursor);

}
