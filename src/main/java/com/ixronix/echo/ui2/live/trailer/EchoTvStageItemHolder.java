/*
 * Shows one festival stage: name, performer, a localized online count and two icons. select and
 * deselect switch between the icons and write the choice into the stage model as 1 or 0. A
 * separate checked flag lives only in this holder. setItemView binds the views and hides the play
 * status, and bindData fills them from the current stage.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.echotv.FestivalStage;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

public class EchoTvStageItemHolder extends BaseHolder<FestivalStage> {
    @BindView(R.id.stage_name_tv)
    TextView mStageNameTv;
    @BindView(R.id.stage_star_tv)
    TextView mStageStarTv;
    @BindView(R.id.online_count_tv)
    TextView mOnlineCountTv;
    @BindView(R.id.play_status_tv)
    TextView mPlayStatusTv;
    @BindView(R.id.stage_icon_select_iv)
    ImageView mStageIconSelectIv;
    @BindView(R.id.stage_icon_normal_iv)
    ImageView mStageIconNormalIv;

    public EchoTvStageItemHolder(IContext context) {
        // The layout is inflated without a parent.
        super(View.inflate(context.getActivity(), R.layout.echo_tv_stage_item, null));
        this.context = context;
    }

    @Override
    public void setItemView(View itemView) {
        // Views are bound before the base setup runs, so the fields are already set when
        // resetPlayStatus uses them.
        ButterKnife.bind(this, itemView);
        super.setItemView(itemView);
        resetPlayStatus();
    }

    @Override
    public void bindData(FestivalStage data) {
        super.bindData(data);
        if (data != null) {
            mStageNameTv.setText(data.getName());
            mStageStarTv.setText(data.getActor());
            int baseCount;
            // A null anywhere in the channel chain, or a count that is not a number, falls back to
            // 0 instead of failing the bind.
            try {
                baseCount = Integer.valueOf(data.getLive_channel().getLive().getOnline_count());
            } catch (Exception e) {
                baseCount = 0;
                e.printStackTrace();
            }
            mOnlineCountTv.setText(getFormattedString(R.string.echo_tv_stage_online_count, EchoUtils.formatCountLocalized(baseCount)));

            loadImage(getItem2().getIcon_selected(), mStageIconSelectIv, R.drawable.image_loading_default);
            loadImage(getItem2().getIcon_normal(), mStageIconNormalIv, R.drawable.image_loading_default);
        }
    }

    public void hidePlayStatus() {
        mPlayStatusTv.setVisibility(View.GONE);
    }

    public void resetPlayStatus() {
        mPlayStatusTv.setVisibility(View.GONE);
    }

    public boolean isSelected() {
        // Selection is read from the model, so it follows the item rather than this holder.
        return getItem2().getSelected() == 1;
    }

    public void select() {
        getItem2().setSelected(1);
        mStageIconSelectIv.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so switching icons does not shift the layout.
        mStageIconNormalIv.setVisibility(View.INVISIBLE);
    }

    public void deselect() {
        getItem2().setSelected(0);
        mStageIconSelectIv.setVisibility(View.INVISIBLE);
        mStageIconNormalIv.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        // Re-binds the current item to pick up changes made to it.
        bindData(getItem2());
    }

    /**
     * Independent of the model's selected value and kept only in this holder.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
