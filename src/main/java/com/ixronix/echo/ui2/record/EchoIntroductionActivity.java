/*
 * Hosts the screen for editing a recording's introduction. A caller builds the Intent with
 * newIntent, which carries an IntroductionModel under KEY_INTRODUCTION. onCreatePane reads that
 * model back and passes it to the presenter through a factory, so the fragment reaches it via
 * getPresenter(). IntroductionModel holds the introduction, original song name, original singer,
 * album, composer, lyricist and lyrics text. It also holds an edit type that decides which fields
 * the fragment watches and checks, and it moves the text to and from an MVoiceDetails.
 */
package com.ixronix.echo.ui2.record;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBaseActivity;
import nucleus.factory.PresenterFactory;

/**
 * 功能介绍：录音简介界面
 *
 */
public class EchoIntroductionActivity extends EchoBaseActivity {
    /**
     * Extra key written by newIntent and read by onCreatePane; both sides must use this same key
     * for the model to arrive.
     */
    public static final String KEY_INTRODUCTION = "key_introduction";

    @Override
    protected LibFragment onCreatePane() {
        ApiRequests.byDefaultType(currentPage());

        // If the Intent carries nothing under KEY_INTRODUCTION, this is null and the presenter is
        // handed null data.
        final IntroductionModel introductionModel = (IntroductionModel) getIntent().getSerializableExtra(KEY_INTRODUCTION);
        EchoIntroductionFragment pane = EchoIntroductionFragment.newInstance();
        // The model goes through the factory rather than to the fragment, so the presenter holds
        // it from the moment it is created and getIntroductionModel can answer when the view is
        // set up.
        pane.setPresenterFactory(new PresenterFactory<EchoIntroductionPresenter>() {
            @Override public EchoIntroductionPresenter createPresenter() {
                EchoIntroductionPresenter presenter = new EchoIntroductionPresenter();
                presenter.setData(introductionModel);
                return presenter;
            }
        });
        return pane;
    }

    public static Intent newIntent(Context context, IntroductionModel introductionModel) {
        Intent intent = new Intent(context, EchoIntroductionActivity.class);
        intent.putExtra(KEY_INTRODUCTION, introductionModel);

        return intent;
    }

    /**
     * Form data for the screen. editType selects one of three field sets, and the isType2, isType5
     * and isType7 checks are mutually exclusive because they compare a single int.
     */
    public static class IntroductionModel extends BaseModel {
        /**
         * 最简
         */
        public static final int TYPE_2 = 2;
        /**
         * 原创
         */
        public static final int TYPE_5 = 5;
        /**
         * 翻唱
         */
        public static final int TYPE_7 = 7;

        /**
         * Defaults to TYPE_7, so a model that never gets setEditType is treated as the TYPE_7
         * form, where all seven fields are watched.
         */
        private int    editType = TYPE_7; //2 最简，5原创，7翻唱
        /** 简介 **/
        private String introduction;
        /** 原曲名 **/
        private String originName;
        /** 原唱歌手 **/
        private String originSinger;
        /** 专辑名称 **/
        private String album;
        /** 作曲人名称 **/
        private String composer;
        /** 作词者名称 **/
        private String lyricist;
        /** 歌词 **/
        private String lyrics;

        /**
         * Writes every text field into voiceDetails, then reads the status mask from it to set
         * editType. A mask of 3 gives TYPE_5, and any other value, for example 1, gives TYPE_7.
         * TYPE_2 is never chosen here.
         */
        public void setToVoiceDetails(MVoiceDetails voiceDetails) {
            voiceDetails.setInfo(getIntroduction());
            voiceDetails.setExtOriginSongName(getOriginName());
            voiceDetails.setExtOriginAuthorName(getOriginSinger());
            voiceDetails.setExtAlbumName(getAlbum());
            voiceDetails.setExtComposeName(getComposer());
            voiceDetails.setExtLyricsName(getLyricist());
            voiceDetails.setExtLrc(getLyrics());

            setEditType(voiceDetails.getStatus_mask_Int() == 3 ? TYPE_5 : TYPE_7);
        }

        /**
         * Reverse direction of setToVoiceDetails: fills the fields from voiceDetails and picks
         * editType by the same rule (mask 3 gives TYPE_5, anything else gives TYPE_7).
         */
        public void copyFromVoiceDetails(MVoiceDetails voiceDetails) {
            setIntroduction(voiceDetails.getInfo());
            setOriginName(voiceDetails.getExtOriginSongName());
            setOriginSinger(voiceDetails.getExtOriginAuthorName());
            setLyrics(voiceDetails.getExtLrc());
            setAlbum(voiceDetails.getExtAlbumName());
            setComposer(voiceDetails.getExtComposeName());
            setLyricist(voiceDetails.getExtLyricist());

            setEditType(voiceDetails.getStatus_mask_Int() == 3 ? TYPE_5 : TYPE_7);
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getOriginName() {
            return originName;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public String getOriginSinger() {
            return originSinger;
        }

        public void setOriginSinger(String originSinger) {
            this.originSinger = originSinger;
        }

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getComposer() {
            return composer;
        }

        public void setComposer(String composer) {
            this.composer = composer;
        }

        public String getLyricist() {
            return lyricist;
        }

        public void setLyricist(String lyricist) {
            this.lyricist = lyricist;
        }

        public String getLyrics() {
            return lyrics;
        }

        public void setLyrics(String lyrics) {
            this.lyrics = lyrics;
        }

        public int getEditType() {
            return editType;
        }

        public boolean isType5() {
            return editType == TYPE_5;
        }
        public boolean isType2() {
            return editType == TYPE_2;
        }
        public boolean isType7() {
            return editType == TYPE_7;
        }

        /**
         * Any int is accepted. A value other than 2, 5 or 7 makes all three isType checks false,
         * so the fragment attaches no watchers and its check methods all return false.
         */
        public void setEditType(int editType) {
            this.editType = editType;
        }
    }
}
