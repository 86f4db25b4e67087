/*
 * Title row for the upcoming-live section. When built through the inflating constructor, a "more"
 * button opens the list of upcoming lives once a fragment is set.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui2.live.EchoSoonStartListActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.widget.ExpandAdapterListener;

/**
 * 即将直播 标题 ViewHolder
 */
public class UserInfoLiveLabelHolder extends ViewHolder {

    public TextView moreButton;

    public TextView titleText;

    /**
     * Finds only the title in a view supplied by the caller; moreButton stays null, so setFragment
     * attaches no click handler.
     */
    public UserInfoLiveLabelHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv1);
    }

	/**
	 * Inflates its own layout and finds both the title and the "more" button.
	 */
	public UserInfoLiveLabelHolder(ExpandAdapterListener adapterListener) {
        super(View.inflate(DeviceInfo.appContext,R.layout.user_info_live_label,null));
        initViews();
	}

    private void initViews() {
        titleText = (TextView) itemView.findViewById(R.id.tv1);
        moreButton = (TextView) itemView.findViewById(R.id.live_more);
    }


    /**
     * The handler is attached here rather than in the constructor because it starts the activity
     * from the fragment.
     */
    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
        if (moreButton != null) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoLiveLabelHolder.this.fragment.startActivity(new Intent(UserInfoLiveLabelHolder.this.fragment.getActivity(),EchoSoonStartListActivity.class));
                }
            });
        }
    }
}
