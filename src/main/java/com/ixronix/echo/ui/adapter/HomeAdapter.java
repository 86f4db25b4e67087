/*
 * Adapts MVoiceDetails items for the home list and controls playback of the holders it created.
 * getView picks a music or expression holder from the item's channel id, stores it in the view tag
 * and in viewHolders, and rebinds fragment, voice action and model on every call.
 * stopPlayingItems, pauseItems and releaseItems walk viewHolders to stop or pause playback.
 */
package com.ixronix.echo.ui.adapter;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;

/**
 * 录音集合适配器
 */
public class HomeAdapter extends EchoBaseAdapter<MVoiceDetails> {

    /**
     * The count includes TYPE_MUSIC_ALT, although getItemViewType returns only TYPE_MUSIC or
     * TYPE_EXPRE.
     */
    public static final int VIEW_TYPE_COUNT = 3;

    public static final int TYPE_MUSIC  = 0;
    public static final int TYPE_MUSIC_ALT = 1;

    public static final int TYPE_EXPRE  = 2;


    HomeItemMusic musicItem;
    int state = 0;


    public HomeAdapter(BaseFragment fragment) {
        super(fragment);
    }

    public void setMusicItem(HomeItemMusic val) {
        musicItem = val;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeBaseItem holder = null;
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_MUSIC:
                    // On API 18 (JELLY_BEAN_MR2) music rows use a separate layout.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        convertView = inflate(R.layout.item_home_music_18, null);
                    } else {
                        convertView = inflate(R.layout.item_home_music, null);
                    }
                    holder = new HomeItemMusic(convertView, this, getItemViewType(position));
                    break;
                case TYPE_EXPRE:
                    convertView = inflate(R.layout.item_home_expre, null);
                    holder = new HomeItemExpre(convertView, this, getItemViewType(position));
                    break;
                case TYPE_MUSIC_ALT:
                    convertView = inflate(R.layout.item_home_music, null);
                    holder = new HomeItemMusic(convertView, this, getItemViewType(position));
                    break;
                default:
                    break;
            }
            convertView.setTag(holder);
            viewHolders.add(holder);
        } else {
            holder = (HomeBaseItem) convertView.getTag();
        }
        holder.setFragment(pane);
        // The pane must implement IVoiceAction, or this cast throws ClassCastException.
        holder.setVoiceAction((IVoiceAction) pane);
        MVoiceDetails data = getItemList().get(position);
        holder.setModel(data);
        return convertView;
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    public void removeItem(MVoiceDetails v) {
        // Removes the first item equal to v, then refreshes the list.
        items.remove(v);
        notifyDataSetChanged();
    }

    public void stopPlayingItems() {
        // Stops only the holders whose item is the source PlayManager reports as current.
        for (ViewHolder h : viewHolders) {
            if (h instanceof HomeBaseItem) {
                HomeBaseItem homeItem=(HomeBaseItem) h;
                if (PlayManager.isCurrentSource(homeItem.getDetails().source)) {
                    homeItem.stopPlayback();
                }
            }
        }
    }
    public void pauseItems() {
        // Pauses every home holder, whether or not it is playing.
        for (ViewHolder h : viewHolders) {
            if (h instanceof HomeBaseItem) {
                HomeBaseItem homeItem=(HomeBaseItem) h;
                homeItem.pausePlayback();
            }
        }
    }

    public void releaseItems() {
        for (ViewHolder h : viewHolders) {
            if (h instanceof HomeBaseItem) {
                ((HomeBaseItem) h).pausePlayback();
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        boolean isExpre = false;
        try {
            // Channel ids "63" and "1112" pick the expression layout. Any exception, such as a
            // missing channel, falls back to the music layout.
            if(((MChannel)getItemList().get(position).getChannel()).id.equals("63")||((MChannel)getItemList().get(position).getChannel()).id.equals("1112")){
                isExpre = true;
            }
        } catch (Exception e) {
        }
        return isExpre ? TYPE_EXPRE
                : TYPE_MUSIC;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

	public void replaceItem(MVoiceDetails details) {
		// Does nothing unless details and its id are non-null.
		if(getItemList() != null && details != null && details.id != null){
			int size = getItemList().size();
			for (int i = 0; i < size; i++) {
				MVoiceDetails d = getItemList().get(i);
				// The first item with the same id is swapped in at the same index. The list is
				// refreshed even when nothing matched.
				if(d != null && details.id.equals(d.id)){
					getItemList().remove(d);
					getItemList().add(i, details);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}


    /**
     * Callbacks for a home row's download, comment, share, play and more actions; getView passes
     * the pane in as this listener.
     */
    public interface IVoiceAction {

        public void onDownloadClick(HomeBaseItem v);

        public void onCommentClick(HomeBaseItem v);

        public void onShareClick(HomeBaseItem v);

        public void onPlayClick(HomeBaseItem v);

        public void onMoreClick(HomeBaseItem v);

    }

}
