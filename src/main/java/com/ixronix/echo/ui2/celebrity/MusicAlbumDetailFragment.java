/*
 * Shows one music album as a list screen with no pull-to-refresh and no load-more, a header for
 * the album, and a bottom comment box. onCreate passes the "id" argument to AlbumDetailPresenter
 * and starts loadAlbum. The presenter then calls setAlbum, which fills the header and appends the
 * "other albums" and "liked albums" rows. Scrolling darkens the toolbar. The keyboard listener
 * shows or hides the comment box. Sending a comment goes through the presenter, which reports back
 * through onAddCommentSuccess.
 */
package com.ixronix.echo.ui2.celebrity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.SoftKeyboardDetectView;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.ui.widget.ScrollDirectionListener;
import com.ixronix.echo.ui2.celebrity.holder.AlbumDetailHeader;
import com.ixronix.echo.ui2.celebrity.presenter.AlbumDetailPresenter;
import com.ixronix.echo.ui2.user.data.LikeAlbums;
import com.ixronix.echo.ui2.user.data.OtherAlbums;
import com.ixronix.echo.ui2.user.holder.LikeAlbumsHolder;
import com.ixronix.echo.ui2.user.holder.OtherAlbumsHolder;
import com.ixronix.echo.utils.AccountManager;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = AlbumDetailPresenter.class)
public class MusicAlbumDetailFragment extends BaseListFragment<AlbumDetailPresenter, List> {
    /*专辑或精选没有下拉刷新*/
    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    /*专辑或精选没有加载更多*/
    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void buildAdapterHolder() {
        // Each row class is mapped to its holder, so the OtherAlbums and LikeAlbums objects that
        // setAlbum adds are drawn by these holders.
        mAdapter.build(LikeAlbums.class, new LikeAlbumsHolder());
        mAdapter.build(OtherAlbums.class, new OtherAlbumsHolder());
    }

    @Override
    public void addHeadView() {
        // mHeader is created here, before setAlbum and onAddCommentSuccess use it.
        mHeader = new AlbumDetailHeader(this);
        mRecyclerView.addHeaderView(mHeader.itemView);
        mHeader.setDownloadClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Download clicks do nothing until the presenter has an album loaded.
                if (getPresenter().getAlbum() == null) return;
                getPresenter().downloadSounds();
            }
        });
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_DARK;
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        // The toolbar reaches full darkening 48dp before the cover's bottom edge.
        final int maxOffset = AlbumDetailHeader.COVER_HEIGHT - ViewUtils.dp2Px(48);
        mRecyclerView.addOnScrollListener(new ScrollDirectionListener() {
            @Override
            protected void onPositionChanged(int dx, int dy) {
                // For example, with maxOffset 400 and dy 100, percent is 0.25 and alpha is (int)
                // 63.75 = 63. Any percent above 0.5 is capped, so alpha never goes above 127.
                float percent = dy * 1.0f / maxOffset;
                if (percent > 0.5f) {
                    percent = 0.5f;
                }
                // Skipping an unchanged percent avoids resetting the same background color on
                // every scroll event.
                if (mLastPercent == percent) return;
                mLastPercent = percent;
                int color = Color.argb((int) (255 * percent), 0, 0, 0);
                mToolbar.setBackgroundColor(color);
            }
        });
    }


    @BindView(R.id.et_message)
    EditText mEtMessage;
    @BindView(R.id.btn_send)
    TextView mBtnSend;
    @BindView(R.id.l_bottom)
    RelativeLayout mLBottom;
    @BindView(R.id.v_detect)
    SoftKeyboardDetectView mVDetect;
    /**
     * Set in addHeadView and cleared in onDestroyView.
     */
    private AlbumDetailHeader mHeader;
    /**
     * The last toolbar darkening fraction that was applied, so repeated values can be skipped.
     */
    private float mLastPercent = 0f;

    @Override
    public int contentLayoutRes() {
        return R.layout.fragment_music_album;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        if (getArguments() != null) {
            // The album id must reach the presenter before loadAlbum runs. With no arguments,
            // loadAlbum runs without any id being set here.
            String id = getArguments().getString("id");
            getPresenter().setAlbumId(id);
        }
        getPresenter().loadAlbum();

        mBtnSend.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                sendComment();
            }
        });

        // onResume sets the same listener again and onPause removes it, so keyboard changes only
        // toggle the comment box while the fragment is resumed.
        mVDetect.setListener(mOnKeyboardVisibleListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards against views that have not been bound yet or were already
        // unbound.
        if (mVDetect != null) {
            mVDetect.setListener(mOnKeyboardVisibleListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVDetect != null) {
            mVDetect.setListener(null);
        }
    }

    /**
     * A keyboard that becomes visible shows the comment bar, and a hidden keyboard hides it.
     */
    SoftKeyboardDetectView.OnKeyboardVisibilityListener mOnKeyboardVisibleListener = new SoftKeyboardDetectView.OnKeyboardVisibilityListener() {
        @Override
        public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
            showOrHideCommentEt(keyboardVisible);
        }
    };

    /**
     * A null album leaves the screen unchanged. Each row is added only when its list is non-empty,
     * "other albums" first, and total_count is that list's size. The user name is filled only when
     * the album has a user.
     */
    public void setAlbum(MMusicAlbum album) {
        if (album != null) {
            // 精选专辑
            mHeader.setData(album);

            if (CollectionUtils.isNotEmpty(album.getAlbum())) {
                // 其他专辑TA的
                OtherAlbums otherAlbums = new OtherAlbums();
                otherAlbums.list = album.getAlbum();
                if (album.getUser() != null) {
                    otherAlbums.userName = album.getUser().getName();
                }
                otherAlbums.total_count = album.getAlbum().size();
                mAdapter.add(otherAlbums);
            }

            if (CollectionUtils.isNotEmpty(album.getLike_album())) {
                // 喜欢的专辑
                LikeAlbums likeAlbums = new LikeAlbums();
                likeAlbums.list = album.getLike_album();
                likeAlbums.total_count = album.getLike_album().size();
                mAdapter.add(likeAlbums);
            }
        }
    }

    /**
     * Showing focuses the input before the soft keyboard is requested for it, and hiding also
     * dismisses the keyboard.
     */
    public void showOrHideCommentEt(boolean show) {
        if (show) {
            mLBottom.setVisibility(View.VISIBLE);
            mEtMessage.requestFocus();
            ViewUtils.showSoftKeyboard(mEtMessage);
        } else {
            mLBottom.setVisibility(View.GONE);
            ViewUtils.hideSoftKeyboard(mEtMessage);
        }
    }

    public void sendComment() {
        String commentStr = mEtMessage.getText().toString();

        // Only an empty string is ignored. Whitespace-only text is still sent, since nothing is
        // trimmed.
        if (TextUtils.isEmpty(commentStr)) {
            return;
        }
        getPresenter().sendBullet(commentStr);
    }

    public void onAddCommentSuccess(RespComment data) {
        // The keyboard, coins, cleared input and toast are all handled before the null checks, so
        // they happen even when the response has no comment.
        hideKeyboard();
        EchoUtils.addCoinsFromResponse(data);
        mEtMessage.setText("");
        toast(R.string.danmu_succeed);

        if (data == null || data.getResult() == null) return;
        MComment comment = data.getResult();
        // The returned comment gets the current account as its author before the header shows it.
        comment.setUser(AccountManager.getCurrentAccount());
        mHeader.onAddCommentSuccess(comment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mHeader is null if addHeadView never ran.
        if (mHeader != null) {
            mHeader.clear();
        }
    }
}
