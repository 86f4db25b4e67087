/*
 * initView binds the views, builds the comment and info pages, and adds PlayViewFragment into
 * player_layout with the same arguments. initListener needs those views and apiLive, so it must
 * run after initView. It starts the effect load, wires the share and tab clicks, and requests the
 * play info that fills name, join count and duration. Tab clicks and pager swipes both update the
 * selected state of the two tab labels. Push comments from other users go to both the comment list
 * and the player overlay.
 */
package com.ixronix.echo.ui2.live;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.RespEffect;
import com.ixronix.echo.data.model2.live.RespLive;
import com.ixronix.echo.push.MYunBaMessge;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.TabsAdapter;
import com.ixronix.echo.utils.EchoEffectManager;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.echo.data.model2.emoji.MEffectData;
import com.garvobex.utils.net.BackPressException;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.MViewPager;

import java.util.ArrayList;

/**
 * Play screen: a player fragment in player_layout, plus a pager with the comment list (page 0) and
 * the info page (page 1). The live comes from the COM.IXRONIX.ECHO.KEY_LIVE argument.
 */
public class EchoLivePlayFragment extends EchoBaseFragment {
    /**
     * COMMENT_TAG keys the comment page in the saved state, and PLAYER_TAG names the player
     * fragment transaction.
     */
    private static final String COMMENT_TAG = "FRAGMENT_TAG_LIVE_COMMENT";
    private static final String PLAYER_TAG = "FRAGMENT_TAG_LIVE_PLAYER";
    private PlayViewFragment playFragment;
    private EchoPlayCommentList commentList;
    private EchoPlayInfoFragment infoFragment;

    /**
     * 拉流地址
     */
    private String streamUrl = "rtmp://live.example/stream/STREAM_ID";


    @Override
    protected void createView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = (ViewGroup) inflater.inflate(R.layout.echo_live_play_fragment, null, false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Created here because requestPlayInfo in initListener uses it.
        apiLive = new ApiLive(mVolleyTag);
        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_content);
        viewPager = (MViewPager) findViewById(R.id.fragment_content);
        initTabs();

        playerLayout = (FrameLayout) findViewById(R.id.player_layout);
        videoLayout = (ViewGroup) findViewById(R.id.video_layout);
        landScreen = (ViewGroup) findViewById(R.id.land_screen);
        contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        nameView = (TextView) findViewById(R.id.name);
        joinNumView = (TextView) findViewById(R.id.join_num);
        durationView = (TextView) findViewById(R.id.duration);
        interactiveTab = (TextView) findViewById(R.id.interactive);
        detailsTab = (TextView) findViewById(R.id.details);
        shareView = (TextView) findViewById(R.id.share);


        playFragment = new PlayViewFragment();
        // The player shares these arguments, so it sees the same live under the same key.
        playFragment.setArguments(getArguments());
        getFragmentManager().beginTransaction().replace(R.id.player_layout, playFragment, PLAYER_TAG).commit();
    }

    private ViewGroup fragmentContainer;
    private TabsAdapter tabsAdapter;
    private MViewPager viewPager;
    private TextView interactiveTab;
    private TextView detailsTab;

    private BaseFragment[] pages;

    private void initTabs() {
        // Page indexes match the tabs: 0 is the comment list and 1 is the info page.
        // onPageSelected and onClick both rely on this order.
        pages = new BaseFragment[2];
        commentList = EchoPlayCommentList.newInstance(getArguments(), this);
        infoFragment = EchoPlayInfoFragment.newInstance(getArguments());
        pages[0] = commentList;
        pages[1] = infoFragment;
        tabsAdapter = new TabsAdapter(getActivity(), null);
        tabsAdapter.setPager(null);
        tabsAdapter.setFragments(pages);
        viewPager.setAdapter(tabsAdapter);
        // After a 100 ms delay the limit is raised to 4, which keeps both pages alive when
        // swiping.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setOffscreenPageLimit(4);
                viewPager.removeCallbacks(this);
            }
        }, 100);
        viewPager.setAdapter(tabsAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, and any other position leaves the tabs unchanged.
                switch (position) {
                    case 0:
                        interactiveTab.setSelected(true);
                        detailsTab.setSelected(false);
                        break;
                    case 1:
                        interactiveTab.setSelected(false);
                        detailsTab.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any exception from putFragment is logged and swallowed, so saving state never fails on
        // the comment page.
        if (commentList != null) {
            try {
                getChildFragmentManager().putFragment(outState, COMMENT_TAG, commentList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A push message that arrives later reaches a null commentList, and the catch in the
        // message handler absorbs that.
        commentList = null;
    }

    @Override
    public void initListener() {
        super.initListener();
        // The order is: start loading effects, wire the click listeners, then request the live's
        // play info.
        loadEffects();
        shareView.setOnClickListener(this);
        interactiveTab.setOnClickListener(this);
        detailsTab.setOnClickListener(this);
        requestPlayInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share:
                shareTitle("title", "des", "", "http://app.example", null);
                break;
            case R.id.interactive:
                interactiveTab.setSelected(true);
                detailsTab.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.details:
                interactiveTab.setSelected(false);
                detailsTab.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean doCanBack() throws BackPressException {
        return false;
    }

    private ViewGroup videoLayout;
    private ViewGroup landScreen;
    private FrameLayout playerLayout;
    private ViewGroup contentLayout;
    private TextView nameView;
    private TextView joinNumView;
    private TextView durationView;
    private TextView shareView;
    private long startTime;
    private long endTime;
    private MMv live;
    private ApiLive apiLive;
    private MEffectData effectData;

    public void updateInfo() {
        // Does nothing until a play info response has set live. The duration is shown as its plain
        // number text.
        if (live != null) {
            nameView.setText(live.getName());
            joinNumView.setText(getString(R.string.live_join_num, live.getUsers_count()));
            durationView.setText(live.getDuration() + "");
        }
    }

    private MMv getLiveArgument() {
        // Returns the MMv stored under the same key that the open helpers put in the intent.
        return (MMv) getArguments().getSerializable("COM.IXRONIX.ECHO.KEY_LIVE");
    }

    public void requestPlayInfo() {
        // A request is sent only when a live argument exists, and it looks up that live's id. On
        // success, live is replaced and the header views are refilled. On error nothing changes.
        if (getLiveArgument() != null) {
            apiLive.playInfo(new EchoBaeApiCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    handleLive((RespLive) response);
                }

                public void handleLive(RespLive respLive) {
                    live = respLive.getResult();
                    updateInfo();
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }, getLiveArgument().getId());
        }
    }

    @Override
    public void hideJannpan(View et_send) {
        super.hideJannpan(et_send);
        restoreLayout();
    }

    /**
     * Hides the send button, shows the effect and gift icons, and clears padding. It reads
     * playFragment's views directly, so the player view must already be built.
     */
    public void restoreLayout() {
        playFragment.sendButton.setVisibility(View.GONE);
        playFragment.effectIcon.setVisibility(View.VISIBLE);
        playFragment.giftIcon.setVisibility(View.VISIBLE);
        mContentView.setPadding(0, 0, 0, 0);
    }

    public void loadEffects() {
        EchoEffectManager.getInstance().requestEffects();
    }

    BaseRequest<RespEffect> effectRequest;

    /**
     * Only TYPE_LOAD_EFFECTS events are handled, and null or other events are ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event != null) {
            switch (event.getEventBusType()) {
                case TYPE_LOAD_EFFECTS:
                    reloadEffects();
                    break;
            }
        }

    }

    public void reloadEffects() {
        buildTopic();

    }


    /**
     * Joins the first push entry's topic with the live id. If effectData, the push list or the
     * live is missing, the error is printed and the initial value is returned.
     */
    private String buildTopic() {
        String topic = "";
        try {
            topic = effectData.getPushs().get(0).getTopic() + ((MMv) getLiveArgument()).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topic;
    }


    public void onEventMainThread(MYunBaMessge messge) {
        try {
            // Messages whose comment author matches the current user id are skipped. If any field
            // in the chain is null, the exception is caught and the message is dropped.
            if (messge != null && !messge.getComment().getUser().getId().equals(EchoCommon.getUserId())) {
                commentList.addComment(messge.getComment());
                playFragment.addComment(messge.getComment());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These comments go only to the player overlay, not to the comment list, and a null list is
     * ignored.
     */
    public void addComments(ArrayList<MComment> comments) {
        if (comments != null) {
            for (MComment comment : comments) {
                playFragment.addComment(comment);
            }
        }
    }
}
