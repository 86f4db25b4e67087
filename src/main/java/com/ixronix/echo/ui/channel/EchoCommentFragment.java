/*
 * Shows the paged comment list for one commentable item and lets the user post, reply to and
 * delete comments through the keyboard panel from the base fragment. initView reads the item from
 * the arguments, builds the adapter and starts the first page load. Each page comes back through
 * deliverResponse or onErrorResponse, and scrolling to the end asks for the next page. mRequest
 * and mLoaderror together gate paging, so only one page request runs at a time. A sent comment is
 * put at the top of the list and announced on the event bus.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.live.Commentable;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.adapter.CommentAdapter;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;
import com.ixronix.echo.ui2.interaction.EchoKeyBoardFragment;
import com.ixronix.echo.utils.SelectDialog;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

//评论 跟弹幕
public class EchoCommentFragment extends EchoKeyBoardFragment<CommentAdapter>
        implements View.OnLongClickListener, ResponseListener<RespComments> {

    /**
     * Created in initView before the first load; sendBullet creates it again if it is null.
     */
    SoundApi               mApiVoice2;
    /**
     * Item being commented on, read from the arguments; its comment type and id go into every
     * request.
     */
    Commentable            mCommentData;
    private TextView       mTvCommentCount;
    private EditText       mEtText;
    /**
     * Non-null while a page request is in flight; onScroll and onLoadMore load nothing while it is
     * set.
     */
    private BaseRequest    mRequest;
    /**
     * Text of the latest send attempt, read from the input box.
     */
    private String         content;
    /**
     * Set when the last page load failed; it stops scroll-driven paging until a later load
     * succeeds.
     */
    private boolean        mLoaderror;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_comment, null);
    }

    @Override
    public void initView() {
        super.initView();
        initXshKeyBoard();

        // Must run before anything calls getType, since getType reads the comment type from this
        // object.
        mCommentData = (Commentable) getArguments().getSerializable("KEY_VOICE_INFO_ECHO");

        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);

        mEtText = mXhsEmotionsView.getEditText();

        // The adapter is created before loadComment because loading marks the adapter as busy.
        mAdapter = new CommentAdapter(this, getType());
        mAdapter.setShowTitle(showCommentTime());
        mAdapter.setDataOnly(true);
        mListView.setAdapter(mAdapter);
        setTitle(R.string.comment);

        // Must exist before loadComment, which sends its request through it.
        mApiVoice2 = new SoundApi(mVolleyTag);

        addProgressBar();
        loadComment();

        configEmotions();

        int commentType = mCommentData.getCommentType();
        // Only type 1 keeps the effect picker enabled.
        if (commentType != 1) {
            mXhsEmotionsView.setEffectEnabled(false);
        }
        // Type 6 hides titles even though showCommentTime turned them on for it.
        if (commentType == 6) {
            mAdapter.setShowTitle(false);
        }

        int comment_count = mCommentData.getComment_count();
        // Counts above 1 take the plural string, and 0 and 1 both take the singular one; for
        // example, a count of 1 shows the singular form.
        String string = getString(comment_count > 1 ? R.string._pieces_comments : R.string._pieces_comment, comment_count);
        mTvCommentCount.setText(string);
        if (LanguageManager.isOverseasApp()) {
            mXhsEmotionsView.applyOverseasMode();
        }
    }

    /**
     * Type 4 lists show no time title.
     */
    private boolean showCommentTime() {
        return getType() != 4;
    }

    private boolean showEffectView() {
        return getType() != 4;
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * Menu position 0 starts a reply and position 1 deletes the holder's comment. An exception
     * while building or showing the dialog is ignored, so no menu appears.
     */
    private void showDialog(final CommentViewHolder holder) {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.feed_comment_reply));
        titles.add(getString(R.string.danmu_delete_btn));
        try {
            SelectDialog.createWithTitles(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
                    final MComment item = holder.getItem2();
                    switch (position) {
                        case 0:
                            showHuifu(holder);
                            break;
                        case 1:
                            deleteComment(item);
                            break;
                    }
                }
            }, titles).show(getChildFragmentManager(), "comment_action");
        } catch (Exception e) {
        }
    }

    private void showHuifu(final CommentViewHolder holder) {
        if (holder.getItem2() == null || holder.getItem2().getUser() == null) return;
        mEtText.setText("@" + holder.getItem2().getUser().name + " ");
        mEtText.setSelection(mEtText.length());
        showJianpan(mEtText);
    }

    /**
     * The row is removed from the adapter only after the server confirms; on error the list stays
     * as it is.
     */
    private void deleteComment(final MComment item) {
        addProgressBar();
        mApiVoice2.removeBullet(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                hideProgressBar();
                mAdapter.removeItem(item);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, mCommentData.getId(), item.id, getType());
    }

    @Override
    public void sendBullet() {

        content = mEtText.getText().toString();

        // An empty input is refused before any progress bar or request.
        if (TextUtils.isEmpty(content)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.content_empty_error);
            return;
        }

        if (mApiVoice2 == null) {
            mApiVoice2 = new SoundApi(mVolleyTag);
        }

        addProgressBar();
        mXhsEmotionsView.hideAutoView();
        hideJannpan(mEtText);

        // Selected effects are merged into one. With no account, the balance counts as 0.
        MEffect effect = EchoUtils.mergeEffects(getSelectEffect());
        MAccount account = EchoUtils.getCurrentAccount();
        int coins = account == null ? 0 : StringUtils.parseInt(account.getCoins());
        // The balance must be strictly greater than the effect cost: with 50 coins, an effect
        // costing 50 is refused and one costing 49 is sent. With no effect, no check applies.
        if (effect == null || coins > effect.getCoins()) {
            String typeIds = effect == null ? null : effect.getType_ids();
            mApiVoice2.addBullet(new ResponseListener() {
                                     @Override
                                     public void deliverResponse(BaseResponse response) {
                                         onCommentSent((RespComment) response);
                                     }

                                     public void onCommentSent(RespComment comment) {
                                         mXhsEmotionsView.hideAutoView();
                                         hideProgressBar();
                                         mEtText.setText("");
                                         SettingsUtils.showToast(getApplicationContext(), R.string.danmu_succeed);
                                         if (null != comment && null != comment.getResult()) {
                                             MComment danmu = comment.getResult();
                                             // A missing creation time is filled with the current
                                             // time in seconds; for example, 1500000000123 ms
                                             // becomes "1500000000".
                                             if (StringUtils.isEmpty(danmu.getCreate_time())) {
                                                 danmu.setCreate_time(
                                                         (System.currentTimeMillis() / 1000) + "");
                                             }
                                             // The adapter may hold no list yet, so a new one is
                                             // made. The new comment goes to index 0 so it shows
                                             // first.
                                             List<MComment> datas = mAdapter.getItems();
                                             if (datas == null) {
                                                 datas = new ArrayList<>();
                                             }
                                             // The author is set from the local account so the row
                                             // can display it.
                                             danmu.setUser(EchoUtils.getCurrentAccount());
                                             datas.add(0, danmu);
                                             mAdapter.replaceItems(datas);
                                         }
                                         // Type 4 also posts a topic-level event before the
                                         // general success event.
                                         if (getType() == 4) {
                                             MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TOPIC_COMMENT_ADD);
                                         }
                                         MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.COMMENT_SUCCESS, mCommentData);

                                     }


                                     @Override
                                     public void onErrorResponse(VolleyError error) {
                                         hideProgressBar();
                                     }
                                 }, mCommentData.getId(), content, 0, 0, getType(),
                    typeIds);
        } else {
            hideProgressBar();
            SettingsUtils.showToast(getApplicationContext(), R.string.coins_not_enough);
        }
    }


    /**
     * Comment type of the current item, passed as the type argument on every request.
     */
    private int getType() {
        return mCommentData.getCommentType();
    }

    public void loadComment() {
        try {
            mAdapter.setLoading(true);
            // Requests page mDataPage.page with 10 comments. The returned request is kept so
            // paging can wait for it.
            mRequest = mApiVoice2.getBullets(this, mDataPage.page, mCommentData.getId(), 10,
                    getType(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void deliverResponse(RespComments comments) {
        // Loading state and the request reference are cleared before the isDestroy check, so they
        // are reset even when the fragment is gone.
        mAdapter.setLoading(false);
        hideProgressBar();
        mLoaderror = false;
        mRequest = null;
        if (isDestroy) return;
        hideProgressBar();
        // A non-empty page keeps paging open with an unbounded page count. An empty or missing
        // page ends paging by removing the scroll listener, so later scrolling loads nothing.
        if (comments.getResult() != null && comments.getResult().getData() != null && !comments.getResult().getData().isEmpty()) {
            setData(mDataPage, mAdapter, mListView, comments.getResult().getData());
            mDataPage.pageCount = Integer.MAX_VALUE;
            mListView.setHasMoreData(true);
            mListView.setOnScrollListener(this);
        } else {
            mListView.setOnScrollListener(null);
            mDataPage.pageCount = 0;
            mListView.setHasMoreData(false);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        mAdapter.setLoading(false);
        // Recorded so onScroll does not retry on every scroll event.
        mLoaderror = true;
        mRequest = null;
        if (isDestroy) return;
        hideProgressBar();
    }


    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a load that is still running and clears the reference.
        if (mRequest != null) mRequest.release();
        mRequest = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        hideJannpan(mEtText);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Loads the next page once the last row is visible, for example first 20, visible 10 and
        // total 30 gives 30 == 30. It loads only if no request is in flight and the last load did
        // not fail.
        if (null == mRequest && !mLoaderror
                && firstVisibleItem + visibleItemCount == totalItemCount) {
            onLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pending request is released first so its page cannot mix into the refreshed list.
        if (mRequest != null) {
            mRequest.release();
            mRequest = null;
        }
        // Clears the list and resets paging, then loads from the first page.
        mAdapter.replaceItems((List) null);
        mDataPage.reset();
        loadComment();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page number advances only when no load is running, so repeated calls do not skip
        // pages.
        if (mRequest == null) {
            mDataPage.page++;
            loadComment();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Object tag = v.getTag();
        // Rows carry their view holder as the tag; other clicks are not handled here.
        if (tag instanceof CommentViewHolder) {
            CommentViewHolder holder = (CommentViewHolder) tag;

            // Deletable comments open the reply/delete menu; other comments go straight to a
            // reply.
            if (canDelete(holder.getItem2())) {
                showDialog(holder);
            } else {
                showHuifu(holder);
            }
        }
    }

    /**
     * True when EchoUtils.getUserKeyPrefix() matches the comment author's id or the item owner's
     * id. Because && binds tighter than ||, the owner test alone is enough.
     */
    private boolean canDelete(MComment item) {
        return item != null && item.getUser() != null && EchoUtils.getUserKeyPrefix()
                .equals(item.getUser()
                        .getId())
                || mCommentData.getUser() != null && EchoUtils.getUserKeyPrefix()
                .equals(mCommentData.getUser().id);
    }


    @Override
    public void onKeyBoardStateChange(int state, int height) {
        super.onKeyBoardStateChange(state, height);
        Logs.e(tag + " onkeyboardchange: state=" + state + " height=" + height);
    }

    @Override
    public boolean doCanBack() {
        // Returns true only when the arguments hold a value under the live key.
        return getArguments().getSerializable("COM.IXRONIX.ECHO.KEY_LIVE") != null;
    }


    @Override
    public void doClickBlack() {
        super.doClickBlack();
        // Shows progress, then closes the screen.
        addProgressBar();
        finish();
    }

    @Override
    public String getDataKey() {
        // The item id is appended so each item gets its own data key.
        return super.getDataKey() + mCommentData.getId();
    }

    @Override
    public void onEventMainThread(PlayResult result) {

    }
}
