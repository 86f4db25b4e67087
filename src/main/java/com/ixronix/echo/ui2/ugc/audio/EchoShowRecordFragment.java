/*
 * Shows the start screen for a recording, in a sound-studio or a ringtone-making form chosen by
 * the EXTRA_TYPE argument, and hands off to EchoUgcRecordActivity when the record button is
 * pressed. onCreate gives ApiRequests a fresh random type id. findViews hides the parts of the
 * layout this screen does not use, wires the click listeners and sets the title and hint by type.
 * onClick routes by view id: the right button opens video recording, either through the host
 * activity or through RecordVideoActivity. The record button stores a per-user flag, pauses music
 * and starts the recording activity with the same type.
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.lyric.LyricView;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.record.EchoSelectSdcardMusicActivity;
import com.ixronix.echo.ui2.ugc.DownloadProgressView;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoActivity;

import java.util.UUID;

public class EchoShowRecordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * A static final field is set once at class initialisation, so the user key prefix is read
     * only once. Pressing the record button stores true under the current user's prefix plus "_is_first".
     */
    public static final String NOT_FIRST = EchoUtils.getUserKeyPrefix() + "_is_first";
    @BindView(R.id.tv_left)
    TextView mTvLeft;                                //左侧按钮
    @BindView(R.id.tv_right)
    TextView mTvRight;                                //右侧按钮
    @BindView(R.id.top_title)
    TextView topTitle;                                //标题

    @BindView(R.id.tv_three_count_down)
    TextView tvThreeCountDown;                        //3秒读秒
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;                            //录音分钟读秒
    @BindView(R.id.tv_record_des)
    TextView tvRecordDes;                            //录制提示

    @BindView(R.id.btn_record)
    Button mBtnRecord;                            //录制按钮


    @BindView(R.id.lric_container)
    RelativeLayout lricContainer;                  //歌词显示容器

    @BindView(R.id.tv_count_down_title)
    TextView tvCountDownTitle;                      //读秒的说明

    @BindView(R.id.lrc_text)
    LyricView lrcText;                                //歌词框（自定义）
    @BindView(R.id.tv_originer)
    TextView tvOriginer;                             //需要歌的人 名称显示

    @BindView(R.id.dpv_download)
    DownloadProgressView dpvDownload;                 //自定义的下载进度

    @BindView(R.id.ugc_hint_tv)
    TextView mUgcHintTv;

    private int mType;          //录音的类型（制造声音 / 铃声制作）


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new fragment replaces the static id with a new random UUID, so any code that reads
        // ApiRequests.defaultTypeId afterwards sees this screen's id.
        ApiRequests.defaultTypeId = UUID.randomUUID().toString();
    }

    @Override
    protected void findViews() {
        super.findViews();
        // These calls hide the lyric container, the three-second countdown, the origin-singer
        // name, the download progress and the local-file chooser. The top bar is forced visible
        // regardless of the layout's default.
        lricContainer.setVisibility(View.GONE);
        tvThreeCountDown.setVisibility(View.GONE);
        tvOriginer.setVisibility(View.GONE);
        dpvDownload.setVisibility(View.GONE);
        findViewById(R.id.choose_local_file).setVisibility(View.GONE);
        findViewById(R.id.rl_top_bar).setVisibility(View.VISIBLE);

        mTvRight.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mBtnRecord.setOnClickListener(this);
        findViewById(R.id.upload_sound).setOnClickListener(this);
        findViewById(R.id.upload_sound).setVisibility(View.GONE);

        // getArguments must not be null here. A missing key gives 0, which matches neither branch,
        // so the layout's own texts stay. For example, type 4 sets the make_bell title and the
        // make_bell_hint text.
        mType = getArguments().getInt("EXTRA_TYPE");
        if (mType == 1) {
            topTitle.setText(R.string.sound_studio);
            mTvLeft.setText(R.string.cancel);
            mUgcHintTv.setText(R.string.sound_studio_hint);
        } else if (mType == 4) {
            topTitle.setText(R.string.make_bell);
            mUgcHintTv.setText(R.string.make_bell_hint);
            mTvLeft.setText(R.string.cancel);
        }
        // A View keeps one OnClickListener, so this DelayClickListener replaces the one set on
        // mTvLeft above. A tap on the left button therefore goes to the activity's onBackPressed.
        mTvLeft.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_sound:
                EchoSelectSdcardMusicActivity.open(getActivity());
                ViewUtils.lockView(v, 200);
                break;
            case R.id.tv_left:
                getActivity().finish();
                break;
            case R.id.tv_right:
                // A host activity that implements RecordVideoListener takes over the right button.
                // Any other host starts RecordVideoActivity directly.
                if (getActivity() instanceof RecordVideoListener) {
                    ((RecordVideoListener) getActivity()).openRecordVideo();
                } else {
                    Intent intent = new Intent(getActivity(), RecordVideoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_record:
                // The key is built from the user prefix at the time of the tap. The flag is
                // written as true on every press.
                PrefsHelper.getDefault().save(EchoUtils.getUserKeyPrefix() + "_is_first", true);
                // The music service is paused before the recorder opens.
                // EchoUgcRecordActivity.onCreatePane pauses it again when it builds its pane.
                MusicManager.pauseService();
                // mType reaches EchoUgcRecordActivity.open(Context, int), which sends it as
                // EXTRA_TYPE together with record_type "100".
                EchoUgcRecordActivity.open(getContext(), mType);
                break;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_cover_song_layout;
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }

    /**
     * A host activity implements this to handle the right top-bar button itself instead of
     * starting RecordVideoActivity.
     */
    public interface RecordVideoListener {
        void openRecordVideo();
    }
}
