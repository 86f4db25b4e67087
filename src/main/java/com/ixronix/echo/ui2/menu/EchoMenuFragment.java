/*
 * Menu screen built as a list fragment of MenuData rows. buildAdapterHolder maps each row key to a
 * holder type, and onItemClick sends a tapped row to the matching screen based on the row's title.
 * initListParam styles the list, loads the rows, hides the top bar, starts the presenter's update
 * check and installs a touch listener, which onDestroy clears. Rows reload when certain bus events
 * arrive, and the presenter is asked to refresh on each resume.
 */
package com.ixronix.echo.ui2.menu;

import android.content.Intent;
import android.graphics.Color;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.account.EchoAboutActivity;
import com.ixronix.echo.ui.account.EchoSettingActivity;
import com.ixronix.echo.ui.friend.EchoFriendActivity;
import com.ixronix.echo.ui.index.EchoLikeActivity;
import com.ixronix.echo.ui.index.EchoLikeChannelActivity;
import com.ixronix.echo.ui.index.EchoMessageActivity;
import com.ixronix.echo.ui.index.EchoOfflineManageActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.index.H5Navigator;
import com.ixronix.echo.ui.vip.EchoLimitPackageOrderListActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.famous.EchoMyGoldActivity;
import com.ixronix.echo.ui2.famous.EchoMyGoldGoldToMoneyActivity;
import com.ixronix.echo.ui2.mall.EchoMallActivity;
import com.ixronix.echo.ui2.record.echolist.EchoMyEchoListActivity;
import com.ixronix.echo.ui2.version.EchoVersionHistoryActivity;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoMenuPresenter.class)
public class EchoMenuFragment extends EchoBaseListFragment<EchoMenuPresenter>
        implements BaseRVAdapter.IHolderItemClick<BaseMenuHolder<Object>> {


    public static final int SHOW_BEYOND_NUM = 99;
    /**
     * Built from the adapter and RecyclerView in initListParam, set as the list's touch listener,
     * and cleared in onDestroy.
     */
    private EchoMenuProfileHolder.HeaderStretchTouchListener mProfileTouchListener;


    @Override
    protected void initListParam() {
        super.initListParam();
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
        mRecyclerView.setBackgroundColor(Color.WHITE);

        // Loads the rows once during setup; later reloads come from the bus event handlers, and
        // onResume asks the presenter to refresh.
        onRefresh();
        getTopBar().hide();
        getPresenter().checkUpdateStatus(this);
        mProfileTouchListener = new EchoMenuProfileHolder.HeaderStretchTouchListener(mAdapter, mRecyclerView);
        mRecyclerView.setOnTouchListener(mProfileTouchListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after setup.
        getPresenter().refresh();
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }


    @Override
    public boolean enableLoadMore() {
        return false;
    }


    public void refresh() {
    }


    @Override
    public void buildAdapterHolder() {
        // A row's key picks its holder: the plain MenuData class name gives EchoMenuHolder, and
        // the name plus a numeric suffix selects a special row. The last two keys both map to
        // EchoMenuWalletHolder. The suffixes 44308 and 45006 also appear as literal cases in
        // onItemClick.
        mAdapter.build(MenuData.class, new EchoMenuHolder());
        mAdapter.build(MenuData.class.getName() + "55135", new EchoMenuProfileHolder());
        mAdapter.build(MenuData.class.getName() + "44308", new EchoMenuMallHolder());
        mAdapter.build(MenuData.class.getName() + "68396", new EchoMenuSettingHolder());
        mAdapter.build(MenuData.class.getName() + "45006", new EchoMenuEchoList());
        mAdapter.build(MenuData.class.getName() + "70358", new EchoMenuArScan());
        mAdapter.build(MenuData.class.getName() + "2131692528", new EchoMenuWalletHolder());
        mAdapter.build(MenuData.class.getName() + "2131691747", new EchoMenuWalletHolder());
    }


    public void onEventMainThread(MNewNum mNewNum) {
        // Ignores counts that arrive after the fragment is destroyed, so no reload runs on a
        // destroyed screen.
        if (isDestroy) {
            return;
        }
        if (mNewNum != null) {
            onRefresh();
        }
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Only these four event types reload the menu; every other type falls through the switch
        // and is ignored.
        switch (entity.getEventBusType()) {
            case USER_INFO_CHANGED:
            case REFRESH_USER_COINS:
            case REFRESH_MINE_RED_NUM:
            case NEW_FEEDBACK:
                onRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(BaseMenuHolder<Object> clickHolder) {
        // Dispatch uses the row's title, an int. Most cases are string resource ids, so a row is
        // routed by the label it shows; a title matching no case does nothing.
        final MenuData<Object> data = clickHolder.getData();
        switch (data.getTitle()) {
            case R.string.mine_order:
                startActivity(new Intent(getActivity(), EchoLimitPackageOrderListActivity.class));
                break;
            // Wallet rows are routed further by their MenuData type in onClickWallet.
            case R.string.wallet_title://钱包
                onClickWallet(data);
                break;
            case R.string.setting_title://设置
                startActivity(new Intent(getActivity(), EchoSettingActivity.class));
                break;
            case R.string.menu_message_notice://消息通知
                startActivity(new Intent(getActivity(), EchoMessageActivity.class));
                break;



            case R.string.profile_vip_center://vip中心
                // A system setting picks the VIP screen. A value of 1 opens the web version. Any
                // other value opens the native activity with CLEAR_TOP, which removes activities
                // above an existing instance in the task instead of stacking another copy.
                if (MSystem.getSystemSetting().getUse_react_vip_center() == 1) {
                    H5Navigator.openVipCenter(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), EchoVipManagerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.string.dialog_like_success_string://我喜欢的声音
                EchoLikeActivity.open(getActivity());
                break;
            case R.string.profile_my_channels://我喜欢的频道
                startActivity(new Intent(getActivity(), EchoLikeChannelActivity.class));
                break;
            case R.string.profile_explore_friend://发现好友
                Intent intent = new Intent(getActivity(), EchoFriendActivity.class);
                // Passes a "type" extra of 0 to the friend screen.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;

            case R.string.feedback_title://：帮助与反馈
                KefuChatLauncher.openKefuChat(getActivity());
                break;

            case R.string.profile_version://历史记录
                startActivity(new Intent(getActivity(), EchoVersionHistoryActivity.class));
                break;
            case R.string.profile_about_us:// 关于我们
                startActivity(new Intent(getActivity(), EchoAboutActivity.class));
                break;

            case R.string.profile_faq: // 常见问题
                EchoWebviewActivity.open(getActivity(), getString(R.string.profile_faq),
                        "https://www.tune-site.example/index/faq");
                break;
            case R.string.profile_label_mygold://我的金币
                EchoMyGoldActivity.open(getActivity());
                break;
            // First opens the mall with the presenter's current data; open does nothing if that
            // data is null. Then it asks the presenter to refresh the mall data at once and sends
            // the "2110" type request.
            case 44308://echo商城
                EchoMallActivity.open(getActivity(), getPresenter().getEchoMall());
                getPresenter().refreshEchoMallRightNow();
                ApiRequests.byType("2110");
                break;

            case 45006://我的声音
                startActivity(new Intent(getActivity(), EchoMyEchoListActivity.class));
                break;
            case R.string.profile_offline_manage://离线管理
                EchoOfflineManageActivity.open(this.getActivity());
                break;

        }
    }

    private void onClickWallet(MenuData data) {
        // Only types 100, 101, 103 and 104 open the gold-to-money screen; any other type, 102 for
        // example, does nothing.
        switch (data.getType()) {
            case 100:
            case 101:
            case 103:
            case 104:
                startActivity(new Intent(getActivity(), EchoMyGoldGoldToMoneyActivity.class));
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before initListParam created the
        // listener.
        if (mProfileTouchListener != null) {
            mProfileTouchListener.clear();
        }
    }
}
