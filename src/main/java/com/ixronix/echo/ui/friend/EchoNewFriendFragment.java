/*
 * Shows suggested friends as an expandable list, loaded by EchoNewFriendPresenter: header rows are
 * MobileBean sections and child rows are MDiscoverFriend entries. onCreate reads the first-open
 * flag from the arguments, shapes the toolbar and search bar for that mode, then hands the flag to
 * the presenter through init. The presenter calls back into the show/hide methods, setTitle and
 * openNext, and the add-all button sends every collected id through the presenter. A WeChat bind
 * event can start a WeChat share, and mShareResultPending keeps the event posted by that share
 * from starting another.
 */
package com.ixronix.echo.ui.friend;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.ExpandableAdapter;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.friend.MDiscoverFriend;
import com.ixronix.echo.data.model2.friend.MDiscoverFriendList;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.account.bind.ThirdAuth;
import com.ixronix.echo.ui.search.v5_9_1.SearchActivity;
import com.ixronix.echo.utils.NewNumManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoNewFriendPresenter.class)
public class EchoNewFriendFragment extends BaseListFragment<EchoNewFriendPresenter ,List> implements BaseRVAdapter.IHolderItemClick<BaseRVAdapter.BaseViewHolder>, IRegisterDebugMethod {

    /**
     * Both strings are read from the application's resources once, when the class initializes, so
     * AppConfig.getApplication() must already return the application by then and later locale
     * changes are not picked up.
     */
    public static final String SHARE_TITLE = AppConfig.getApplication().getString(R.string.share_invite_wx_title);

    public static final String SHARE_INFO = AppConfig.getApplication().getString(R.string.now_start_use);
    /**
     * Both fields are set by the generated ViewBinder and cleared to null on unbind.
     */
    @BindView(R.id.search_container)
    View mSearchContainer;
    @BindView(R.id.bottom_add_all)
    TextView mBottomAddAll;

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_new_friend_fragment;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @OnClick(R.id.search_container)
    public void openSearch() {
        SearchActivity.open(this, "find_user");
    }


    /**
     * hideSearchContent and showSearchContent keep the search bar and the search menu/content area
     * mutually exclusive.
     */
    public void hideSearchContent() {
        findViewById(R.id.search_menu).setVisibility(View.GONE);
        findViewById(R.id.search_container).setVisibility(View.VISIBLE);
        findViewById(R.id.search_content).setVisibility(View.GONE);
    }

    public void showSearchContent() {
        findViewById(R.id.search_menu).setVisibility(View.VISIBLE);
        findViewById(R.id.search_container).setVisibility(View.GONE);
        findViewById(R.id.search_content).setVisibility(View.VISIBLE);
    }

    public void hideBottomAddAll() {
        mBottomAddAll.setVisibility(View.GONE);
    }

    public void showBottomAddAll() {
        mBottomAddAll.setVisibility(View.VISIBLE);
    }

    /**
     * The listener attached at bind time made the view clickable, so setClickable(false) here is
     * what stops later add-all clicks; the button stays visible.
     */
    public void setBottomAddAllGray() {
        mBottomAddAll.setBackgroundColor(ResourcesCompat.getColor(getResource(),
                R.color.echo_setting_light_tv,getActivity().getTheme()));
        mBottomAddAll.setClickable(false);
    }

    @OnClick(R.id.bottom_add_all)
    public void addAllFriend() {
        getPresenter().addAll();
    }

    /**
     * Reads the boolean stored under "EXTRA_BOOLEAN", which is false when the key is absent; the
     * fragment must have been given arguments.
     */
    public boolean isFirstOpen() {
        return getArguments().getBoolean("EXTRA_BOOLEAN");
    }

    /**
     * Loading more is off on this screen, and init also turns it off in the presenter.
     */
    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> prevState) {
        super.onCreate(savedInstanceState, prevState);
        setTitle(R.string.new_friend);
        notifyNewNum();
        // On first open the search bar is hidden and the toolbar offers Skip, which finishes the
        // activity; otherwise it offers a share icon for the app invite.
        final boolean firstOpen = isFirstOpen();
        if (firstOpen) {
            mSearchContainer.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the back button's space, so the rest of the toolbar
            // does not shift.
            mToolbar.getNavButtonView().setVisibility(View.INVISIBLE);
            mToolbar.addTextMenuItem(R.string.common_skip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNext();
                }
            });
        } else {
            mToolbar.addIconMenuItemNext(R.drawable.ic_menu_share_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInviteDialog();
                }
            });
        }
        // init comes last so the presenter knows the mode before its first load starts.
        getPresenter().init(firstOpen);
    }

    public void openNext(){
        getActivity().finish();
    }

    private void notifyNewNum(){

    }

    /**
     * Set when a WeChat share reports a result, just before that callback posts a WeChat bind
     * event of its own.
     */
    private boolean mShareResultPending;

    /**
     * Trace for a WeChat bind with share data loaded: the flag is false, so shareWeChat runs and
     * onRefresh follows. When the share reports a result, the flag is set and the event is posted
     * again; this time the handler clears the flag, skips the share and refreshes once more.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_BIND_ACCOUNT_SUCCESS) {
            if (entity.getTag() instanceof ThirdAuth.Platform) {
                // shareWeChat reads fields from the bean, so the share is skipped while it is
                // null; only the discoverFriend load fills it.
                if (entity.getTag() == ThirdAuth.Platform.WECHAT) {
                    MDiscoverFriendList.DataBean.MobileBean shareData = getPresenter().getWeChatShareData();
                    if (mShareResultPending) {
                        mShareResultPending = false;
                    } else if (shareData != null) {
                        shareWeChat(shareData);
                    }
                }
            }
            // Any bind-success event refreshes the list, whatever its tag.
            onRefresh();
        }
    }

    private void shareWeChat(MDiscoverFriendList.DataBean.MobileBean data) {
        // The share text goes in as both the title and the description, with the URL and picture
        // taken from the same bean.
        ShareHelper.shareToWeixinCircle(getActivity(), data.getShareText(), data.getShareText(), data.getShare_url(), data.getShare_Pic(), "", new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                mShareResultPending = true;
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_BIND_ACCOUNT_SUCCESS, ThirdAuth.Platform.WECHAT);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    @Override
    protected BaseRVAdapter setupAdapter() {
        return new ExpandableAdapter(this);
    }

    /**
     * The cast holds only while setupAdapter returns an ExpandableAdapter.
     */
    public ExpandableAdapter getAdapter(){
        return (ExpandableAdapter) mAdapter;
    }

    /**
     * MobileBean header rows are drawn by the arrow holder, and the MDiscoverFriend entries listed
     * in each header's data are drawn by EchoNewFriendViewHolder.
     */
    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MDiscoverFriendList.DataBean.MobileBean.class, new EchoArrowItemViewHolder());
        mAdapter.build(MDiscoverFriend.class, new EchoNewFriendViewHolder());
    }


    public void showInviteDialog() {
        ShareManager.shareWithoutDialog(getActivity(), SHARE_TITLE, SHARE_INFO, "https://app.example/index/download",
                R.drawable.icon_share_app, "", "app", 151);
    }

    /**
     * Only header rows expand or collapse. The adapter is toggled first and then the holder, so
     * the arrow follows the list. Every click, header or not, sets the new mobile-friend count to
     * zero and posts the object, and nothing is posted when no count was found.
     */
    @Override
    public void onItemClick(BaseRVAdapter.BaseViewHolder baseViewHolder) {
        Log.i(TAG, "onItemClick: " + baseViewHolder);
        boolean isMobileBean = baseViewHolder.getData() instanceof MDiscoverFriendList.DataBean.MobileBean;
        if(baseViewHolder instanceof EchoArrowItemViewHolder){
            // The cast relies on arrow holders being bound only to MobileBean headers, as
            // buildAdapterHolder sets up.
            MDiscoverFriendList.DataBean.MobileBean cardBean = (MDiscoverFriendList.DataBean.MobileBean) baseViewHolder.getData();
            getAdapter().toggle(cardBean, cardBean.getData());
            ((EchoArrowItemViewHolder)baseViewHolder).toggle();
        }
        MNewNum mNewNum = NewNumManager.getInstance().getNewNum();
        if (mNewNum != null) {
            mNewNum.new_mobile_friend = 0;
            EventBus.getDefault().post(mNewNum);
        }
    }

    @Override
    public void registerDebugMethod(Map<String, Object> map) {
    }
}
