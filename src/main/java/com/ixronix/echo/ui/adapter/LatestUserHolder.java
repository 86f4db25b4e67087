/*
 * A list row that shows up to five live users side by side, each in its own LiveUserHolder spread
 * evenly across the screen. The row is built once in the constructor, and setModel fills the slots
 * in order from the model's users list.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.modle2.live.MLiveData;
import com.ixronix.echo.ui.adapter.holder.LiveUserHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.ExpandAdapterListener;

import java.util.ArrayList;

public class LatestUserHolder extends ViewHolder<MLiveData> {

	public LatestUserHolder(BaseFragment fragment, ExpandAdapterListener adapter) {
		// fragment is assigned before buildLayout because each LiveUserHolder is attached to it
		// there.
		this.fragment = fragment;
		bindView(buildLayout());
	}

	private View buildLayout() {
		LinearLayout layout = (LinearLayout) View.inflate(DeviceInfo.appContext,
				R.layout.latest_user_layout, null);
		LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.layout1);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout1.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
		final int len = 5;
		// Five slots share the width left after two spacings, so 1080 px and spacing 20 give 208
		// px each.
		int viewWidth = (DeviceInfo.screenWidth - DeviceInfo.spacing * 2) / len;
		for (int i = 0; i < len; i++) {
			LiveUserHolder holder = new LiveUserHolder(layout1);
			userHolders.add(holder);
			holder.onAttach(fragment);
			layout1.addView(holder.getView());
			holder.getView().getLayoutParams().width = viewWidth;
		}
		return layout;
	}

	private ArrayList<LiveUserHolder> userHolders = new ArrayList<LiveUserHolder>();

	/**
	 * Slot i gets users.get(i). When the list is shorter or anything fails, that slot is made
	 * INVISIBLE so the row keeps its spacing. A null model leaves every slot as it was.
	 */
	@Override
	public void setModel(MLiveData model) {
		super.setModel(model);
		if (model != null) {
			for (int i = 0; i < userHolders.size(); i++) {
				try {
					MAccount user = model.users.get(i);
					userHolders.get(i).setData(user);
					userHolders.get(i).getView().setVisibility(View.VISIBLE);
				} catch (Exception e) {
					userHolders.get(i).getView().setVisibility(View.INVISIBLE);
					continue;
				}
			}
		}
	}
}
