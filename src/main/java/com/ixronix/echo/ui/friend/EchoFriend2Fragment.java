/*
 * Hosts the friend area as a ViewPager of four child fragments (fans group, conversations,
 * friends, nearby people) with a bottom bar of tab views and red-point badges. Bar clicks go
 * through choosePage to the pager, and the pager's page-selected callback runs updateItemView to
 * mark the matching tab, so swipes and clicks end in the same state. Badge counts come from the
 * NewNumManager cache: setNewNum reads it at startup and again when a counting event-bus message
 * or a new record arrives. The music-coin switch in NewUiSwitchManager decides whether the
 * fans-group tab is shown and whether it is the starting page.
 */
package com.ixronix.echo.ui.friend;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.group.FansGroupFragment;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.ui.EmptyFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.update.NewUiSwitchManager;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.widget.MViewPager;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 首页 - 好友
 */
public class EchoFriend2Fragment extends BaseFragment implements IRegisterDebugMethod {

    /**
     * Pager positions and tab ids in one. The adapter serves positions 0 to 3, and the system
     * tab's container is hidden in findViews.
     */
    private static final int PAGER_MESSAGE = 1;
    private static final int PAGER_FRIEND = 2;
    private static final int PAGER_LOCATION = 3;
    private static final int PAGER_SYSTEM = 4;
    private static final int PAGER_FANS_GROUP = 0;
    private View mMessageView;
    private View mFriendView;
    private View mLocationView;
    private View mSystemView;
    private View mFansGroupView;
    private int mCurrentIndex;
    private TextView mConversationPoint;
    private ImageView mSystemRedPoint;
    private TextView mSystemRedCount;
    private ImageView mFriendRedPoint2;
    private TextView mFriendRedPoint;
    public static boolean UPLOAD_CONTACT = true;

    private MViewPager mViewPager;

    /**
     * Built during field initialization, before the constructor body, so all four child pages
     * exist by the time findViews creates the adapter.
     */
    Fragment mFriendMessageFragment = getConversationFragment();
    EchoLocationFragment mFriendLocationFragment;
    EchoFriendContainerFragment mEchoFriendContainerFragment;
    FansGroupFragment mGroupTabFragment;

    /**
     * Plays the bottom-in animation and then selects the given tab. Does nothing before the
     * content view exists or while no context is attached.
     */
    public void showAnim(int tabType) {
        if (mContentView != null && getContext() != null) {
            mContentView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_bottom_in));
            choosePage(tabType);
            updateItemView(tabType);
        }
    }

    public void hideAnim() {
        if (mContentView != null && getContext() != null) {
            mContentView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_bottom_out));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void hideFriendRedPoint2() {
        mFriendRedPoint2.setVisibility(View.GONE);
    }

    private void showFriendRedPoint2() {
        mFriendRedPoint2.setVisibility(View.VISIBLE);
    }

    /**
     * 显示好友申请
     */
    public void showBottomFriendRedPoint(int count) {
        // getNumString decides the label; an empty result hides the count badge instead of showing
        // it.
        String countStr = MNewNum.getNumString(count);
        if (TextUtils.isEmpty(countStr)) {
            mFriendRedPoint.setVisibility(View.GONE);
            hideBottomFriendRedPoint();
        } else {
            mFriendRedPoint.setVisibility(View.VISIBLE);
            mFriendRedPoint.setText(countStr);
        }
    }

    /**
     * 隐藏好友申请
     */
    public void hideBottomFriendRedPoint() {
        mFriendRedPoint.setVisibility(View.GONE);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mConversationPoint = (TextView) findViewById(R.id.bottom_message_red_point);
        mFriendRedPoint = (TextView) findViewById(R.id.bottom_friend_red_point);
        mFriendRedPoint2 = (ImageView) findViewById(R.id.bottom_friend_red_point2);

        mSystemRedCount = (TextView) findViewById(R.id.bottom_system_red_count);
        mSystemRedPoint = (ImageView) findViewById(R.id.bottom_system_red_point);

        FriendPagerAdapter adapter = new FriendPagerAdapter(getChildFragmentManager());
        mViewPager = (MViewPager) findViewById(R.id.view_pager_container);
        mViewPager.setOnInterceptTouchEventFlag(true);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all four child fragments alive while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(adapter.getCount());

        mFansGroupView = findViewById(R.id.bottom_fans);
        mFriendView = findViewById(R.id.bottom_friend);
        mLocationView = findViewById(R.id.bottom_location);
        mLocationRedPoint = findViewById(R.id.bottom_location_red_point);
        mMessageView = findViewById(R.id.bottom_message);
        mSystemView = findViewById(R.id.bottom_system);

        findViewById(R.id.bottom_fans_group_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePage(PAGER_FANS_GROUP);
            }
        });

        // The fans-group tab appears only when the music-coin switch is on; refreshView repeats
        // this check later.
        if (NewUiSwitchManager.isMusicCoinOpen()) {
            findViewById(R.id.bottom_fans_group_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bottom_fans_group_container).setVisibility(View.GONE);
        }

        findViewById(R.id.bottom_message_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePage(PAGER_MESSAGE);
            }
        });
        findViewById(R.id.bottom_location_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePage(PAGER_LOCATION);
            }
        });
        findViewById(R.id.bottom_friend_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePage(PAGER_FRIEND);
            }
        });
        findViewById(R.id.bottom_system_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePage(PAGER_SYSTEM);
            }
        });

        findViewById(R.id.bottom_system_container).setVisibility(View.GONE);

        // Swipes and clicks both end here, so the tab highlight and the static sCurrentPate follow
        // the page actually shown.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateItemView(position);
                sCurrentPate = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 从缓存里面加载提醒数量
        setNewNum(NewNumManager.getInstance().getNewNum());

        checkContact();
        // 根据设置默认选中
        int extra = 0;
        // When arguments are present, a missing EXTRA_POSITION yields -1; without arguments, extra
        // stays 0. Either way the switch check below sets the starting tab, and extra only decides
        // whether the conversation check runs.
        if (getArguments() != null) {
            extra = getArguments().getInt("EXTRA_POSITION", -1);
            mCurrentIndex = extra;
            if (-1 == mCurrentIndex) {
                mCurrentIndex = PAGER_FANS_GROUP;
            }
        }

        if (NewUiSwitchManager.isMusicCoinOpen()) {
            mCurrentIndex = PAGER_FANS_GROUP;
        } else {
            mCurrentIndex = PAGER_FRIEND;
        }

        updateItemView(mCurrentIndex);
        choosePage(mCurrentIndex);

        // Runs only when extra is -1. The first emission of the conversation list is taken; if it
        // is empty, the pager moves to the fans-group tab when the switch is on, otherwise to the
        // friend tab. Without arguments extra is 0 and no subscription is made.
        if (extra == -1) {
            ChatManager.getConversationObservable().asObservable().take(1).subscribe(new Action1<List<IMConversation>>() {
                @Override
                public void call(List<IMConversation> conversations) {
                    onConversationsLoaded(conversations);
                }

                public void onConversationsLoaded(List<IMConversation> list) {
                    if (CollectionUtils.isEmpty(list)) {
                        if (NewUiSwitchManager.isMusicCoinOpen()) {
                            mViewPager.setCurrentItem(PAGER_FANS_GROUP);
                        } else {
                            mViewPager.setCurrentItem(PAGER_FRIEND);
                        }
                    }
                }
            });
        }
    }


    /**
     * Re-applies the music-coin switch. Turning it on shows and selects the fans-group tab;
     * turning it off hides that tab and moves to the friend tab only if the fans group was
     * current.
     */
    public void refreshView() {
        if (NewUiSwitchManager.isMusicCoinOpen()) {
            findViewById(R.id.bottom_fans_group_container).setVisibility(View.VISIBLE);
            choosePage(PAGER_FANS_GROUP);
            updateItemView(PAGER_FANS_GROUP);
        } else {
            findViewById(R.id.bottom_fans_group_container).setVisibility(View.GONE);
            if (mCurrentIndex == PAGER_FANS_GROUP) {
                choosePage(PAGER_FRIEND);
                updateItemView(PAGER_FRIEND);
            }
        }

    }

    /**
     * mCurrentIndex changes at once, while the highlight follows when the pager reports the new
     * page; the scroll is animated.
     */
    private void choosePage(int idx) {
        mCurrentIndex = idx;
        mViewPager.setCurrentItem(idx, true);
    }

    /**
     * Marks the matching bottom view selected and clears the others. Positions without a case,
     * such as PAGER_SYSTEM, leave the selection unchanged.
     */
    private void updateItemView(int index) {
        mCurrentIndex = index;
        switch (mCurrentIndex) {
            case PAGER_FANS_GROUP:
                mFansGroupView.setSelected(true);
                mMessageView.setSelected(false);
                mFriendView.setSelected(false);
                mLocationView.setSelected(false);
                mSystemView.setSelected(false);
                break;
            case PAGER_MESSAGE:
                mMessageView.setSelected(true);
                mFansGroupView.setSelected(false);
                mFriendView.setSelected(false);
                mLocationView.setSelected(false);
                mSystemView.setSelected(false);
                break;
            case PAGER_FRIEND:
                mFansGroupView.setSelected(false);
                mMessageView.setSelected(false);
                mFriendView.setSelected(true);
                mLocationView.setSelected(false);
                mSystemView.setSelected(false);
                // Entering the friend tab opens EchoNewFriendDefaultActivity each time this case
                // runs and its shouldShow check passes.
                if (EchoNewFriendDefaultActivity.shouldShow()) {
                    EchoNewFriendDefaultActivity.open(getActivity());
                }
                break;
            case PAGER_LOCATION:
                mFansGroupView.setSelected(false);
                mMessageView.setSelected(false);
                mFriendView.setSelected(false);
                mSystemView.setSelected(false);
                // Opening the nearby tab clears its badge and the cached location_people count,
                // then posts LOCATION_PEOPLE. This fragment's own handler then re-reads the cache,
                // now 0, and keeps the point hidden.
                hideLocationRedPoint();
                MNewNum num = NewNumManager.getInstance().getNewNum();
                if (null != num) {
                    num.setLocation_people(0);
                }
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.LOCATION_PEOPLE);
                mLocationView.setSelected(true);
                break;

            default:
                break;
        }
    }

    /**
     * Asks SystemApi to update contacts using CONTACTS_LASTTIME_KEY. Any exception is caught, so
     * view setup in findViews continues.
     */
    private void checkContact() {
        SystemApi api = new SystemApi(mVolleyTag);
        try {
            api.updateContacts(null, true, EchoUtils.CONTACTS_LASTTIME_KEY);
        } catch (Exception e) {
        }
    }


    private View mLocationRedPoint;


    public void hideLocationRedPoint() {
        mLocationRedPoint.setVisibility(View.GONE);
    }

    public void showLocationRedPoint() {
        mLocationRedPoint.setVisibility(View.VISIBLE);
    }

    private void setNewNum() {
        setNewNum(NewNumManager.getInstance().getNewNum());
    }

    /**
     * A null record, such as an empty cache, leaves every badge as it was.
     */
    private void setNewNum(MNewNum newNum) {
        if (null == newNum) {
            return;
        }
        // Both friend indicators are hidden first so that only one can end up visible, with the
        // count badge taking precedence over the fans dot. For example, friend numbers 0 plus 0
        // with 3 new fans shows only the dot, while 1 pending friend shows the count whatever the
        // fans number.
        hideBottomFriendRedPoint();
        hideFriendRedPoint2();
        int friendNum = NewNumManager.getInstance().getFriendNum();
        friendNum += newNum.getNewFriendNum();
        if (friendNum > 0) {
            showBottomFriendRedPoint(friendNum);
        } else if (newNum.getNew_fans_num() > 0) {
            showFriendRedPoint2();
        }

        // The nearby dot depends only on location_people: any value above 0 shows it.
        if (newNum.getLocation_people() > 0) {
            showLocationRedPoint();
        } else {
            hideLocationRedPoint();
        }
        setSystemRedPoint(newNum);
    }

    private void setSystemRedPoint(MNewNum newNum) {
        // Adds system notifications to getKefuUnreadCount. For example, 40 plus 70 gives 110 and
        // shows 99+, while 5 shows 5. The image dot is always hidden here; only the count text is
        // toggled.
        int count = newNum.getSystemNotification() + ChatManager.getKefuUnreadCount();
        if (count > 0) {
            if (count > 99) {
                mSystemRedCount.setText("99+");
            } else {
                mSystemRedCount.setText(count + "");
            }
            mSystemRedPoint.setVisibility(View.GONE);
            mSystemRedCount.setVisibility(View.VISIBLE);
        } else {
            mSystemRedPoint.setVisibility(View.GONE);
            mSystemRedCount.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case FRIEND_VIEWPAGER_POSITION:
                // The tag must hold an Integer page position for this unboxing cast to succeed.
                int position = (Integer) event.getTag();
                choosePage(position);
                break;
            // These four types only re-read the cached record and refresh the badges; other types
            // are ignored.
            case IM_FRIEND_APPLY:
            case LOCATION_PEOPLE:
            case REFRESH_MINE_RED_NUM:
            case ECHO_IM_MSG:
                setNewNum();
                break;
        }
    }

    /**
     * Besides the badges from the record, shows the total unread conversation count: hidden at 0,
     * the number itself below 100, and 99+ from 100 up.
     */
    public void onEventMainThread(MNewNum newNum) {
        setNewNum(newNum);
        int count = ChatManager.getTotalUnreadCount();
        mConversationPoint.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        mConversationPoint.setText(count < 100 ? count + "" : "99+");

    }

    /**
     * Maps pager positions to the child fragments created at construction; any other position
     * yields null.
     */
    private class FriendPagerAdapter extends FragmentPagerAdapter {

        public FriendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == PAGER_FANS_GROUP) {
                return mGroupTabFragment;
            } else if (position == PAGER_MESSAGE) {
                return mFriendMessageFragment;
            } else if (position == PAGER_FRIEND) {
                return mEchoFriendContainerFragment;
            } else if (position == PAGER_LOCATION) {
                return mFriendLocationFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * Creates the friend, nearby and fans-group children up front so the adapter can hand out
     * ready instances; the conversation page comes from getConversationFragment.
     */
    public EchoFriend2Fragment() {
        mEchoFriendContainerFragment = new EchoFriendContainerFragment();
        mFriendLocationFragment = EchoLocationFragment.newInstance(1);
        mGroupTabFragment = FansGroupFragment.newInstance();
    }

    /**
     * Opens with index 0 through EchoMainActivity.openFriend.
     */
    public static void open(Context context) {
        open(context, 0);
    }

    public static void showFeed(Context context) {
        EchoMainActivity.showFeed(context);
    }

    public static int sCurrentPate;

    public static void open(Context context, int index) {
        EchoMainActivity.openFriend(context, index);
    }

    public interface IFriendPage extends IKeepProguard {
        public void hideFriendFragment();

        public void showFriendFragment(Bundle bundle);
    }

    @Override
    public void registerDebugMethod(Map<String, Object> methodMap) {
    }


    /**
     * Loads the conversation page by class name through reflection. If instantiation throws one of
     * the three caught exceptions, an EmptyFragment takes its place instead of null.
     */
    private Fragment getConversationFragment() {
        Fragment fragment = null;
        // 通过反射加载会话页，失败时使用空页面
        try {
            Class clz = Class.forName("com.ixronix.chat.im.ui.ConversationFragment");
            fragment = (BaseListFragment) clz.newInstance();
        } catch (java.lang.InstantiationException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (null == fragment) {
            fragment = new EmptyFragment();
        }
        return fragment;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_friend;
    }
}
