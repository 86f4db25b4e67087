/*
 * Shows a dialog that prompts the user to buy a VIP membership, either because a free limit has
 * run out or because a feature is for members only. newInstance stores the type in the fragment
 * arguments and shows the dialog at once, and onCreate reads the type back. onCreateView picks one
 * of two layouts from the saved VIP state, and both paths wire the same buy_vip button. That
 * button opens the VIP manager with whatever voiceDetails was passed through setVoiceDetails, so
 * that setter has to be called on the returned instance before the user taps. Tapping anywhere
 * else on the root view just dismisses the dialog.
 */
package com.ixronix.echo.ui.index;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiVip;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoLoadingFragment;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.utils.VipManager;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ImageUtils;
import com.garvobex.utils.SpanUtils;

public class EchoShareRunOutDialog extends BaseDialogFragment {
    public static final String TAG = "EchoShareRunOutDialog";
    private static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";

    public static final int TYPE_MEMBER_ONLY = 11;
    public static final int TYPE_RUN_OUT = 12;
    /**
     * Defaults to the run-out variant, which is what is shown if no arguments were set.
     */
    private int type = TYPE_RUN_OUT;
    private MVoiceDetails voiceDetails;

    /**
     * Callers do not call show() themselves; the dialog is already committed through the given
     * FragmentManager under TAG when this returns.
     */
    public static EchoShareRunOutDialog newInstance(FragmentManager fragmentManager, int type) {
        EchoShareRunOutDialog dlg = new EchoShareRunOutDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE_KEY, type);
        dlg.setArguments(args);
        dlg.show(fragmentManager, TAG);
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, and 0 matches neither constant, so
            // getNoticeText falls back to the run-out text.
            type = bundle.getInt(EXTRA_TYPE_KEY);
        }
    }

    private void loadVipImage(final ImageView imageView) {
        // Only onLoadingComplete does any work, so a failed or cancelled load leaves the ImageView
        // at its layout size.
        ImageUtils.loadImage(EchoLoadingFragment.getConfig().getVip_introduce_img(), imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int imgW = loadedImage.getWidth();
                int imgH = loadedImage.getHeight();
                // stretch to screen width, keeping the aspect ratio
                imageView.getLayoutParams().width = DeviceInfo.screenWidth;
                // Width is multiplied before dividing, so precision is kept; for example a 1080 px
                // screen and a 750x300 image give a height of 1080*300/750 = 432.
                imageView.getLayoutParams().height = DeviceInfo.screenWidth * imgH / imgW;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
        // Users with no saved VIP, and those whose VIP has not expired, get the notice layout;
        // only a saved VIP that has expired gets the renewal layout with the remote image.
        if (VipManager.getSavedVip() == null || !VipManager.getSavedVip().isExpired()){
            v = LayoutInflater.from(getActivity()).inflate(R.layout.share_runout, null);
            TextView notice = (TextView) v.findViewById(R.id.tv_echo_notice);
            // The text depends on type, which onCreate set earlier in the fragment lifecycle.
            notice.setText(getNoticeText());

            Spanned echoNotice1 = SpanUtils.buildColoredText(new String[]{
                            "echo每天都在认真专注提供最优质的内容与服务<br>",
                            ""
                    },
                            new String[]{
                                    "一切努力，只为每个用户的纯粹声音娱乐体验"
                            },
                            "#6ed56c");
            ((TextView) v.findViewById(R.id.tv_echo_notice1)).setText(echoNotice1);
        } else {
            v = LayoutInflater.from(getActivity()).inflate(R.layout.vip_expired_fragment, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.top_iv);
            loadVipImage(imageView);
        }
        // Both layouts must contain a buy_vip view, because findViewById is used here without a
        // null check whichever branch ran.
        v.findViewById(R.id.buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // voiceDetails is null unless setVoiceDetails was called.
                EchoVipManagerActivity.open(getActivity(), voiceDetails, ListScene.offline);
                dismiss();
            }
        });

        // The root view's own listener makes a tap outside the buy button close the dialog; the
        // buy button's listener takes its own taps.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    private Spanned getNoticeText() {
        // Only TYPE_MEMBER_ONLY gets its own message; every other value, including 0, gets the
        // run-out message.
        if (type == TYPE_MEMBER_ONLY) {
            return Html.fromHtml("只有会员才可以在动态发图片哦<br>成为<font color='#6ed56c'>echo会员</font>即可在动态<font color='#4e92df'>发布图片</font><br>并获得更多专享服务");
        }
        return Html.fromHtml("已经用完10次免费分享离线机会了呢<br>成为<font color='#6ed56c'>echo会员</font>即可享受<font color='#ff9505'>无限次离线</font><br>收听与更多专享服务");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setVoiceDetails(MVoiceDetails voiceDetails) {
        this.voiceDetails = voiceDetails;
    }
}
