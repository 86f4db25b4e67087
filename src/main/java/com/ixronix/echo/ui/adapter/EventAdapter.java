/*
 * Lists the entries of one event, each drawn by a DataHolder that inflates item_huodong and sizes
 * its cover to a square half the screen wide. getView creates a holder when no view is recycled
 * and recovers it from the view's tag otherwise. It then gives the holder the current MEvent and
 * binds the entry. Each holder registers with the default EventBus when built and unregisters in
 * clear. It keeps its play button in step with MusicManager, opens detail or profile screens on
 * clicks, and sends like toggles optimistically, undoing them on error.
 */
package com.ixronix.echo.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.EventApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.huodong.MEventContent;
import com.ixronix.echo.data.model2.huodong.RespZan;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivity;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivityV2;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class EventAdapter extends BaseListAdapter<MEventContent> {
    /**
     * Computed once when the class is initialised, from the screen width at that moment, so every
     * cover is imageSize pixels high.
     */
    private static final int imageSize = ViewUtils.getWidth() / 2;
    private MEvent event;
    private LinearLayout.LayoutParams imageLayoutParams;
    public int style = 1;

    public EventAdapter(BaseFragment context, MEvent event){
        super(context);
        setEvent(event);
    }

    public void setEvent(MEvent event){
        this.event = event;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        DataHolder holder;
        View inflate;
        if (null == convertView) {
            // A holder is only created when there is no view to reuse, and it is tracked in the
            // inherited holders list.
            holder = new DataHolder(fragment);
            holder.setAdapter(this);
            inflate = holder.getView();
            holders.add(holder);
        } else {
            holder = (DataHolder) convertView.getTag();
            inflate = convertView;
        }
        final MEventContent item = getItemAt(position);
        // The event is handed over on every bind, so a later setEvent on the adapter reaches
        // recycled holders the next time they are drawn.
        holder.setEvent(event);
        holder.bindData(item);
        return inflate;
    }

    private LinearLayout.LayoutParams getImageLayoutParams() {
        if (null == imageLayoutParams) {
            int size = context.getResources().getDisplayMetrics().widthPixels / 2;
            imageLayoutParams = new LinearLayout.LayoutParams(size,size);
        }
        return imageLayoutParams;
    }

    @Override public TypeToken<ArrayList<MEventContent>> getTypeToken() {
        // The anonymous subclass keeps the element type at runtime so Gson can build an ArrayList
        // of MEventContent.
        return new TypeToken<ArrayList<MEventContent>>() {};
    }

    /**
     * Holds one row's views and its current entry. It reacts to play-status events, clicks on the
     * row, avatar, name, play and like views, and like requests sent for its entry.
     */
    public static class DataHolder extends BaseHolder<MEventContent> {

        TextView nameView;
        TextView contentView;
        TextView contentTextView;
        TextView squareContentView;
        ImageView background;
        ImageView thumb;
        ImageView playButton;
        ImageView likeButton;
        View cover;
        EventAdapter adapter;
        private int maxLines = 0;
        private MEvent event;
        /**
         * Kept while a like request is in flight so clear can hand it to release; both callbacks
         * reset it to null.
         */
        private BaseRequest zanRequest;
        private EventApi api;

        private static final int PLAY_ICON = R.drawable.ic__huodong_play_gray;
        private static final int PAUSE_ICON = R.drawable.ic__huodong_pause_gray;

        public void setEvent(MEvent event) {
            this.event = event;
        }

        public DataHolder(BaseFragment fragment) {
            // From here until clear, this holder receives every MEchoEventBusEntity posted on the
            // default bus.
            EventBus.getDefault().register(this);
            context = fragment;
            View holderView = LayoutInflater.from(AppConfig.getApplication()).inflate(R.layout.item_huodong, null);
            setItemView(holderView);
            cover = findView2(R.id.l_image);
            // Only the cover's height is forced to imageSize; its width comes from the layout.
            cover.getLayoutParams().height = imageSize;
            cover.requestLayout();
            background = (ImageView) findView2(R.id.iv_background);
            thumb = (ImageView) findView2(R.id.iv_thumb);
            playButton = (ImageView) findView2(R.id.play_iv);
            nameView = (TextView) findView2(R.id.tv_name);
            contentView = (TextView) findView2(R.id.tv_content);
            squareContentView = (TextView) findView2(R.id.tv_content_square);
            contentTextView = (TextView) findView2(R.id.tv_content1);
            likeButton = (ImageView) findView2(R.id.iv_like);
            // let the long text fill the square cover, leaving 88dp for the rest of the item
            if (maxLines <= 0 && squareContentView.getLineHeight() > 0) {
                int lineHeight = squareContentView.getLineHeight();
                int height = imageSize;
                // Integer division rounds down. For example, imageSize 540 px, 88 dp equal to 264
                // px at density 3, and a line height of 46 px give (540 - 264) / 46 = 6 lines. The
                // line-height check above keeps this from dividing by zero.
                maxLines = (height - ViewUtils.dp2Px(88)) / lineHeight;
                // Three lines or fewer leaves the layout's own limit in place; only a larger count
                // overrides it.
                if (maxLines > 3) {
                    squareContentView.setMaxLines(maxLines);
                }
            }
            // One throttled listener serves all five views, and onThrottledClick tells them apart
            // by comparing view identity.
            holderView.setOnClickListener(clickListener);
            thumb.setOnClickListener(clickListener);
            playButton.setOnClickListener(clickListener);
            nameView.setOnClickListener(clickListener);
            likeButton.setOnClickListener(clickListener);
        }


        public void setAdapter(EventAdapter adapter) {
            this.adapter = adapter;
        }

        @Override public void clear() {
            // Unregistering stops play events from reaching a holder that is being torn down, and
            // any pending like request is passed to its release method.
            EventBus.getDefault().unregister(this);
            adapter = null;
            if (null != zanRequest) {
                zanRequest.release();
            }
            super.clear();
        }

        /**
         * greenrobot EventBus calls this on the main thread because of the method name; only
         * play-status events are acted on.
         */
        public void onEventMainThread(MEchoEventBusEntity event) {
            if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS) {
                MusicManager.PlayState playState = (MusicManager.PlayState) event.get(R.string.play_state);
                MVoiceDetails voice = (MVoiceDetails) event.getTag();
                if (getItem2() == null) {
                    return;
                }
                if (!StringUtils.isEmpty(getItem2().source)) {
                    // Rows whose source equals the reported voice's source show the new state.
                    // Other rows with audio fall back to the play icon, and rows with no source
                    // hide the button.
                    if (voice != null && voice.getSource() != null && voice.getSource().equals(getItem2().source)) {
                        playButton.setVisibility(View.VISIBLE);
                        updatePlayState(playState);
                    } else {
                        playButton.setImageResource(PLAY_ICON);
                    }
                } else {
                    playButton.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 更新播放按钮状态
         */
        public void updatePlayState(MusicManager.PlayState state) {
            // Only STATE_START shows the pause icon. The other listed states show play, and any
            // other state leaves the icon as it is.
            switch (state) {
                case STATE_START:
                    playButton.setImageResource(PAUSE_ICON);
                    break;
                case STATE_PAUSE:
                    playButton.setImageResource(PLAY_ICON);
                    break;
                case STATE_STOP:
                    playButton.setImageResource(PLAY_ICON);
                    break;
                case STATE_FINISH:
                    playButton.setImageResource(PLAY_ICON);
                    break;
                default:
                    break;
            }
        }

        @Override public void bindData(MEventContent data) {
            super.bindData(data);
            if (data == null) {
                // INVISIBLE keeps the row's space in the list while hiding its content.
                itemView.setVisibility(View.INVISIBLE);
                return;
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
            MAccount user = data.user;
            if (user != null) {
                nameView.setText(user.getName());
                loadImage(user.getAvatar_50(), thumb, R.drawable.pic_default_small);
                nameView.setVisibility(View.VISIBLE);
                thumb.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
                thumb.setVisibility(View.GONE);
            }
            String content = data.content;
            // Reset first because a recycled row may have shown a non-picture entry, which uses
            // this view.
            contentTextView.setVisibility(View.GONE);
            // Picture entries pick a text view by length. Empty text hides both, 1 to 30
            // characters go in contentView, and longer text, such as a 45-character caption, goes
            // in squareContentView over the cover.
            if (data.isEchoPic()) {
                int length = content == null ? 0 : content.length();
                if (length <= 0) {
                    contentView.setVisibility(View.GONE);
                    squareContentView.setVisibility(View.GONE);
                } else if (length <= 30) {
                    squareContentView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(content);
                } else {
                    contentView.setVisibility(View.GONE);
                    squareContentView.setVisibility(View.VISIBLE);
                    squareContentView.setText(content);
                }
            } else {
                contentView.setVisibility(View.GONE);
                squareContentView.setVisibility(View.GONE);
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(data.content);
            }

            GifUtils.displayGif(className, data.getPicSmall(), background);
            if (!StringUtils.isEmpty(data.source)) {
                playButton.setVisibility(View.VISIBLE);
                // The icon matches MusicManager's state at bind time; later changes arrive through
                // onEventMainThread.
                if (MusicManager.isPlayingVoice(data.getContentSound())) {
                    playButton.setImageResource(PAUSE_ICON);
                } else {
                    playButton.setImageResource(PLAY_ICON);
                }
            } else {
                playButton.setVisibility(View.GONE);
            }
            updateLikeIcon();
        }

        private void updateLikeIcon() {
            // Reads the holder's current entry rather than a passed one, so the async like
            // callbacks check that the entry is still bound before calling it.
            if (getItem2().isLike()) {
                likeButton.setImageResource(R.drawable.ic_liked);
            } else {
                likeButton.setImageResource(R.drawable.ic_like);
            }
        }

        private View.OnClickListener clickListener = new ClickThrottleListener() {
            @Override public void onThrottledClick(View v) {
                DataHolder.this.disableBriefly(v);
                MEventContent item = getItem2();
                if (item == null) {
                    return;
                }
                // A row whose entry has no user shows a toast instead of opening a detail screen.
                if (v == itemView) {
                    MAccount user1 = getItem2().user;

                    if (user1 == null) {
                        SettingsUtils.showToast(AppConfig.getApplication(), R.string.activity_deleted);
                    } else {
                        // The detail screen is chosen by the event's style flag, not by anything
                        // on the entry.
                        if (event.isNewStyle()) {
                            HuoDongContentDetailActivityV2.open(DataHolder.this.context, item.id, event);
                        } else {
                            HuoDongContentDetailActivity.open(DataHolder.this.context, item.id, event);
                        }
                    }
                } else if (v == playButton) {
                    String source = item.source;
                    if (StringUtils.isEmpty(source)) {
                        return;
                    }
                    boolean playingVoice = MusicManager.isPlayingVoice(item.getContentSound());
                    if (playingVoice) {
                        MusicManager.pauseService();
                        // The icon switches right away instead of waiting for the next play-status
                        // event.
                        playButton.setImageResource(PLAY_ICON);
                    } else {
                        // A new MVoiceDetails is built from the entry's source, text and picture.
                        // Its source is what onEventMainThread later compares with each row's
                        // source.
                        MVoiceDetails mediaInfoData = new MVoiceDetails();
                        mediaInfoData.setSource(source);
                        mediaInfoData.setName(item.content);
                        mediaInfoData.setPic(item.getPic());
                        MusicManager.playVoiceNow((SoundItem) mediaInfoData);
                        playButton.setImageResource(PAUSE_ICON);
                    }
                } else if (v == thumb || v == nameView) {
                    MAccount user2 = item.user;
                    if (user2 != null) {
                        EchoUserinfoActivity.open(context, user2);
                    }
                } else if (v == likeButton) {
                    toggleLike(item);
                }
            }
        };

        private EventApi getApi() {
            if (null == api) {
                api = new EventApi(className);
            }
            return api;
        }

        private void toggleLike(final MEventContent eventContent) {
            // Optimistic update: the flag flips and the icon redraws before the request is sent,
            // so an unliked entry shows as liked at once.
            if (eventContent.isLike()) {
                eventContent.setIsLike("0");
            } else {
                eventContent.setIsLike("1");
            }
            updateLikeIcon();
            zanRequest = getApi().likeEventContent(new ResponseListener<RespZan>() {
                @Override public void deliverResponse(RespZan respZan) {
                    handleZan(respZan);
                }

                @Override public void onErrorResponse(VolleyError error) {
                    zanRequest = null;
                    // The local flip is undone by inverting the entry's current flag.
                    eventContent.setIsLike(eventContent.isLike() ? "0" : "1");
                    // The holder may have been rebound to another entry while the request ran, so
                    // the icon is redrawn only if it still shows this one; the entry's flag
                    // changes either way.
                    if (getItem2() == eventContent) {
                        updateLikeIcon();
                    }
                }

                public void handleZan(RespZan respZan) {
                    zanRequest = null;
                    // The server's result replaces the optimistic value, so the entry ends in the
                    // state the server reports.
                    eventContent.setIsLike(respZan.getResult());
                    if (getItem2() == eventContent) {
                        updateLikeIcon();
                    }
                }
            }, eventContent.id);
        }
    }
}
