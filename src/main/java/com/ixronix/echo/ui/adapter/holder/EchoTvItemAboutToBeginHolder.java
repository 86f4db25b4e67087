/*
 * Shows one upcoming-broadcast row in a list. The constructor inflates the layout, binds the
 * views, sends clicks from the row and the remind button to this holder, builds a LiveRemindButton
 * helper and registers on the default EventBus. setTag stores the adapter item's model, syncs the
 * helper, fills the title, date, time and thumbnail, and shows or hides the left tab and bottom
 * line. EventBus model updates with the bound id refresh only the remind state, and clear
 * unregisters, so clear must run when the holder is discarded or it keeps receiving events.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.manager.LiveRemindButton;
import com.ixronix.echo.ui.adapter.adapterdata.LiveAdapterData;
import com.ixronix.echo.ui2.live.trailer.EchoTvActivity;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.utils.StringUtils;
import com.garvobex.utils.TimeUtils;

import de.greenrobot.event.EventBus;

/**
 * 即将直播
 */
public class EchoTvItemAboutToBeginHolder<T extends LiveAdapterData<EchoTvLivingModel>> extends AdapterBaseHolder<T> {

    private TextView titleText;
    private View bottomLine;
    private TextView remindButton;
    private LiveRemindButton remindManager;
    private EchoTvLivingModel model;
    private ImageView thumbnail;
    private TextView dayText;
    private TextView timeText;
    private TextView leftLineTab;//无时间状态下，左侧直播tab

    /**
     * The fragment is kept because onClick hands it to the details screen when a row is tapped.
     */
    public EchoTvItemAboutToBeginHolder(final BaseFragment fragment) {
        super(R.layout.item_tv_content_about_to_begin);
        this.fragment = fragment;
        titleText = (TextView) findViewById(R.id.tv_item_tv_content_title);
        bottomLine = findViewById(R.id.item_bottom_line);
        remindButton = (TextView) findViewById(R.id.tv_item_tv_remind_me_btn);
        thumbnail = (ImageView) findViewById(R.id.iv_item_tv_content);
        dayText = (TextView) findViewById(R.id.tv_item_echo_tv_content_day);
        timeText = (TextView) findViewById(R.id.tv_item_time);
        leftLineTab = (TextView) findViewById(R.id.tab_about_to_begin);
        view.setOnClickListener(this);
        remindButton.setOnClickListener(this);
        remindManager = new LiveRemindButton(fragment, remindButton);
        // A failed registration is only logged; the row still binds and opens details but gets no
        // remind updates from other screens.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The selected state and the label change together: true shows the cancel text, false shows
     * the remind-me text.
     */
    private void setRemindState(boolean need) {
        if (need) {
            remindButton.setSelected(true);
            remindButton.setText(getString(R.string.echo_tv_cancel_remind));
        } else {
            remindButton.setSelected(false);
            remindButton.setText(getString(R.string.echo_tv_remind_me));
        }
    }

    /**
     * With a null model nothing is rebound, so the views keep whatever the previous item put
     * there.
     */
    @Override
    public void setTag(T data) {
        super.setTag(data);
        model = data.getModel();
        if (model != null) {
            remindManager.updateRemind(model.getNotification(), model.getId());
            refreshContent();
            if (data.isShowLeftLine()) {
                leftLineTab.setVisibility(View.VISIBLE);
            } else {
                leftLineTab.setVisibility(View.GONE);
            }
            if (data.isShowBottomLine()) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the line's space in the layout.
                bottomLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void refreshContent() {
        titleText.setText(model.getName());
        timeText.setText(TimeUtils.formatDate(model.getStart_time(), getString(R.string.echo_tv_data_format)));
        // The button state comes from the model's notification value through
        // LiveRemindButton.isRemindOn, the same check the event handler uses.
        setRemindState(LiveRemindButton.isRemindOn(model.getNotification()));
        //直播内容
        titleText.setText(model.getName());
        //直播日期
        dayText.setText(TimeUtils.getDayFromPhpData(model.getStart_time()));
        //直播配图
        if (TextUtils.isEmpty(model.getPic())) {
            // A null or empty picture URL hides the thumbnail; otherwise the placeholder shows
            // until the image loads.
            thumbnail.setVisibility(View.GONE);
        } else {
            thumbnail.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(model.getPic(), thumbnail, R.drawable.img_loading_placeholder_lan);
        }
    }

    @Override
    public void onClick(View v) {
        // This handler runs for both the row and the remind button, since both register this
        // listener.
        super.onClick(v);
        lockView(v);
        if (model != null) {
            EchoTvActivity.EchoTvDetailsActivity.open(fragment, model.getId());
        }
    }

    /**
     * Events with no id are dropped, and only the bound model's id is matched; just its
     * notification field is copied, so name and times stay as bound.
     */
    public void onEventMainThread(EchoTvLivingModel model) {
        if (model == null || StringUtils.isEmpty(model.getId())) {
            return;
        }
        if (this.model != null && model.getId().equals(this.model.getId())) {
            this.model.setNotification(model.getNotification());
            setRemindState(LiveRemindButton.isRemindOn(model.getNotification()));
        }
    }

    @Override
    public void clear() {
        // Pairs with the registration in the constructor.
        super.clear();
        EventBus.getDefault().unregister(this);
    }
}
