/*
 * Supplies the album wall's data. loadData fetches pages keyed by the last item's score and id.
 * The other methods add photos, delete a photo or set the cover for the famous id passed in by the
 * fragment. setFamous_id has to be called before the first load so that requests carry the right
 * id.
 */
package com.ixronix.echo.ui2.celebrity;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.famous.RespFamousAlbum;
import com.ixronix.echo.data.retrofit.ApiFamous;

import java.util.List;

import rx.Observable;

public class FamousAlbumWallPresenter extends ListPresenter<FamousAlbumWallFragment, List> {
    private String famous_id;
    /**
     * Paging cursor taken from the last item of the previous page. Both values are reset when page
     * 1 is requested.
     */
    private String last_score = "";
    private String last_id = "";

    private ApiFamous getApiFamous() {
        return RetrofitApi.create2(ApiFamous.class);
    }

    @Override
    public Observable<List> loadData() {
        // Page 1 clears the cursor so that a refresh does not continue after the old last item.
        if (mRequestResponseManager.getPage() == 1) {
            last_score = "";
            last_id = "";
        }
        return getApiFamous().getEchoFamousPic(famous_id,
                last_score,
                last_id).compose(RxUtils.<RespFamousAlbum>observeIoToMain())
                .map(album -> parseRes(album));
    }

    private List parseRes(RespFamousAlbum album) {
        // On a non-empty page the cursor moves to that page's last item. A null or empty response
        // returns null and leaves the cursor unchanged.
        if (album != null && CollectionUtils.isNotEmpty(album.getResult())) {
            last_id = album.getResult().get(album.getResult().size() - 1).getId();
            last_score = album.getResult().get(album.getResult().size() - 1).getScore();
            return album.getResult();
        }
        return null;
    }

    /**
     * Returns the request without subscribing, so that uploadBatch can chain it after the uploads
     * and show one progress bar for both steps.
     */
    protected Observable<BaseResponse> addFamousPic(String ids) {
        return getApiFamous()
                .addFamousPhoto(getFamous_id(), ids)
                .compose(RxUtils.<BaseResponse>observeIoToMain());
    }

    protected void setFamousCover(String coverId, final String pic) {
        add(getApiFamous().setFamousCover(coverId, pic)
                .compose(RxUtils.<BaseResponse>observeIoToMain()).subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse res) {
                        toast(R.string.bell_set_success);
                        // On success an event carrying the famous id and the picture URL announces
                        // the new cover, and then finish is called.
                        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.REFRESH_CELEBRITY_INFO_COVER);
                        entity.setId(famous_id);
                        entity.setTag(pic);
                        entity.post();
                        finish();
                    }

                    @Override
                    public void onErrorResponse(ApiException exception) {
                        toast(R.string.bell_set_error);
                    }
                }));
    }

    /**
     * Only reports the result with a toast; the fragment has already removed the item from its
     * list.
     */
    protected void delFamousPic(String id) {
        add(getApiFamous().delFamousPhoto(id)
                .compose(RxUtils.<BaseResponse>observeIoToMain()).subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse res) {
                        toast(R.string.offline_delete_success);
                    }

                    @Override
                    public void onErrorResponse(ApiException exception) {
                        toast(R.string.profiles_remove_failed);
                    }
                }));
    }

    public void setFamous_id(String famous_id) {
        this.famous_id = famous_id;
    }

    public String getFamous_id() {
        return famous_id;
    }
}
