/*
 * Shows and saves a song introduction form for one introduction model. setData must run first,
 * because initView and saveAndExit read the model without a null check. initView copies model
 * fields into the fragment, choosing which views to fill or hide by isType2, isType5 or isType7.
 * saveAndExit reads the edited fields back into the same model instance. It then finishes the host
 * activity, returning that model under "key_introduction", or cancels when every field is empty.
 * Both methods work through the callback that doWhenUseView receives with the fragment.
 */
package com.ixronix.echo.ui2.record;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.ixronix.android.presenter.BasePresenter;

import rx.functions.Action1;

public class EchoIntroductionPresenter extends BasePresenter<EchoIntroductionFragment> {
    /**
     * Stays unset until setData is called. saveAndExit changes this same instance rather than a
     * copy and then returns it as the result extra.
     */
    private EchoIntroductionActivity.IntroductionModel mIntroductionModel;

    public void setData( EchoIntroductionActivity.IntroductionModel introductionModel ) {
        this.mIntroductionModel = introductionModel;
    }

    public EchoIntroductionActivity.IntroductionModel getIntroductionModel() {
        return mIntroductionModel;
    }

    /**
     * Checks the kinds in order: isType2, then isType5, then isType7. Only the first that is true
     * is applied. If none is true, the fragment is left as it is.
     */
    public void initView() {
        doWhenUseView( new Action1<EchoIntroductionFragment>() {
            @Override
            public void call( EchoIntroductionFragment fragment ) {
                populateFragment( fragment );
            }

            public void populateFragment( EchoIntroductionFragment fragment ) {
                // isType2 fills only the introduction and lyrics. It hides the origin name, origin
                // singer, album, composer and lyricist views.
                if( mIntroductionModel.isType2() ) {
                    fragment.setIntroduction( mIntroductionModel.getIntroduction() );
                    fragment.setLyrics( mIntroductionModel.getLyrics() );
                    fragment.hideOriginNameView();
                    fragment.hideOriginSingerView();
                    fragment.hideAlbumView();
                    fragment.hideComposerView();
                    fragment.hideLyricistView();
                } else if( mIntroductionModel.isType5() ) {

                    // isType5 also fills album, composer and lyricist, and hides only the two
                    // origin views.
                    fragment.setIntroduction( mIntroductionModel.getIntroduction() );
                    fragment.setAlbumName( mIntroductionModel.getAlbum() );
                    fragment.setComposerName( mIntroductionModel.getComposer() );
                    fragment.setLyricistName( mIntroductionModel.getLyricist() );
                    fragment.setLyrics( mIntroductionModel.getLyrics() );
                    fragment.hideOriginNameView();
                    fragment.hideOriginSingerView();


                } else if( mIntroductionModel.isType7() ) {
                    // isType7 fills all seven fields and hides nothing.
                    fragment.setIntroduction( mIntroductionModel.getIntroduction() );
                    fragment.setLyrics( mIntroductionModel.getLyrics() );
                    fragment.setOriginName( mIntroductionModel.getOriginName() );
                    fragment.setOriginSinger( mIntroductionModel.getOriginSinger() );
                    fragment.setAlbumName( mIntroductionModel.getAlbum() );
                    fragment.setComposerName( mIntroductionModel.getComposer() );
                    fragment.setLyricistName( mIntroductionModel.getLyricist() );
                }
            }
        } );
    }

    public void saveAndExit() {
        doWhenUseView( new Action1<EchoIntroductionFragment>() {
            @Override
            public void call( EchoIntroductionFragment fragment ) {
                saveModelAndExit( fragment );

            }

            public void saveModelAndExit( EchoIntroductionFragment fragment ) {
                String introduction = fragment.getIntroduction();
                String lyrics = fragment.getLyrics();
                FragmentActivity activity = fragment.getActivity();
                Intent intent;

                // If the form is all empty, the activity closes with RESULT_CANCELED before any
                // setter runs, so the model keeps its earlier values.
                if( fragment.checkAllEmpty() ) {
                    activity.setResult( Activity.RESULT_CANCELED );
                    activity.finish();
                    return;
                }
                // The three checks are separate ifs. Each branch reads back only the fields its
                // kind shows. A model matching none of them sets no result and does not finish the
                // activity.
                if( mIntroductionModel.isType2() ) {
                    mIntroductionModel.setIntroduction( introduction );
                    mIntroductionModel.setLyrics( lyrics );
                    intent = new Intent();
                    // The model type must be Parcelable or Serializable for this putExtra overload
                    // to compile. The receiver reads it under "key_introduction".
                    intent.putExtra( "key_introduction", mIntroductionModel );
                    activity.setResult( Activity.RESULT_OK, intent );
                    activity.finish();
                }

                if( mIntroductionModel.isType5() ) {
                    // The origin fields are not read here, so the model keeps whatever origin
                    // values it already held.
                    final String albumName = fragment.getAlbumName();
                    final String composerName = fragment.getComposerName();
                    final String lyricistName = fragment.getLyricistName();

                    mIntroductionModel.setIntroduction( introduction );
                    mIntroductionModel.setLyrics( lyrics );
                    mIntroductionModel.setIntroduction( introduction );
                    mIntroductionModel.setLyrics( lyrics );
                    mIntroductionModel.setAlbum( albumName );
                    mIntroductionModel.setComposer( composerName );
                    mIntroductionModel.setLyricist( lyricistName );

                    intent = new Intent();
                    intent.putExtra( "key_introduction", mIntroductionModel );
                    activity.setResult( Activity.RESULT_OK, intent
                    );
                    activity.finish();

                }

                if( mIntroductionModel.isType7() ) {
                    // All seven fields are read back, matching the views that initView fills for
                    // isType7.
                    final String originName = fragment.getOriginName();
                    final String originSinger = fragment.getOriginSinger();
                    final String albumName = fragment.getAlbumName();
                    final String composerName = fragment.getComposerName();
                    final String lyricistName = fragment.getLyricistName();

                    mIntroductionModel.setIntroduction( introduction );
                    mIntroductionModel.setOriginName( originName );
                    mIntroductionModel.setOriginSinger( originSinger );
                    mIntroductionModel.setLyrics( lyrics );
                    mIntroductionModel.setAlbum( albumName );
                    mIntroductionModel.setComposer( composerName );
                    mIntroductionModel.setLyricist( lyricistName );

                    intent = new Intent();
                    intent.putExtra( "key_introduction", mIntroductionModel );
                    activity.setResult( Activity.RESULT_OK, intent );
                    activity.finish();
                }
            }
        } );
    }
}
