/*
 * Loads pages of the user's liked sounds, 10 per request, for the background music picker. On the
 * first page it lists the current VoicePlaylist entries first, removes liked sounds already among
 * them, and puts a label row before the remaining liked sounds; later pages carry only liked
 * sounds.
 */
package com.ixronix.chat.im.ui.live;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.echo.data.model2.account.MLikeSounds;
import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SelectLiveBgMusicPresenter extends ListPresenter<BgmSelectFragment, List> {
    @Override public Observable<List> loadData() {
        return RetrofitApi.create2(ApiUser.class)
                .getUserLikeSounds(AccountManager.getUserId(), "0", mRequestResponseManager.getPage(), 10)
                .compose(RxFunctions.applyNetSchedulers())
                .map(new Func1<RespLikeSound, List>() {
                    @Override public List call(final RespLikeSound resp) {
                        List list = new ArrayList<>();
                        if (mRequestResponseManager.getPage() == 1) {
                            // Only page 1 gets the playlist entries, so they appear once at the
                            // top of the list.
                            list.addAll(VoicePlaylist.getInstance().getVoices());
                        }
                        final List sounds = ((MLikeSounds) resp.getResult()).getSounds();
                        if (sounds != null) {
                            // Removes from the response's own list using equals; on later pages
                            // the list starts empty, so nothing is removed and repeats across
                            // pages stay.
                            Iterator<MVoiceDetails> it = sounds.iterator();
                            while (it.hasNext()) {
                                if (list.contains(it.next()))
                                    it.remove();
                            }
                        }
                        // The label goes in only when liked sounds remain after filtering, so page
                        // 1 never shows an empty heading; it sits between the playlist entries and
                        // the liked ones.
                        if (CollectionUtils.isNotEmpty(sounds) && mRequestResponseManager.getPage() == 1) {
                            LabelData labelData = new LabelData();
                            labelData.leftText = getString(R.string.i_like_sound);
                            labelData.rightText = "";
                            sounds.add(0, labelData);
                        }

                        if (list != null) {
                            if (sounds != null) list.addAll(sounds);
                            return list;
                        }

                        return sounds;
                    }
                });
    }

}
