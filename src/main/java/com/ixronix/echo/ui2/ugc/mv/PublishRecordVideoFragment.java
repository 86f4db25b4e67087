package com.ixronix.echo.ui2.ugc.mv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.tag.TagEditView;
import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.api2.ApiCopyright;
import com.ixronix.echo.data.model2.copyright.MCopyright;
import com.ixronix.echo.data.model2.copyright.RespCopyrigth;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui2.record.EchoNewVoicePostFragment;
import com.ixronix.echo.ui2.record.checklist.CheckListContract;
import com.ixronix.echo.ui2.record.checklist.CheckListDialog;
import com.ixronix.echo.utils.SongNameLimiter;
import com.ixronix.proxy.image.VideoFrameDownloader;
import com.ixronix.proxy.image.VideoFrameLoader;
import com.ixronix.ugc.utils.UgcFileCacheUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PublishRecordVideoPresenter.class)
public class PublishRecordVideoFragment extends BaseFragment<PublishRecordVideoPresenter> implements ImageChooser.PhotoCallback, IRegisterDebugMethod {
    /**
     * Request code for PublishChooseVideoPicActivity; onActivityResult handles this code itself
     * and passes all other codes to the ImageChooser.
     */
    private static final int REQUEST_CODE_CHOOSE_VIDEO_FRAME = 10086;
    @BindView(R.id.copyright_container)
    RelativeLayout mCopyrightContainer;
    @BindView(R.id.general_check_box)
    ImageView mGeneralCheckBox;
    @BindView(R.id.exclusive_check_box)
    ImageView mExclusiveCheckBox;
    @BindView(R.id.cover_view)
    ImageView mCoverView;
    @BindView(R.id.change_cover_view)
    TextView mChangeCoverView;
    @BindView(R.id.please_upload_cover_tips)
    TextView mPleaseUploadCover;
    @BindView(R.id.info_counter)
    TextView mInfoCounter;
    @BindView(R.id.copyright_tips_2)
    TextView mCopyrightTips2;
    @BindView(R.id.product_name_tv)
    EditText mProductNameTv;
    @BindView(R.id.delete_iv)
    ImageView mDeleteIv;

    /**
     * Clears only the name box; the description and tags are left unchanged.
     */
    @OnClick(R.id.delete_iv)
    public void clearName() {
        mProductNameTv.setText("");
    }

    @BindView(R.id.info_view)
    EditText mInfoView;
    @BindView(R.id.tag_view)
    TagEditView mTagView;

    private ImageChooser mPhotoUtils;
    private String mPicPath;
    private TextView mPublishTextView;

    /**
     * Character budget for the description. afterTextChanged subtracts half the calculated length
     * from it, so with 500 and a length of 300 the counter shows 350.
     */
    public int mMaxTextCount = 500;

    /**
     * The Banner only carries a title and page address for EchoWebviewActivity, with its right
     * icon hidden.
     */
    @OnClick(R.id.copyright_tips_2)
    public void goBottomH5() {
        Banner banner = new Banner();
        banner.setName(getString(R.string.copyright_statement));
        banner.setUrl("https://www.sample-site.example/index/agreement?v=copyright");
        banner.setRightIconVisible(View.INVISIBLE);
        EchoWebviewActivity.open(getActivity(), banner);
    }

    /**
     * Same as goBottomH5, but opens the sharing agreement page under a different title string.
     */
    public void goBottomH5_2() {
        Banner banner = new Banner();
        banner.setName(getString(R.string.copyright_statement1));
        banner.setUrl("https://www.sample-site.example/index/agreement?v=sharing");
        banner.setRightIconVisible(View.INVISIBLE);
        EchoWebviewActivity.open(getActivity(), banner);
    }

    /**
     * Every cover change ends here: it hides the upload tip, records the path the presenter later
     * reads, and shows the image through GifUtils tagged with mVolleyTag.
     */
    public void setCoverPic(String pic) {
        mPleaseUploadCover.setVisibility(View.GONE);
        mPicPath = pic;
        GifUtils.displayGif(mVolleyTag, pic, mCoverView);
    }

    public String getPublishName() {
        return mProductNameTv.getText().toString();
    }

    /**
     * The mode comes from the intent's EXTRA_INT: 1 or 2 means video, 3 or 4 means voice. A
     * missing extra (-1) or any other value makes both isVideoMode and isVoiceMode return false.
     */
    public boolean isVideoMode() {
        int mode = getActivity().getIntent().getIntExtra("EXTRA_INT", -1);
        return mode == 1 || mode == 2;
    }

    public boolean isVoiceMode() {
        int mode = getActivity().getIntent().getIntExtra("EXTRA_INT", -1);
        return mode == 3 || mode == 4;
    }

    public String getPublishInfo() {
        return mInfoView.getText().toString();
    }

    /**
     * Read fresh from the intent on each call; the path getters below call methods on the result,
     * so they assume EXTRA_DATA holds an MCoverSongInfo.
     */
    public MCoverSongInfo getCoverSongInfo() {
        return (MCoverSongInfo) getActivity().getIntent().getSerializableExtra("EXTRA_DATA");
    }

    public FilterConfig getFilterConfig() {
        return (FilterConfig) getActivity().getIntent().getSerializableExtra("EXTRA_DATA2");
    }

    public String getVoiceFilePath() {
        return getCoverSongInfo().getRecordAudioFilePath();
    }

    public String getOriginAudioPath() {
        return getCoverSongInfo().getOriginRecordAudioFilePath();
    }

    public String getCoverPicPath() {
        return mPicPath;
    }

    public String getVideoFilePath() {
        return getCoverSongInfo().getRecordVideoFilePath();
    }


    public String getOriginVideoFilePath() {
        return getCoverSongInfo().getOriginRecordVideoFilePath();
    }

    /**
     * Each tag becomes a Tag object with newlines removed, and the list is serialized to JSON. For
     * example, "rock\n" and "live" become Tags named "rock" and "live". A null or empty tag list
     * serializes an empty list.
     */
    public String getPublishTag() {
        List<EchoNewVoicePostFragment.Tag> tags = new ArrayList<>();
        ArrayList<String> tagStrings = mTagView.getAllTags();
        if (tagStrings != null && !tagStrings.isEmpty()) {
            for (String item : tagStrings) {
                EchoNewVoicePostFragment.Tag tag = new EchoNewVoicePostFragment.Tag();
                tag.setName(item.replace("\n",""));
                tags.add(tag);
            }
        }
        return JsonUtils.jsonFromObject(tags);
    }

    /**
     * The timestamp gives each saved cover its own file in the temp folder under the video cache
     * path, so a new cover does not overwrite one already in use.
     */
    private String getResultFilePath() {
        return UgcFileCacheUtils.getVideoPath() + "/temp/cover_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Writes the bitmap to a new .jpg-named file and then shows it through the path overload, so
     * mPicPath always holds a file path.
     */
    public void setCoverPic(Bitmap bm) {
        String fileName = getResultFilePath();
        BitmapUtils.saveBitmap(bm, new File(fileName));
        setCoverPic(fileName);
    }

    /**
     * Tapping the large cover opens the same source chooser as showBottomChoosePicDialog.
     */
    @OnClick(R.id.bit_cover_container)
    public void clickBigCover() {
        showBottomChoosePicDialog();
    }

    /**
     * Voice mode has no video, so nothing is loaded. Otherwise a frame of the recorded video is
     * loaded through VideoFrameLoader, cropped square and saved as the initial cover. On failure
     * or cancel the cover stays unset and the upload tip stays visible.
     */
    private void loadFirstFrame() {
        if (isVoiceMode()) {
            return;
        }
        String path = new VideoFrameDownloader.UriBuilder().setFilePath(getVideoFilePath()).build();
        VideoFrameLoader.getInstance().loadImage(path, new ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap bm = BitmapUtils.toSquare(loadedImage);
                setCoverPic(bm);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
        });
    }

    /**
     * The two boxes act as a radio pair: each handler selects one box and clears the other, so
     * isChooseCopyright is true exactly while exclusive is selected.
     */
    @OnClick(R.id.exclusive_check_box)
    public void chooseExclusiveCopyright() {
        mExclusiveCheckBox.setSelected(true);
        mGeneralCheckBox.setSelected(false);
    }


    @OnClick(R.id.general_check_box)
    public void chooseGeneralCopyright() {
        mExclusiveCheckBox.setSelected(false);
        mGeneralCheckBox.setSelected(true);
    }

    public boolean isChooseCopyright() {
        return mExclusiveCheckBox.isSelected();
    }

    private MCopyright mExclusiveCopyright;
    private MCopyright mGeneralCopyright;


    /**
     * If the terms are not cached, this requests them, stores both, and calls itself again, which
     * then shows the dialog from the cache. Later taps skip the network.
     */
    @OnClick({R.id.exclusive_help, R.id.exclusive_name})
    public void showExclusiveHelp() {
        if(mExclusiveCopyright == null) {
            RetrofitApi.create2(ApiCopyright.class).copyright().compose(RxUtils.observeIoToMain()).subscribe(new HttpSubscriber<RespCopyrigth>() {
                @Override
                public void deliverResponse(RespCopyrigth respCopyrigth) {
                    mExclusiveCopyright = respCopyrigth.getResult().getExclusive();
                    mGeneralCopyright = respCopyrigth.getResult().getGeneral();
                    showExclusiveHelp();
                }
            });
        } else {
            CopyRightDialog.showCopyRight(getChildFragmentManager(), mExclusiveCopyright.getTitle(), mExclusiveCopyright.getContent(), mExclusiveCopyright.getIntro());
        }
    }

    /**
     * Mirror of showExclusiveHelp; either callback fills both caches, so after one help dialog has
     * loaded, the other opens without a request.
     */
    @OnClick({R.id.general_help, R.id.general_name})
    public void showGeneralHelp() {
        if (mGeneralCopyright == null) {
            RetrofitApi.create2(ApiCopyright.class).copyright().compose(RxUtils.observeIoToMain()).subscribe(new HttpSubscriber<RespCopyrigth>() {
                @Override
                public void deliverResponse(RespCopyrigth respCopyrigth) {
                    mExclusiveCopyright = respCopyrigth.getResult().getExclusive();
                    mGeneralCopyright = respCopyrigth.getResult().getGeneral();
                    showGeneralHelp();
                }
            });
        } else {
            CopyRightDialog.showCopyRight(getChildFragmentManager(), mGeneralCopyright.getTitle(), mGeneralCopyright.getContent(), mGeneralCopyright.getIntro());
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.public_record_video_layout;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    @Override
    public void onCreate(Bundle savedState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedState, contextResult);

        setTitle(R.string.publish_works);
        // Prefetch so the help dialogs usually open from the cache. If a help tap starts its own
        // request first, both responses write the same two fields.
        RetrofitApi.create2(ApiCopyright.class).copyright().compose(RxUtils.observeIoToMain()).subscribe(new HttpSubscriber<RespCopyrigth>() {
            @Override
            public void deliverResponse(RespCopyrigth respCopyrigth) {
                mExclusiveCopyright = respCopyrigth.getResult().getExclusive();
                mGeneralCopyright = respCopyrigth.getResult().getGeneral();
            }
        });
        // Exclusive is the default, so isChooseCopyright starts out true.
        chooseExclusiveCopyright();

        // Wraps a phrase in green HTML font markup and passes it as a format argument to the tips
        // string, which Html.fromHtml then renders with that colour.
        String color = StringUtils.getHtmlColorString("#6ed56c", getString(R.string.copyright_tips_2_0));
        mCopyrightTips2.setText(Html.fromHtml(getString(R.string.copyright_tips_2, color)));

        // Publishing is left to the presenter, which collects its data through this fragment's
        // getters.
        mPublishTextView = mToolbar.addTextMenuItem(R.string.publish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().publish();
            }
        });
        // The publish text is tinted with echo_green using the activity's theme.
        mPublishTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.echo_green, getActivity().getTheme()));

        // Runs after the view setup above, because a successful load calls setCoverPic, which
        // updates mPleaseUploadCover and mCoverView.
        loadFirstFrame();

        mInfoView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count, where each counted unit weighs half; shown red once below zero
                int currentCount = StringUtils.calculateLength(s);
                // The cast truncates toward zero. With a limit of 500, a length of 1001 gives
                // -0.5, shown as 0 in gray; a length of 1002 gives -1, shown in red.
                int count = (int) (mMaxTextCount - currentCount * 0.5f);
                mInfoCounter.setText(String.valueOf(count));
                if (count < 0) {
                    mInfoCounter.setTextColor(ResourcesCompat.getColor(getResources(), R.color.point_red, getActivity().getTheme()));
                } else {
                    mInfoCounter.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color_light_light_gray, getActivity().getTheme()));
                }
            }
        });

        // Applies the shared song-name length rule to the name field.
        SongNameLimiter.limitSongNameLengthAlt(mProductNameTv);

        // The counter starts at the full budget. The watcher is attached before the prefill below,
        // so an auto-filled description updates the counter at once.
        mInfoCounter.setText(String.valueOf(mMaxTextCount));

        MCoverSongInfo coverSongInfo = getCoverSongInfo();
        // The name is prefilled only when it is non-empty. The description is filled only when
        // both name and artist are non-empty, using upload_song_auto_fill with artist then name.
        if (coverSongInfo != null) {
            String name = coverSongInfo.getName();
            if (!TextUtils.isEmpty(name)) {
                mProductNameTv.setText(name);
                String artist = coverSongInfo.getArtist();
                if (!TextUtils.isEmpty(artist)) {
                    mInfoView.setText(getString(R.string.upload_song_auto_fill, artist, name));
                }
            }
        }

    }

    @OnClick(R.id.change_cover_view)
    public void changeCover(){
        getPresenter().changeCover();
    }

    /**
     * The frame option is offered only in video mode. The chosen item is matched by its label
     * text, so the three labels must differ. A new ImageChooser is created on each choice and
     * handed to a BaseActivity host.
     */
    public void showBottomChoosePicDialog() {
        final CheckListDialog.Builder builder = new CheckListDialog.Builder();
        final String chooseFrameText = getString(R.string.publish_choose_one_frame);
        if (isVideoMode())
            builder.addItem(R.drawable.ic_choose_first_frame, chooseFrameText);
        final String localPicText = getString(R.string.publish_choose_local_pic);
        final String cameraText = getString(R.string.publish_choose_camera);
        builder.addItem(R.drawable.ic_local_pic, localPicText)
                .addItem(R.drawable.ic_camera, cameraText)
                .setListener(new CheckListContract.OnItemCheckedListener() {
                    @Override
                    public void onItemChecked(int position, String text) {
                        mPhotoUtils = new ImageChooser(getActivity(), PublishRecordVideoFragment.this);
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).setPhotoUtils(mPhotoUtils);
                        }

                        // The frame picker works on the original recorded video and answers with
                        // REQUEST_CODE_CHOOSE_VIDEO_FRAME. Gallery and camera results come back
                        // through mPhotoUtils.
                        if (text.equals(chooseFrameText)) {
                            Intent intent = PublishChooseVideoPicActivity.newIntent(getActivity(), getOriginVideoFilePath());
                            startActivityForResult(intent, REQUEST_CODE_CHOOSE_VIDEO_FRAME);
                        }
                        if (text.equals(localPicText))
                            mPhotoUtils.openGallery(PublishRecordVideoFragment.this);
                        if (text.equals(cameraText))
                            mPhotoUtils.takePhoto(PublishRecordVideoFragment.this);
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * A frame result sets the cover from EXTRA_STRING2 only on RESULT_OK, and returns in every
     * case so the chooser never sees that code. Other codes go to the latest ImageChooser, or are
     * dropped if none has been created yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_VIDEO_FRAME) {
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("EXTRA_STRING2");
                setCoverPic(path);
            }
            return;
        }
        if (mPhotoUtils != null)
            mPhotoUtils.handleResult(requestCode, resultCode, data);
    }

    /**
     * ImageChooser delivers the picked or captured image path here, and it becomes the cover.
     */
    @Override
    public void setPhoto(String path) {
        mPicPath = path;
        setCoverPic(path);
    }

    /**
     * Reports the current cover path to the PhotoCallback caller.
     */
    @Override
    public String getPath() {
        return mPicPath;
    }


    @Override
    public void registerDebugMethod(Map<String, Object> map) {

    }

    /**
     * Package-private so the debug toggle runnable can flip it.
     */
    boolean useOriginVideoFile = false;

    final void showDebugMessage(String messge){

    }
}
