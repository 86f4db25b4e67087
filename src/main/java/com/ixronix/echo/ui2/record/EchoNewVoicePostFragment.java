package com.ixronix.echo.ui2.record;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.tag.TagEditView;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiCopyright;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.copyright.MCopyright;
import com.ixronix.echo.data.model2.copyright.RespCopyrigth;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.record.RespSoundId;
import com.ixronix.echo.data.model2.record.SoundIdModel;
import com.ixronix.echo.data.model2.user.MAuthInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.data.retrofit.ApiVoice;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.PostVoiceShareDialog;
import com.ixronix.echo.ui.channel.CheckTipDialog;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.widget.CustomCheckbox;
import com.ixronix.echo.ui2.record.checklist.AuthorLabels;
import com.ixronix.echo.ui2.record.checklist.CheckListContract;
import com.ixronix.echo.ui2.setting.holder.RealNameAuthHolder;
import com.ixronix.echo.ui2.ugc.mv.CopyRightDialog;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

/**
 * 语音发布录音   本地录音
 */
public class EchoNewVoicePostFragment extends AddEchoFragmentBase implements View.OnClickListener, IRegisterDebugMethod, PostVoiceShareDialog.OnAddClickListener {

    private static final String TAG = "EchoNewVoicePostFragment";

    EditText title_et;
    private TagEditView tag_input;
    private ImageView edit_tag_iv;
    /**
     * Set to false after the first "title too long" toast, so that toast appears only once per
     * fragment.
     */
    private boolean firstTimeToastTitle = true;
    private boolean firstTimeToastContent = true;

    private ImageView delete_iv;
    private ImageView edit_info_iv;

    private ImageView newRightCk;
    private int channel;
    /**
     * Four exclusive options wired up in initListener; mCbListener lets at most one be checked and
     * also allows none.
     */
    private CustomCheckbox[] checkboxes = new CustomCheckbox[4];

    private ImageView start_icon_iv;

    private RelativeLayout mAuthorTypeContainer;
    private TextView mAuthorTypeView;
    private TextView mIntroductionInput;

    /**
     * Starts true and is cleared in initView when there is no local info or the screen is in edit
     * mode; it picks the info object used by upload, playback and channel code.
     */
    boolean isLocal = true;
    /**
     * Filled by checkInfo with the first failed check and shown as a toast by showPostDialog.
     */
    private String errerMsg = "";
    protected int usersHeight;
    private ImageView voice_cover_iv;
    private TextView channel_tv;
    private TextView voice_introduction;
    private View choose_channel_rl;
    private static final int ECHO_DES_MAX = 250;

    private CheckTipDialog checkTipDialog;
    private int original = 0;
    private boolean uploadingCover = false;
    private boolean uploadingVoice = false;
    /**
     * The two finish flags gate publishing. Upload callbacks set them to true and the code shown
     * never sets them back to false, so a later publish skips any upload that already finished.
     */
    private boolean uploadCoverFinish = false;
    private boolean uploadVoiceFinish = false;
    /**
     * True while the extra info is folded; both the edit_info_iv and voice_introduction clicks
     * flip it and call show or hide.
     */
    private boolean isunfold = true;
    /**
     * Taken from a successful publish response and written as the id in commonBehavior.
     */
    private String soundId;
    private String path;
    /**
     * Matched in onActivityResult to receive the edited introduction.
     */
    private static final int REQUEST_CODE_INTRODUCTION = 10010;
    /**
     * Compared with StringUtils.calculateLength, not String.length, so the limit is in that
     * helper's units.
     */
    private static final int TITLE_MAX_LEN = 30;
    private TextView tag_hint;
    /**
     * Created once by renderRealNameAuth; while it is null, auth refresh events are ignored.
     */
    private RealNameAuthHolder mAuthHolder;

    private void setIntroductionNotInput() {
        mIntroductionInput.setText(R.string.verified_echo_introduction_not_input);
    }

    private void setIntroductionInput() {
        mIntroductionInput.setText(R.string.verified_echo_introduction_input);
    }

    ImageView mExclusiveCheckBox;
    ImageView mGeneralCheckBox;
    private MCopyright mExclusiveCopyright;
    private MCopyright mGeneralCopyright;

    public void chooseExclusiveCopyright() {
        mExclusiveCheckBox.setSelected(true);
        mGeneralCheckBox.setSelected(false);
        if (isLocalMusicSelect()) {
            mLocalVoiceInfo.setCopyright("1");
        } else {
            mVoiceInfo.setCopyright("1");
        }
    }

    public void chooseGeneralCopyright() {
        mExclusiveCheckBox.setSelected(false);
        mGeneralCheckBox.setSelected(true);
        if (isLocalMusicSelect()) {
            mLocalVoiceInfo.setCopyright("0");
        } else {
            mVoiceInfo.setCopyright("0");
        }
    }

    /**
     * True only when the exclusive box is selected.
     */
    public boolean isChooseCopyright() {
        return mExclusiveCheckBox.isSelected();
    }

    /**
     * If the texts are not cached yet, fetches them and calls itself again from the callback,
     * which then takes the dialog branch. A failed fetch shows nothing.
     */
    public void showExclusiveHelp() {
        if (mExclusiveCopyright == null) {
            RetrofitApi.create2(ApiCopyright.class)
                    .copyright()
                    .compose(RxUtils.<RespCopyrigth>observeIoToMain())
                    .subscribe(new HttpSubscriber<RespCopyrigth>() {
                        @Override
                        public void deliverResponse(RespCopyrigth respCopyrigth) {
                            mExclusiveCopyright = respCopyrigth.getResult().getExclusive();
                            mGeneralCopyright = respCopyrigth.getResult().getGeneral();
                            showExclusiveHelp();
                        }
                    });
        } else {
            CopyRightDialog.showCopyRight(getChildFragmentManager(), mExclusiveCopyright.getTitle(),
                    mExclusiveCopyright.getContent(),
                    mExclusiveCopyright.getIntro());
        }
    }

    /**
     * Mirrors showExclusiveHelp; a single fetch fills both cached fields, so whichever help opens
     * first also loads the other.
     */
    public void showGeneralHelp() {
        if (mGeneralCopyright == null) {
            RetrofitApi.create2(ApiCopyright.class)
                    .copyright()
                    .compose(RxUtils.<RespCopyrigth>observeIoToMain())
                    .subscribe(new HttpSubscriber<RespCopyrigth>() {
                        @Override
                        public void deliverResponse(RespCopyrigth respCopyrigth) {
                            mExclusiveCopyright = respCopyrigth.getResult().getExclusive();
                            mGeneralCopyright = respCopyrigth.getResult().getGeneral();
                            showGeneralHelp();
                        }
                    });
        } else {
            CopyRightDialog.showCopyRight(getChildFragmentManager(), mGeneralCopyright.getTitle(), mGeneralCopyright.getContent(),
                    mGeneralCopyright.getIntro());
        }
    }

    @Override
    protected int subContentViewLayoutRes() {
        return R.layout.new_voice_post_layout;
    }

    @Override
    public void initView() {
        super.initView();

        RetrofitApi.create2(ApiCopyright.class)
                .copyright()
                .compose(RxUtils.<RespCopyrigth>observeIoToMain())
                .subscribe(new HttpSubscriber<RespCopyrigth>() {
                    @Override
                    public void deliverResponse(RespCopyrigth respCopyrigth) {
                        mExclusiveCopyright = respCopyrigth.getResult().getExclusive();
                        mGeneralCopyright = respCopyrigth.getResult().getGeneral();
                    }
                });


        mExclusiveCheckBox = (ImageView) findViewById(R.id.exclusive_check_box);
        mExclusiveCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseExclusiveCopyright();
            }
        });

        mGeneralCheckBox = (ImageView) findViewById(R.id.general_check_box);
        mGeneralCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseGeneralCopyright();
            }
        });

        String statementUrl = StringUtils.getHtmlColorString("#6ed56c", getString(R.string.copyright_tips_2_0));
        TextView copyrightView2 = (TextView) findViewById(R.id.copyright_tips_2);
        copyrightView2.setText(Html.fromHtml(getString(R.string.copyright_tips_2, statementUrl)));
        copyrightView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBottomH5();
            }
        });

        //默认选择专有版权
        chooseExclusiveCopyright();
        findViewById(R.id.general_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGeneralHelp();
            }
        });

        findViewById(R.id.general_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGeneralHelp();
            }
        });

        findViewById(R.id.exclusive_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExclusiveHelp();
            }
        });

        findViewById(R.id.exclusive_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExclusiveHelp();
            }
        });

        voice_cover_iv = (ImageView) findViewById(R.id.voice_cover_iv);
        start_icon_iv = (ImageView) findViewById(R.id.start_icon_iv);
        mAuthorTypeContainer = (RelativeLayout) findViewById(R.id.author_rl);
        mAuthorTypeView = (TextView) findViewById(R.id.author_type);
        title_et = (EditText) findViewById(R.id.title_et);
        channel_tv = (TextView) findViewById(R.id.channel_type);
        choose_channel_rl = findViewById(R.id.choose_channel_rl);
        tag_input = (TagEditView) findViewById(R.id.tag_input);
        edit_tag_iv = (ImageView) findViewById(R.id.edit_tag_iv);
        mIntroductionInput = (TextView) findViewById(R.id.voice_introduction_type);
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        findViewById(R.id.voice_introduction_container).setOnClickListener(this);
        edit_info_iv = (ImageView) findViewById(R.id.edit_info_iv);
        tag_hint = (TextView) findViewById(R.id.tag_hint);
        checkboxes[0] = (CustomCheckbox) findViewById(R.id.origin_cb);
        checkboxes[1] = (CustomCheckbox) findViewById(R.id.cover_cb);
        checkboxes[2] = (CustomCheckbox) findViewById(R.id.re_build_cb);
        checkboxes[3] = (CustomCheckbox) findViewById(R.id.three_d_cb);
        newRightCk = (ImageView) findViewById(R.id.right_check);
        // Toggles the sync option, which is selected by default; getApi sends 1 while it is
        // selected and 0 otherwise.
        newRightCk.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (newRightCk.isSelected()) {
                    newRightCk.setSelected(false);
                } else {
                    newRightCk.setSelected(true);
                }
            }
        });
        newRightCk.setSelected(true);
        voice_introduction = (TextView) findViewById(R.id.voice_introduction);

        mTvTitle.setText(R.string.playlist_add_echo);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        start_icon_iv.setOnClickListener(this);
        edit_tag_iv.setOnClickListener(this);
        choose_channel_rl.setOnClickListener(this);
        mAuthorTypeContainer.setOnClickListener(this);
        delete_iv.setOnClickListener(this);
        edit_info_iv.setOnClickListener(this);
        usersHeight = AppConfig.screenHeight * 10;
        title_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On the one call that shows the toast, the name is not stored. Later edits store
                // it again, and checkInfo writes the trimmed title before publishing in any case.
                if (StringUtils.calculateLength(s) > TITLE_MAX_LEN && firstTimeToastTitle) {
                    toast(R.string.voice_title_too_long);
                    firstTimeToastTitle = false;
                } else if (isLocalMusicSelect()) {
                    mLocalVoiceInfo.setName(s.toString());
                } else {
                    mVoiceInfo.setName(s.toString());
                }
            }
        });

        // With no local info the fragment falls back to mVoiceInfo; edit mode always works on
        // mVoiceInfo.
        if (mLocalVoiceInfo == null) {
            isLocal = false;
        }

        if (isEditMode()) isLocal = false;

        // Order matters: setTopLayoutState disables the publish button, and initRealNameAuth runs
        // after it to enable the button once auth info exists. In the other order the disable
        // would override the enable.
        setVoiceInfo();
        setChannelInfo();
        setAuthorType();
        setIntroduction();
        setTopLayoutState();
        setTag();
        initRealNameAuth();
    }

    /**
     * Uses cached auth info when available. Otherwise it fetches the info and skips rendering if
     * the fragment was destroyed in the meantime.
     */
    private void initRealNameAuth() {
        MAuthInfo authInfo = RealNameAuthHolder.getInfo();
        if (authInfo != null) {
            renderRealNameAuth(authInfo);
        } else {
            RealNameAuthHolder.fetchAuthInfo(mAuthInfo -> {
                if (isDestroy()) {
                    return;
                }
                renderRealNameAuth(mAuthInfo);
            });
        }
    }

    /**
     * Builds the auth holder and makes its container visible only on the first call, then
     * refreshes its data. Publishing is enabled only when authInfo is non-null; the two text
     * colours mark the disabled and enabled states.
     */
    private void renderRealNameAuth(MAuthInfo authInfo) {
        FrameLayout root = (FrameLayout) findViewById(R.id.l_auth);
        if (mAuthHolder == null) {
            root.setVisibility(View.VISIBLE);
            mAuthHolder = new RealNameAuthHolder(root);
            mAuthHolder.onAttach(this);
            root.addView(mAuthHolder.itemView);
        }

        mAuthHolder.setData(authInfo);

        if (authInfo == null) {
            mBtnRight.setEnabled(false);
            mBtnRight.setTextColor(0xFF999999);
        } else {
            mBtnRight.setEnabled(true);
            mBtnRight.setTextColor(0xFF6ED56C);
        }
    }

    /**
     * Only edit mode sets this label, based on whether the existing sound has ext data; new posts
     * keep the layout's default text.
     */
    private void setIntroduction() {
        if (isEditMode()) {
            if (mVoiceInfo.isExtEmpty()) {
                setIntroductionNotInput();
            } else {
                setIntroductionInput();
            }
        }
    }

    /**
     * Keys below 3 leave the label empty. For example, -1 is the value checkInfo treats as "no
     * author type chosen".
     */
    private void setAuthorType() {
        MVoiceDetails tmpVoiceInfo;
        if (isEditMode()) {
            tmpVoiceInfo = mVoiceInfo;
        } else {
            tmpVoiceInfo = isLocalMusicSelect() ? mLocalVoiceInfo : mVoiceInfo;
        }
        int statusMaskInt = tmpVoiceInfo.getStatus_mask_Int();
        if (statusMaskInt < 3) {
            return;
        }
        setAuthorType(statusMaskInt);
    }

    @Override
    public boolean ifClearGif() {
        return false;
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
    }

    /**
     * Turns the right button into a disabled publish button that calls showPostDialog when tapped.
     */
    public void setTopLayoutState() {
        hideRightPlayer();
        setTitle(R.string.playlist_add_music);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.common_publish);
        mBtnRight.setTextColor(0xFF999999);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPostDialog();
            }
        });
        mBtnRight.setEnabled(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Gives each checkbox and its parent row the same listener, so tapping anywhere on the row
        // counts as tapping the box.
        for (CustomCheckbox cb : checkboxes) {
            ((View) cb.getParent()).setOnClickListener(mCbListener);
            cb.setOnClickListener(mCbListener);
        }
    }

    View.OnClickListener mCbListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the box that was tapped, directly or through its row, and unchecks all the
            // others. Example: origin_cb is checked and the cover_cb row is tapped, so origin_cb
            // turns off and cover_cb turns on; a second tap on that row leaves all four unchecked.
            for (CustomCheckbox cb : checkboxes) {
                boolean isThis = cb.getParent() == v || v == cb;
                if (isThis) {
                    cb.toggle();
                } else {
                    cb.setChecked(false);
                }
            }
        }
    };

    /**
     * Loads the cover only when mSelectPic is non-empty, and fills the title with the cursor
     * placed at the end. The getInfo results are not used.
     */
    public void setVoiceInfo() {

        if (mSelectPic != null && !mSelectPic.equals("")) {
            setImageBg();
        }

        if (isLocal) {
            if (mLocalVoiceInfo.getName() != null) {
                title_et.setText(mLocalVoiceInfo.name);
                title_et.setSelection(title_et.length());
            }
            mLocalVoiceInfo.getInfo();
        } else {
            if (mVoiceInfo.getName() != null) {
                title_et.setText(mVoiceInfo.name);
                title_et.setSelection(title_et.length());
            }
            mVoiceInfo.getInfo();
        }
    }

    private void setImageBg() {
        ImageView imageView = voice_cover_iv;
        GifUtils.loadGifWithCallback(mSelectPic, imageView, null);
    }

    /**
     * Leaves the current label in place if the info object, its channel or the channel name is
     * null.
     */
    public void setChannelInfo() {
        MVoiceDetails voiceInfo = isLocal ? mLocalVoiceInfo : mVoiceInfo;
        if (voiceInfo != null) {
            MChannel channel = voiceInfo.getChannel();
            if (channel != null) {
                String name = channel.getName();
                if (name != null) {
                    channel_tv.setText(name);
                }
            }
        }
    }

    @Override
    public void onEventMainThread(PlayResult result) {
        super.onEventMainThread(result);
        setPlayState();
    }

    /**
     * Opens the sharing agreement page in the in-app web view, without the right icon.
     */
    public void goBottomH5_2() {
        Banner banner = new Banner();
        banner.setName(getString(R.string.copyright_statement1));
        banner.setUrl("https://www.soundshare.example/index/agreement?v=sharing");
        banner.setRightIconVisible(View.INVISIBLE);
        EchoWebviewActivity.open(getActivity(), banner);
    }

    public void goBottomH5() {
        Banner banner = new Banner();
        banner.setName(getString(R.string.copyright_statement));
        banner.setUrl("https://www.soundshare.example/index/agreement?v=copyright");
        banner.setRightIconVisible(View.INVISIBLE);
        EchoWebviewActivity.open(getActivity(), banner);
    }

    /**
     * Shows the pause icon while the selected sound is playing and the start icon otherwise; any
     * exception is only printed.
     */
    @Override
    public void setPlayState() {
        try {
            if (MusicManager.isPlayingVoice(isLocal ? mLocalVoiceInfo : mVoiceInfo)) {
                start_icon_iv.setImageResource(R.drawable.activite_play_pause);
            } else {
                start_icon_iv.setImageResource(R.drawable.activite_play_start);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.author_rl:
                // Opens the author type list with the current label preselected; the chosen label
                // is mapped back to a key by setAuthorType(String).
                AuthorLabels.showDialog(getActivity(), mAuthorTypeView.getText().toString())
                    .setListener(new CheckListContract.OnItemCheckedListener() {
                    @Override
                    public void onItemChecked(int position, String content) {
                        setAuthorType(content);
                    }
                });
                break;
            case R.id.choose_channel_rl:
                // The chosen channel comes back as a SELECT_CHANNEL_FINISH event handled in
                // onEventMainThread.
                EchoSelectChannelTabActivity.open(getActivity());
                break;
            case R.id.delete_iv:
                title_et.setText("");
                break;
            case R.id.edit_info_iv://修改已选信息
                if (isunfold) {
                    show();
                    edit_info_iv.setVisibility(View.INVISIBLE);
                    isunfold = false;
                } else {
                    hide();
                    edit_info_iv.setVisibility(View.VISIBLE);
                    isunfold = true;
                }
                break;
            case R.id.start_icon_iv:
                // Pauses if anything is playing; otherwise plays the selected info object, cast to
                // SoundItem.
                if (isLocal) {
                    if (MusicManager.isPlaying()) {
                        MusicManager.pauseService();
                    } else {
                        MusicManager.playVoiceNow((SoundItem) mLocalVoiceInfo);
                    }
                } else {
                    if (MusicManager.isPlaying()) {
                        MusicManager.pauseService();
                    } else {
                        MusicManager.playVoiceNow((SoundItem) mVoiceInfo);
                    }
                }

                // Checks the player state again after 300 ms instead of right away, so the icon
                // can follow the pause or play that was just requested.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPlayState();
                    }
                }, 300);
                break;
            case R.id.voice_introduction://更多资料
                if (isunfold) {
                    show();
                    edit_info_iv.setVisibility(View.INVISIBLE);
                    isunfold = false;
                } else {
                    hide();
                    edit_info_iv.setVisibility(View.VISIBLE);
                    isunfold = true;
                }
                break;
            case R.id.voice_introduction_container:
                // The introduction editor needs an author type first, and -1 means none is chosen
                // yet. Otherwise the current details are copied into a model, and the edited
                // result comes back through onActivityResult.
                if (getStatusMask() == -1) {
                    new PromptDialog.Builder()
                        .setMessage(getString(R.string.echo_introduction_please_choose_author_type))
                        .setConfirmTitle(getString(R.string.i_known))
                        .setCancelTitleRes(-1)
                        .show3(getFragmentManager());
                } else {
                    EchoIntroductionActivity.IntroductionModel introduction = new EchoIntroductionActivity.IntroductionModel();
                    if (isLocalMusicSelect()) {
                        introduction.copyFromVoiceDetails(mLocalVoiceInfo);
                    } else {
                        introduction.copyFromVoiceDetails(mVoiceInfo);
                    }
                    Intent intent = EchoIntroductionActivity.newIntent(getActivity(), introduction);
                    startActivityForResult(intent, REQUEST_CODE_INTRODUCTION);
                }
                break;
        }
    }

    /**
     * Chooses the info object with isLocalMusicSelect, unlike the code paths that check isLocal.
     */
    private int getStatusMask() {
        int statusMask;
        if (isLocalMusicSelect()) {
            statusMask = mLocalVoiceInfo.getStatus_mask_Int();
        } else {
            statusMask = mVoiceInfo.getStatus_mask_Int();
        }
        return statusMask;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for the introduction request: it writes the returned model
        // back into the same info object and switches the label to "input".
        if (requestCode == REQUEST_CODE_INTRODUCTION && resultCode == Activity.RESULT_OK) {
            setIntroductionInput();
            EchoIntroductionActivity.IntroductionModel introduction = (EchoIntroductionActivity.IntroductionModel) data.getSerializableExtra("key_introduction");
            if (isLocalMusicSelect()) {
                introduction.setToVoiceDetails(mLocalVoiceInfo);
            } else {
                introduction.setToVoiceDetails(mVoiceInfo);
            }
        }
    }

    /**
     * Ignores keys below 3; otherwise it shows the matching label and stores the key.
     */
    private void setAuthorType(int authorTypeKey) {
        if (authorTypeKey < 3) {
            return;
        }
        String authorTypeContent = AuthorLabels.getLabel(getActivity(), authorTypeKey);
        mAuthorTypeView.setText(authorTypeContent);
        if(isLocalMusicSelect()) {
            mLocalVoiceInfo.setStatus_mask_Int(authorTypeKey);
        } else {
            mVoiceInfo.setStatus_mask_Int(authorTypeKey);
        }
    }

    /**
     * Reverse of the int overload: it maps a label to its key through AuthorLabels.getKey. It is
     * package-private so that TestChannelClickListener can call it.
     */
    void setAuthorType(String authorTypeContent){
        mAuthorTypeView.setText(authorTypeContent);
        int authorTypeKey = AuthorLabels.getKey(getActivity(), authorTypeContent);
        if(isLocalMusicSelect()) {
            mLocalVoiceInfo.setStatus_mask_Int(authorTypeKey);
        } else {
            mVoiceInfo.setStatus_mask_Int(authorTypeKey);
        }
    }

    @Override
    public boolean showAddEchoTopBar() {
        return false;
    }

    @Override
    protected boolean configLeft() {
        // Returning true marks the left slot as configured by this fragment.
        showPre();
        return true;
    }

    @Override
    protected boolean configRight() {
        showPublish();
        return true;
    }

    /**
     * The tag 3 stored on the view is read by code outside this file.
     */
    protected void showPublish() {
        mTvRight.setText(R.string.common_publish);
        mTvRight.setTextColor(0xFF21BE8E);
        mTvRight.setTag(3);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_blue_green, 0);
    }

    /**
     * 发布
     */
    public void showPostDialog() {

        // checkInfo runs first in every case. Edit mode saves the changes without any upload;
        // otherwise the cover path is stored on the info object before upload, unless an earlier
        // cover upload already finished.
        if (checkInfo()) {
            if (isEditMode()) {
                publishEditMode();
                return;
            }
            if (uploadCoverFinish) {
                // The uploaded cover URL is kept for a repeated post.
                upload();
            } else if (isLocal) {//本地录音
                mLocalVoiceInfo.setPic(mSelectPic);
                upload();
            } else {
                mVoiceInfo.setPic(mSelectPic);
                upload();
            }
        } else {
            toast(errerMsg);
        }
    }

    /**
     * The checks run in order (title, author type, channel), and the first failure sets errerMsg.
     * The title is trimmed, so a title of only spaces fails. On success the trimmed title becomes
     * the info's name.
     */
    public boolean checkInfo() {
        String name = title_et.getText().toString().trim();

        if (name == null || name.equals("")) {
            errerMsg = getString(R.string.input_sound_title);
            return false;
        }

        int statusMask = getStatusMask();
        if (statusMask == -1) {
            errerMsg = getString(R.string.echo_introduction_please_choose_author_type);
            return false;
        }

        MVoiceDetails tmpVoiceInfo = isLocal ? mLocalVoiceInfo : mVoiceInfo;
        if (tmpVoiceInfo.getChannel() == null) {
            errerMsg = getString(R.string.unselect_publishing_channel);
            return false;
        }
        tmpVoiceInfo.name = name;
        return true;
    }

    /**
     * The progress dialog cannot be cancelled while publishing. If both uploads already finished,
     * it publishes at once; otherwise it starts both uploads, and whichever finishes last triggers
     * the publish.
     */
    public void upload() {
        setProgressBarCancelable(false);//防止连续点击
        showProgress(R.string.publishing_sound);
        if (processUpload()) {
            return;
        }
        uploadCover();
        uploadVoice();
    }

    /**
     * Returns true only when it actually started the publish request.
     */
    private boolean processUpload() {
        boolean uploadFlag = uploadCoverFinish && uploadVoiceFinish;
        if (uploadFlag) {
            publishVoiceToEcho();
        }
        return uploadFlag;
    }

    /**
     * A cover path containing "http" counts as already remote and is used as it is. Any other path
     * is uploaded, and the returned URL replaces the pic.
     */
    public void uploadCover() {
        if (mSelectPic != null && mSelectPic.contains("http")) {
            uploadingCover = false;
            uploadCoverFinish = true;
            if (isLocal) {
                mLocalVoiceInfo.setPic(mSelectPic);
            } else {
                mVoiceInfo.setPic(mSelectPic);
            }
            processUpload();
            return;
        }

        // Callbacks do nothing once the fragment is destroyed. A failure hides progress and leaves
        // uploadCoverFinish false, so the next publish tries the upload again.
        UploadUtil.uploadFileToQiniu(mSelectPic, UploadProxy.FileType.scope_image, new UploadProxy.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (isDestroy()) return;
                Logs.d(TAG, "uploadCover-onSendBulletSuccess");
                uploadingCover = false;
                uploadCoverFinish = true;
                if (isLocal) {
                    mLocalVoiceInfo.setPic(url);
                } else {
                    mVoiceInfo.setPic(url);
                }
                // Publishes only if the audio upload has also finished; otherwise the audio
                // callback does it.
                if (uploadVoiceFinish && uploadCoverFinish) {
                    publishVoiceToEcho();
                }
            }

            @Override
            public void onFailure() {
                if (isDestroy()) return;
                Logs.d(TAG, "uploadCover-onFailure");
                hideProgress();
                uploadingCover = false;
                SettingsUtils.showToast(getApplicationContext(), R.string.upload_cover_fail);
            }
        });
    }

    /**
     * Only a local source that already starts with "http" skips the upload; a non-local source is
     * always uploaded.
     */
    public void uploadVoice() {
        if (isLocal && mLocalVoiceInfo.getSource() != null && mLocalVoiceInfo.getSource().startsWith("http")) {
            uploadingVoice = false;
            uploadVoiceFinish = true;
            processUpload();
            return;
        }

        if (isLocal) {
            path = mLocalVoiceInfo.getSource();
        } else {
            path = mVoiceInfo.getSource();
        }

        // On success the uploaded URL replaces the source, which getApi then sends. On failure
        // uploadVoiceFinish stays false, so a later publish uploads again.
        UploadUtil.uploadFileToQiniu(path, UploadProxy.FileType.scope_sound, new UploadProxy.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (isDestroy()) return;
                Logs.d(TAG, "uploadVoice-onSendBulletSuccess");
                uploadingVoice = false;
                uploadVoiceFinish = true;
                if (isLocal) {
                    mLocalVoiceInfo.setSource(url);
                } else {
                    mVoiceInfo.setSource(url);
                }
                if (uploadVoiceFinish && uploadCoverFinish) {
                    publishVoiceToEcho();
                }
            }

            @Override
            public void onFailure() {
                if (isDestroy()) return;
                Logs.d(TAG, "uploadVoice-onFailure");
                hideProgress();
                uploadingVoice = false;
                SettingsUtils.showToast(getApplicationContext(), R.string.upload_music_fail);
            }
        });
    }

    /**
     * On success it shows a toast, hides progress, stops playback, keeps any returned sound id and
     * hands over to commonBehavior. A NullPointerException while building or subscribing is turned
     * into a failure toast.
     */
    private void publishVoiceToEcho() {
        try {
            HttpSubscriber<RespSoundId> subscriber = new HttpSubscriber<RespSoundId>() {
                @Override
                public void deliverResponse(RespSoundId respSound) {
                    if (isDestroy()) {
                        return;
                    }
                    Logs.d(TAG, "publishVoiceToEcho-deliverResponse");
                    SettingsUtils.showToast(getActivity(), R.string.publish_success);
                    hideProgress();
                    stopVoice();
                    if (respSound == null) {
                        return;
                    }
                    SoundIdModel soundIdModel = respSound.getResult();
                    if (soundIdModel != null && soundIdModel.getSound_id() != null) {
                        soundId = soundIdModel.getSound_id();
                    }
                    commonBehavior(soundIdModel);
                }

                @Override
                public void onErrorResponse(ApiException error) {
                    hideProgress();
                    // Error code 2 with a message shows a tip dialog whose confirm runs
                    // commonBehavior(null).
                    if (error.getError() != null && 2 == error.getError().getCode()) {
                        if (!StringUtils.isEmpty(error.getError().getMessage())) {
                            checkTipDialog = CheckTipDialog.show(EchoNewVoicePostFragment.this, null, error.getError().getMessage(), 0);
                            checkTipDialog.setBtnClickedListener(mBtnClickedListener);
                        }
                    }
                    if (error.getError() != null) {
                        Object result = error.getBaseResponse().getResult();
                        String id = null;
                        if (result instanceof SoundIdModel) {
                            id = ((SoundIdModel) result).getSound_id();
                        }
                        String message = error.getError().getMessage();
                        // Codes 20320 and 20321 both clear the static state and return to the main
                        // activity.
                        if (error.getError().getCode() == 20320) {
                            EchoNewVoicePostFragment.clear();
                            EchoMainActivity.open(getActivity());
                        } else if (error.getError().getCode() == 20321) {
                            EchoNewVoicePostFragment.clear();
                            EchoMainActivity.open(getActivity());
                        }
                    }
                }
            };

            if (isLocal) {
                getApi(mLocalVoiceInfo).subscribe(subscriber);
            } else {
                getApi(mVoiceInfo).subscribe(subscriber);
            }
        } catch (NullPointerException e) {
            if (checkTipDialog != null) {
                checkTipDialog.clear();
            }
            hideProgress();
            SettingsUtils.showToast(getActivity(), R.string.publish_fail);
        }
    }

    /**
     * The sync flag is 1 when the option is selected. The channel id comes from the shared static
     * AddEchoFragmentBase.channel rather than from voiceInfo, and the duration is sent as a
     * string.
     */
    private Observable<RespSoundId> getApi(MVoiceDetails voiceInfo) {
        boolean isSyncImage = newRightCk.isSelected();
        int f = isSyncImage ? 1 : 0;
        return RetrofitApi.create2(ApiVoice.class)
                .uploadVoice(
                        voiceInfo.getSource(),
                        voiceInfo.getPic(),
                        voiceInfo.getInfo(),
                        voiceInfo.name,
                        AddEchoFragmentBase.channel.getId(),
                        1,
                        (SoundApi.sPageSize),

                        voiceInfo.getDuration() + "",
                        getStatusMask(),
                        2,
                        getTagJson(),
                        voiceInfo.getExtLrc(),
                        voiceInfo.getExtOriginSongName(),
                        voiceInfo.getExtOriginAuthorName(),
                        voiceInfo.getExtAlbumName(),
                        voiceInfo.getExtComposeName(),
                        voiceInfo.getExtLyricist(),
                        voiceInfo.getCopyright(),
                        f)
                .compose(RxUtils.<RespSoundId>observeIoToMain());
    }

    /**
     * Saves the edits to an existing sound. Every path ends on the echo tab of the main activity,
     * and code 20320 also opens the checking screen with the sound id and server message.
     */
    private void publishEditMode() {
        try {
            addProgressBar();
            String id = isLocal ? mLocalVoiceInfo.getId() : mVoiceInfo.getId();
            // Copied into a final local so the anonymous subscriber can capture it.
            final String finalId3 = id;
            HttpSubscriber<RespSoundId> subscriber = new HttpSubscriber<RespSoundId>() {
                @Override
                public void deliverResponse(RespSoundId respSound) {
                    hideProgressBar();
                    SettingsUtils.showToast(getActivity(), R.string.publish_edit_success);
                    EchoMainActivity.open(getActivity(), EchoUtils.TabType.echo);
                }

                @Override
                public void onErrorResponse(ApiException error) {
                    hideProgressBar();
                    if (error.getError() != null && 2 == error.getError().getCode()) {
                        if (!StringUtils.isEmpty(error.getError().getMessage())) {
                            checkTipDialog = CheckTipDialog.show(EchoNewVoicePostFragment.this, null, error.getError().getMessage(), 0);
                            checkTipDialog.setBtnClickedListener(mBtnClickedListener);
                        }
                    }
                    if (error.getError() != null) {
                        EchoMainActivity.open(getActivity(), EchoUtils.TabType.echo);
                        String message = error.getError().getMessage();
                        if (error.getError().getCode() == 20320) {
                            EchoNewVoicePostFragment.clear();
                            startActivity(EchoCheckingActivity.newIntent(getActivity(), finalId3, message));
                        }
                    }
                }
            };

            if (isLocal) {
                getEditApi(mLocalVoiceInfo)
                        .subscribe(subscriber);
            } else {
                getEditApi(mVoiceInfo)
                        .subscribe(subscriber);
            }
        } catch (NullPointerException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            if (checkTipDialog != null) {
                checkTipDialog.clear();
            }
            hideProgress();
            SettingsUtils.showToast(getActivity(), R.string.publish_fail);
        }
    }

    /**
     * Takes the same metadata as getApi, but identifies the sound by id and sends no source,
     * duration, sync flag or fixed paging values.
     */
    private Observable<RespSoundId> getEditApi(MVoiceDetails voiceInfo) {
        return RetrofitApi.create2(ApiVoice.class)
                .editVoice(
                        voiceInfo.getId(),
                        voiceInfo.getPic(),
                        voiceInfo.getInfo(),
                        voiceInfo.name,
                        AddEchoFragmentBase.channel.getId(),
                        getStatusMask(),
                        getTagJson(),
                        voiceInfo.getExtLrc(),
                        voiceInfo.getExtOriginSongName(),
                        voiceInfo.getExtOriginAuthorName(),
                        voiceInfo.getExtAlbumName(),
                        voiceInfo.getExtComposeName(),
                        voiceInfo.getExtLyricist(),
                        voiceInfo.getCopyright())
                .compose(RxUtils.<RespSoundId>observeIoToMain());
    }

    /**
     * Stops playback only if something is playing.
     */
    public void stopVoice() {
        if (MusicManager.isPlaying()) {
            MusicManager.stopService();
        }
    }

    @Override
    public void onDestroy() {
        // Also resets SoundApi's shared static page counter before the base teardown.
        stopVoice();
        SoundApi.sPageCount = 0;
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
        // A null event is ignored. A channel selection is stored on the info object, stored in the
        // shared static channel and shown; an auth refresh is applied only after the holder
        // exists.
        if (entity == null) return;
        MEchoEventBusEntity.EventBusType eventBusType = entity.getEventBusType();
        if (MEchoEventBusEntity.EventBusType.SELECT_CHANNEL_FINISH == eventBusType) {
            MChannel channel = (MChannel) entity.getTag();
            if (isLocal) {
                mLocalVoiceInfo.setChannel(channel);
            } else {
                mVoiceInfo.setChannel(channel);
            }
            AddEchoFragmentBase.channel = channel;
            setChannelInfo();
        } else if (MEchoEventBusEntity.EventBusType.REFRESH_CERTIFICATION_STATUS == eventBusType) {
            if (mAuthHolder == null) {
                return;
            }
            MAuthInfo authInfo = (MAuthInfo) entity.getTag();
            renderRealNameAuth(authInfo);
        }
    }

    @Override
    public void onAddClick(int channelId) {
        upload();
        channel = channelId;
    }

    /**
     * Confirming the tip dialog continues as though the publish had succeeded, passing no model.
     */
    private CheckTipDialog.OnBtnClickedListener mBtnClickedListener = new CheckTipDialog.OnBtnClickedListener() {
        @Override
        public void onConfirm() {
            commonBehavior(null);
        }
    };

    /**
     * Prefers mLocalVoiceInfo whenever it is non-null, whatever isLocal says, and stamps it with
     * soundId. It opens the channel tab and posts ADD_VOICE_TO_ECHO_SUCCESS carrying a copy (id,
     * name, info, pic) with the channel as its flag.
     */
    private void commonBehavior(SoundIdModel soundIdModel) {
        MVoiceDetails voiceInfo = mLocalVoiceInfo == null ? mVoiceInfo : mLocalVoiceInfo;
        if (voiceInfo != null) {
            MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.ADD_VOICE_TO_ECHO_SUCCESS);
            voiceInfo.setId(soundId);
            MVoiceDetails copy = new MVoiceDetails();
            copy.setId(soundId);
            copy.setName(voiceInfo.getName());
            copy.setInfo(voiceInfo.getInfo());
            copy.setPic(voiceInfo.getPic());
            EchoMainActivity.open(getActivity(), EchoUtils.TabType.channel);
            entity.setTag(copy);
            entity.setFlag(channel);
            entity.post();
        }
    }

    /**
     * Only edit mode loads tags: the existing sound's tag names are added to the tag input.
     */
    private void setTag() {
        if (isEditMode()) {
            MVoiceDetails voiceInfo = isLocalMusicSelect() ? mLocalVoiceInfo : mVoiceInfo;
            MVoiceDetails.ExtInfo extInfo = voiceInfo.getExtInfo();
            if(extInfo != null){
                ArrayList<GdEchoTag> tags = extInfo.getTags();
                if(tags != null) {
                    for(GdEchoTag tag : tags) {
                        String tagName = tag.getName();
                        tag_input.addTag(tagName);
                    }
                }
            }
        }
    }

    /**
     * One entry in the tag JSON that publishing sends; it holds only a name.
     */
    public static class Tag extends BaseModel {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Removes newlines from each tag and serializes the list. Example: the tags "pop\n" and "live"
     * become two Tag objects named "pop" and "live". No tags gives an empty list.
     */
    public String getTagJson() {
        ArrayList<Tag> tags = new ArrayList<>();
        ArrayList<String> allTags = tag_input.getAllTags();
        if (allTags != null && !allTags.isEmpty()) {
            for (String str : allTags) {
                Tag tag = new Tag();
                tag.setName(str.replace("\n", ""));
                tags.add(tag);
            }
        }
        return JsonUtils.jsonFromObject(tags);
    }

    @Override
    public void registerDebugMethod(Map<String, Object> methods) {
    }

    /**
     * Called when the extra info is unfolded; its body is empty here.
     */
    public void show() {

    }

    public void hide() {

    }

}
