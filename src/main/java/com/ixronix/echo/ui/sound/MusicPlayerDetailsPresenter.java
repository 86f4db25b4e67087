/*
 * Builds the fixed item list for the details fragment from its current MVoiceDetails. Items come
 * in a set order: menu data, the channel when present, the user row, tags, hot sounds and finally
 * the details object itself. Each item matches a holder the fragment registers.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.index.home.SoundsHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MusicPlayerDetailsPresenter extends ListPresenter<MusicPlayerDetailsFragment, List> {


    @Override
    public Observable<List> loadData() {
        // Details are read from the fragment when loading runs, so onSoundInfo must have stored
        // them first; null details would fail in createList.
        return view().flatMap(fragment -> createList(fragment.getVoiceDetails()));
    }

    private Observable<List> createList(MVoiceDetails details) {
        List list = new ArrayList();
        list.add(new MusicDetailsMenuHolder.MusicDetailsData(details));
        if (details.getChannel() != null) {
            list.add(details.getChannel());
        }
        list.add(new MusicDetailsUserHolder.UserItem(getUserTitle(details), details.getUser()));
        list.add(new MusicDetailTagsHolder.TagsData(details));
        // Hot sounds are added with no icon and GONE visibility.
        list.add(new SoundsHolder.SoundsData(details.getHot_sounds(), getString(R.string.more_recommend_sound))
                .setIconRes(0).setVisibility(View.GONE));
        list.add(details);
        return Observable.just(list);
    }
    /**
     * A famous user is labeled by the first matching version check, in the order origin, cover,
     * rebuild, then 3D; other users, or a famous one matching none, get the upload-user label.
     */
    private String getUserTitle(MVoiceDetails details) {
        if (details.getUser() != null && details.getUser().isFamous()) {
            if (details.isOriginVersion()) {
                return AppProxy.getApp().getResources().getString(R.string.echo_introduction_origin_singer);
            } else if (details.isCoverVersion()) {
                return AppProxy.getApp().getResources().getString(R.string.cover_song_);
            } else if (details.isReBuildVersion()) {
                return AppProxy.getApp().getResources().getString(R.string.publish_music_re_arranger);
            } else if (details.isThreeDVersion()) {
                return AppProxy.getApp().getResources().getString(R.string.echo_editor_3d_author);
            }
        }
        return getString(R.string.upload_user);
    }
}
