/*
 * Shows an alphabetically indexed list of singers for one tag in a sticky-header list, with a
 * letter bar on the side for jumping. open() packs the tag id and title into arguments, getExtras
 * reads them back, and initView builds the list and starts loadData. loadData fetches the index
 * over Retrofit/Rx and passes the result to setDataList, which flattens the hot group and each
 * category into one list with header ids. The touch handler on the index image maps a finger
 * position to a letter and selects the first singer whose section title is that letter. onDestroy
 * cancels the subscription.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ugc.MSinger;
import com.ixronix.echo.data.model2.ugc.MSingerIndexResult;
import com.ixronix.echo.data.model2.ugc.MTuneCategory;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui2.ugc.cover.SingerAdapter;
import com.ixronix.echo.ui2.ugc.cover.api.ApiCover;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/*
 * 歌手分类 列表
 */
public class SingerListFragment extends EchoListFragment<SingerAdapter> {

    private StickyListHeadersListView mLv;
    private ImageView mIvSearch;
    private Subscription mSubscription;
    private BaseRequest mDistListRequest;
    static final int ALPHABET_PRIMARY_COUNT = 26;
    /**
     * The bar holds 26 letters plus one extra slot, so the image height is divided into 27 equal
     * cells.
     */
    static final int ALPHABET_OF_IMG_COUNT = ALPHABET_PRIMARY_COUNT + 1; // 索引条的数量
    private String mTitle;
    private String mTagId = null;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.fragment_singer_list, null);
    }

    @Override
    public void getExtras(Bundle bundle) {
        super.getExtras(bundle);
        if (bundle != null) {
            // These keys must match the ones written by open().
            mTitle = bundle.getString("EXTRA_STRING");
            mTagId = bundle.getString("id");
        }

    }

    @Override
    public void initView() {
        initToolBar();
        mLv = (StickyListHeadersListView) findViewById(R.id.stickyList);
        mIvSearch = (ImageView) findViewById(R.id.search_index_iv);

        mIvSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When there is nothing to jump to, returning false lets the touch pass through.
                // Otherwise the method always returns true and consumes every down, move and up
                // event.
                if (event == null || mAdapter == null
                        || CollectionUtils.isEmpty(mAdapter.getItems())) {
                    return false;
                }
                int height = mIvSearch.getMeasuredHeight();
                int tmpDiv = height / ALPHABET_OF_IMG_COUNT;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // 点击，或者滑动
                        int letterIndex = (int) ((event.getRawY() - mIvSearch.getTop() - ViewUtils.dp2Px(48))
                                / tmpDiv) + 1;
                        if (letterIndex >= 1 && letterIndex <= ALPHABET_PRIMARY_COUNT) {
                            List<MSinger> datas = mAdapter.getItems();
                            int length = datas.size();
                            for (int i = 0; i < length; i++) {
                                MSinger singer = datas.get(i);
                                if (singer == null) continue;
                                // 65 and 97 are the character codes of A and a, so index 1 matches
                                // a section titled exactly "A" or "a". Titles longer than one
                                // character, such as the hot group's, never match.
                                if (String.valueOf((char) (65 + letterIndex - 1)).equals(singer.title)
                                        || String.valueOf((char) (97 + letterIndex - 1)).equals(singer.title)) {
                                    LogTips(letterIndex, i);
                                    // The loop stops at the first match, which is the top of that
                                    // letter's section because setDataList keeps each category
                                    // together.
                                    mLv.setSelection(i);
                                    break;
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });
        mAdapter = new SingerAdapter(this);
        mLv.setAdapter(mAdapter);
        mLv.setDivider(getResources().getDrawable(R.drawable.divider_singer_index));
        int dividerHeight = ViewUtils.dp2Px(1);

        mLv.setDividerHeight(dividerHeight);
        loadData();
    }

    @SuppressWarnings("UnusedParameters")
    private void LogTips(int letterIndex, int i) {
    }

    private void scrollOrToast(int letterIndex, int i, MSinger singer) {
        if (String.valueOf((char) (65 + letterIndex - 1)).equals(singer.title)
                || String.valueOf((char) (97 + letterIndex - 1)).equals(singer.title)) {
            mLv.setSelection(i);
        }
    }

    @Override
    public void onRightClick(View view) {
    }


    private void initToolBar() {
        setTitle(mTitle);
        hideRightPlayer();
    }

    private void loadData() {
        // Without a network the request is not started at all; a toast is shown and the list stays
        // as it was.
        if (!SettingsUtils.isNetworkConnected(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_connection_msg);
            return;
        }
        if (mDistListRequest != null) {
            mDistListRequest.cancel();
        }

        mSubscription = getApiCover().getSingerIndexList(3, mTagId)
                .compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar(this))
                .map(response -> {
                    if (response != null) {
                        // A null response maps to null, which deliverResponse then ignores.
                        return response.getResult();
                    }
                    return null;
                })
                .subscribe(new HttpSubscriber<MSingerIndexResult>() {
                    @Override
                    public void deliverResponse(MSingerIndexResult mSingerIndexResult) {
                        // The callback can arrive after the fragment is destroyed, so it returns
                        // early instead of touching the view.
                        if (isDestroy()) {
                            return;
                        }
                        if (mSingerIndexResult != null) {
                            setDataList(mSingerIndexResult);
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException response) {
                        if (isDestroy()) {
                            return;
                        }
                        ToastUtils.showToast(getActivity(), R.string.network_connection_msg);
                    }
                });
    }

    /**
     * 更新adapter数据源
     */
    private void setDataList(MSingerIndexResult indexResult) {
        // The order is the hot group first with header id 0, then each category with header ids 1,
        // 2, 3 and so on, in the order the server sends them. Sticky headers change wherever the
        // header id changes.
        ArrayList<MSinger> datas = new ArrayList<>();

        MTuneCategory hot = indexResult.getHot();
        if (hot != null && CollectionUtils.isNotEmpty(hot.getData())) {
            List<MSinger> tmpData = hot.getData();
            for (MSinger singer : tmpData) {
                // The singer objects from the response are modified in place to carry their
                // section title and header id.
                singer.title = hot.getTitle();
                singer.headerId = 0;
                datas.add(singer);
            }
        }

        ArrayList<MTuneCategory> all = indexResult.getAll();
        if (CollectionUtils.isNotEmpty(all)) {
            int index = 1;
            for (MTuneCategory tmpCategory : all) {

                for (MSinger singer : tmpCategory.getData()) {
                    singer.title = adjustTitle(tmpCategory.getTitle());
                    singer.headerId = index;
                    datas.add(singer);
                }
                // The index goes up once per category, not once per singer, so every singer in a
                // category shares one header id.
                index++;
            }
        }
        ((SingerAdapter) mAdapter).replaceItems(datas);
    }

    /**
     * 转换Title
     */
    private String adjustTitle(String title) {
        if (StringUtils.isNotEmpty(title)) {
            // Only a title that starts with a lowercase letter is changed. "b " becomes "B", while
            // "B " and a title starting with a digit are returned unchanged and untrimmed.
            if (Character.isLetter(title.charAt(0))) {
                if (Character.isLowerCase(title.charAt(0))) {
                    title = title.toUpperCase().trim();
                }
            }
        }
        return title;
    }


    private ApiCover getApiCover() {
        return RetrofitApi.create2(ApiCover.class);
    }

    @Override
    public void onDestroy() {
        mAdapter = null;
        super.onDestroy();

        if (mDistListRequest != null) {
            mDistListRequest.release();
            mDistListRequest = null;
        }

        // Unsubscribing stops a pending request from delivering to a destroyed fragment; the field
        // is then cleared so the callback is not kept alive.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }

    }


    public static void open(IContext context, @Nullable String tagId, @NonNull String title) {
        // A null context makes this a no-op; the title is required but the tag id may be null.
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", tagId);
        bundle.putString("EXTRA_STRING", title);
        EchoFragmentContainerActivity.open(context.getActivity(), SingerListFragment.class, bundle);
    }
}
