/*
 * Notification settings screen with five switches that mirror server values and a local preference
 * cache. initView reads the cache so the switches show a value at once. initListener then attaches
 * the change listener and calls getSetting, whose answer overwrites both the switches and the
 * cache. Each toggle sends one updateNotificationSetting call, and a failed call puts that switch
 * back. The friend and follow switches are hidden for the overseas app.
 */
package com.ixronix.echo.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.ApiClient;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.RespList;
import com.ixronix.echo.data.model2.account.MNoticeSetting;
import com.ixronix.echo.data.model2.account.RespNoticeSetting;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.utils.SettingsUtils;

public class EchoNoticeSettingFragment extends EchoBaseFragment implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * Each cached key stores the inverse of its switch: true means the notification is off, so the
     * switch shows the negated value. EchoUtils.keySuffix() is appended to every key, so a
     * different suffix reads separate stored values.
     */
    public static final String notice_like = "notice_like" + EchoUtils.keySuffix();
    public static final String notice_comment = "notice_comment" + EchoUtils.keySuffix();
    public static final String notice_comment_at = "notice_comment_at" + EchoUtils.keySuffix();
    public static final String notice_friend = "notice_friend" + EchoUtils.keySuffix();
    public static final String notice_follow = "notice_follow" + EchoUtils.keySuffix();

    AccountApi mApiAuth;

    CompoundButton mCbLike;

    CompoundButton mCbComment;

    CompoundButton mCbCommentAt;

    CompoundButton mCbFriend;

    CompoundButton mCbFollowed;


    @Override
    protected String topTitle() {
        return getString(R.string.announce_setting);
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_notice_setting, null);
    }

    @Override
    public void initView() {
        super.initView();
        mApiAuth = new AccountApi(mVolleyTag);
        mCbLike = (CompoundButton) findViewById(R.id.cb_like);
        mCbComment = (CompoundButton) findViewById(R.id.cb_comment);
        // The cb_channe_news switch is cached under notice_comment_at and sent to the server as
        // FeedAction.newSound.
        mCbCommentAt = (CompoundButton) findViewById(R.id.cb_channe_news);
        mCbFriend = (CompoundButton) findViewById(R.id.cb_friend);
        mCbFollowed = (CompoundButton) findViewById(R.id.cb_followed);

        mCbLike.setChecked(!SettingsUtils.getBooleanPref(getApplicationContext(), notice_like));
        mCbComment.setChecked(!SettingsUtils.getBooleanPref(getApplicationContext(), notice_comment));
        mCbCommentAt.setChecked(!SettingsUtils.getBooleanPref(getApplicationContext(), notice_comment_at));
        mCbFriend.setChecked(!SettingsUtils.getBooleanPref(getApplicationContext(), notice_friend));
        mCbFollowed.setChecked(!SettingsUtils.getBooleanPref(getApplicationContext(), notice_follow));

        if (LanguageManager.isOverseasApp()){
            mCbFriend.setVisibility(View.GONE);
            mCbFollowed.setVisibility(View.GONE);
        }else{
            mCbFriend.setVisibility(View.VISIBLE);
            mCbFollowed.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        mCbLike.setOnCheckedChangeListener(this);
        mCbComment.setOnCheckedChangeListener(this);
        mCbCommentAt.setOnCheckedChangeListener(this);
        mCbFriend.setOnCheckedChangeListener(this);
        mCbFollowed.setOnCheckedChangeListener(this);
        // getSetting runs after the listeners are attached. When a server value differs from the
        // cached one, setChecked in applySettings fires onCheckedChanged and sends an update for
        // that switch.
        getSetting();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int kid = buttonView.getId();
        switch (kid) {
            case R.id.cb_like:
                setting(ApiClient.FeedAction.likes, isChecked);
                break;
            case R.id.cb_comment:
                setting(ApiClient.FeedAction.comment, isChecked);
                break;
            case R.id.cb_followed:
                setting(ApiClient.FeedAction.follow, isChecked);
                break;
            case R.id.cb_friend:
                setting(ApiClient.FeedAction.friendSound, isChecked);
                break;
            case R.id.cb_channe_news:
                setting(ApiClient.FeedAction.newSound, isChecked);
                break;
        }

    }

    /**
     * Sends 1 for checked and 0 for unchecked for the given action. The switch has already flipped
     * when this runs, so on error it is set back to !like. Its listener is removed first, because
     * otherwise the revert would call onCheckedChanged and send another request.
     */
    public void setting(final ApiClient.FeedAction feed, final boolean like) {
        int value = 0;
        if (like) {
            value = 1;
        }
        mApiAuth.updateNotificationSetting(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse model) {
                onSettingSaved((RespList) model);
            }

            public void onSettingSaved(RespList resp) {
                hideProgressBar();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy)
                    return;
                hideProgressBar();
                CompoundButton cb = buttonFor(feed);
                if (cb != null) {
                    cb.setOnCheckedChangeListener(null);
                    cb.setChecked(!like);
                    cb.setOnCheckedChangeListener(EchoNoticeSettingFragment.this);
                }
            }
        }, feed, value);
    }

    /**
     * Reverses the id-to-action mapping in onCheckedChanged. An unknown action returns null, and
     * then no switch is reverted.
     */
    private CompoundButton buttonFor(ApiClient.FeedAction feed) {
        if (feed == ApiClient.FeedAction.likes) return mCbLike;
        if (feed == ApiClient.FeedAction.comment) return mCbComment;
        if (feed == ApiClient.FeedAction.follow) return mCbFollowed;
        if (feed == ApiClient.FeedAction.friendSound) return mCbFriend;
        if (feed == ApiClient.FeedAction.newSound) return mCbCommentAt;
        return null;
    }


    public void getSetting() {
        mApiAuth.getNotificationSettings(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse model) {
                applySettings((RespNoticeSetting) model);
            }

            // The server reports each flag as a string, and only "1" checks the switch. The cache
            // is then written from the switches, inverted, so likes = "1" stores notice_like =
            // false.
            public void applySettings(RespNoticeSetting model) {
                if (isDestroy)
                    return;
                hideProgressBar();
                MNoticeSetting req = model.getResult();
                mCbLike.setChecked("1".equals(req.getLikes()));
                mCbComment.setChecked("1".equals(req.getComment()));
                mCbFriend.setChecked("1".equals(req.getFriend_sound()));
                mCbCommentAt.setChecked("1".equals(req.getComment_at()));
                mCbFollowed.setChecked("1".equals(req.getFollow()));

                SettingsUtils.setBooleanPref(getApplicationContext(), notice_like, !mCbLike.isChecked());
                SettingsUtils.setBooleanPref(getApplicationContext(), notice_comment, !mCbComment.isChecked());
                SettingsUtils.setBooleanPref(getApplicationContext(), notice_friend, !mCbFriend.isChecked());
                SettingsUtils.setBooleanPref(getApplicationContext(), notice_comment_at, !mCbCommentAt.isChecked());
                SettingsUtils.setBooleanPref(getApplicationContext(), notice_follow, !mCbFollowed.isChecked());


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy)
                    return;

            }
        });
    }


}
