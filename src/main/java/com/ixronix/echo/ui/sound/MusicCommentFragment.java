/*
 * Shows the comment list under a sound's details: a gift-rank row, a comment-count label, the
 * comments themselves, and a notice when there are none. onSoundInfo stores the details and starts
 * a refresh, and the presenter's loadData reads them back through getVoiceDetails, so details must
 * arrive before the first load can find them. setData adds or removes the empty notice on page 1.
 * onSendBulletSuccess puts a just-sent comment straight into the shown list without reloading.
 */
package com.ixronix.echo.ui.sound;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.LabelClickListener;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.sound.input.KeyboardShower;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MusicCommentPresenter.class)
public class MusicCommentFragment extends BaseListFragment<MusicCommentPresenter, List>
        implements LabelClickListener, BulletCommentSender.BulletSendListener, SoundInfoListener {

    /**
     * Built once in buildAdapterHolder and reused, so the same object can be found and removed
     * from the list later.
     */
    private EmptyDataHolder.EmptyData mNoComment;
    /**
     * Null until onSoundInfo runs; the presenter reads it through getVoiceDetails on every load.
     */
    private MVoiceDetails mVoiceDetails;

    public MVoiceDetails getVoiceDetails() {
        return mVoiceDetails;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_EMPTY;
    }

    @Override
    protected int contentLayoutRes() {
        return super.contentLayoutRes();
    }

    @Override
    public void buildAdapterHolder() {
        // The list mixes four item classes, and each one must be mapped to its holder here or the
        // adapter cannot bind it.
        mAdapter.build(MusicCommentGiftHolder.GiftData.class, MusicCommentGiftHolder.class);
        mAdapter.build(MComment.class, MusicCommentHolder.class);
        mAdapter.build(LabelData.class, MusicDetailsLabelHolder.class);
        mAdapter.build(EmptyDataHolder.EmptyData.class, EmptyDataHolder.class);
        mNoComment = new EmptyDataHolder.EmptyData(getString(R.string.no_comment_notice));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        mContentView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onSoundInfo(MVoiceDetails details) {
        mVoiceDetails = details;
        // Reloads from the first page using the new details, which rebuilds the gift row and the
        // label.
        onRefresh();
    }

    @Override
    public void onClick(LabelData data) {
        // add comment
        Activity activity = getActivity();
        // Only an activity that implements KeyboardShower can open the comment input; for any
        // other activity the click does nothing.
        if (activity instanceof KeyboardShower) {
            ((KeyboardShower) activity).showKeyboard();
        }
    }

    @Override
    public void setData(int page, List data) {
        // Later pages only append comments, so the notice is handled on the first page alone.
        if (page == 1) {
            // Page 1 always starts with the gift row and the label, so emptiness is tested by item
            // type. For example, [GiftData, LabelData] holds no MComment, so the notice is
            // appended after the label.
            if (hasComment(data)) {
                // remove none comment notice
                data.remove(mNoComment);
            } else {
                //add none comment notice
                data.add(mNoComment);
            }
        }
        super.setData(page, data);
    }

    private boolean hasComment(List data) {
        for (Object object : data) {
            if (object instanceof MComment) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSendBulletSuccess(RespComment resp, MVoiceDetails params) {
        List data = getData();
        boolean added = false;
        // Stamps the new comment with the local time in whole seconds, because the server response
        // is shown before any reload.
        resp.getResult().setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));

        // insert the new comment before the first existing comment
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof MComment) {
                data.add(i, resp.getResult());
                added = true;
                break;
            }
        }

        // No comment is in the list yet, so the notice gives way and the comment goes at the end,
        // after the label.
        if (!added) {
            // no comment here, maybe remove no_comment_notice & add first comment
            data.remove(mNoComment);
            data.add(resp.getResult());
        }
        // The presenter keeps a single label object, which is already in this list, so this call
        // rewrites its texts in place for the redraw below.
        getPresenter().getCommentLabel(getVoiceDetails());
        mAdapter.notifyDataSetChangedInRunnable();
    }

    @Override
    public void onSendBulletError(Throwable t, MVoiceDetails params) {

    }
}
