/*
 * Holds a gift list row's views (rank, picture, name, count, give button and price), looked up
 * from the inflated gift_item_holder layout.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.TextViewPlus;

public class GiftItemHolder extends ViewHolder {
	private TextViewPlus rankView;
	private ImageView picView;
	private TextViewPlus nameView;
	private TextViewPlus giftNumView;
	private TextViewPlus giveGiftView;
	private TextViewPlus priceView;
	/**
	 * Wraps a given view without looking up any children, so every view field stays null on this
	 * path.
	 */
	public GiftItemHolder(View itemView) { super(itemView); }
	/**
	 * Inflates the layout with no parent and looks up each child view by id once.
	 */
	public GiftItemHolder() {
		super(View.inflate(DeviceInfo.context, R.layout.gift_item_holder,null));
		rankView = (TextViewPlus) itemView.findViewById(R.id.gift_rank);
		picView = (ImageView) itemView.findViewById(R.id.gift_pic);
		nameView = (TextViewPlus) itemView.findViewById(R.id.gift_name_tvp);
		giftNumView = (TextViewPlus) itemView.findViewById(R.id.gift_num_tvp);
		giveGiftView = (TextViewPlus) itemView.findViewById(R.id.give_gift);
		priceView = (TextViewPlus) itemView.findViewById(R.id.gift_price);
	}

	public void bindGift(){

	}
}
