/*
 * Turns a mixed list of comments, topic content blocks and one header placeholder into ListView
 * rows. Each raw object is wrapped in an ItemData, whose constructor picks a view type from the
 * object's class and, for MTContent, from its numeric type. getItemViewType reads that type back.
 * getView then builds the matching holder on first use, or reuses the holder stored as a recycled
 * row's tag, and binds the raw data to it. setItems wraps raw objects and either replaces or
 * appends them, addHeader appends one shared placeholder whose row view getHeaderView exposes, and
 * the sound holder stays registered on EventBus from construction until clear.
 */
package com.ixronix.echo.ui2.topic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.topic.MTopic.MTContent;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.CommentAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;
import com.ixronix.echo.ui.adapter.holder.FeedHolderMarker;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.garvobex.framwork.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TopicDetailAdapter extends BaseListAdapter<TopicDetailAdapter.ItemData> {


    private View headerView;
    public static class ItemData {
        /**
         * Raw payload as handed to setItems; holders receive it unwrapped through bindData.
         */
        public Object data;

        /**
         * Stays -1 when no branch matches: an unknown class, or an MTContent whose type is not 0,
         * 1 or 2. For example, type 2 maps to TYPE_SOUND and type 5 keeps -1.
         */
        public int viewType = -1;

        public ItemData(Object data) {
            this.data = data;
            if (this.data instanceof MComment) {
                viewType = TYPE_COMMENT;
            } else if (this.data instanceof MTContent) {
                switch (getContent().getType()) {
                    case 0:
                        viewType = TYPE_TEXT;
                        break;
                    case 1:
                        viewType = TYPE_IMAGE;
                        break;
                    case 2:
                        viewType = TYPE_SOUND;
                        break;
                }
            } else if (this.data instanceof FeedHolderMarker) {
                viewType = TYPE_HEADER;
            }
        }

        /**
         * The cast sits in a try so that comment or header data yields null instead of throwing,
         * which lets getView log getContent for every row; null data also returns null.
         */
        public MTContent getContent() {
            try {
                return   (MTContent) data;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return "data:" + data;
        }
    }

    /**
     * The fragment becomes the base adapter's fragment field, which every holder receives as
     * context and the header row uses as its click listener.
     */
    public TopicDetailAdapter(final BaseFragment f) {
        super(f);
    }

    @Override
    public View getView(int i, View localView, ViewGroup viewGroup) {
        BaseHolder holder = null;
        if (localView == null) {

            switch (getItemViewType(i)) {
                case TYPE_COMMENT:
                    holder = new CommentViewHolder(fragment);
                    ((CommentViewHolder)holder).setSoundPos(4);
                    break;
                case TYPE_HEADER:
                    holder = new CommentAdapter.FootHolder();
                    holder.getView().setOnClickListener(fragment);
                    // Remembered so getHeaderView can return the row currently showing the header
                    // placeholder.
                    headerView = holder.itemView;
                    break;
                case TYPE_TEXT:
                    holder = new TextViewHolder(fragment);
                    break;
                case TYPE_IMAGE:
                    holder = new ImageViewHolder(fragment);
                    break;
                case TYPE_SOUND:
                    holder = new SoundViewHolder(fragment);
                    break;
            }
            if (holder != null) {
                holders.add(holder);
            } else {
                // Rows of an unknown type get a bare View with no tag, which the tag check below
                // returns untouched if the list offers it again.
                return new View(fragment.getActivity());
            }
        } else {
            // A tagless recycled view can only be one of the bare placeholder Views, so it is
            // returned without binding.
            if (localView.getTag() == null) {
                return localView;
            }
            holder = (BaseHolder) localView.getTag();
        }
        Logs.i("test: holder:" + holder + " position=" + i + " getItemData(i).data:" + getItemAt(i).getContent());
        switch (getItemViewType(i)) {
            case TYPE_COMMENT:
                ((CommentViewHolder) holder).setShowStartTime(false);
                break;
            case TYPE_HEADER:
                holder.getView().setOnClickListener(fragment);
                // Reassigned on each bind because recycling can move the header to a different
                // view.
                headerView = holder.itemView;
                break;
            case TYPE_TEXT:
            case TYPE_IMAGE:
            case TYPE_SOUND:
                holder.bindData(((ItemData)getItemAt(i)).data);
                break;
        }
        // The context is refreshed on each bind so a reused holder always refers to the current
        // fragment.
        holder.setContext(fragment);
        holder.bindData(getItemAt(i).data);
        return holder.itemView;
    }

    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_IMAGE = 3;
    private static final int TYPE_SOUND = 4;

    @Override
    public int getItemViewType(int position) {
        ItemData data = getItemAt(position);
        if (data != null) {
            return data.viewType;
        }

        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every constant below, 0 through 4, for the list's recycling to index them
        // correctly.
        return 5;
    }

    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<ItemData>> getTypeToken() {
        return new com.google.gson.reflect.TypeToken<ArrayList<ItemData>>() {
        };
    }
    /**
     * Wraps each element in its own ItemData, so duplicates become separate rows. refresh true
     * swaps the whole list (an empty input leaves it empty), and false adds after the existing
     * rows.
     */
    public void setItems(final ArrayList items, boolean refresh) {
        ArrayList<ItemData> result = new ArrayList<ItemData>();
        for (Object lData : items) {
            result.add(new ItemData(lData));
        }

        if (refresh) {
            replaceItems(result);
        } else {
            appendItems(result);
        }
    }

    /**
     * Marker type only: an instance makes ItemData choose TYPE_HEADER.
     */
    public static class PlaceholderItem implements FeedHolderMarker {

    }

    /**
     * One shared wrapper, so calling addHeader twice puts the same object into the list twice.
     */
    private ItemData headerItem = new ItemData(new PlaceholderItem());

    /**
     * Adds the header at the end of the current rows. It is a no-op while dataList is null.
     */
    public void addHeader() {
        if (dataList != null) {
            dataList.add(headerItem);
            notifyDataSetChanged();
        }
    }
    public View getHeaderView() {
        return headerView;
    }

    /**
     * Shows an MTContent's text in a single TextView.
     */
    private static class TextViewHolder extends BaseHolder<MTContent> {
        TextView textView;
        public TextViewHolder(BaseFragment context) {
            super();
            setContext(this.context);
            setItemView(View.inflate(context.getActivity(), R.layout.topic_text_layout, null));
            textView = (TextView)findView2(R.id.topic_text_tv);
        }

        @Override
        public void bindData(MTContent item) {
            super.bindData(item);
            textView.setText(getItem2().getText());

        }
    }


    /**
     * Shows an MTContent's image, loaded through GifUtils so animated images also play.
     */
    private static class ImageViewHolder  extends BaseHolder<MTContent> {
        ImageView imageView;
        public ImageViewHolder(BaseFragment context) {
            setContext(this.context);
            setItemView(View.inflate(context.getActivity(), R.layout.topic_image_layout, null));
            imageView = (ImageView)findView2(R.id.topic_image_iv);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == imageView) {
                String url = getItem2().getImg_url();
                if (url != null && !url.contains("?")) {
                    url += "?details";
                } else {
                    url += "&echo_url=details";
                }

            }
        }

        @Override
        public void bindData(MTContent mtContent) {
            super.bindData(mtContent);
            GifUtils.loadGifWithCallback(getItem2().getImg_url(), imageView, null);
        }

    }

    /**
     * Row for an MTContent that carries a sound: title, cover and a play/pause button. It is
     * registered on EventBus as soon as it is built, so each instance needs clear before it is
     * dropped.
     */
    public static class SoundViewHolder extends BaseHolder<MTContent> {
        TextView titleView;
        ImageView playButton;
        ImageView coverImage;

        public SoundViewHolder(BaseFragment fragment) {

            setContext(context);
            setItemView(View.inflate(fragment.getActivity(), R.layout.topic_sound_layout, null));
            titleView = (TextView)findView2(R.id.sound_name);
            playButton = (ImageView)findView2(R.id.play);
            coverImage = (ImageView)findView2(R.id.sound_bg);
            playButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

        @Override
        public void clear() {
            super.clear();
            EventBus.getDefault().unregister(this);

        }

        /**
         * The play button pauses when this sound is the current one, otherwise it starts it at
         * once. A tap anywhere else on the row opens the sound's details screen.
         */
        @Override
        public void onClick(View v) {
            if (v == playButton) {
                if (isPlaying()) {
                    MusicManager.pauseService();
                } else {
                    MusicManager.getInstance().playVoiceNow((SoundItem)getSound2());
                }
            } else if (v == itemView) {
                EchoMusicDetailsActivity.open(context, getSound2());
            }
        }

        /**
         * For a null item only the base binding runs. Otherwise PlayHelper picks the play or pause
         * icon, and the cover falls back to pic_sound_default.
         */
        @Override
        public void bindData(MTContent mtContent) {
            super.bindData(mtContent);
            if (mtContent != null) {
                PlayHelper.bindImageView(playButton, getSound2(), R.drawable.icon_broadcast_play, R.drawable.icon_broadcast_pause);
                titleView.setText(getSound2().getName());
                ImageLoadUtils.loadImage(getSound2().getPic_100(), coverImage, R.drawable.pic_sound_default);
            }
        }
        /**
         * True only when the player has current details with a non-null id equal to this sound's
         * id, so an empty MVoiceDetails (null id) never counts as playing.
         */
        public boolean isPlaying() {
            String id = getSound2().getId();
            MVoiceDetails mCurrentDetails = MusicManager.getInstance().getCurrentDetails();
            if (mCurrentDetails != null && mCurrentDetails.getId() != null && getItem2() != null) {
                return mCurrentDetails.getId().equals(id);
            }
            return false;
        }

        /**
         * Returns a fresh empty MVoiceDetails when the content has no sound, so callers can read
         * getters without null checks.
         */
        public MVoiceDetails getSound2() {
            MVoiceDetails mVoiceDetails = getItem2().getSound();
            if (mVoiceDetails == null) {
                return new MVoiceDetails();
            }
            return mVoiceDetails;
        }

    }
}
