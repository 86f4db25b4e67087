/*
 * Builds the "more" bottom sheet for a voice item. initContent reads the details from the
 * arguments and sets a VIP header button: renew plus remaining time for a VIP, open otherwise. It
 * then adds five rows whose titles in itemTitles line up by index with ICONS. A row tap reads its
 * index from the view tag, runs quality, sleep timer, picture download, dislike or report, and
 * then dismisses this sheet. The VIP prompt for the timer is built on first use and reused
 * afterwards.
 */
package com.ixronix.echo.ui2.sound;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.vip.MVip;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.ui.sound.MusicPlayerActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerFragment;
import com.garvobex.click.ClickThrottleListener;

import java.util.List;

public class MoreDialog2 extends BottomSheetFrame {
    /**
     * The order here must match itemTitles and the switch cases 0 to 4, because addItem indexes
     * both arrays with the same row number.
     */
    private static int[] ICONS = new int[]{
            R.drawable.ic_music_quality_gray_s,
            R.drawable.ic_alarm_gray_s,
            R.drawable.ic_music_picture_gray_s,
            R.drawable.ic_music_dislike_gray_s,
            R.drawable.ic_music_report_gray_s,
    };
    private String[] itemTitles;
    private MVoiceDetails voiceDetails;
    /**
     * Built lazily by showVipPrompt and kept, so later timer taps reuse the same builder.
     */
    private PromptDialog.Builder vipPrompt;

    public static void show(FragmentManager fm, MVoiceDetails details) {
        MoreDialog2 dialog = new MoreDialog2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", details);
        dialog.setArguments(bundle);
        dialog.show(fm, "MusicMoreDialog");
    }

    @Override
    protected void initContent() {
        labelView.setText(R.string.music_more_dialog_title);

        Bundle args = getArguments();
        voiceDetails = (MVoiceDetails) args.getSerializable("EXTRA_DATA");

        if (VipOfflineManager.isVip()) {
            actionView.setText(R.string.renew_vip);
            // Load current vip info.
            TextView rightLabelView = (TextView) topView.findViewById(R.id.tv_right_label);
            rightLabelView.setVisibility(View.VISIBLE);
            MVip vip = VipOfflineManager.loadCachedVip();
            if (vip != null) {
                // Remaining time is total minus used seconds. For example, 86400 total and 3600
                // used gives 82800 seconds, which getDayAndHour formats for the label.
                int remainSeconds = vip.getTotal_seconds() - vip.getUsed_seconds();
                String text = getString(R.string.vip_remain_text) + EchoVipManagerFragment.getDayAndHour(remainSeconds, getActivity());
                rightLabelView.setText(text);
            }
        } else {
            actionView.setText(R.string.open_vip);
        }
        actionView.setVisibility(View.VISIBLE);
        actionView.setBackgroundResource(R.drawable.btn_green_cornered);
        // The header button opens the VIP manager with the normal scene, whether it currently says
        // renew or open.
        actionView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                EchoVipManagerActivity.open(getActivity(), ListScene.normal);
            }
        });

        closeView.setVisibility(View.VISIBLE);

        // Only the first title changes with the item; it shows the currently selected quality's
        // name.
        itemTitles = new String[]{getQualityName(), getString(R.string.player_sleep),
                getString(R.string.download_sound_picture),
                getString(R.string.music_player_unlike),
                getString(R.string.report_this_group)};

        addItems();
    }

    /**
     * Returns the name of the first source with selected == 1, falls back to the first source's
     * name, and uses the smooth-quality string when there are no sources. For example, [HQ(0),
     * SQ(1)] gives SQ, and [HQ(0), SQ(0)] gives HQ.
     */
    private String getQualityName() {
        List<MRateSource> list = voiceDetails.getSource_list();
        if (CollectionUtils.isNotEmpty(list)) {
            for (MRateSource source : list) {
                if (source.getSelected() == 1) {
                    return source.getName();
                }
            }
            return list.get(0).getName();
        }
        return getString(R.string.smooth_quality);
    }

    private void addItems() {
        int size = itemTitles.length;
        for (int i = 0; i < size; i++) {
            addItem(i);
        }
    }

    private void addItem(int index) {
        // No check images are set, so these rows show only a title with its left icon from ICONS.
        MenuItemHolder holder = createContentHolder();
        holder.contentView.setTag(R.id.position, index);
        holder.contentView.setOnClickListener(itemClickListener);
        TextView titleView = holder.titleView;
        titleView.setText(itemTitles[index]);
        titleView.setCompoundDrawablesWithIntrinsicBounds(ICONS[index], 0, 0, 0);
        contentLayout.addView(holder.contentView);

    }

    /**
     * index comes from the position tag set in addItem. The sheet is dismissed after every case,
     * including those that open another dialog. getFragmentManager and getActivity are read before
     * dismiss runs. The dislike case opens its dialog later, after its network call returns.
     */
    private View.OnClickListener itemClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            int index = (int) v.getTag(R.id.position);
            switch (index) {
                case 0:
                    QualityDialog.show(getFragmentManager(), voiceDetails);
                    break;
                case 1:
                    onTimerClick();
                    break;
                case 2:
                    onDownloadPictureClick();
                    break;
                case 3:
                    DislikeDialog.showFromVoice(getActivity(), voiceDetails);
                    break;
                case 4:
                    ReportDialog.showDialog(getFragmentManager(), voiceDetails.id);
                    break;
            }

            MoreDialog2.this.dismiss();
        }
    };

    /**
     * Sends a request tagged with a fixed type before checking VIP status. The check reads the
     * current account, not VipOfflineManager as the header does.
     */
    private void onTimerClick() {
        ApiRequests.byType("1700");
        MAccount account = EchoUtils.getCurrentAccount();
        if (account != null && account.isVip()) {
            MusicTimerDialog.showDialog(getFragmentManager());
        } else {
            showVipPrompt();
        }
    }

    /**
     * The message is "become", then the membership phrase in green, a line break, and the closing
     * text. If Html.fromHtml throws, StringUtils.getHtmlString builds the same three parts in the
     * same colours.
     */
    private void showVipPrompt() {
        if (vipPrompt == null) {

            StringBuilder htmlString = new StringBuilder();
            htmlString.append(StringUtils.getHtmlColorString(AppConstants.DEFAULT_TEXT_COLOR, getString(R.string.become)));
            htmlString.append(StringUtils.getHtmlColorString("#00AE05", getString(R.string.echo_buy_echo_member_light_string)));
            htmlString.append("<br>");
            htmlString.append(StringUtils.getHtmlColorString(AppConstants.DEFAULT_TEXT_COLOR, getString(R.string.instant_experience_timeset_close)));

            Spanned spanned;
            try {
                spanned = Html.fromHtml(htmlString.toString());
            } catch (Exception e) {
                spanned = StringUtils.getHtmlString(getString(R.string.become),
                        getString(R.string.echo_buy_echo_member_light_string),
                        getString(R.string.instant_experience_timeset_close), AppConstants.DEFAULT_TEXT_COLOR
                        , "#00AE05", AppConstants.DEFAULT_TEXT_COLOR);
            }

            PromptDialog.Builder builder = new PromptDialog.Builder();
            builder.setIconRes(R.drawable.time_off_icon)
                    .setTitle(getString(R.string.player_sleep))
                    .setConfirmTitleRes(R.string.guide_member_recharge)
                    .setConfirmClickListener(new DelayClickListener() {
                        @Override
                        public void click(View v) {
                            // Opens the VIP manager with the timeOff scene, unlike the header
                            // button's normal scene.
                            EchoVipManagerActivity.open(getActivity(), ListScene.timeOff);
                        }
                    })
                    .setMessageText(spanned);
            vipPrompt = builder;
        }
        vipPrompt.show3(getFragmentManager());
    }

    /**
     * Only a MusicPlayerActivity host can download the picture; under any other host the tap just
     * closes the sheet.
     */
    private void onDownloadPictureClick() {
        if (getActivity() instanceof MusicPlayerActivity) {
            ((MusicPlayerActivity) getActivity()).downloadPicture();
        }
    }
}
