/*
 * Lays out content entries two per row in a list, side by side as square cells each half the
 * screen wide. Each list item is an array of two entries, and a null entry leaves its cell blank.
 * Each cell is a DataHolder. It shows a background image, the author's avatar and name, and the
 * text, plus a play button when the entry has a source. Tapping the play button starts or pauses
 * that source through PlayManager. Each holder also subscribes to the EventBus for playback state
 * events, so its button follows playback started anywhere else. Tapping a cell opens its detail
 * screen with the activity set by setHuoDong, and tapping the avatar or name opens the author's
 * profile.
 */
package com.ixronix.echo.ui.adapter;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.huodong.MHuoDong;
import com.ixronix.echo.data.modle2.huodong.MHuoDongContent;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.SpanUtils;

public class HuodongAdapter extends EchoBaseAdapter<MHuoDongContent[]> {

    public int              columns = 1;
    /**
     * Computed once by getItemLayoutParams, and the same instance is shared by every cell.
     */
    private LayoutParams    itemLayoutParams;
    /**
     * Pushed into both holders each time getView binds a row, so a later setHuoDong call reaches
     * rows as they are rebound.
     */
    private MHuoDong        huodong;

    public HuodongAdapter(BaseFragment pane, MHuoDong huodong) {
        super(pane);
        setHuoDong(huodong);
    }

    public void setHuoDong(MHuoDong huodong) {
        this.huodong = huodong;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;
        DataHolder holder0;
        DataHolder holder1;
        // A new row is a horizontal layout holding two cells, each with its own holder that keeps
        // a link back to this adapter.
        if (convertView == null) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            holder0 = new DataHolder(pane);
            holder0.setAdapter(this);
            holder1 = new DataHolder(pane);
            holder1.setAdapter(this);
            layout.addView(holder0.getView2(), getItemLayoutParams());
            layout.addView(holder1.getView2(), getItemLayoutParams());
            // Every holder created is added to the inherited viewHolders list.
            viewHolders.add(holder0);
            viewHolders.add(holder1);
        } else {
            layout = (LinearLayout) convertView;
            View view0, view1;
            view0 = layout.getChildAt(0);
            view1 = layout.getChildAt(1);
            // Each cell's plain tag is expected to be the DataHolder that built it.
            holder0 = (DataHolder) view0.getTag();
            holder1 = (DataHolder) view1.getTag();
        }
        holder0.setHuoDong(huodong);
        holder1.setHuoDong(huodong);
        // The item array must have at least two slots. A null in either slot hides that cell but
        // keeps its space.
        MHuoDongContent[] models = getItemSafe(position);
        holder0.setModel(models[0]);
        holder1.setModel(models[1]);
        return layout;
    }

    /**
     * The cell side is half the screen width in pixels, rounded down by integer division. On a
     * 1080 px wide screen each cell is 540 × 540, and on 1081 px each is still 540, leaving 1 px
     * unused.
     */
    private LayoutParams getItemLayoutParams() {
        if (itemLayoutParams == null) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int w_screen = dm.widthPixels;
            int width = w_screen / 2;
            itemLayoutParams = new LinearLayout.LayoutParams(width, width);
        }
        return itemLayoutParams;
    }

    private static class DataHolder extends ViewHolder<MHuoDongContent> {

        HuodongAdapter   adapter;
        ImageView background;
        ImageView thumb;
        ImageView playButton;
        TextView  name, content;
        /**
         * Passed to the detail screen when this cell is tapped.
         */
        private MHuoDong huodong;

        public void setHuoDong(MHuoDong huodong) {
            this.huodong = huodong;
        }

        public DataHolder(BaseFragment fragment) {
            // The holder subscribes to the bus as soon as it is built and stays subscribed until
            // unbind.
            EventBus.getDefault().register(this);
            this.fragment = fragment;
            View view = LayoutInflater.from(DeviceInfo.context).inflate(R.layout.item_huodong, null);
            bindView(view);
            background = (ImageView) findView(R.id.iv_background);
            thumb = (ImageView) findView(R.id.iv_thumb);
            playButton = (ImageView) findView(R.id.iv_play);
            name = (TextView) findView(R.id.tv_name);
            content = (TextView) findView(R.id.tv_content);
            view.setOnClickListener(this);
            thumb.setOnClickListener(this);
            playButton.setOnClickListener(this);
            name.setOnClickListener(this);
        }

        public void setAdapter(HuodongAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void unbind() {
            // Unsubscribing here stops this holder from getting playback events after it is no
            // longer in use.
            EventBus.getDefault().unregister(this);
            adapter = null;
            super.unbind();
        }

        /**
         * For every playback state event, each cell checks whether the currently playing details
         * share its own source. Only the matching cell follows the new state; any other cell with
         * a source falls back to the play icon.
         */
        public void onEventMainThread(PlayManager.PLAY_MUSIC_STATE state) {
            MVoiceDetails currentDetails = PlayManager.getInstance().getCurrentDetails();
            if (getModel() == null) {
                return;
            }
            String source = getModel().source;
            boolean isTTS = !SpanUtils.isEmpty(source);
            if (isTTS) {
                // A missing current source, or one that differs from this entry's, means another
                // item is playing or nothing is, so the play icon is shown and the method returns.
                if (currentDetails == null || currentDetails.getSource() == null ||
                        !currentDetails.getSource().equals(getModel().source))
                {
                    playButton.setImageResource(R.drawable.ic_record_play);
                    return;
                } else {
                    playButton.setVisibility(View.VISIBLE);
                    updatePlayState(state);
                }
            } else {
                // Entries without a source never show a play button.
                playButton.setVisibility(View.GONE);
                return;
            }
        }

        /**
         * 更新播放图标状态
         */
        public void updatePlayState(PlayManager.PLAY_MUSIC_STATE state) {
            // START shows the pause icon with no padding. PAUSE, STOP and FINISH show the play
            // icon with a left padding of 3 dp units, the same pair of looks setModel and onClick
            // use. Any other state leaves the button as it is.
            switch (state) {
                case STATE_START:
                    playButton.setImageResource(R.drawable.ic_record_pause);
                    playButton.setPadding(0, 0, 0, 0);
                    break;
                case STATE_PAUSE:
                    playButton.setImageResource(R.drawable.ic_record_play);
                    playButton.setPadding(3 * DeviceInfo.dpUnit, 0, 0, 0);
                    break;
                case STATE_STOP:
                    playButton.setImageResource(R.drawable.ic_record_play);
                    playButton.setPadding(3 * DeviceInfo.dpUnit, 0, 0, 0);
                    break;
                case STATE_FINISH:
                    playButton.setImageResource(R.drawable.ic_record_play);
                    playButton.setPadding(3 * DeviceInfo.dpUnit, 0, 0, 0);
                    break;
            }
        }

        @Override
        public void setModel(MHuoDongContent model) {
            super.setModel(model);
            if (model == null) {
                // INVISIBLE rather than GONE keeps the empty cell's width, so a lone entry stays
                // in the left half of its row.
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                MAccount user = model.user;
                // Without a user, the avatar and name are hidden, and a tap on the cell shows a
                // toast instead of opening the detail screen.
                if (user != null) {
                    name.setText(user.getName());
                    loadImage2(user.getAvatar_50(), thumb, R.drawable.pic_default_small);
                    name.setVisibility(View.VISIBLE);
                    thumb.setVisibility(View.VISIBLE);
                } else {
                    name.setVisibility(View.GONE);
                    thumb.setVisibility(View.GONE);
                }
                content.setText(model.content);
                loadImage2(model.getPicSmall(), background, R.drawable.image_loading_default);
                String url = model.source;
                boolean isTTS = !SpanUtils.isEmpty(model.source);
                if (isTTS) {
                    playButton.setVisibility(View.VISIBLE);
                    // The icon's starting state comes from asking PlayManager whether this source
                    // is playing now, since a reused cell may have shown another entry before.
                    if (PlayManager.isPlayingSource(url)) {
                        playButton.setImageResource(R.drawable.ic_record_pause);
                        playButton.setPadding(0 * DeviceInfo.dpUnit, 0, 0, 0);
                    } else {
                        playButton.setImageResource(R.drawable.ic_record_play);
                        playButton.setPadding(3 * DeviceInfo.dpUnit, 0, 0, 0);
                    }
                } else {
                    playButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            MHuoDongContent model = getModel();
            if (model == null) {
                return;
            }
            // A tap on the cell's own root view opens the detail screen for this entry's id,
            // unless the entry has no user. In that case a toast says the entry was deleted.
            if (v == itemView) {
                if (getModel().user == null)
                    ToastUtils.showToast(DeviceInfo.context, "活动被删除了～");
                else
                    HuoDongContentDetailActivity.open(fragment, model.id, huodong);
            } else if (v == playButton) {
                String url = model.source;
                if (SpanUtils.isEmpty(url)) {
                    return;
                }
                // The icon is changed right away instead of waiting for the next playback event.
                // When that event arrives, onEventMainThread sets the icon again.
                if (PlayManager.isPlayingSource(url)) {
                    PlayManager.pauseService();
                    playButton.setImageResource(R.drawable.ic_record_play);
                    playButton.setPadding(3 * DeviceInfo.dpUnit, 0, 0, 0);
                } else {
                    // Playback is started from a new details object that carries only the source
                    // and uses the entry's text as its name.
                    MVoiceDetails details = new MVoiceDetails();
                    details.setSource(url);
                    details.setName(model.content);
                    PlayManager.playDetails(details);
                    playButton.setImageResource(R.drawable.ic_record_pause);
                    playButton.setPadding(0 * DeviceInfo.dpUnit, 0, 0, 0);
                }
            } else if (v == thumb || v == name) {
                MAccount account = model.user;
                if (account == null) {
                    return;
                }
                EchoUserinfoActivity.open(fragment, account);
            }
        }
    }

}
