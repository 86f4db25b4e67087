/*
 * Displays one channel-type tab in a RecyclerView. The constructor that takes a parent inflates
 * item_recommend_tab_holder and sets a minimum width; an instance made with no arguments can
 * produce holders through createHolder. setData fills the name, icon and clicked icon from the
 * MChannelType, tags itemView with it, and forwards throttled clicks to the context, which
 * onAttach casts to OnTypeClickListener. clear hands the view to ChannelTabManager.trackView.
 */
package com.ixronix.echo.ui2.sound;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.garvobex.click.ClickThrottleListener;

public class RecommendSceneTypeHolder extends BaseRVAdapter.BaseViewHolder<MChannelType> {
    @BindView(R.id.iv_type_icon)       ImageView  ivTypeIcon;
    @BindView(R.id.tv_type_name)       TextView   tvTypeName;
    @BindView(R.id.ll_type_item)       LinearLayout llTypeItem;
    @BindView(R.id.iv_type_click_icon) ImageView  ivTypeClickIcon;
    @BindView(R.id.tv_selected_scene)  TextView   tvSelectedScene;
    @BindView(R.id.iv_right_btn)       ImageView  ivRightBtn;
    @BindView(R.id.ll_title_container) LinearLayout llTitleContainer;
    @BindView(R.id.ll_select_scene)    LinearLayout llSelectScene;

    private OnTypeClickListener clickTypeListener;
    /**
     * Set once when the class loads; on a 1080 px wide screen where 10 dp is 30 px and 5 dp is 15
     * px, (1080 - 30) / 4 = 262 by integer division, minus 15 gives 247.
     */
    public static final int ITEMVIEW_WIDTH = (ViewUtils.getWidth() - ViewUtils.dp2Px(10.0F)) / 4 - ViewUtils
            .dp2Px(5.0F);

    public RecommendSceneTypeHolder() {
    }

    public RecommendSceneTypeHolder(ViewGroup parent) {
        super(parent, R.layout.item_recommend_tab_holder);
        llTypeItem.setMinimumWidth(ITEMVIEW_WIDTH);
    }

    @Override
    public void onAttach(com.ixronix.android.app.IContext context) {
        super.onAttach(context);
        // Throws ClassCastException if the context does not implement OnTypeClickListener; it must
        // run before any click, since the click handler uses this field.
        clickTypeListener = (OnTypeClickListener)context;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new RecommendSceneTypeHolder(parent);
    }

    @Override
    public void setData(MChannelType data) {
        super.setData(data);
        // Runs before the null check, so it is also called for null data.
        ChannelTabManager.bindItem(itemView, this.data);
        if (data != null) {
            itemView.setTag(data);
            // An empty name or logo leaves the view showing what an earlier bound item set.
            if (!TextUtils.isEmpty(data.getName())) {
                tvTypeName.setText(data.getName());
            }
            if (!TextUtils.isEmpty(data.getLogo())) {
                ImageLoadUtils.loadImage(data.getLogo(), ivTypeIcon);
            }
            if (!TextUtils.isEmpty(data.getClick_logo())) {
                ImageLoadUtils.loadImage(data.getClick_logo(), ivTypeClickIcon);
            }
        }
        // A new listener is set on every bind and reads the holder's data when the click happens.
        itemView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                clickTypeListener.onTypeClick(v, RecommendSceneTypeHolder.this.data);
            }
        });
    }

    @Override
    public void clear() {
        super.clear();

        ChannelTabManager.trackView(itemView);
    }

    public interface OnTypeClickListener {
        /**
         * The parameter named position receives the clicked MChannelType.
         */
        void onTypeClick(View view, MChannelType position);
    }
}
