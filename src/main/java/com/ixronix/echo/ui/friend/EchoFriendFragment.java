/*
 * Friend-discovery page with two tabs, contacts and potential friends. Each tab has a child
 * fragment, added lazily into its own container and shown by toggling container visibility. A tab
 * click updates button selection, the invite and find-more banners, the profile prompt, text
 * colors and the stored type, then redraws the count badges from NewNumManager. initView wires the
 * views, reselects the stored tab through performClick, applies the cached counts and starts a
 * contacts upload. On the potential tab a profile prompt appears until the account has a
 * constellation and a city; this is rechecked on start, on resume and after returning from the
 * profile editor.
 */
package com.ixronix.echo.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoEditProfileActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.echo.utils.SelectDialog;

import java.util.ArrayList;

public class EchoFriendFragment extends EchoBaseFragment implements OnClickListener, EchoContactFriendFragment.DataChangeListener,
        ViewRefreshListener {

    public static final String TAG = "EchoFriendFragment";

    /**
     * Values stored in type; CONTACT_TAB is the default tab.
     */
    public static final int CONTACT_TAB       = 0;
    public static final int POTENTIAL_TAB     = 1;
    /**
     * These are read from the application resources when the class is initialized, so they keep
     * the strings of the language active at that moment.
     */
    public static final String SHARE_TITLE = AppConfig.getApplication().getString(R.string.share_invite_wx_title);
    public static final String SHARE_INFO = AppConfig.getApplication().getString(R.string.now_start_use);
    private ArrayList<String> titles;
    /**
     * Request code for the profile editor. onActivityResult does not check it; it rereads the
     * account for any result.
     */
    private static final int REQUEST_CODE_EDIT = 0x55;

    private ImageView         find_contact_friend_bt;

    private ImageView         find_potential_friend_bt;
    private RelativeLayout    mContactFriend;
    private RelativeLayout    mPotentialFriend;
    private TextView          mContactFriendNum;
    private TextView          mPotentialFriendNum;

    /**
     * The invite banner shows while this is above zero; it starts at 1.
     */
    private int               notInvitedNum = 1;
    /**
     * The current tab. initView reads it to choose which tab to click, and start, resume and
     * activity result use it to decide the profile prompt.
     */
    private int               type          = CONTACT_TAB;

    private TextView          fill_info_button;
    private RelativeLayout    invite_friend_to_echo;
    private RelativeLayout    find_more_friend_on_echo;
    private ImageView         invite_friend_by_wechat_bt;

    private RelativeLayout    fill_info;
    private MAccount          mUser;
    private RelativeLayout    fragment_containner_1;
    private RelativeLayout    fragment_containner_2;
    private TextView          contact_friend_str;

    private TextView          potential_friend_str;
    private MNewNum           mNums;
    private TextView          no_data_indication;

    /**
     * Each is created on the first showFragment call for its tab and then kept; later switches
     * only toggle container visibility.
     */
    EchoContactFriendFragment mContactFriendFragment;

    EchoPotentialFriendFragment mPotentialFriendFragment;

    private AdapterView.OnItemClickListener listener;

    int count = 0;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_friend, null);
    }

    @Override
    public void initView() {
        super.initView();
        mContactFriend = (RelativeLayout) findViewById(R.id.contact_friend);
        mPotentialFriend = (RelativeLayout) findViewById(R.id.potential_friend);
        find_contact_friend_bt = (ImageView) findViewById(R.id.find_contact_friend_bt);
        fragment_containner_1 = (RelativeLayout) findViewById(R.id.fragment_containner_1);
        fragment_containner_2 = (RelativeLayout) findViewById(R.id.fragment_containner_2);
        contact_friend_str = (TextView) findViewById(R.id.contact_friend_str);
        potential_friend_str = (TextView) findViewById(R.id.potential_friend_str);
        // This listener uses find_potential_friend_bt, invite_friend_to_echo,
        // find_more_friend_on_echo and fill_info, which are looked up further down. It works
        // because the click is first triggered by performClick, after those lookups.
        mContactFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                find_contact_friend_bt.setSelected(true);
                find_potential_friend_bt.setSelected(false);
                showFragment(R.id.find_contact_friend_bt);
                setInviteFriendToEchoVisible();
                find_more_friend_on_echo.setVisibility(View.GONE);
                fill_info.setVisibility(View.GONE);
                setType(CONTACT_TAB);
                contact_friend_str.setTextColor(Color.BLACK);
                potential_friend_str.setTextColor(Color.GRAY);
                onEventMainThread(NewNumManager.getInstance().getNewNum());
            }
        });
        find_potential_friend_bt = (ImageView) findViewById(R.id.find_potential_friend_bt);
        mPotentialFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                find_potential_friend_bt.setSelected(true);
                find_contact_friend_bt.setSelected(false);
                showFragment(R.id.find_potential_friend_bt);
                setFindMoreFriendOnEchoVisible();
                invite_friend_to_echo.setVisibility(View.GONE);
                // The prompt is only shown here, never hidden; the contact tab click is what hides
                // it.
                if (!isProfileDone(mUser)) {
                    fill_info.setVisibility(View.VISIBLE);
                }
                contact_friend_str.setTextColor(Color.GRAY);
                potential_friend_str.setTextColor(Color.BLACK);
                setType(POTENTIAL_TAB);
                onEventMainThread(NewNumManager.getInstance().getNewNum());
            }
        });
        find_contact_friend_bt.setSelected(true);
        find_potential_friend_bt.setSelected(false);
        mContactFriendNum = (TextView) findViewById(R.id.contact_friend_num);
        mPotentialFriendNum = (TextView) findViewById(R.id.potential_friend_num);
        invite_friend_to_echo = (RelativeLayout) findViewById(R.id.invite_friend_to_echo);
        find_more_friend_on_echo = (RelativeLayout) findViewById(R.id.find_more_friend_on_echo);
        fill_info = (RelativeLayout) findViewById(R.id.fill_info);
        fill_info_button = (TextView) findViewById(R.id.fill_info_button);
        fill_info_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(getActivity(), EchoEditProfileActivity.class);
                // Hands the current account to the editor under this extra key.
                intent.putExtra("ABCEDEDE", mUser);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }
        });
        setTitle(R.string.profile_explore_friend);
        // The account is loaded before performClick so that the potential tab's isProfileDone
        // check sees it.
        if (mUser == null) {
            mUser = EchoUtils.getCurrentAccount();
        }
        // Restores the stored tab by simulating a click, which runs the same setup as a user tap.
        if (type == CONTACT_TAB) {
            mContactFriend.performClick();
        } else {
            mPotentialFriend.performClick();
        }
        invite_friend_by_wechat_bt = (ImageView) findViewById(R.id.invite_friend_by_wechat_bt);
        invite_friend_by_wechat_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.invite_by_wechat));
                list.add(getString(R.string.invite_by_circle));


                SelectDialog.createWithTitles(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // share target codes: WeChat friends for the first item, WeChat moments for the second
                        int type = 0;
                        if (position == 0) {
                            type = 151;
                        } else if (position == 1) {
                            type = 150;
                        }
                        // Shares a fixed title, text, download link and app icon. The list has two
                        // items, so only 151 and 150 are passed; 0 would only result from another
                        // position.
                        ShareManager.shareWithoutDialog(getActivity(), SHARE_TITLE, SHARE_INFO,
                                "https://site.example/index/download", R.drawable.icon_share_app, "", "app", type);
                    }
                }, list).show(getFragmentManager(), "invite_friend");
            }
        });
        // Draws the badges from the cached counts; with no cache it falls back to the numbers
        // already shown.
        onEventMainThread(NewNumManager.getInstance().getNewNum());
        updateContact();
    }

    /**
     * Any Exception thrown while starting the contacts update is caught and dropped, so page setup
     * continues.
     */
    private void updateContact() {
        SystemApi api = new SystemApi(mVolleyTag);
        try {
            api.updateContacts(null,true, EchoUtils.CONTACTS_LASTTIME_KEY);
        }catch (Exception e){
        };

    }

    @Override
    public void onResume() {
        super.onResume();
        setNewFriend();
        hideTopLine();
        // On the potential tab the prompt follows the current profile state; on the contact tab
        // its visibility is left alone.
        if (type == POTENTIAL_TAB && isProfileDone(mUser)) {
            fill_info.setVisibility(View.GONE);
        } else if (type == POTENTIAL_TAB && !isProfileDone(mUser)) {
            fill_info.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (type == POTENTIAL_TAB && isProfileDone(mUser)) {
            fill_info.setVisibility(View.GONE);
        } else if (type == POTENTIAL_TAB && !isProfileDone(mUser)) {
            fill_info.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account is reread before the check so edits just saved in the editor take effect,
        // whatever the request and result codes.
        mUser = EchoUtils.getCurrentAccount();
        if (type == POTENTIAL_TAB && isProfileDone(mUser)) {
            fill_info.setVisibility(View.GONE);
        } else if (type == POTENTIAL_TAB && !isProfileDone(mUser)) {
            fill_info.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    /**
     * Takes the id of a tab button, not of a fragment; any other id changes nothing.
     */
    protected void showFragment(int which_fragment) {
        // update containner visibility
        switch (which_fragment) {
            case R.id.find_contact_friend_bt:
                if (mContactFriendFragment == null) {
                    mContactFriendFragment = new EchoContactFriendFragment();
                    Logs.d("showFragment", "EchoContactFriendFragment------");
                    // The field is set before the asynchronous commit, so a repeated click cannot
                    // add a second contact fragment while this instance lives.
                    getFragmentManager().beginTransaction().add(R.id.fragment_containner_1, mContactFriendFragment).commit();
                }
                fragment_containner_1.setVisibility(View.VISIBLE);
                fragment_containner_2.setVisibility(View.GONE);
                break;
            case R.id.find_potential_friend_bt:
                if (mPotentialFriendFragment == null) {
                    mPotentialFriendFragment = new EchoPotentialFriendFragment();
                    getFragmentManager().beginTransaction().add(R.id.fragment_containner_2, mPotentialFriendFragment).commit();
                }
                fragment_containner_2.setVisibility(View.VISIBLE);
                fragment_containner_1.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void setNewFriend() {
    }

    @Override
    public void refreshView(int tag, String... params) {
        setNewFriend();
        switch (tag) {
            default:
                break;

        }
    }

    @Override
    public boolean doCanBack() {
        // Back is allowed only when APPConfig has no main activity registered.
        return APPConfig.getMainActivity() == null;
    }

    @Override
    public void doClickBlack() {
        super.doClickBlack();
        // Opens the main activity and then finishes this page.
        startActivity(new Intent(getActivity(), EchoMainActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                getActivity().onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Overseas builds always hide the invite banner through change2Abroad. Otherwise it shows
     * while notInvitedNum is above zero.
     */
    public void setInviteFriendToEchoVisible() {
        if (LanguageManager.isOverseasApp()) {
            change2Abroad();
            return;
        }

        if (notInvitedNum > 0) {
            invite_friend_to_echo.setVisibility(View.VISIBLE);
        } else {
            invite_friend_to_echo.setVisibility(View.GONE);
        }

    }

    /**
     * The find-more banner shows only once per install. The first call finds the default true,
     * shows the banner and stores false. Every later call, even after a restart, reads false and
     * hides it.
     */
    public void setFindMoreFriendOnEchoVisible() {
        SharedPreferences preferences = AppConfig.getApplication().getSharedPreferences("com.ixronix.echo",
                Context.MODE_PRIVATE);
        if (preferences.getBoolean("find_more_friend_on_echo", true)) {
            find_more_friend_on_echo.setVisibility(View.VISIBLE);
            preferences.edit().putBoolean("find_more_friend_on_echo", false).commit();
        } else {
            find_more_friend_on_echo.setVisibility(View.GONE);
        }
    }

    /**
     * A profile counts as complete only with a non-null account and a constellation and city that
     * are non-empty after trimming. For example, a city of two spaces counts as missing.
     */
    public boolean isProfileDone(MAccount user) {
        return user != null && user.getConstellation() != null && !TextUtils.isEmpty(user.getConstellation().toString().trim())
                && user.getCity() != null && !TextUtils.isEmpty(user.getCity().toString().trim());
    }

    public void setContactFriendNum() {
    }

    public void setPotentialFriendNum() {
    }

    /**
     * These overloads set the badge text only; visibility is handled in onEventMainThread.
     */
    public void setContactFriendNum(int f) {
        mContactFriendNum.setText(String.valueOf(f));
    }

    public void setPotentialFriendNum(int f) {
        mPotentialFriendNum.setText(String.valueOf(f));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onEventMainThread(PlayResult activity) {
    }

    /**
     * Ignored once the page is destroyed. With counts, both numbers are written and a badge whose
     * count is 0 is hidden; for example, 2 new contacts and 0 possible friends shows "2" and hides
     * the other badge. With null, the text is kept and visibility is re-derived from the numbers
     * already shown.
     */
    public void onEventMainThread(com.ixronix.echo.data.model2.account.MNewNum mNums) {
        if (isDestroy) {
            return;
        }

        if (mNums != null) {
            this.mNums = mNums;
            mContactFriendNum.setText(String.valueOf(this.mNums.getNew_mobile_friend()));
            mPotentialFriendNum.setText(String.valueOf(this.mNums.getPossible_friend()));
            if (this.mNums.getNew_mobile_friend() == 0) {
                mContactFriendNum.setVisibility(View.GONE);
            } else {
                mContactFriendNum.setVisibility(View.VISIBLE);
            }

            if (this.mNums.getPossible_friend() == 0) {
                mPotentialFriendNum.setVisibility(View.GONE);
            } else {
                mPotentialFriendNum.setVisibility(View.VISIBLE);
            }
        } else {
            if (StringUtils.parseInt(mContactFriendNum.getText().toString()) == 0) {
                mContactFriendNum.setVisibility(View.GONE);
            } else {
                mContactFriendNum.setVisibility(View.VISIBLE);
            }
            if (StringUtils.parseInt(mPotentialFriendNum.getText().toString()) == 0) {
                mPotentialFriendNum.setVisibility(View.GONE);
            } else {
                mPotentialFriendNum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Only REFRESH_MY_FRIEND_NUM events are handled, and their tag must be an MCount. Its
        // joined and total counts fill the summary format, for example 3 of 10.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_MY_FRIEND_NUM){
            EchoResult.MCount count = (EchoResult.MCount) entity.getTag();
            if (count != null) {
                String  str = String.format(getResources().getString(R.string.contact_friend_num), count.getIs_join(), count.getAll());
                contact_friend_str.setText(str);
            }
        }
    }

    @Override
    public void change2Abroad() {
        // Hides the invite banner; setInviteFriendToEchoVisible calls this for overseas builds
        // instead of checking notInvitedNum.
        invite_friend_to_echo.setVisibility(View.GONE);
    }

    @Override
    public void dataChanged(boolean isEmpty) {
        if (isEmpty)
            no_data_indication.setVisibility(View.VISIBLE);
        else
            no_data_indication.setVisibility(View.GONE);
    }
}
