/*
 * Pages through the user's bought sounds and feeds them to EchoPayedSoundOrdersAdapter. initView
 * sets up the adapter and empty-state view and starts a refresh; refresh and load-more both call
 * loadData with mPage, and each successful response is merged into mItems before mPage advances.
 */
package com.ixronix.echo.ui2.live.mall;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.BoughtSoundModel;
import com.ixronix.echo.data.model2.voice.RespBoughtSoundList;
import com.ixronix.echo.ui.EchoListFragment;

import java.util.ArrayList;

public class EchoPayedSoundOrdersFragment extends EchoListFragment<EchoPayedSoundOrdersAdapter> {

    /**
     * Next page to request: reset to 0 on refresh and incremented after each successful load, so
     * it also tells parseData whether to drop the old rows.
     */
    private int mPage = 0;
    private SoundApi mApi;
    private final ArrayList<BoughtSoundModel> mItems = new ArrayList<BoughtSoundModel>();

    @Override protected int contentLayoutRes() {
        return R.layout.fragment_echo_limit_package_order_list;
    }

    @Override public void initView() {
        super.initView();
        mAdapter = new EchoPayedSoundOrdersAdapter(this);
        mListView.setAdapter(mAdapter);
        ((RelativeLayout.LayoutParams)mListView.getLayoutParams()).setMargins(
                0, ViewUtils.dp2Px(5), 0, 0);
        initNoDataView();
        onRefresh();
    }

    private void initNoDataView() {
        mNodataIv.setImageResource(R.drawable.echo_payed_sound_no_data_pic_sec);
        ((LinearLayout.LayoutParams)mNodataTv1.getLayoutParams()).setMargins(0, ViewUtils
                .dp2Px(30), 0, 0);
        mNodataTv1.setText(getString(R.string.echo_payed_sound_no_data_tip));
    }

    private SoundApi getApi() {
        if(mApi == null) {
            mApi = new SoundApi(mVolleyTag);
        }
        return mApi;
    }

    private void loadData(int page) {
        getApi().getBoughtSounds(new ResponseListener() {
            @Override public void deliverResponse(
                    BaseResponse response) {
                onSoundsLoaded((RespBoughtSoundList)response);
            }

            public void onSoundsLoaded(RespBoughtSoundList resp) {
                // Responses that arrive after the fragment is destroyed are ignored so no views
                // are touched.
                if(isDestroy()) return;
                parseData((ArrayList<BoughtSoundModel>)resp.getResult());
                mPage++;
                hideProgressBar();
            }

            @Override
            public void onErrorResponse(
                    VolleyError error) {
                if(isDestroy()) return;
                // A failed load hides the progress bar but leaves mPage unchanged, so the next
                // load-more asks for the same page again.
                hideProgressBar();
            }
        }, page + "");
    }

    private void parseData(ArrayList<BoughtSoundModel> data) {
        // A null or empty page turns pull-to-load-more off; any non-empty page turns it back on.
        if(data == null || data.size() == 0) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        if(data != null) {
            // mPage is still 0 here only for the first page after a refresh, so earlier rows are
            // cleared; after two pages of 10 rows, a refresh shows 10 rows, not 30.
            if(mPage == 0) mItems.clear();
            mItems.addAll(data);
            // The adapter gets a copy, so later changes to mItems do not alter the list it holds.
            mAdapter.replaceItems(new ArrayList<BoughtSoundModel>(mItems));
        }
    }

    @Override public void onLoadMore() {
        loadData(mPage);
    }

    @Override public void onRefresh() {
        mPage = 0;
        loadData(mPage);
    }
}
