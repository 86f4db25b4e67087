/*
 * Shows a banner picture as a dialog at most once per banner id for the life of the process. show6
 * skips banners without an id or already recorded. onCreateView records the id, sizes the image
 * from the screen width, loads the picture, and wires the close and open actions.
 */
package com.ixronix.echo.ui.index;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.utils.BannerUtils;
import com.garvobex.framwork.BaseDialogFragment;

import java.util.HashMap;

public class NoticeDialog extends BaseDialogFragment {

    private static final String BUNDLE_KEY_BANNER = "BUNDLE_KEY_BANNER";
    private static final String TAG = "MNoticeDialog";
    /**
     * Static, so it lasts for the process. It is filled in onCreateView, so a banner counts as
     * shown once its dialog view is built, not when show6 is called.
     */
    static HashMap<String, Boolean> shownNoticeIds = new HashMap<String, Boolean>();

    public static void show6(FragmentActivity act, Banner banner) {
        try {


            if (null == banner || null == banner.id || shownNoticeIds.containsKey(banner.id)) {
                return;
            }

            NoticeDialog e = new NoticeDialog();
            Bundle args = new Bundle();
            args.putSerializable(BUNDLE_KEY_BANNER, banner);
            e.setArguments(args);
            e.show(act.getSupportFragmentManager(), TAG + "_notice_dialog");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final Banner mBanner = (Banner) getArguments().getSerializable(BUNDLE_KEY_BANNER);

        View notice = View.inflate(AppConfig.getApplication(), R.layout.notice_dialog, null);
        shownNoticeIds.put(mBanner.id, true);
        ImageView bg = (ImageView) notice.findViewById(R.id.bg);

        ImageView close = (ImageView) notice.findViewById(R.id.close);
        // Width is 90% of ViewUtils.getWidth and height is three quarters of that, dividing first.
        // For example, 1080 gives d = 972 and h = 243 * 3 = 729.
        int d = (int) (ViewUtils.getWidth() * 0.9);
        int h = d / 4 * 3;
        bg.getLayoutParams().width = d;
        bg.getLayoutParams().height = h;

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the picture opens the banner's target through BannerUtils and then
                // closes the dialog.
                BannerUtils.openBanner(getActivity(), mBanner);
                dismiss();

            }
        });
        ImageLoadUtils.loadImage(mBanner.getPic(), bg, R.drawable.transparent);
        return notice;
    }
}
