/*
 * Renders the section header row of the discovery screen: a title with a leading icon, an optional
 * "more" text, and a divider line. The model's type string picks the layout variant. onAttach
 * builds the two click listeners from mContext, so it must run before setData for "more" to react
 * to clicks. setData first puts the background and the layout's own "more" colour and margins
 * back, then the chosen variant changes visibility, text, margins and listeners.
 * DiscoveryRankLRecViewHolder also builds one of these holders for each rank card.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.ui2.bell.NormalLabelRVHolder;
import com.ixronix.echo.ui2.explore.EchoDiscoveryMainFragment;
import com.ixronix.echo.ui2.famous.tab.EchoFamousFragment;

public class DiscoveryMainLabelHolder extends NormalLabelRVHolder<DiscoveryMainLabelHolder.DiscoveryLabelModel> {

    @BindView(R.id.title_line)
    View                 mTitleLine;
    @BindView(R.id.title_rl)
    RelativeLayout       mTitleRl;
    /**
     * Opens the famous-people list and records a tab mark. It is attached only by the famous
     * variant.
     */
    private android.view.View.OnClickListener moreFamousListener;
    /**
     * Opens the rank details for the Integer held in the model's obj. It is shared by the hot,
     * origin and video rank variants.
     */
    private android.view.View.OnClickListener moreRanksListener;
    /**
     * The "more" text colours and the two margins as the layout first had them, captured on the
     * first bind. Null colours mean nothing has been captured yet.
     */
    private ColorStateList mMoreTextColors;
    private int mTitleLeftMargin;
    private int mMoreRightMargin;

    public DiscoveryMainLabelHolder() {
    }

    public DiscoveryMainLabelHolder(ViewGroup viewGroup, @LayoutRes int resId) {
        super(viewGroup, resId);
    }

    @Override
    public void onAttach(final IContext context) {
        super.onAttach(context);
        // These listeners read mContext and data when a click happens, not when they are created,
        // so a click always uses the holder's current model.
        moreFamousListener = v -> {
            PlayMarkApi.markTab("v5_famous_all", "v5_famous_all");
            EchoFragmentContainerActivity.open(mContext.getActivity(), EchoFamousFragment.class);
            ViewUtils.lockView(v, 200);
        };
        moreRanksListener = v -> {
            // A model without an Integer obj makes the click do nothing. The rank card passes its
            // int type, which is boxed to Integer.
            if (data != null && data.getObj() instanceof Integer) {
                EchoDiscoveryMainFragment.showRankDetails(mContext.getActivity(), (Integer) data.getObj());
                ViewUtils.lockView(v, 200);
            }
        };
    }

    @Override
    public void setData(final DiscoveryLabelModel model) {
        super.setData(model);
        if(model == null){
            return;
        }
        // The background is reset on each bind because the hot-works variant switches it to white,
        // and a recycled holder would keep that otherwise.
        itemView.setBackgroundResource(R.drawable.echo_bg);
        // The first bind records the layout's "more" colour and margins; later binds restore them.
        if (mMoreTextColors == null) {
            mMoreTextColors = mMoreTv.getTextColors();
            mTitleLeftMargin = ((RelativeLayout.LayoutParams)mTitleTv.getLayoutParams()).leftMargin;
            mMoreRightMargin = ((RelativeLayout.LayoutParams)mMoreTv.getLayoutParams()).rightMargin;
        } else {
            mMoreTv.setTextColor(mMoreTextColors);
            ((RelativeLayout.LayoutParams)mTitleTv.getLayoutParams()).leftMargin = mTitleLeftMargin;
            ((RelativeLayout.LayoutParams)mMoreTv.getLayoutParams()).rightMargin = mMoreRightMargin;
        }
        // A type string that matches no case leaves the row in its restored default state, with no
        // variant applied.
        switch (model.getType()) {
            case "VIEW_TYPE_FAMOUS":
                openFamous();
                break;
            case "VIEW_TYPE_RANKS":
                openRanks();
                break;
            case "VIEW_TYPE_DYNAMICS":
                openFeeds();
                break;
            case "VIEW_TYPE_RANKS_HOT":
                openHots();
                break;
            case "VIEW_TYPE_RANKS_ORIGIN":
                openOrigins();
                break;
            case "VIEW_TYPE_RANKS_VIDEO":
                openVideos();
                break;
            case "VIEW_TYPE_WORKS_HOT":
                openHotWorks();
                break;
        }
    }

    private void openFamous(){
        // For example, openFamous passes 0 to setTitleMore. That equals View.VISIBLE, so "more" is
        // shown and moreFamousListener is attached.
        mTitleLine.setVisibility(View.GONE);
        mMoreTv.setText(R.string.discovery_main_title_famous_more);
        setTitleMore(R.drawable.ic_famous_gray,R.string.discovery_main_title_famous ,0,moreFamousListener);
    }

    private void openRanks(){
        mTitleLine.setVisibility(View.VISIBLE);
        // View.GONE hides "more" and also leaves it with a null listener.
        setTitleMore(R.drawable.ic_discovery_rank_gray,R.string.discovery_main_title_rank ,View.GONE);
    }

    private void openFeeds(){
        mTitleLine.setVisibility(View.VISIBLE);
        // This zero padding is applied only here, and no other variant puts the padding back.
        mTitleRl.setPadding(0,0,0,0);
        setTitleMore(R.drawable.ic_feed_black_s,R.string.discovery_main_title_dynamic_hot ,View.GONE);
    }

    private void openHots(){
        // The divider is pulled 12dp past both sides before it is made visible.
        delMarginLine();
        mTitleLine.setVisibility(View.VISIBLE);
        setTitleMore(R.drawable.ic_discovery_rank_hot_gray,R.string.discovery_main_title_rank_hot ,View.VISIBLE,true,moreRanksListener);
    }

    private void openOrigins(){
        mTitleLine.setVisibility(View.GONE);
        setTitleMore(R.drawable.ic_discovery_rank_origin_gray,R.string.discovery_main_title_rank_origin ,View.VISIBLE,true,moreRanksListener);
    }

    private void openVideos(){
        mTitleLine.setVisibility(View.GONE);
        setTitleMore(R.drawable.ic_video_black,R.string.discovery_main_title_rank_video ,View.VISIBLE,true,moreRanksListener);
    }

    private void openHotWorks(){
        itemView.setBackgroundResource(R.drawable.white);
        mTitleLine.setVisibility(View.GONE);
        // This passes VISIBLE with a null listener, so the text shows but clicking it does
        // nothing. The text and grey colour are then overridden to show a tip.
        setTitleMore(R.drawable.ic_hot_fire,R.string.discovery_main_title_works_hot ,View.VISIBLE,null);
        mMoreTv.setText(R.string.discovery_main_title_works_tip);
        mMoreTv.setTextColor(0xff999999);
    }

    /**
     * Chain of overloads: this one passes a null listener, the next passes second_change false,
     * and the last one does the work.
     */
    private void setTitleMore(@DrawableRes int res_id,@StringRes int text_res_id, int v){
        setTitleMore(res_id, text_res_id, v, null);
    }

    private void setTitleMore(@DrawableRes int res_id,@StringRes int text_res_id, int v, android.view.View.OnClickListener listener){
        setTitleMore(res_id, text_res_id, v, false, listener);
    }

    /**
     * Sets the title icon through getDrawable and the title text. It attaches the listener only
     * when v is View.VISIBLE, so a hidden "more" never keeps an old listener. When second_change
     * is true, it also applies the negative margins.
     */
    private void setTitleMore(@DrawableRes int res_id,@StringRes int text_res_id, int v, boolean second_change, android.view.View.OnClickListener listener){
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(res_id), null,null,null);
        mTitleTv.setText(text_res_id);
        mMoreTv.setVisibility(v);
        // With GONE or INVISIBLE, any listener left from an earlier bind is removed.
        mMoreTv.setOnClickListener(v == View.VISIBLE?listener:null);
        if(second_change){
            delMarginLr();
        }
    }

    /**
     * The title's left margin and the "more" right margin become -12dp. The next setData puts them
     * back to the captured values.
     */
    private void delMarginLr(){
        ((RelativeLayout.LayoutParams)mTitleTv.getLayoutParams()).leftMargin = -ViewUtils.dp2Px(12);
        ((RelativeLayout.LayoutParams)mMoreTv.getLayoutParams()).rightMargin = -ViewUtils.dp2Px(12);
    }

    private void delMarginLine(){
        RelativeLayout.LayoutParams l = ((RelativeLayout.LayoutParams)mTitleLine.getLayoutParams());
        // Both sides of the divider get -12dp, so the line reaches 12dp beyond each edge of its
        // parent.
        l.leftMargin = l.rightMargin = -ViewUtils.dp2Px(12);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Every holder made here uses the item_normal_discovery_label layout.
        return new DiscoveryMainLabelHolder(parent, R.layout.item_normal_discovery_label);
    }

    /**
     * Carries the variant string that setData switches on, plus an optional payload. For rank
     * labels that payload is the Integer rank type read by moreRanksListener.
     */
    public static class DiscoveryLabelModel extends BaseModel{
        private String type;
        private Object obj;

        public DiscoveryLabelModel(String type) {
            super();
            this.type = type;
        }

        public DiscoveryLabelModel(String type, Object obj) {
            super();
            this.type = type;
            this.obj = obj;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }
}
