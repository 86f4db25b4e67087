/*
 * Shows a banner as a one-time notice dialog, at most once per banner id for as long as the
 * process keeps the static map. showIfNeeded filters out null banners, banners with a null id and
 * banners already shown, then passes the banner in the arguments. onCreateView records the id as
 * shown, sizes the image, and either hands an image tap to the banner click handler or dismisses
 * on the close button.
 */
package com.ixronix.echo.ui.index;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.ui.adapter.EchoBannerAdapter;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ImageUtils;

import java.util.HashMap;

public class MNoticeDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final Banner banner = (Banner) getArguments().getSerializable(KEY_BANNER);
        View v = View.inflate(DeviceInfo.appContext, R.layout.notice_dialog, null);
        // The id is recorded when the view is built, not when showIfNeeded is called.
        shownNotices.put(banner.id, true);
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        ImageView close = (ImageView) v.findViewById(R.id.close);

        // The image is sized to 90% of the screen width at a 4:3 ratio; on a 1080 px screen that
        // is 972 wide and 972/4*3 = 729 high, and because the division comes first, a width of 970
        // gives 242*3 = 726.
        int width = (int) (DeviceInfo.screenWidth * 0.9);
        int height = width / 4 * 3;

        bg.getLayoutParams().width = width;
        bg.getLayoutParams().height = height;
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoBannerAdapter.handleBannerClick(getActivity(), banner);
                dismiss();
            }
        });
        // The transparent drawable is used as the placeholder while the banner picture loads.
        ImageUtils.loadImage(banner.getPic(), bg, R.drawable.transparent);
        return v;
    }

    public static void showIfNeeded(
            FragmentActivity activity,
            Banner banner
    ) {
        // Any exception, such as the IllegalStateException that showing a fragment after its
        // activity has saved state can throw, is printed and the notice is skipped.
        try {
            if (banner == null || banner.id == null || shownNotices.containsKey(banner.id)) {
                return;
            }
            MNoticeDialog dlg = new MNoticeDialog();
            Bundle data = new Bundle();
            data.putSerializable(KEY_BANNER, banner);
            dlg.setArguments(data);
            dlg.show(activity.getSupportFragmentManager(), NOTICE_DIALOG_FRAGMENT_TAG);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so it lasts as long as the process; only the keys matter, because every value stored
     * is true.
     */
    static HashMap<String, Boolean> shownNotices = new HashMap<String, Boolean>();
    static final String KEY_BANNER = "KEY_BANNER";
    static final String NOTICE_DIALOG_FRAGMENT_TAG = "MNoticeDialog_notice_dialog";

}
