/*
 * Hosts a four-page vertical onboarding pager and fills its pages from one guide request. onCreate
 * builds the four fragments and the adapter, then posts requestGuide so the request runs after the
 * pager's first layout. The response handler splits the guide into sounds, channels and users and
 * pushes each part into the fragment that shows it, relying on the adapter to keep the fragment
 * fields pointing at the pager's live instances. Back key presses are swallowed, and onDestroy
 * cancels requests under TAG and drops every reference.
 */
package com.ixronix.echo.ui2.feed.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.feed.MFeedGuide;
import com.ixronix.echo.data.model2.feed.MFeedGuide.MGuideChannel;
import com.ixronix.echo.data.model2.feed.MFeedGuide.MGuideSound;
import com.ixronix.echo.data.model2.feed.MFeedGuide.MGuideUser;
import com.ixronix.echo.data.model2.feed.RespFeedGuide;
import com.ixronix.echo.utils.RequestManager;
import com.garvobex.widget.VerticalViewPager;

import java.util.ArrayList;

public class NewUserGuideActivity extends FragmentActivity {

    private static final String TAG = "NewUserGuideActivity";

    private VerticalViewPager viewPager;

    private GuidePagerAdapter pagerAdapter;

    private NewUserGuideFirstFragemnt firstFragment;

    private NewUserGuideSecondFragemnt secondFragment;

    private NewUserGuideThirdFragemnt thirdFragment;

    private NewUserGuideFourthFragemnt fourthFragment;

    /**
     * The guide payload from the latest successful response.
     */
    private MFeedGuide guide;

    /**
     * These three lists start empty but are replaced by whatever the response holds, which can be
     * null; onDestroy also sets them to null.
     */
    ArrayList<MGuideSound> sounds = new ArrayList<MGuideSound>();

    ArrayList<MGuideUser> users = new ArrayList<MGuideUser>();

    ArrayList<MGuideChannel> channels = new ArrayList<MGuideChannel>();

    /**
     * Created lazily in requestGuide with TAG, the same tag onDestroy cancels by.
     */
    FeedApi guideApi;

    /**
     * The pending guide request, or null once a response or error has arrived.
     */
    private BaseRequest guideRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_guide_layout);
        viewPager = (VerticalViewPager) findViewById(R.id.directional_viewpager);
        // Pages up to three away from the current one are kept alive, which with four pages is
        // every page, so any fragment can take data whichever page is showing.
        viewPager.setOffscreenPageLimit(3);
        // Each fragment is created here, and instantiateItem points these fields at the instances
        // the pager actually shows. Data fetched later can be pushed straight into those pages.
        firstFragment = new NewUserGuideFirstFragemnt();
        secondFragment = new NewUserGuideSecondFragemnt();
        thirdFragment = new NewUserGuideThirdFragemnt();
        fourthFragment = new NewUserGuideFourthFragemnt();
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The request starts only after all four fragments exist with their views (the pager
        // adds them on its first layout), because its response handler writes into each of them.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                requestGuide();
            }
        });

        // Paired with removeActivity in onDestroy.
        APPConfig.addActivity(this);

    }

    public VerticalViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Maps pager positions 0 to 3 onto the four fragment fields; with a count of 4 the null return
     * is never reached, and getItem is consulted only when the fragment manager holds no fragment
     * for that position yet.
     */
    private class GuidePagerAdapter extends FragmentPagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return firstFragment;
                case 1:
                    return secondFragment;
                case 2:
                    return thirdFragment;
                case 3:
                    return fourthFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }

        /**
         * After recreation super returns the fragment the manager restored instead of calling
         * getItem, so each field is reassigned here; without this the handler would write into
         * fragments that are not on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    firstFragment = (NewUserGuideFirstFragemnt) f;
                    break;
                case 1:
                    secondFragment = (NewUserGuideSecondFragemnt) f;
                    break;
                case 2:
                    thirdFragment = (NewUserGuideThirdFragemnt) f;
                    break;
                case 3:
                    fourthFragment = (NewUserGuideFourthFragemnt) f;
                    break;
            }
            return f;
        }

    }

    /**
     * Cancels any request still pending before starting a new one, so only one response updates
     * the pages; the listener clears guideRequest on either outcome.
     */
    public void requestGuide() {
        if (guideApi == null) {
            guideApi = new FeedApi(TAG);
        }

        if (guideRequest != null) {
            guideRequest.cancel();
        }
        guideRequest = guideApi.getFeedGuide(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                handleGuide((RespFeedGuide) baseResponse);
            }

            // guideRequest is cleared before the data is applied so a later requestGuide does not
            // treat a finished request as pending.
            public void handleGuide(RespFeedGuide result) {
                if (guideRequest != null) {
                    guideRequest.cancel();
                    guideRequest = null;
                }

                // A null result or null payload leaves every page as it was; nothing retries.
                if (result != null) {
                    guide = result.getResult();
                    if (guide != null) {
                        sounds = guide.getGuide_sound();
                        users = guide.getGuide_user();
                        channels = guide.getGuide_channel();

                        // 设置数据
                        if (sounds != null && !sounds.isEmpty()) {
                            firstFragment.setmMVoiceDetails(sounds.get(0).getSound());
                        }
                        secondFragment.setmSounds(sounds);
                        thirdFragment.setmChannels(channels);
                        fourthFragment.setmUsers(users);
                        // result.getResult() is the same payload already checked as guide, so the
                        // share link comes from it.
                        fourthFragment.setShare_url(result.getResult().getShare_url());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the pages keep their layout defaults; only the request handle is
                // reset.
                if (guideRequest != null) {
                    guideRequest.cancel();
                    guideRequest = null;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests filed under TAG, the tag FeedApi was built with, before the
        // fields below are nulled.
        RequestManager.getInstance().cancelAll(TAG);
        pagerAdapter = null;
        viewPager = null;
        firstFragment = null;
        secondFragment = null;
        thirdFragment = null;
        fourthFragment = null;
        sounds = null;
        users = null;
        channels = null;
        APPConfig.removeActivity(this);
        super.onDestroy();
    }

    public ArrayList<MGuideSound> getSounds() {
        return sounds;
    }

    public void setSounds(ArrayList<MGuideSound> sounds) {
        this.sounds = sounds;
    }

    public ArrayList<MGuideChannel> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<MGuideChannel> channels) {
        this.channels = channels;
    }

    public ArrayList<MGuideUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<MGuideUser> users) {
        this.users = users;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 引导页屏蔽返回键
                return true;
            // Every key other than back keeps the default handling.
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
