/*
 * Three-tab view of liked content: a ViewPager with sound, activity and topic pages, and three
 * header tabs whose text color and triangle marker follow the current page. A tab click calls
 * selecteItem and moves the pager, and a swipe reaches selecteItem through the page-change
 * listener, so both paths end in the same header state. onAttach resolves the user id before
 * initView, which needs it to build the two EchoLikeActivityFragment pages. The private pager
 * adapter hands out the three fragment instances created in initView.
 */
package com.ixronix.echo.ui.index;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui.EchoBaseFragment;

public class EchoLikeFragment extends EchoBaseFragment implements
        View.OnClickListener {
    /**
     * Tab containers like_echo, like_activity and like_topic correspond to pager pages 0, 1 and 2.
     */
    private RelativeLayout echo;
    private RelativeLayout activity;
    private RelativeLayout topic;

    private TextView echo_tv;
    private TextView activity_tv;
    private TextView topic_tv;

    /**
     * Marker under each tab; selecteItem leaves exactly one of them visible for positions 0 to 2.
     */
    private RelativeLayout TriangleView_0;
    private RelativeLayout TriangleView_1;
    private RelativeLayout TriangleView_2;

    private EchoLikePagerAdapter mLikeAdapter;
    private ViewPager vPager;

    /**
     * Created once in initView; the pager adapter returns these instances by position.
     */
    private EchoLikeSoundFragment mEchoLikeSoundFragment;
    private EchoLikeActivityFragment mEchoLikeActivityFragment;
    private EchoLikeActivityFragment mEchoLikeTopicFragment;

    /**
     * Same key string that EchoLikeActivityFragment reads its user id from.
     */
    private static final String ARGS_USER_ID = "args_user_id";
    private String mUserId;

    public static EchoLikeFragment newInstance(String userId) {
        EchoLikeFragment fragment = new EchoLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The user id comes from the ARGS_USER_ID argument that newInstance writes, or from
        // EchoUtils.getUserKeyPrefix() when that argument is absent.
        Bundle args = getArguments();
        mUserId = args != null ? args.getString(ARGS_USER_ID) : null;
        // Covers both a missing bundle and a bundle without the key.
        if (mUserId == null) {
            mUserId = EchoUtils.getUserKeyPrefix();
        }
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Replaces the view from the base createView with the three-tab layout that initView
        // searches.
        mContentView = (ViewGroup) inflate(R.layout.fragment_like_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        echo = (RelativeLayout) findViewById(R.id.like_echo);
        activity = (RelativeLayout) findViewById(R.id.like_activity);
        topic = (RelativeLayout) findViewById(R.id.like_topic);

        echo_tv = (TextView) findViewById(R.id.echo_tv);
        activity_tv = (TextView) findViewById(R.id.activity_tv);
        topic_tv = (TextView) findViewById(R.id.topic_tv);

        TriangleView_0 = (RelativeLayout) findViewById(R.id.TriangleView_0);
        TriangleView_1 = (RelativeLayout) findViewById(R.id.TriangleView_1);
        TriangleView_2 = (RelativeLayout) findViewById(R.id.TriangleView_2);

        mEchoLikeSoundFragment = EchoLikeSoundFragment.newInstance();
        // Turns off the page's own top bar, since this fragment supplies the header.
        mEchoLikeSoundFragment.setTopLayoutVisibility(false);
        // The activity and topic pages differ only in LikeType, which makes their requests use
        // kind 6 or kind 7.
        mEchoLikeActivityFragment = EchoLikeActivityFragment.newInstance(
                EchoLikeActivityFragment.LikeType.activity, mUserId);
        mEchoLikeTopicFragment = EchoLikeActivityFragment.newInstance(
                EchoLikeActivityFragment.LikeType.topic, mUserId);
        vPager = (ViewPager) findViewById(R.id.vPager);
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild a page or
        // reload its list.
        vPager.setOffscreenPageLimit(2);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mLikeAdapter = new EchoLikePagerAdapter(getChildFragmentManager());
        vPager.setAdapter(mLikeAdapter);

        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectedItem) {
                // Only positions 0 to 2 exist, matching getCount.
                switch (selectedItem) {
                    case 0:
                        selecteItem(0);
                        break;
                    case 1:
                        selecteItem(1);
                        break;
                    case 2:
                        selecteItem(2);
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        echo.setOnClickListener(this);
        activity.setOnClickListener(this);
        topic.setOnClickListener(this);
        // Starts on the first tab by running the same path as a click on it.
        onClick(echo);
    }

    @Override
    protected String topTitle() {
        return getResources().getString(R.string.dialog_like_success_string);
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem also fires onPageSelected when the page changes, so selecteItem can run
        // twice for one click; each run sets the same state.
        switch (v.getId()) {
            case R.id.like_echo:
                selecteItem(0);
                vPager.setCurrentItem(0);
                break;

            case R.id.like_activity:
                selecteItem(1);
                vPager.setCurrentItem(1);
                break;

            case R.id.like_topic:
                selecteItem(2);
                vPager.setCurrentItem(2);
                break;

            default:
                break;
        }
    }

    /**
     * 底部三角形样式处理,仅仅处理UI状态，不处理VIEWPAGER 切换
     */
    public void selecteItem(int position) {
        // The chosen tab's text gets 0xff333333 and the others get 0xff999999; a position outside
        // 0 to 2 changes nothing.
        switch (position) {
            case 0:
                echo_tv.setTextColor(0xff333333);
                activity_tv.setTextColor(0xff999999);
                topic_tv.setTextColor(0xff999999);

                TriangleView_0.setVisibility(View.VISIBLE);
                TriangleView_1.setVisibility(View.GONE);
                TriangleView_2.setVisibility(View.GONE);

                break;

            case 1:
                echo_tv.setTextColor(0xff999999);
                activity_tv.setTextColor(0xff333333);
                topic_tv.setTextColor(0xff999999);

                TriangleView_0.setVisibility(View.GONE);
                TriangleView_1.setVisibility(View.VISIBLE);
                TriangleView_2.setVisibility(View.GONE);
                break;

            case 2:
                echo_tv.setTextColor(0xff999999);
                activity_tv.setTextColor(0xff999999);
                topic_tv.setTextColor(0xff333333);

                TriangleView_0.setVisibility(View.GONE);
                TriangleView_1.setVisibility(View.GONE);
                TriangleView_2.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
     * position, so pages restored by the manager are reused instead of the fields set in initView.
     */
    private class EchoLikePagerAdapter extends FragmentPagerAdapter {
        public EchoLikePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three pages to match the three tabs.
            return 3;
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {
                case 0:
                    return mEchoLikeSoundFragment;

                case 1:
                    return mEchoLikeActivityFragment;

                case 2:
                    return mEchoLikeTopicFragment;

                default:
                    break;
            }
            // Reached only for an index outside 0 to 2, which getCount rules out.
            return null;
        }

    }
}
