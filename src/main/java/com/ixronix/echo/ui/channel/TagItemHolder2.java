/*
 * Holder for one GdEchoTag chip whose look depends on a type set at construction or by setType.
 * TYPE_ADD shows the add-tag text with a 12dp icon, TYPE_SELECTABLE uses selector drawables that
 * follow the tag's selected flag, and any other value is drawn as plain gray. The type and the
 * delete flag are read only in bindData, so changes to either apply on the next bind.
 */
package com.ixronix.echo.ui.channel;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdEchoTag;

public class TagItemHolder2 extends ChannelTagHolder {
	public static final int horizontalPadding = ViewUtils.dp2Px(8.0F);
	public static final int verticalPadding = ViewUtils.dp2Px(8.0F);
	public static final int TYPE_PLAIN = 0;
	public static final int TYPE_SELECTABLE = 1;
	public static final int TYPE_ADD = 2;
	private TextView textView;
	private ImageView deleteView;
	private int type = TYPE_PLAIN;
	private boolean showDelete;

	public TagItemHolder2(int type) {
		super(R.layout.item_echo_tag);
		this.type = type;
	}

	@Override
	public void setItemView(View itemView) {
		// Wrap-content params on both axes replace whatever params the inflated view had, so each
		// chip is as wide as its text. The views found here must exist before setTextClickListener
		// or bindData runs.
		super.setItemView(itemView);
		itemView
				.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		textView = (TextView) findView2(R.id.text_tv);
		deleteView = (ImageView) findView2(R.id.delete_iv);

	}

	@Override
	public void bindData(final GdEchoTag bean) {
		super.bindData(bean);

		// A null flag would throw when unboxed for setSelected, so it is written back to the bean
		// as false.
		if (bean.getSelected() == null) {
			bean.setSelected(false);
		}

		textView.setText(bean.getName());
		textView.setSelected(bean.getSelected());

		if (type == TYPE_ADD) {
			textView.setBackgroundResource(R.drawable.rounded_green_stoke_green_selector);
			textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), R.color.text_green_white_color_selector));
			textView.setText(getString3(R.string.add_tag));
			Drawable d = ContextCompat.getDrawable(AppConfig.getApplication(), R.drawable.ic_add_green);
			d.setBounds(0, 0, ViewUtils.dp2Px(12.0F), ViewUtils.dp2Px(12.0F));
			textView.setCompoundDrawables(d, null, null, null);
		} else if (type == TYPE_SELECTABLE) {
			textView.setBackgroundResource(R.drawable.rounded_gray_stoke_selector);
			textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), R.color.text_gray_white_color_selector));
		} else {
			textView.setBackgroundResource(R.drawable.rounded_gray_stoke);
			textView.setTextColor(getColor2(R.color.gray));
		}

		if (showDelete) {
			// The delete icon shows only when showDelete is on and the category is 2; a null
			// category counts as 0 and keeps the icon hidden.
			int bgType = bean.getMCategory() == null ? 0 : bean.getMCategory();
			deleteView.setVisibility(bgType == 2 ? View.VISIBLE : View.GONE);
		} else {
			deleteView.setVisibility(View.GONE);
		}

	}

	public void setTextClickListener(View.OnClickListener clickListener) {
		textView.setOnClickListener(clickListener);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	@Override
	public void clear() {
		super.clear();
	}

}
