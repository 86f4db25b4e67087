/*
 * Drives the introduction editing form. After binding, onViewCreated reads the edit type from the
 * presenter's model and attaches one shared watcher to the fields that type requires. From then
 * on, each text change greys out and disables the finish text while any required field is empty.
 * Finish hands off to the presenter's saveAndExit. The back image and system back both go through
 * showConfirmDialog, which offers save or discard only when some checked field has text.
 * checkHaveEmpty, checkNeedSave and checkAllEmpty each test per-type field sets against the text
 * currently in the views.
 */
package com.ixronix.echo.ui2.record;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.system.MSystem;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.TextLimitWatcher;
import com.garvobex.widget.TextViewPlus;

import java.util.Map;

import nucleus.factory.RequiresPresenter;

/**
 * The activity replaces the annotation-based factory with one that also hands the presenter its
 * model.
 */
@RequiresPresenter(EchoIntroductionPresenter.class)
public class EchoIntroductionFragment extends BaseFragment<EchoIntroductionPresenter> implements IRegisterDebugMethod {
    /**
     * Filled by the generated binder in onCreateView and nulled on unbind. The fields stay
     * package-visible so that binder can assign them directly, and they must not be read before
     * binding.
     */
    @BindView(R.id.top_left_imagebutton)     ImageView mTopLeftImagebutton;
    @BindView(R.id.top_title)        TextViewPlus mTopTitle;
    @BindView(R.id.top_right_tv)             TextView     mTopRightTv;
    @BindView(R.id.top_line)                 View         mTopLine;
    @BindView(R.id.top)                      RelativeLayout     mTop;
    @BindView(R.id.introduction_view)        EditText     mIntroductionView;
    @BindView(R.id.origin_name_view)         EditText     mOriginNameView;
    @BindView(R.id.origin_singer_view)       EditText     mOriginSingerView;
    @BindView(R.id.lyrics_view)              EditText     mLyricsView;
    @BindView(R.id.origin_name_container)    LinearLayout mOriginNameContainer;
    @BindView(R.id.origin_singer_container)  LinearLayout mOriginSingerContainer;
    @BindView(R.id.edit_count_tv) TextView mEditCountView;
    @BindView(R.id.album_name_view) EditText     mAlbumNameView;
    @BindView(R.id.album_container) LinearLayout mAlbumContainer;
    @BindView(R.id.composer_name_view) EditText     mComposerNameView;
    @BindView(R.id.composer_container) LinearLayout mComposerContainer;
    @BindView(R.id.lyricist_name_view) EditText     mLyricistNameView;
    @BindView(R.id.lyricist_container) LinearLayout mLyricistContainer;

    /**
     * A single watcher instance is shared by every required field. Any edit re-evaluates all
     * required fields through checkHaveEmpty, not just the field that changed.
     */
    private TextWatcher mEmptyWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // The finish text's colour and clickability are recomputed only here, so they reflect the
        // form only after a watched field's text changes.
        @Override public void afterTextChanged(Editable s) {
            if (checkHaveEmpty()) {
                mTopRightTv.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_color_light_light_gray, getActivity().getTheme()));
                // Turning clickability off is what blocks editFinish while a required field is
                // empty; the colour change is only the visual cue.
                mTopRightTv.setClickable(false);
            } else {
                mTopRightTv.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_color_gray, getActivity().getTheme()));
                mTopRightTv.setClickable(true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView comes from BaseFragment. Binding happens here so the fields are set before
        // onViewCreated reads them.
        mContentView = (ViewGroup) inflater.inflate(R.layout.echo_introduction_fragment, container, false);
        ButterKnife.bind(this, mContentView);
        return mContentView;
    }

    @OnClick(R.id.top_left_imagebutton) public void onClickBackButton(){
        showConfirmDialog();
    }

    @Override
    public boolean onBackPressed() {
        // Routes system back through the same save-or-discard check as the top-left image.
        showConfirmDialog();
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopRightTv.setVisibility(View.VISIBLE);
        mTopRightTv.setText(R.string.finish);
        mTopTitle.setText(R.string.pushlish_echo_label_desc);
        // The character counter stays hidden; only displayTextCount makes it visible.
        mEditCountView.setVisibility(View.GONE);

        // Only one of these three blocks can run. Type 2 watches introduction and lyrics, type 5
        // adds album, composer and lyricist, and type 7 watches all seven fields. Any other type
        // attaches no watcher.
        if (getPresenter().getIntroductionModel().isType2()) {
            mIntroductionView.addTextChangedListener(mEmptyWatcher);

            mLyricsView.addTextChangedListener(mEmptyWatcher);
        }
        if (getPresenter().getIntroductionModel().isType5()) {
            mIntroductionView.addTextChangedListener(mEmptyWatcher);
            mAlbumNameView.addTextChangedListener(mEmptyWatcher);
            mComposerNameView.addTextChangedListener(mEmptyWatcher);
            mLyricistNameView.addTextChangedListener(mEmptyWatcher);
            mLyricsView.addTextChangedListener(mEmptyWatcher);
        }
        if (getPresenter().getIntroductionModel().isType7()) {

            mOriginNameView.addTextChangedListener(mEmptyWatcher);
            mOriginSingerView.addTextChangedListener(mEmptyWatcher);
            mIntroductionView.addTextChangedListener(mEmptyWatcher);
            mLyricsView.addTextChangedListener(mEmptyWatcher);
            mAlbumNameView.addTextChangedListener(mEmptyWatcher);
            mComposerNameView.addTextChangedListener(mEmptyWatcher);
            mLyricistNameView.addTextChangedListener(mEmptyWatcher);
        }
        // Called after the watchers are attached, so any text set into watched fields from here on
        // triggers mEmptyWatcher and updates the finish text.
        getPresenter().initView();
    }

    /**
     * Attaches a counter to the lyrics field with a 1200 limit. The counter shows displayBase
     * minus surplus/2 using integer division, so a surplus of 200 and a surplus of 201 both show
     * displayBase-100.
     */
    private void displayTextCount() {
        mEditCountView.setVisibility(View.VISIBLE);
        // 歌词
        TextLimitWatcher counter = new TextLimitWatcher(MSystem.getReply()) {
            @Override
            public void updateCounter(int surplus) {
                if (counterView != null) {
                    counterView.setText((displayBase - (surplus / 2)) + "/" + displayBase);
                }
            }

        };
        counter.setMaxLength(1200);
        counter.bindEditText(mLyricsView);
    }

    /**
     * Each hide method hides a whole container, so the field's label and input disappear together.
     */
    public void hideLyricistView() {
        mLyricistContainer.setVisibility(View.GONE);
    }

    public void hideComposerView() {
        mComposerContainer.setVisibility(View.GONE);
    }

    public void hideAlbumView() {
        mAlbumContainer.setVisibility(View.GONE);
    }

    public void hideOriginSingerView() {
        mOriginSingerContainer.setVisibility(View.GONE);
    }

    public void hideOriginNameView() {
        mOriginNameContainer.setVisibility(View.GONE);
    }

    /**
     * Calling setText on a watched field fires mEmptyWatcher, so these setters also refresh the
     * finish text's state.
     */
    public void setIntroduction(String text) {
        mIntroductionView.setText(text);
    }
    public void setOriginName(String text) {
        mOriginNameView.setText(text);
    }
    public void setOriginSinger(String text) {
        mOriginSingerView.setText(text);
    }
    public void setLyrics(String text) {
        mLyricsView.setText(text);
    }

    /**
     * Each getter reads the live view text, so the checks below judge what is on screen rather
     * than what is in the model.
     */
    public String getIntroduction() {
        return mIntroductionView.getText().toString();
    }

    public String getAlbumName() {
        return mAlbumNameView.getText().toString();
    }

    public void setAlbumName(String text) {
        mAlbumNameView.setText(text);
    }

    public void setComposerName(String text) {
        mComposerNameView.setText(text);
    }

    public String getComposerName() {
        return mComposerNameView.getText().toString();
    }

    public void setLyricistName(String text) {
        mLyricistNameView.setText(text);
    }

    public String getLyricistName() {
        return mLyricistNameView.getText().toString();
    }

    public String getOriginName() {
        return mOriginNameView.getText().toString();
    }
    public String getOriginSinger() {
        return mOriginSingerView.getText().toString();
    }

    public String getLyrics() {
        return mLyricsView.getText().toString();
    }

    /**
     * If any checked field has text, shows a two-choice prompt. Save runs saveAndExit and hides
     * the keyboard, while discard finishes with RESULT_CANCELED. With every checked field empty,
     * or an edit type outside 2, 5 and 7, it finishes at once with RESULT_CANCELED.
     */
    public void showConfirmDialog() {
        if (checkNeedSave()) {
            new PromptDialog.Builder().setMessage(getString(R.string.echo_introduction_edit_save_tips))
                                      .setConfirmTitle(getString(R.string.save))
                                      .setCancelTitle(getString(R.string.echo_introduction_edit_throw_away))
                                      .setConfirmClickListener(new View.OnClickListener() {
                                          @Override public void onClick(View v) {
                                              // On the save path, leaving the screen is left to
                                              // the presenter; this fragment finishes the activity
                                              // itself only on the discard path.
                                              getPresenter().saveAndExit();
                                              ViewUtils.hideSoftKeyboard(getActivity());
                                          }
                                      })
                                      .setCancelClickListener(new View.OnClickListener() {
                                          @Override public void onClick(View v) {
                                              getActivity().setResult(Activity.RESULT_CANCELED);
                                              getActivity().finish();
                                          }
                                      })
                                      .show3(getFragmentManager());
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    /**
     * Bound to the top-right text. After an edit, mEmptyWatcher makes that text unclickable while
     * a required field is empty.
     */
    @OnClick(R.id.top_right_tv) public void editFinish() {
        getPresenter().saveAndExit();
        ViewUtils.hideSoftKeyboard(getActivity());
    }

    /**
     * True when every field checked for the current type is empty. Type 2 checks introduction and
     * lyrics, type 5 adds album, composer and lyricist, and type 7 checks original name, original
     * singer, introduction and lyrics. Returns false for any other type.
     */
    public boolean checkAllEmpty() {
        EchoIntroductionActivity.IntroductionModel introductionModel = getPresenter().getIntroductionModel();
        if (introductionModel.isType2()) {
            final String introduction = getIntroduction();
            final String lyrics = getLyrics();

            if (TextUtils.isEmpty(introduction) &&
                    TextUtils.isEmpty(lyrics)) {
                return true;
            }
        }
        if (introductionModel.isType5()) {
            final String introduction = getIntroduction();
            final String lyrics = getLyrics();
            final String album = getAlbumName();
            final String composerName = getComposerName();
            final String lyricistName = getLyricistName();

            if (TextUtils.isEmpty(album) &&
                    TextUtils.isEmpty(composerName) &&
                    TextUtils.isEmpty(introduction) &&
                    TextUtils.isEmpty(lyrics) &&
                    TextUtils.isEmpty(lyricistName)) {
                return true;
            }

        }
        if (introductionModel.isType7()) {
            final String originName = getOriginName();
            final String originSinger = getOriginSinger();
            final String introduction = getIntroduction();
            final String lyrics = getLyrics();


            if (TextUtils.isEmpty(originName) &&
                    TextUtils.isEmpty(originSinger) &&
                    TextUtils.isEmpty(introduction) &&
                    TextUtils.isEmpty(lyrics)) {
                return true;
            }

        }
        return false;
    }

    /**
     * True when any checked field has text, and for type 7 all seven fields are checked. For
     * example, type 2 with only lyrics filled returns true, so leaving the screen prompts to save.
     */
    public boolean checkNeedSave() {
        EchoIntroductionActivity.IntroductionModel introductionModel = getPresenter().getIntroductionModel();
        if (introductionModel.isType2()) {
            final String introduction = getIntroduction();
            final String lyrics = getLyrics();

            if (!TextUtils.isEmpty(introduction) ||
                    !TextUtils.isEmpty(lyrics)) {
                return true;
            }
        }
        if (introductionModel.isType5()) {
            final String introduction = getIntroduction();
            final String lyrics = getLyrics();
            final String album = getAlbumName();
            final String composerName = getComposerName();
            final String lyricistName = getLyricistName();

            if (!TextUtils.isEmpty(album) ||
                    !TextUtils.isEmpty(introduction) ||
                    !TextUtils.isEmpty(lyrics) ||
                    !TextUtils.isEmpty(composerName) ||
                    !TextUtils.isEmpty(lyricistName)) {
                return true;
            }

        }
        if (introductionModel.isType7()) {
            final String originName = getOriginName();
            final String originSinger = getOriginSinger();
            final String introduction = getIntroduction();
            final String album = getAlbumName();
            final String composerName = getComposerName();
            final String lyricistName = getLyricistName();
            final String lyrics = getLyrics();

            if (!TextUtils.isEmpty(originName) ||
                    !TextUtils.isEmpty(originSinger) ||
                    !TextUtils.isEmpty(album) ||
                    !TextUtils.isEmpty(introduction) ||
                    !TextUtils.isEmpty(lyrics) ||
                    !TextUtils.isEmpty(composerName) ||
                    !TextUtils.isEmpty(lyricistName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any checked field is empty, using the same field sets that onViewCreated watches.
     * For example, type 5 with album blank returns true even when the other four fields are
     * filled. Returns false for any other type.
     */
    public boolean checkHaveEmpty() {
        EchoIntroductionActivity.IntroductionModel introductionModel = getPresenter().getIntroductionModel();
        if (introductionModel.isType2()) {
            final String introduction = getIntroduction();
            final String lyrics = getLyrics();

            if (TextUtils.isEmpty(introduction) ||
                    TextUtils.isEmpty(lyrics)) {
                return true;
            }
        }
        if (introductionModel.isType5()) {
            final String introduction = getIntroduction();
            final String lyrics = getLyrics();
            final String album = getAlbumName();
            final String composerName = getComposerName();
            final String lyricistName = getLyricistName();

            if (TextUtils.isEmpty(album) ||
                    TextUtils.isEmpty(introduction) ||
                    TextUtils.isEmpty(lyrics) ||
                    TextUtils.isEmpty(composerName) ||
                    TextUtils.isEmpty(lyricistName)) {
                return true;
            }

        }
        if (introductionModel.isType7()) {
            final String originName = getOriginName();
            final String originSinger = getOriginSinger();
            final String introduction = getIntroduction();
            final String album = getAlbumName();
            final String composerName = getComposerName();
            final String lyricistName = getLyricistName();
            final String lyrics = getLyrics();


            if (TextUtils.isEmpty(originName) ||
                    TextUtils.isEmpty(originSinger) ||
                    TextUtils.isEmpty(album) ||
                    TextUtils.isEmpty(introduction) ||
                    TextUtils.isEmpty(lyrics) ||
                    TextUtils.isEmpty(composerName) ||
                    TextUtils.isEmpty(lyricistName)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public EchoIntroductionFragment() {
    }

    /**
     * Takes no arguments, because the model reaches this fragment only through its presenter.
     */
    public static EchoIntroductionFragment newInstance() {
        return new EchoIntroductionFragment();
    }

    /**
     * Empty, so registering adds nothing to the map.
     */
    @Override public void registerDebugMethod(Map<String, Object> map) {

    }
}
