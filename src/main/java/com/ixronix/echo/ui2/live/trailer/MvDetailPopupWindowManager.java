/*
 * Shows one full-screen popup with an MV's title, its play, comment and like counts, and a
 * scrollable description, placed just below a given anchor view. A single lazily created instance
 * holds the context, the current MMv and the popup. show stores the MMv, inflates and binds the
 * layout on first use, positions the popup, and then fills it through bindData, which calls
 * change2Abroad for the localized count labels. dismissIfShowing closes the popup, and release
 * dismisses it and drops context, data and views so that the next show rebuilds them with a fresh
 * context.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.channel.EchoCommentActivity;
import com.ixronix.echo.utils.LikeStateBinder;

public class MvDetailPopupWindowManager implements LanguageManager.AbroadListener {
    @BindView(R.id.tv_title_tv)
    TextView mTvTitleTv;
    @BindView(R.id.tv_total_play)
    TextView mTvTotalPlay;
    @BindView(R.id.tv_total_bullet)
    TextView mTvTotalBullet;
    @BindView(R.id.tv_like_count)
    TextView mTvLikeCount;
    @BindView(R.id.tv_detail_tv)
    TextView mTvDetailTv;
    @BindView(R.id.hide_detail_tv)
    TextView mHideDetailTv;
    @BindView(R.id.title_container)
    LinearLayout mTitleContainer;
    /**
     * Set only by the first show after construction or after release. The N+ branch of show casts
     * it to Activity, and bindData uses it to open the comment screen.
     */
    private Context context;
    private MMv     mv;
    private View          popupView;
    private PopupWindow   popupWindow;

    /**
     * Private, so the only instance is the one InstanceHolder creates and getInstance2 returns.
     */
    private MvDetailPopupWindowManager() {
    }

    public static MvDetailPopupWindowManager getInstance2() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run after context is set because it inflates with it; show calls it only while context
     * is null. The popup fills the parent in both directions, and the transparent non-null
     * background is set alongside the outside-touchable flag.
     */
    public void initView() {
        popupView = LayoutInflater.from(context).inflate(R.layout.mv_detail_popupwindow, null);
        ButterKnife.bind(this, popupView);
        popupWindow = new PopupWindow(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
    }

    public void show(Context context, MMv mv, View view) {
        this.mv = mv;
        // A context passed on later calls is ignored until release clears the stored one, so the
        // popup stays tied to the first Activity it was shown in.
        if (this.context == null) {
            this.context = context;
            initView();
        }
        // From Android N on, the popup is placed explicitly at the anchor's bottom edge in window
        // coordinates. For example, an anchor at y 300 with height 120 puts the popup's top at y
        // 420, flush with the decor view's left edge. Older versions use showAsDropDown below the
        // anchor instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            view.getLocationInWindow(location);//获取tv在窗口中的位置
            popupWindow.showAtLocation(((Activity) this.context).getWindow().getDecorView(), Gravity.NO_GRAVITY,
                    0, location[1] + view.getHeight());
        } else {
            popupWindow.showAsDropDown(view);
        }
        // Views are filled after the popup is shown. By now context is guaranteed to be set, which
        // bindData and change2Abroad need.
        bindData(mv);
    }

    /**
     * 收起摘要信息
     *
     * @return true :收起了摘要信息,false:摘要信息已经收起来了
     */
    public boolean dismissIfShowing() {
        // popupWindow is null before the first show and after release; both cases return false.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * change2Abroad reads the counts from the stored mv field, not from this parameter. The two
     * are the same object when bindData is called from show.
     */
    public void bindData(MMv mv) {
        mTvTitleTv.setText(mv.getName());
        mTvDetailTv.setText(mv.getInfo());
        change2Abroad();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Both branches apply the same 15dp-radius rounded green background. setBackground
            // exists only from Jelly Bean on, so older versions fall back to
            // setBackgroundDrawable.
            mHideDetailTv.setBackground(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(15f), 0xFF48BD8D));
        } else {
            mHideDetailTv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(15f), 0xFF48BD8D));
        }
        // Listeners are replaced on every bind, so the comment count opens the comment screen for
        // the MMv passed to this call.
        mHideDetailTv.setOnClickListener(v -> dismissIfShowing());
        mTvTotalBullet.setOnClickListener(v -> EchoCommentActivity.open(context, mv));
        LikeStateBinder.getInstance().bindLikeView(mTvLikeCount, mv, R.drawable.ic_like, R.drawable.ic_liked, R.string
                .echo_tv_detail_like_count, 1);
        // Lets a long description scroll inside its TextView instead of being cut off.
        mTvDetailTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void change2Abroad() {
        mTvTotalPlay.setText(Html.fromHtml(context.getString(R.string.echo_tv_detail_play_count,
                EchoUtils.formatCountLocalized(mv.getView_count()))));
        mTvTotalBullet.setText(Html.fromHtml(context.getString(R.string.echo_tv_detail_comment_count,
                EchoUtils.formatCountLocalized(mv.getComment_count()))));
        mTvLikeCount.setText(Html.fromHtml(context.getString(R.string.echo_tv_detail_like_count, EchoUtils
                .formatCountLocalized(mv.getLike_count()))));
    }

    /**
     * After this, the next show starts again from inflation with whatever context it is given.
     */
    public void release() {
        dismissIfShowing();
        context = null;
        mv = null;
        popupView = null;
        popupWindow = null;
    }

    /**
     * The holder class creates the instance only when getInstance2 first touches it, and class
     * initialization ensures it is created once.
     */
    private static class InstanceHolder {
        private static final MvDetailPopupWindowManager INSTANCE = new MvDetailPopupWindowManager();
    }
}
