/*
 * A list adapter for the live page that picks one of five row layouts from each item's type and
 * styles the row from its bgType. A new row is a RelativeLayout whose first child is the holder's
 * view, and a recycled row gets its holder back from that child's tag. Each bind sets the model
 * and fragment, then applyItemStyle sets backgrounds, padding, margins and type-specific text.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.modle2.live.MLiveData;
import com.ixronix.echo.ui.adapter.holder.LabelViewHolder;
import com.ixronix.echo.ui.adapter.holder.LiveingViewHolder;
import com.ixronix.echo.ui.adapter.holder.SquareViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;

public class LiveListAdapter extends EchoBaseAdapter<MLiveData> {

	public LiveListAdapter(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			RelativeLayout layout = new RelativeLayout(fragment.getActivity());
			convertView = layout;
			// Types 0 to 4 map to label, live, wide square, two-column square and latest-users
			// holders. Any other type leaves viewHolder null, and the row is returned empty.
			switch (getItemViewType(position)) {
			case 0: {
				viewHolder = new LabelViewHolder();
				layout.addView(viewHolder.getView2());
				break;
			}
			case 1: {
				viewHolder = new LiveingViewHolder(this);
				layout.addView(viewHolder.getView2());
				break;
			}
			case 2: {
				// Width is the screen minus four spacings and height is 40% of the screen width,
				// so 1080 and 20 give 1000 by 432. A label_tv view is added after it to hold the
				// start-time label set in applyItemStyle.
				viewHolder = new SquareViewHolder(1).setItemHeight(
						(int) (DeviceInfo.screenWidth * 0.4)).setItemWidth(
						DeviceInfo.screenWidth - DeviceInfo.spacing * 4).setItemFlag(
						0).setItemVisibility(
						View.INVISIBLE);
				layout.addView(viewHolder.getView2());
				layout.addView(View.inflate(fragment.getActivity(),
						R.layout.label_tv, null));
				break;
			}
			case 3: {
				// Two columns share the screen width minus five spacings, so (1080 - 100) / 2
				// gives 490 px each.
				viewHolder = new SquareViewHolder(2)
						.setItemWidth(
								(DeviceInfo.screenWidth - DeviceInfo.spacing * 5) / 2)
						.setItemFlag(0);
				layout.addView(viewHolder.getView2());
				break;
			}
			case 4: {
				viewHolder = new LatestUserHolder(fragment, this);
				layout.addView(viewHolder.getView2());
			}
			default:
				break;
			}
			viewHolders.add(viewHolder);
		} else {
			// The holder's view is always child 0 of the wrapper, and any label added for type 2
			// comes after it.
			viewHolder = (ViewHolder) ((ViewGroup) convertView).getChildAt(0)
					.getTag();
		}

		if (viewHolder != null) {
			MLiveData data = (MLiveData) getItem(position);
			// data.type is read here, so getItem must not return null for a row that has a holder.
			LogUtils.debug("position=" + position + "______holder=" + viewHolder
					+ " data=" + data.type);
			viewHolder.setModel(data);
			viewHolder.setFragment(fragment);
			applyItemStyle(viewHolder, data, (ViewGroup) convertView);
		}
		return convertView;
	}

	/**
	 * bgType -1 is transparent with top padding only, and 0 is a standalone white rounded box for
	 * square and latest-user holders only. Values 1, 2 and 3 give top, middle and bottom rounded
	 * backgrounds, with outer padding above only on the top row and below only on the bottom row.
	 * Other values change nothing here.
	 */
	private void applyItemStyle(ViewHolder holder, MLiveData data,
			ViewGroup parent) {
		int padding = DeviceInfo.spacing;
		switch (data.bgType) {
		case -1:
			holder.getView2().setBackgroundResource(R.drawable.transparent);
			parent.setPadding(0, padding, 0, 0);
			break;
		case 0:
			if (holder instanceof SquareViewHolder) {
				holder.getView2().setBackgroundResource(R.drawable.white_round_bg);
				holder.getView2().setPadding(0, padding, padding, 0);
				parent.setPadding(0, padding, 0, padding);
			} else if (holder instanceof LatestUserHolder) {
				holder.getView2().setBackgroundResource(R.drawable.white_round_bg);
				holder.getView2().setPadding(0, padding, padding, 0);
				parent.setPadding(0, padding, padding, padding);
			}
			break;
		case 1:
			holder.getView2().setBackgroundResource(R.drawable.white_round_top_bg);
			if (holder instanceof LabelViewHolder) {
				parent.setPadding(0, padding, padding, 0);
				holder.getView2().setPadding(padding, padding, padding, padding);
			} else {
				parent.setPadding(0, padding, 0, 0);
				holder.getView2().setPadding(0, padding, padding, 0);
			}
			break;
		case 2:
			holder.getView2().setBackgroundResource(R.drawable.white_round_mid_bg);
			holder.getView2().setPadding(0, 0, padding, 0);
			parent.setPadding(0, 0, 0, 0);
			break;
		case 3:
			holder.getView2().setPadding(0, 0, padding, 0);
			holder.getView2().setBackgroundResource(R.drawable.white_round_bottom_bg);
			parent.setPadding(0, 0, 0, padding);
			break;
		default:
			break;
		}
		// Every type except 1 gets a left margin of one spacing. The cast relies on the
		// RelativeLayout wrapper giving MarginLayoutParams.
		if (data.type != 1) {
			RelativeLayout.MarginLayoutParams params = (RelativeLayout.MarginLayoutParams) holder
					.getView2().getLayoutParams();
			params.setMargins(padding, 0, 0, 0);
		}
		switch (data.type) {
		case 0:
			if (holder instanceof LabelViewHolder) {
				LabelViewHolder holder2 = (LabelViewHolder) holder;
				holder2.titleView.setText(data.title);
				// The more view is shown only for the label whose title equals the soon_label
				// string.
				if (fragment.getString(R.string.soon_label).equals(data.title)) {
					holder2.moreView.setVisibility(View.VISIBLE);
				} else {
					holder2.moreView.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case 2:
			if (holder instanceof SquareViewHolder) {
				SquareViewHolder holder2 = (SquareViewHolder) holder;
				TextView labelView = (TextView) parent.findViewById(R.id.label_tv);
				RelativeLayout.MarginLayoutParams params = (RelativeLayout.MarginLayoutParams) labelView
						.getLayoutParams();
				// The label sits one spacing below the wrapper's top padding, which the bgType
				// switch above has just set, so this step must follow it.
				params.setMargins(0, parent.getPaddingTop() + DeviceInfo.spacing, 0, 0);
				// An empty or null music list throws here. The exception is printed and the label
				// is cleared.
				try {
					labelView.setText(data.music.get(0).getStart_time_label());
				} catch (Exception e) {
					e.printStackTrace();
					labelView.setText("");
				}
			}
			break;
		case 4:
			holder.getView2().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			break;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	/**
	 * A null item is treated as type 0, a label row.
	 */
	@Override
	public int getItemViewType(int position) {
		MLiveData item = (MLiveData) getItem(position);
		return item != null ? item.type : 0;
	}

}
