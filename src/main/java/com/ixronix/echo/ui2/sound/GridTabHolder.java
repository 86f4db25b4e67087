/*
 * Grid cell showing one MChannelType scene by name, sized from screen metrics when inflated. A
 * click reports the scene to the SceneClickListener taken from the context in onAttach and then
 * passes it to ChannelTabManager.selectScene. ChannelTabManager is also given the cell's view on
 * bind and on clear.
 */
package com.ixronix.echo.ui2.sound;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.garvobex.click.ClickThrottleListener;

public class GridTabHolder extends BaseRVAdapter.BaseViewHolder<MChannelType> {

    private SceneClickListener mClickListener;

    @BindView(R.id.tv_scene_name)
    TextView tvSceneName;
    @BindView(R.id.ll_scene_container)
    RelativeLayout llSceneContainer;

    /**
     * Integer arithmetic on ViewUtils.getHeight: with 1920 and a dp2Px(10) of 30, the width is
     * (1920 - 300) / 3 = 540 and the height is 540 / 3 - 60 = 120.
     */
    private static final int HOLDER_WIDTH = (ViewUtils.getHeight() - 10 * ViewUtils.dp2Px(10)) / 3;
    private static final int HOLDER_HEIGHT = HOLDER_WIDTH / 3 - ViewUtils.dp2Px(10) * 2;

    public GridTabHolder() { }

    public GridTabHolder(ViewGroup group) {
        super(group, R.layout.item_recommend_grid_tab_layout);
        llSceneContainer.getLayoutParams().height = HOLDER_HEIGHT;
        llSceneContainer.getLayoutParams().width = HOLDER_WIDTH;
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The context must implement SceneClickListener, otherwise this cast throws
        // ClassCastException.
        mClickListener = (SceneClickListener) context;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup group) {
        return new GridTabHolder(group);
    }

    @Override
    public void setData(MChannelType type) {
        super.setData(type);
        ChannelTabManager.bindScene(itemView, data);

        // A null type or empty name leaves the previous text in place on a recycled cell.
        if (type != null && !TextUtils.isEmpty(type.getName())) {
            tvSceneName.setText(type.getName());
        }
        itemView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                mClickListener.onClickScene(data);
                ChannelTabManager.selectScene(data);
            }
        });
    }

    @Override
    public void clear() {
        super.clear();
        ChannelTabManager.trackView(itemView);
    }

    public interface SceneClickListener {
        void onClickScene(MChannelType data);
    }

}
