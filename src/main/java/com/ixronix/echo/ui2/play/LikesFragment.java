/*
 * Lists the sounds the user has liked, optionally filtered by a tag picked in a dialog. Picking a
 * tag stores it, updates the filter label and refreshes, and the presenter reads the tag back
 * through getCurrentEchoTag on each refresh. Deleting selected items sends an unlike request for
 * them and lowers the presenter's stored total. A debug entry walks page after page, gathering
 * sounds, then unlikes everything it collected in one request.
 */
package com.ixronix.echo.ui2.play;

import android.view.View;
import android.widget.TextView;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.RippleDrawableFactory;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.channel.AddTagDialog;
import com.ixronix.echo.ui.channel.EchoTagFilterDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

/**
 * 我喜欢的音乐列表
 */
@RequiresPresenter(LikesPresenter.class)
public class LikesFragment extends BasePlayMusicFragment<LikesPresenter,List<DownLoadTaskInfo>> implements IRegisterDebugMethod, AddTagDialog.OnTagDismissListener {
    private EchoTagFilterDialog mEchoTagFilterDialog;
    private TextView mTvSelected;
    /**
     * Null means no filter. The label then shows the generic filter text and the presenter sends
     * an empty tag id.
     */
    private GdEchoTag mCurrentEchoTag;
    TextView mNoDataTv;

    public static LikesFragment newInstance() {
        LikesFragment fragment = new LikesFragment();
        return fragment;
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.fragment_likes_play;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTvSelected = (TextView) mContentView.findViewById(R.id.tv_selected);
        mNoDataTv = (TextView) mContentView.findViewById(R.id.no_data_tv);

        ViewUtils.setBackground(mTvSelected, RippleDrawableFactory.createStrokeRippleDrawable(0xff666666, 1.0f, 14));
    }

    @Override
    protected PlayMusicAdapter createAdapter() {
        return new PlayMusicAdapter(this, true);
    }

    @Override
    protected BaseRVAdapter setupAdapter() {
        // The parent setupAdapter must have assigned mMusicAdapter, because the play mode is set
        // on it right after.
        super.setupAdapter();
        mMusicAdapter.setPlayListType(PlayMode.userLikeSounds);
        return mMusicAdapter;
    }

    @Override
    public void buildAdapterHolder() {
        getPresenter().onRefresh();
    }

    @Override
    protected void init() {
        mEchoTagFilterDialog = EchoTagFilterDialog.newInstance(getActivity());
        // The selected tag is pushed again before each show, so the dialog reflects the last tag
        // chosen.
        mEchoTagFilterDialog.setSelectedTag(mCurrentEchoTag);
        mEchoTagFilterDialog.setCallback(tag -> {
            switchToTag(tag);
        });
        mTvSelected.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(final View view) {
                // Any edit selection in progress is cancelled before the filter opens, since
                // picking a tag reloads the list.
                boolean isEdit = mMusicAdapter != null && mMusicAdapter.isEdit();
                if (isEdit) {
                    cancelEdit();
                }
                mEchoTagFilterDialog.setSelectedTag(mCurrentEchoTag);
                mEchoTagFilterDialog.show();
            }
        });
    }

    private void switchToTag(GdEchoTag tag) {
        mCurrentEchoTag = tag;
        String tagName = mCurrentEchoTag == null ? getString(R.string.tag_filter) : mCurrentEchoTag.getName();
        mTvSelected.setText(tagName);
        // The refresh reloads for the new tag, and the presenter picks up the tag through
        // getCurrentEchoTag.
        onRefresh();
    }

    protected void showList() {
        mNoDataTv.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    protected void showNoDataView() {
        mNoDataTv.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    protected int deleteMusic() {
        // The selection is read before super.deleteMusic runs. The unlike request goes out with no
        // listener. The total then drops by the count super returns, floored at 0; for example, a
        // total of 3 and a count of 5 give 0.
        List<MVoiceDetails> voices = mMusicAdapter.getSelectVoices();
        getPresenter().unLikeList(voices);
        int count = super.deleteMusic();
        int remain = getPresenter().getCount() - count;
        if (remain < 0) {
            remain = 0;
        }
        getPresenter().setCount(remain);
        return count;
    }

    public GdEchoTag getCurrentEchoTag() {
        return mCurrentEchoTag;
    }

    @Override
    public void onDismiss(List<MVoiceDetails> voiceDetailsList, List<GdEchoTag> echoTagList) {
        // Tags set in the add-tag dialog are applied to the listed items without a reload.
        mMusicAdapter.addTags(voiceDetailsList, echoTagList);
    }

    @Override
    public void registerDebugMethod(Map<String, Object> methods) {
        methods.put("delete all", new Runnable() {
            // collected across all pages, so it must outlive each recursive run()
            final List<MVoiceDetails> all = new ArrayList<>();

            @Override
            public void run() {
                // Each pass loads the page the request manager points to, then advances the page
                // and calls run() again. Only when a page comes back empty are all collected
                // sounds unliked together. For example, pages of 10, 10 and 3 followed by an empty
                // page give one request with 23 ids.
                getPresenter().loadData().subscribe(new HttpSubscriber<List<DownLoadTaskInfo>>() {
                    @Override
                    public void deliverResponse(List<DownLoadTaskInfo> list) {
                        getPresenter().getRequestResponseManager().pageAdd();
                        List<MVoiceDetails> voices = DownLoadTaskInfo.downloadToVoiceList(list);
                        if (CollectionUtils.isEmpty(voices)) {
                            getPresenter().unLikeList(all);
                        } else {
                            all.addAll(voices);
                            run();
                        }
                    }
                });
            }
        });
    }

}
