/*
 * Publishing screen for a finished recording. It swaps in its own layout, prefills the title and
 * description from the voice's song or from EchoRecordFragment.localMusicInfo, wires the share
 * views to this fragment's click handler, and loads the recording as PlayManager's only play list
 * item so it can be previewed. initListener registers a PlayViewData with PlayHelper and onDestroy
 * unregisters that same object, so the two calls stay paired. publish writes the edited text into
 * voice and checks the title and channel before handing over to the parent's publish.
 */
package com.ixronix.echo.ui.record;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoShare;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.music.PlayViewData;
import com.garvobex.utils.ToastUtils;

import java.util.ArrayList;

/**
 *
 * 录音的发布页面，分享页面
 */
public class EchoPublishRecordFragment extends EchoPublishFragment {
    /**
     * Its selected state follows checkBox, and a click on it opens the sub channel picker only
     * while checkBox is checked.
     */
    private TextView      channelText;           // 频道文本
    /**
     * timeText, seekBar, downloadSeekBar and playButton are handed to PlayHelper through
     * playViewData; this class itself only resets the time label and handles the finish event.
     */
    private TextView      timeText;
    private SeekBar       seekBar;
    private SeekBar       downloadSeekBar;
    private CheckBox      playButton;
    private EditText      titleEdit, descriptionEdit;
    private PlayHelper    playHelper;
    /**
     * Kept as a field so onDestroy can unregister the exact object that initListener registered.
     */
    private PlayViewData  playViewData;

    private ImageView     sinaView;
    private ImageView     wechatView;
    private ImageView     pengyouquanView;
    private TextView      toActiveText;

    @Override
    protected void createView(LayoutInflater paramLayoutInflater) {
        super.createView(paramLayoutInflater);
        // Runs after super.createView, so this layout replaces the parent's content view, and
        // initShareViews searches it.
        mContentView = inflate(R.layout.echo_fragment_new_record, null);
    }

    @Override
    public void initView() {
        super.initView();
        timeText = (TextView) findViewById(R.id.time);
        // checkBox is an inherited field that publish and the listeners in initListener read, so
        // it must be assigned here first.
        checkBox = (CheckBox) findViewById(R.id.select_channel_cb);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        downloadSeekBar = (SeekBar) findViewById(R.id.downloadseekbar);
        playButton = (CheckBox) findViewById(R.id.play_btn);
        titleEdit = (EditText) findViewById(R.id.title_et);
        descriptionEdit = (EditText) findViewById(R.id.des_et);
        channelText = (TextView) findViewById(R.id.channel_tv);
        mBtnRight.setText("发布");
        mTopTitle.setText("新声音");
        initShareViews();

        // With a song attached, the title becomes the name and artist joined by a hyphen (name
        // Rain and artist Band give Rain-Band), the description becomes the album name, and both
        // cursors move to the end.
        if (null != voice && null != voice.song) {
           titleEdit.setText(voice.name + "-"+  voice.song.artist_name);
            descriptionEdit.setText(voice.song.album_name);
            titleEdit.setSelection(titleEdit.length());
            descriptionEdit.setSelection(descriptionEdit.length());
        } else {
            // Otherwise the static localMusicInfo is used only when the KEY_LOCAL_ONLY argument is
            // true; the arguments must be set, and localMusicInfo must be non-null whenever that
            // flag is on.
            if (getArguments().getBoolean("KEY_LOCAL_ONLY")) {

                titleEdit.setText(EchoRecordFragment.localMusicInfo.name);
                descriptionEdit.setText(EchoRecordFragment.localMusicInfo.info);
                titleEdit.setSelection(titleEdit.length());
                descriptionEdit.setSelection(descriptionEdit.length());
            }
        }

        if (channel != null && channel.isSoundMemory()) {
            showSoundMemoryLayout();
        }
    }

    /**
     * 显示声音记忆的布局
     */
    private void showSoundMemoryLayout() {
        // Hides the channel row, its divider and the channel picker and shows the sound memory
        // block; the QQ share view appears only here, tagged with EchoShare.QQ_PLATFORM like the
        // tags set in initShareViews.
        mContentView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        mContentView.setBackgroundResource(R.drawable.transparent);
        channelText.setVisibility(View.GONE);
        findViewById(R.id.line_11).setVisibility(View.GONE);
        findViewById(R.id.select_channel_layout).setVisibility(View.GONE);
        findViewById(R.id.sound_memory_layout).setVisibility(View.VISIBLE);

        findViewById(R.id.qq_tv).setTag(EchoShare.QQ_PLATFORM);
        findViewById(R.id.qq_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.qq_tv).setOnClickListener(this);
    }

    @Override
    public void publish(View paramView) {
        String title = titleEdit.getText().toString().trim();
        String description = descriptionEdit.getText().toString().trim();
        // voice is updated before validation, so it keeps the edited text even when a toast
        // refuses the publish; voice must be non-null here.
        voice.name = title;
        voice.info = description;
        // An empty title is reported first; a missing channel blocks publishing only while
        // checkBox is checked, so an unchecked box passes with channel null.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(getApplicationContext(), "您还没有填写标题");
        } else if (null == channel && checkBox.isChecked()) {
            ToastUtils.show(getApplicationContext(), "您还没有选择频道");
        } else {
            super.publish(paramView);
        }

    }

    private void initShareViews() {
        // All four views send clicks to this fragment. The tags name the share platform, and the
        // friends circle and WeChat views share the tag Wechat, so only their ids tell them apart.
        sinaView = (ImageView) mContentView.findViewById(R.id.sina);
        wechatView = (ImageView) mContentView.findViewById(R.id.wechat_tv);
        pengyouquanView = (ImageView) mContentView.findViewById(R.id.pengyouquan_tv);
        toActiveText = (TextView) mContentView.findViewById(R.id.to_active_tv);
        sinaView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        pengyouquanView.setOnClickListener(this);
        toActiveText.setOnClickListener(this);
        pengyouquanView.setTag("Wechat");
        wechatView.setTag("Wechat");
        sinaView.setTag("SinaWeibo");
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    public void initListener() {
        super.initListener();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton paramCompoundButton, boolean isCheck) {

                channelText.setSelected(isCheck);
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                      int paramInt3) {
            }

            @Override
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                          int paramInt3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the trimmed length against a cap of 32. If a paste makes it 40, the
                // untrimmed text is cut to its first 32 characters and the cursor moves to the
                // end; setText runs this watcher again, which then shows 32/32.
                int length = editable.toString().trim().length();

                TextView numTextView = (TextView) findViewById(R.id.num);
                if (length <= 32) {
                    numTextView.setText(length + "/32");
                } else {
                    ToastUtils.show(getApplicationContext(), "标题最多32个字符");
                    titleEdit.setText(editable.toString().subSequence(0, 32));
                    titleEdit.setSelection(titleEdit.length());
                }
            }
        });
        channelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                if (checkBox.isChecked()) {
                    startSubChannelActivity();
                }
            }
        });


        // Pauses whatever is playing and replaces PlayManager's play list with a one-item list
        // holding this voice before the play button is wired.
        PlayManager.getInstance().pause();
        ArrayList<MVoiceDetails> myList = new ArrayList<>();
        myList.add(voice);
        PlayManager.getInstance().setPlayList(myList);
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {

                // Toggles on PlayManager's own playing state, not on playButton's checked state.
                if (PlayManager.getInstance().isPlaying()) {
                    PlayManager.getInstance().pause();
                } else {
                    PlayManager.play(1);
                }

            }
        });


        // Collects the views and the voice's source for PlayHelper; the time label is reset to
        // 00:00 before registration.
        playViewData = new PlayViewData();

        playViewData.downloadSeekBar = downloadSeekBar;
        playViewData.seekBar = seekBar;
        playViewData.playButton = playButton;
        playViewData.source = voice.source;
        playViewData.timeView = timeText;
        playViewData.timeView.setText("00:00");
        PlayHelper.register(playViewData);
    }

    /**
     * Request code for the sub channel picker; onActivityResult here passes every result on to the
     * parent unchanged.
     */
    private static final int SUB_CHANNEL_REQUEST_CODE = 136;

    /**
     * 跳转到子频道
     */
    protected void startSubChannelActivity() {
        // Copies this fragment's whole argument bundle into the intent, so the picker receives the
        // same extras this screen was opened with.
        Intent intent = new Intent(getActivity(), EchoSubChannelActivity.class);
        intent.putExtras(getArguments());
        startActivityForResult(intent, SUB_CHANNEL_REQUEST_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PlayHelper.unregister(playViewData);
    }

    /**
     * Handles PlayManager.PLAY_MUSIC_STATE events; only STATE_FINISH changes anything, filling
     * seekBar by setting both progress and max to 100.
     */
    public void onEventMainThread(PlayManager.PLAY_MUSIC_STATE state) {
        if (state == PlayManager.PLAY_MUSIC_STATE.STATE_FINISH) {
            seekBar.setProgress(100);
            seekBar.setMax(100);
        }
    }
}
