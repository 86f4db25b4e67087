/*
 * Topic-detail list adapter that wraps each raw item in a TopicAdapterData. That wrapper fixes the
 * row type when it is built: comment, footer, or topic content shown as text, image or sound.
 * getView creates or reuses the matching ViewHolder, adds new holders to the inherited viewHolders
 * list, and binds the wrapped object to it. setTopicData replaces or prepends items, and addFooter
 * appends one shared footer entry. Footer clicks and holder callbacks go to the owning fragment,
 * and the footer's view is kept for the fragment to fetch.
 */
package com.ixronix.echo.ui2.topic;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui.adapter.EchoCommentAdapter;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;
import com.ixronix.echo.ui.adapter.holder.IListFootType;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.live.tv.TvPicDialog;
import com.ixronix.echo.utils.GifUtls;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.ImageUtils;
import com.garvobex.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class EchoTopicDetailsAdapter extends EchoBaseAdapter<EchoTopicDetailsAdapter.TopicAdapterData> {

	/**
	 * Type ids must stay within 0..4 because getViewTypeCount reports 5. An unknown item keeps
	 * type -1, which ListView treats as ITEM_VIEW_TYPE_IGNORE and does not recycle.
	 */
	private static final int TYPE_COMMENT = 0;
	private static final int TYPE_FOOT = 1;
	private static final int TYPE_TEXT = 2;
	private static final int TYPE_IMAGE = 3;
	private static final int TYPE_SOUND = 4;

	/**
	 * Set whenever a footer row is created or rebound, so it stays null until the footer has been
	 * drawn.
	 */
	private View footView;
	/**
	 * The same instance is appended on every addFooter call.
	 */
	private TopicAdapterData footerData = new TopicAdapterData(new Footer());

	public EchoTopicDetailsAdapter(BaseFragment pane) {
		super(pane);
	}

	/**
	 * Builds a holder for a new row or reuses the tag of a recycled one, runs setup for that type,
	 * then binds the raw data object rather than the wrapper.
	 */
	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			switch (getItemViewType(i)) {
				case TYPE_COMMENT:
					holder = new CommentViewHolder(fragment);
					break;
				case TYPE_FOOT:
					holder = new EchoCommentAdapter.CommentFootViewHolder();
					holder.getView2().setOnClickListener(fragment);
					// 保存启用foot的view
					footView = holder.itemView;
					break;
				case TYPE_TEXT:
					holder = new TextViewHolder(fragment);
					break;
				case TYPE_IMAGE:
					holder = new ImageViewHolder(fragment);
					break;
				case TYPE_SOUND:
					holder = new TopicSoundHolder(fragment);
					break;
			}

			if (holder != null) {
				viewHolders.add(holder);
			} else {
				// Rows of unknown type (-1) get an empty View with no holder or tag.
				return new View(fragment.getActivity());
			}
		} else {
			// A recycled view without a tag is handed back unbound.
			if (view.getTag() == null) return view;
			holder = (ViewHolder) view.getTag();
		}

		LogUtils.info("test:" + " holder:" + holder + " position=" + i + " getItemData(i).data:" + getItemSafe(i).getContent());

		// Comment rows hide their source. Footer rows register the fragment for clicks again and
		// refresh footView, because a recycled footer may be a different view.
		switch (getItemViewType(i)) {
			case TYPE_COMMENT:
				((CommentViewHolder) holder).setShowSource(false);
				break;
			case TYPE_FOOT:
				holder.getView2().setOnClickListener(fragment);
				// 保存启用foot的view
				footView = holder.itemView;
				break;
			case TYPE_TEXT:
			case TYPE_IMAGE:
			case TYPE_SOUND:
				holder.setModel(getItemSafe(i).data);
				break;
		}
		// Every holder gets the current fragment and the item's data.
		holder.setFragment(fragment);
		holder.setModel(getItemSafe(i).data);
		view = holder.itemView;
		return view;
	}

	/**
	 * Shows the text of a content item whose type is 0.
	 */
	private static class TextViewHolder extends ViewHolder<MTopic.MTContent> {
		TextView textView;

		public TextViewHolder(BaseFragment pane) {
			setFragment(fragment);
			bindView(View.inflate(pane.getActivity(), R.layout.topic_text_layout, null));
			textView = (TextView) findView(R.id.topic_text_tv);
		}

		@Override
		public void setModel(MTopic.MTContent mtContent) {
			super.setModel(mtContent);
			textView.setText(getModel().getText());
		}

	}

    /**
     * Shows the image of a content item whose type is 1. Tapping it opens a picture dialog.
     */
    private static class ImageViewHolder extends ViewHolder<MTopic.MTContent> {
        ImageView imageView;

        public ImageViewHolder(BaseFragment pane) {
            setFragment(fragment);
            bindView(View.inflate(pane.getActivity(),
                    R.layout.topic_image_layout, null));
            imageView = (ImageView) findView(R.id.topic_image_iv);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == imageView) {
                String img_url = getModel().getImg_url();
                // Marks the URL for the detail view. For example, "a.jpg" becomes "a.jpg?details",
                // while "a.jpg?w=1" becomes "a.jpg?w=1&echo_url=details".
                img_url = img_url != null && !img_url.contains("?") ? img_url + "?details" : img_url + "&echo_url=details";
                TvPicDialog.showPic(fragment, img_url);
            }
        }

        @Override
        public void setModel(MTopic.MTContent content) {
            super.setModel(content);
            // Once the image has loaded and the fragment is still alive, tries GIF playback first.
            // If loadGif returns null, it falls back to the decoded bitmap. Errors in the callback
            // are swallowed.
            GifUtls.displayGif(getModel().getImg_url(),imageView,new GifUtls.IGifLoad() {
                @Override
                public void onLoadComplete(String imageUri, View imageView, Bitmap b) {
                    try {
                        if (!fragment.isDestory()) {
                            if (GifUtls.loadGif(fragment.getVolleyTag(), content.getImg_url(), ImageViewHolder.this.imageView) == null) {
                                ImageViewHolder.this.imageView.setImageBitmap(b);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onLoadFailed(String imageUri, View imageView, com.nostra13.universalimageloader.core.assist.FailReason failedException) {

                }
            });
        }
    }

	/**
	 * Sound row for a content item whose type is 2. The play button toggles playback and the rest
	 * of the row opens the sound's detail page. Each holder registers with EventBus when it is
	 * built, so unbind must run to unregister it.
	 */
	private static class TopicSoundHolder extends ViewHolder<MTopic.MTContent> {
		TextView nameView;
		ImageView coverView;
		ImageView playView;

        public TopicSoundHolder(BaseFragment pane) {
            setFragment(fragment);
            bindView(View.inflate(pane.getActivity(), R.layout.topic_sound_layout, null));

            nameView = (TextView) findView(R.id.sound_name);
            playView = (ImageView) findView(R.id.play);
            coverView = (ImageView) findView(R.id.sound_bg);
            playView.setOnClickListener(this);
            itemView.setOnClickListener(this);

            EventBus.getDefault().register(this);
        }

        @Override
        public void unbind() {
            super.unbind();
            EventBus.getDefault().unregister(this);
        }

		@Override
		public void onClick(View v) {
			// Pauses only when this row's sound is the player's current item. Otherwise it starts
			// this sound.
			if (v == playView) {
				if (isPlaying()) {
					PlayManager.pauseService();
				} else {
					PlayManager.getInstance().playDetails(getSound());
				}
			} else if (v == itemView) {
				EchoMusicDetailsActivity.open(fragment, getSound());
			}
		}

        @Override
        public void setModel(MTopic.MTContent mtContent) {
            super.setModel(mtContent);
            if (mtContent != null) {
                nameView.setText(getSound().getName());
                ImageUtils.loadImage(getSound().getPic_100(),coverView,R.drawable.pic_sound_default);
            }
        }

        /**
         * Receives playback state on the main thread. A row that is not the current sound always
         * shows the play icon, and only STATE_START switches the current row to the pause icon.
         */
        public void onEventMainThread(PlayManager.PLAY_MUSIC_STATE state) {

            if (!isPlaying()) {
                playView.setImageResource(R.drawable.icon_broadcast_play);
                return;
            }
            switch (state) {
                case STATE_START:
                    playView.setImageResource(R.drawable.icon_broadcast_pause);
                    break;
                case STATE_PAUSE:
                    playView.setImageResource(R.drawable.icon_broadcast_play);
                    break;
                case STATE_STOP:
                    playView.setImageResource(R.drawable.icon_broadcast_play);
                    break;
                case STATE_FINISH:
                    playView.setImageResource(R.drawable.icon_broadcast_play);
                    break;
            }
        }

        /**
         * Checks which sound is loaded, not whether it is playing: it is true only when the
         * current details, their URL and the model are all non-null and the URL equals this
         * sound's source, even while paused.
         */
        public boolean isPlaying() {
            boolean equals = false;
            String url = getSound().getSource();
            MVoiceDetails info = PlayManager.getInstance().getCurrentDetails();
            if (info != null
                    && info.getUrl() != null && getModel() != null) {
                equals = info.getUrl().equals(url);
            }
            return equals;
        }

		/**
		 * Substitutes an empty MVoiceDetails when the content has no sound, so callers always get
		 * an object.
		 */
		public MVoiceDetails getSound() {
			MVoiceDetails music = getModel().getSound();
            if (music == null) music = new MVoiceDetails();
			return music;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns -1 when getItemSafe yields no item.
		TopicAdapterData data = getItemSafe(position);
		return data != null ? data.type : -1;
	}

	/**
	 * Derives the type once, in the constructor: MComment gives 0, an IListFootType gives 1, and
	 * MTContent maps its type 0/1/2 to 2/3/4. Any other object or content type stays -1, and
	 * changing data later does not update the type.
	 */
	public static class TopicAdapterData {

		public int type = -1;
		public Object data;

		public TopicAdapterData(Object data) {
			this.data = data;
			if (data instanceof MComment) {
				type = TYPE_COMMENT;
			} else if (data instanceof MTopic.MTContent) {
				switch (getContent().getType()) {
					case 0:
						type = TYPE_TEXT;
						break;
					case 1:
						type = TYPE_IMAGE;
						break;
					case 2:
						type = TYPE_SOUND;
						break;
				}
			} else if (data instanceof IListFootType) {
				type = TYPE_FOOT;
			}
		}

		/**
		 * Returns null when data is not topic content, for example for a comment or the footer,
		 * because the failed cast is caught.
		 */
		public MTopic.MTContent getContent() {
			MTopic.MTContent topic = null;
			try {
				topic = (MTopic.MTContent) data;
			} catch (Exception e) {
				return topic;
			}
			return topic;
		}

		@Override
		public String toString() {
			return "data:" + data;
		}
	}

	/**
	 * Wraps the elements in order. When refresh is true the list is replaced, otherwise the new
	 * rows are added at the front.
	 */
	public void setTopicData(ArrayList arrayList, boolean refresh) {
		ArrayList<TopicAdapterData> dArrayList = new ArrayList<TopicAdapterData>();
		Iterator iterator = arrayList.iterator();

		while (iterator.hasNext()) {
			Object next = iterator.next();
			dArrayList.add(new TopicAdapterData(next));
		}

		if (refresh) {
			setData(dArrayList);
		} else {
			addFirst(dArrayList);
		}
	}

	/**
	 * Does nothing before any data has been set. Calling it again adds the same footer entry
	 * again.
	 */
	public void addFooter() {
		if (this.items == null) return;
		items.add(footerData);
		notifyDataSetChanged();
	}

	public View getFootView() {
		return footView;
	}

	/**
	 * Empty marker object. Being an IListFootType is what makes its row a footer.
	 */
	public static class Footer implements IListFootType {

	}
}
