/*
 * Loads pages of user works for a channel list and maps each response to a list of voice details.
 * The type comes from the fragment's "detail_ugc_type" argument, which also picks the top-bar
 * title, and the sort order is set from outside through setCurrentOrder. Each of the three orders
 * keeps its own paging cursor. A request sends the cursor saved for the current order, and the
 * response stores its new cursor back under the order the request was made with.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.channel.MMoreUgcWork;
import com.ixronix.echo.data.model2.channel.RespChannelUgcMoreWorks;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiChannel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ChannelUgcMorePresenter extends ListPresenter<ChannelUgcMoreFragment, List<MVoiceDetails>> {

    public static final String ORDER_HOT = "hottest";
    public static final String ORDER_NEW = "latest";
    public static final String ORDER_RECOMMENDED = "most_recommended";

    public static final String TYPE_STAR = "star";
    public static final String TYPE_ORIGINAL = "original";
    public static final String TYPE_COVER = "cover";

    /**
     * Defaults used until arguments or setCurrentOrder replace them. Both values go straight into
     * the request. The order is switched on, and a switch on a null String throws, so the order
     * must not be null.
     */
    private String mCurrentType = TYPE_ORIGINAL;
    private String mCurrenOrder = ORDER_RECOMMENDED;
    /**
     * Last cursor for each order, null until a response for that order arrives. Switching to
     * another order and back resumes from that order's own cursor.
     */
    private String mHottestLastCursor;
    private String mLatestLastCursor;
    private String mRecommendLastCursor;

    public void setCurrentOrder(String currentOrder) {
        this.mCurrenOrder = currentOrder;
    }

    @Override
    public Observable<List<MVoiceDetails>> loadData() {
        // With no view the method returns null instead of an Observable. When arguments exist, the
        // type is read from them again on every load. A missing key sets the type to null and
        // leaves the title unchanged.
        if(getView() != null) {
            if(getView().getArguments() != null) {
                Bundle bundle = getView().getArguments();
                mCurrentType = (String) bundle.get("detail_ugc_type");
                setTitle();
                return getUgcMoreInfo();
            } else {
                return getUgcMoreInfo();
            }
        }
        return null;
    }

    private void setLastCursor(String cursor){
        setLastCursor(mCurrenOrder, cursor);
    }

    /**
     * Orders other than the three constants are ignored here. getLastCursor returns null for them,
     * so such a request goes out with no cursor.
     */
    private void setLastCursor(String order, String cursor){
        switch (order) {
            case ORDER_HOT:
                mHottestLastCursor = cursor;
                break;
            case ORDER_RECOMMENDED:
                mRecommendLastCursor = cursor;
                break;
            case ORDER_NEW:
                mLatestLastCursor = cursor;
                break;
        }
    }

    private String getLastCursor(){
        switch (mCurrenOrder) {
            case ORDER_HOT:
                return mHottestLastCursor;
            case ORDER_RECOMMENDED:
                return mRecommendLastCursor;
            case ORDER_NEW:
                return mLatestLastCursor;
        }
        return null;
    }

    private void setTitle(){
        if(mCurrentType != null) {
            switch (mCurrentType) {
                case TYPE_COVER:
                    getView().getTopBar().setTitle(R.string.echo_cover_song);
                    break;
                case TYPE_ORIGINAL:
                    getView().getTopBar().setTitle(R.string.echo_original_singer);
                    break;
                case TYPE_STAR:
                    getView().getTopBar().setTitle(R.string.echo_star_singer);
                    break;
            }
        }
    }

    public Observable<List<MVoiceDetails>> getUgcMoreInfo() {
        // The order is captured before the request. This stores the response cursor under the
        // order it was fetched with, even if setCurrentOrder changes the order before the response
        // arrives.
        final String order = mCurrenOrder;
        // The page number comes from the inherited request manager, with a fixed page size of 10.
        return getApiChannel().getMoreUgcList(mCurrentType, order, mRequestResponseManager.getPage(), 10, getLastCursor())
                .map(new Func1<RespChannelUgcMoreWorks, List<MVoiceDetails>>() {
                    @Override
                    public List<MVoiceDetails> call(RespChannelUgcMoreWorks resp) {
                        return extractWorks(resp);
                    }

                    // The cursor is saved whenever the result is present, even if its works list
                    // is null. A null response, result or works list maps to null.
                    private List<MVoiceDetails> extractWorks(RespChannelUgcMoreWorks resp) {
                        if(resp != null) {
                            MMoreUgcWork result = resp.getResult();
                            if(result != null) {
                                String last_cursor = result.getLast_cursor();
                                setLastCursor(order, last_cursor);
                                if (result.getWorks() != null) {
                                    return result.getWorks();
                                }
                            }
                        }
                        return null;
                    }
                })
                .compose(RxUtils.<List<MVoiceDetails>>observeIoToMain());
    }

    ApiChannel getApiChannel() {
        return RetrofitApi.create2(ApiChannel.class);
    }
}
