/*
 * Lays out a fixed number of music cards side by side in one row and binds each from either an
 * MLiveData's music list or a list of MVoiceDetails. The row view is built in the constructor, not
 * passed in. The layout setters apply one size, state or visibility to every card and return the
 * holder so calls can be chained.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.live.MLiveData;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class SquareViewHolder extends ViewHolder {
	public SquareItem[] items;

	/**
	 * super receives null because the row is built here from the application context; itemView is
	 * assigned only after all cards are inflated, and the container is tagged with this holder.
	 */
	public SquareViewHolder(final int itemCnt) {
		super(null);
		items = new SquareItem[itemCnt];
		LinearLayout container = new LinearLayout(DeviceInfo.appContext);
		container.setBackgroundResource(R.color.white);
		container.setTag(this);
		container.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < itemCnt; i++) {
			View item = LayoutInflater.from(DeviceInfo.appContext).inflate(R.layout.item_music_square, null);
			container.addView(item);
			items[i] = new SquareItem(item, itemCnt);
		}
		itemView = container;
	}

	@Override
	public void setFragment(final BaseFragment fragment) {
		super.setFragment(fragment);
		for (SquareItem item : items) {
			item.setContext(fragment);
		}
	}

	@Override
	public void setModel(final Object model) {
		super.setModel(model);
		// Binds slot i from music element i for every slot, so the music list needs at least as
		// many entries as there are cards.
		if (model instanceof MLiveData) {
			MLiveData info = (MLiveData) model;
			List<? extends MVoiceDetails> music = info.music;
			for (int i = 0; i < items.length; i++) {
				items[i].onBindDetails(music.get(i));
			}
		}
		// Binds one card per list element, so the list must not be longer than the card count;
		// extra cards keep their previous data.
		if (model instanceof ArrayList) {
			ArrayList<MVoiceDetails> datas = (ArrayList<MVoiceDetails>) model;
			for(int i=0;i<datas.size();i++) {
				MVoiceDetails data = datas.get(i);
				items[i].onBindDetails(data);
			}
		}
	}

	@Override
	public void unbind() {
		// Drops the fragment reference and clears every card.
		super.unbind();
		fragment = null;
		if (items != null) {
			for (SquareItem item : items) {
				item.clear();
			}
		}
	}

	/**
	 * Each setter returns this for chaining. Each item's card (cardLayout) must already have layout
	 * params. setItemState lays the cards out over the given row width.
	 */
	public SquareViewHolder setItemHeight(final int height) {
		if (items != null) {
			for (SquareItem item : items) {
				item.cardLayout.getLayoutParams().height = height;
			}
		}
		return this;
	}

	public SquareViewHolder setItemWidth(final int width) {
		if (items != null) {
			for (SquareItem item : items) {
				item.cardLayout.getLayoutParams().width = width;
			}
		}
		return this;
	}

	public SquareViewHolder setItemState(final int state) {
		if (items != null) {
			for (SquareItem item : items) {
				item.layoutItem(state);
			}
		}
		return this;
	}

	public SquareViewHolder setItemFlag(final int cnt) {
		if (items != null) {
			for (SquareItem item : items) {
			}
		}
		return this;
	}

	/**
	 * Affects only each card's name area, not the whole card.
	 */
	public SquareViewHolder setItemVisibility(final int visibility) {
		if (items != null) {
			for (SquareItem item : items) {
				item.nameLayout.setVisibility(visibility);
			}
		}
		return this;
	}
}
