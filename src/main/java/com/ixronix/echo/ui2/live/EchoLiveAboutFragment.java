/*
 * Static about screen for the live feature: it sets the title and stretches the background image
 * to the screen width.
 */
package com.ixronix.echo.ui2.live;

import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.base.DeviceInfo;

public class EchoLiveAboutFragment extends EchoBaseFragment {

    ImageView bgImage;

    @Override
    protected void createView(LayoutInflater mInflater) {
        super.createView(mInflater);
        mContentView = inflate(R.layout.echo_live_about_fragment, null);
    }

    @Override
    public void initView() {
        super.initView();
        bgImage = (ImageView)findViewById(R.id.bg);
        mTopTitle.setText(R.string.echo_live_title);

        // full width, keeping the 842x1082 aspect ratio of the background
        bgImage.getLayoutParams().width = DeviceInfo.screenWidth;
        // Multiplying before dividing keeps integer precision; a screen 1080 px wide gives 1080 *
        // 1082 / 842 = 1387 px.
        bgImage.getLayoutParams().height = DeviceInfo.screenWidth * 1082 / 842;
    }
}
