/*
 * Lists category rows for music types, channels, albums, famous entries and MV, with
 * pull-to-refresh and load-more turned off. The list is reloaded when it is set up and on every
 * login change. Row holders report tab taps through currentClickTab as prefixed strings. The
 * fragment strips the prefix, picks a model kind, and writes the rest into each matching model in
 * its data, so later rebinds keep the chosen tab. Its RecyclerView's view pool is exposed through
 * RecycledPoolProvider.
 */
package com.ixronix.echo.ui2.categories;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.channel.MChannelTabModel;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.famous.MMusicAlbumResult;
import com.ixronix.echo.data.model2.live.MCategoryMv;
import com.ixronix.echo.data.model2.live.MTabFamous;
import com.ixronix.echo.data.model2.musician.MCategoryMusician;
import com.ixronix.echo.ui.channel.EchoBaseChannelHolder;
import com.ixronix.echo.ui.channel.RecycledPoolProvider;
import com.ixronix.echo.ui2.LoginStatusListener;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoCategoriesPresenter.class)
public class EchoCategoriesFragment extends EchoBaseListFragment<EchoCategoriesPresenter> implements ApiRequests.ApiMarker
        , EchoBaseChannelHolder.SwitchTabListener, RecycledPoolProvider, LoginStatusListener {

    /**
     * These values are switch labels in loopDataList, so they must stay distinct constants.
     */
    private static final String CHANNEL_TYPE  = "MChannelTabModel";
    private static final String MV_TYPE       = "MCategoryMv";
    private static final String MUSICIAN_TYPE = "MCategoryMusician";
    private static final String ALBUM_TYPE    = "MMusicAlbumResult";
    /**
     * This stays null until a recognised tab string arrives, and is reset to an empty string in
     * onDestroy.
     */
    private              String mCurrentModelType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        // The album filters are loaded before the first refresh.
        AlbumFilterDataManager.getInstance().loadFilters();
        onRefresh();
    }

    @Override
    public void buildAdapterHolder() {
        // The music-type rows are registered under the class name plus "musicType" rather than
        // under the class itself, which keeps them separate from other MChannelType uses.
        mAdapter.build(MChannelType.class.getName() + "musicType", new CategoryMusicTypeHolder())
                .build(MChannelTabModel.class, new CategoryChannelListHolder())
                .build(MMusicAlbumResult.class, new CategoryAlbumListHolder())
                .build(MTabFamous.class, new CategoryFamousListHolder())
                .build(MCategoryMv.class, new CategoryMvListHolder());
    }

    @Override
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return mRecyclerView.getRecycledViewPool();
    }

    @Override
    public void currentClickTab(String tabType) {
        Logs.d("CurrentClickTab: " + tabType);
        // The substring runs from the end of the prefix to this full length, for example "MV_hot"
        // becomes "hot" with the MV kind.
        int    preLen = tabType.length();
        // A string with none of the four prefixes leaves this empty and keeps the previous model
        // kind.
        String mClickType = "";
        if (tabType.startsWith("Channel_")) {

            mClickType = tabType.substring("Channel_".length(), preLen);

            mCurrentModelType = CHANNEL_TYPE;

        } else if (tabType.startsWith(CategoryMvListHolder.PRE_MV)) {

            mClickType = tabType.substring(CategoryMvListHolder.PRE_MV.length(), preLen);

            mCurrentModelType = MV_TYPE;

        } else if (tabType.startsWith("Album_")) {

            mClickType = tabType.substring("Album_".length(), preLen);

            mCurrentModelType = ALBUM_TYPE;
        } else if (tabType.startsWith("Musician_")) {
            mClickType = tabType.substring("Musician_".length(), preLen);

            mCurrentModelType = MUSICIAN_TYPE;

        }
        loopDataList(mClickType);

    }

    private void loopDataList(String mClickType) {
        // The adapter's items are read as a raw list, so each element is type-checked before being
        // written.
        List      dataList    = getData();
        Object    curHolder   = null;
        for (int i = 0; i < dataList.size(); i++) {

            curHolder = dataList.get(i);

            // Only items of the selected kind are updated, and every one of them gets the same
            // value. For example, all MCategoryMv rows get "hot".
            switch (mCurrentModelType) {

                case CHANNEL_TYPE:
                    if (curHolder instanceof MChannelTabModel) {
                        ((MChannelTabModel) curHolder).setListType(mClickType);
                    }
                    break;

                case MV_TYPE:
                    if (curHolder instanceof MCategoryMv) {
                        ((MCategoryMv) curHolder).setMvType(mClickType);
                    }
                    break;

                case ALBUM_TYPE:
                    if (curHolder instanceof MMusicAlbumResult) {
                        ((MMusicAlbumResult) curHolder).setAlbum_type(mClickType);
                    }
                    break;

                case MUSICIAN_TYPE:
                    if (curHolder instanceof MCategoryMusician) {
                        ((MCategoryMusician) curHolder).setMusician_type(mClickType);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model kind is cleared so no choice outlives this fragment instance.
        mCurrentModelType = "";
    }

    @Override
    public boolean enablePullToRefresh() {
        // Pull-to-refresh is off; reloads come only from initListParam and login changes.
        return false;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void onLoginStatusChange() {
        // A login change reloads every row.
        onRefresh();
    }

    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }

    public static EchoCategoriesFragment newInstance() {
        return new EchoCategoriesFragment();
    }

}
