/*
 * Loads pages of comments for the fragment's sound. loadData takes the fragment from view(), reads
 * its voice details, and requests the current page at 10 per page. On page 1 it puts the gift-rank
 * row and the comment label in front of the comments. The result goes to the fragment's setData.
 * getCommentLabel reuses one LabelData, so the fragment can refresh the label in place.
 */
package com.ixronix.echo.ui.sound;

import android.graphics.Color;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.voice.EchoBulletResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MusicCommentPresenter extends ListPresenter<MusicCommentFragment, List> {

    /**
     * Created on first use and then only rewritten, so the instance in the list and the one
     * returned later are the same object.
     */
    LabelData label;

    @Override
    public Observable<List> loadData() {
        // The load waits for the fragment from view(), then swaps it for that fragment's current
        // voice details.
        return view().flatMap(new Func1<MusicCommentFragment, Observable<MVoiceDetails>>() {
            @Override
            public Observable<MVoiceDetails> call(MusicCommentFragment musicCommentFragment) {
                return Observable.just(musicCommentFragment.getVoiceDetails());
            }
        }).flatMap(new Func1<MVoiceDetails, Observable<List>>() {
            @Override
            public Observable<List> call(MVoiceDetails details) {
                return getCommentList(details);
            }
        });
    }

    private Observable<List> getCommentList(final MVoiceDetails details) {
        return new SoundApi(mVolleyTag).getBullets(null, mRequestResponseManager.getPage(),
                details.id, 10, 1, 0).toObservable().map(new Func1<RespComments, List>() {
            @Override
            public List call(RespComments comments) {
                // The page's comments are taken from the result's data list, which gets the header
                // rows added in front below.
                List voiceList = ((EchoBulletResult) comments.getResult()).getData();

                if (mRequestResponseManager.getPage() == 1) {
                    // Both header rows are inserted at index 0, so the last one added comes first.
                    // The list ends up as [GiftData, label, comments...].
                    voiceList.add(0, getCommentLabel(details)); // add comment label

                    voiceList.add(0, new MusicCommentGiftHolder.GiftData(details)); // insert rank gift list
                }
                return voiceList;
            }
        });
    }

    public LabelData getCommentLabel(MVoiceDetails details) {
        if (label == null) {
            label = new LabelData();
        }
        // For example, a comment count of 1200 goes through the localized count formatter into the
        // comment_xxx_tiao text.
        label.leftText = getString(R.string.comment_xxx_tiao, EchoUtils.formatCountLocalized(details.getComment_count()));
        label.rightText = getString(R.string.add_comment);
        label.bgColor = Color.WHITE;
        // WRAP_CONTENT lets the label row size itself to its text.
        label.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return label;
    }
}
