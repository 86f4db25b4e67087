/*
 * Shows a paged list of either the current user's liked sounds or their listened music albums,
 * chosen by the int argument "EXTRA_INT", with every item tagged "FOR_RESULT". The fragment reads
 * the type, passes it to the nested presenter and starts a refresh. The presenter's loadData
 * builds the request for the current page and puts a label row at the top of the first page. The
 * search bar opens search for the same type, and a search result returned under request code 1385
 * with extras finishes this screen with that intent.
 */
package com.ixronix.chat.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.LeftRightLabelHolder;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.echo.data.model2.account.MLikeSounds;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.famous.MMusicAlbumResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.utils.AccountManager;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;

@RequiresPresenter(EchoShareMediaFragment.EchoShareMediaPresenter.class)
public class EchoShareMediaFragment extends BaseListFragment<EchoShareMediaFragment.EchoShareMediaPresenter, List> {
    /**
     * Values expected in the "EXTRA_INT" argument; each one picks the title, search label, search
     * target and request.
     */
    public static final int TYPE_SOUND = 1;
    public static final int TYPE_MUSIC_ALBUM = 2;

    private int mType;

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
    }

    /**
     * Registers a view holder per row model class. The two search holders are loaded by class name
     * and created reflectively; if either lookup fails, the exception is printed and every
     * registration after it is skipped.
     */
    @Override
    public void buildAdapterHolder() {
        try {
            mAdapter.build(MVoiceDetails.class,
                    (BaseRVAdapter.IHolderCreator) Class.forName("com.ixronix.echo.ui.search.v5_9_1.SearchSoundHolder").newInstance());
            mAdapter.build(MMusicAlbum.class,
                    (BaseRVAdapter.IHolderCreator) Class.forName("com.ixronix.echo.ui.search.v5_9_1.SearchMusicAlbumHolder").newInstance());
            // LabelData rows come only from the header that loadData inserts.
            mAdapter.build(LabelData.class, LeftRightLabelHolder.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        // Read ahead of super.onCreate. findViews also switches on mType, and a value other than
        // the two types leaves the title and search label unset.
        mType = getArguments().getInt("EXTRA_INT");
        super.onCreate(savedInstanceState, result);
        // Must come before onRefresh because loadData switches on the presenter's own copy of the
        // type.
        getPresenter().setType(mType);
        onRefresh();
        findViewById(R.id.search_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch calls byTypeCode with its own code and then opens search with
                // "sound" or "album"; any other type ignores the tap.
                switch (mType) {
                    case TYPE_SOUND:
                        ApiRequests.byTypeCode(3510);
                        EchoRouter.openSearch(EchoShareMediaFragment.this, "sound", true);
                        break;
                    case TYPE_MUSIC_ALBUM:
                        ApiRequests.byTypeCode(3511);
                        EchoRouter.openSearch(EchoShareMediaFragment.this, "album", true);
                        break;
                }
            }
        });
    }

    @Override
    public void setData(int requestId, List resultModel) {
        super.setData(requestId, resultModel);
    }

    @Override
    protected void findViews() {
        super.findViews();
        switch (mType) {
            case TYPE_SOUND:
                ((TextView) findViewById(R.id.search_tv)).setText(R.string.search_sounds_result_label);
                setTitle(R.string.share_sound);
                break;
            case TYPE_MUSIC_ALBUM:
                ((TextView) findViewById(R.id.search_tv)).setText(R.string.search_albums_result_label);
                setTitle(R.string.share_album);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under other request codes, or without extras, leave the screen open.
        if (requestCode == 1385 && data != null && data.getExtras() != null) {
            finish(data);
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_share_media;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    /**
     * Keeps a separate mType, which setType supplies, because loadData runs in the presenter
     * rather than in the fragment.
     */
    public static class EchoShareMediaPresenter extends ListPresenter<EchoShareMediaFragment, List> {
        private int mType;
        /**
         * The page number seen on the first loadData call, kept to tell later calls whether they
         * are loading that page again. If the manager starts at page 1, a call for page 2 gives
         * false, and a refresh back to page 1 gives true again.
         */
        private Integer mFirstPage;

        public void setType(int type) {
            mType = type;
        }

        @Override
        public Observable<List> loadData() {
            final int page = mRequestResponseManager.getPage();
            if (mFirstPage == null) {
                mFirstPage = page;
            }
            // Computed outside the map lambda so the callback captures the page this request was
            // built for.
            final boolean firstPage = page == mFirstPage;
            switch (mType) {
                case TYPE_SOUND:
                    // Fetches the current user's liked sounds for this page, 10 per page, passing
                    // the "18" argument as given.
                    return RetrofitApi.create2(ApiUser.class)
                            .getUserLikeSounds(AccountManager.getUserId(), "18", mRequestResponseManager.getPage(), 10)
                            .compose(RxFunctions.applyNetSchedulers())
                            .map(resp -> {
                                // The response list is changed in place: every item gets the tag
                                // and the first page also gains the header.
                                List list = ((MLikeSounds) resp.getResult()).getSounds();
                                for (BaseModel _voice : (List<BaseModel>) list) {
                                    _voice.setExtraTag("FOR_RESULT");
                                }
                                LabelData data = new LabelData();
                                data.leftText = getString(R.string.i_like_sound);
                                data.rightText = "";
                                // This map runs for each page, but only the first page starts with
                                // the label row. For example, a first page of 10 sounds yields 11
                                // rows.
                                if (firstPage) {
                                    list.add(0, data);
                                }
                                return list;
                            });
                case TYPE_MUSIC_ALBUM:
                    // Fetches "listened" albums, 10 per page. The mapping follows the sound
                    // branch, with a different header text.
                    return RetrofitApi.create2(ApiChannel.class)
                            .getAlbumListByType("listened", mRequestResponseManager.getPage(), 10)
                            .compose(RxFunctions.applyNetSchedulers())
                            .map(resp -> {
                                List list = ((MMusicAlbumResult) resp.getResult()).getList();
                                for (BaseModel _voice : (List<BaseModel>) list) {
                                    _voice.setExtraTag("FOR_RESULT");
                                }
                                LabelData data = new LabelData();
                                data.leftText = getString(R.string.i_listened_music_album);
                                data.rightText = "";
                                if (firstPage) {
                                    list.add(0, data);
                                }
                                return list;
                            });
            }
            // Types other than the two constants yield null.
            return null;
        }
    }
}
