/*
 * Shows a bottom sheet where the user can tick several reasons for disliking a voice item.
 * showFromVoice first fetches the reason list from the server, and show packs the id, recommend
 * type and reasons into fragment arguments that initContent reads back. Each reason gets a
 * MenuItemHolder stored in holders at the same index as in reasons. submit uses that alignment to
 * turn checked rows back into reason strings, joins them with commas and posts them. On success it
 * hands the item to UnlikeManager, shows a toast and dismisses the sheet.
 */
package com.ixronix.echo.ui2.sound;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespUnLikeData;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.manager.UnlikeManager;
import com.garvobex.click.ClickThrottleListener;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends BottomSheetFrame {
    private String songId;
    private ArrayList<String> reasons;
    private MenuItemHolder[] holders;
    private int dislikeType;


    /**
     * The request runs on an IO thread and delivers on the main thread. A dialog only opens when
     * the response, its result and a non-empty data list are all present; otherwise nothing is
     * shown.
     */
    public static void showFromVoice(final FragmentActivity activity, final MVoiceDetails details) {
        RetrofitApi.create2(ApiSound.class).getUnLikeData(details.getId())
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespUnLikeData>() {
                    @Override
                    public void deliverResponse(RespUnLikeData respUnLikeData) {
                        // The response can arrive after the activity has begun finishing, and
                        // opening a fragment dialog on it then would serve no purpose.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (respUnLikeData != null && respUnLikeData.getResult() != null) {
                            ArrayList<String> data = respUnLikeData.getResult().getData();
                            if (CollectionUtils.isNotEmpty(data)) {
                                // The item's recommend type is carried through as dislikeType and
                                // sent back unchanged when the reasons are submitted.
                                DislikeDialog.show(activity.getSupportFragmentManager(), details.id,
                                        details.getRecommend_type(), data);
                            }
                        }
                    }
                });
    }

    /**
     * The keys "id", "EXTRA_INT" and "EXTRA_DATA" must match the ones initContent reads, or the
     * dialog gets nulls and zero.
     */
    public static void show(FragmentManager fm, String id, int dislikeType, ArrayList<String> data) {
        DislikeDialog dialog = new DislikeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("EXTRA_INT", dislikeType);
        bundle.putStringArrayList("EXTRA_DATA", data);
        dialog.setArguments(bundle);
        dialog.show(fm, "MusicDislikeDialog");
    }

    @Override
    protected void initContent() {
        // Precondition: the dialog was created through show, which is what sets these arguments.
        Bundle args = getArguments();
        songId = args.getString("id");
        reasons = args.getStringArrayList("EXTRA_DATA");
        dislikeType = args.getInt("EXTRA_INT");


        labelView.setText(R.string.dislike_music_dialog_title);

        actionView.setVisibility(View.VISIBLE);
        // Restyles the inherited action view as a flat commit button that fills the header height,
        // with 16dp side padding and no right margin.
        int padding = ViewUtils.dp2Px(16);
        actionView.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionView.getLayoutParams();
        params.rightMargin = 0;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        actionView.setBackgroundResource(R.drawable.item_background);
        actionView.setText(R.string.commit);
        actionView.setTextColor(0xFF333333);
        actionView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                submit();
            }
        });

        closeView.setVisibility(View.VISIBLE);

        addReasonItems();
    }

    /**
     * holders is sized to reasons, so row i, holders[i] and reasons.get(i) all refer to the same
     * reason.
     */
    private void addReasonItems() {
        int size = reasons.size();
        holders = new MenuItemHolder[size];
        for (int i = 0; i < size; i++) {
            addReasonItem(i);
        }
    }

    private void addReasonItem(int index) {
        // The click listener does not use the position tag; it finds the holder through the
        // R.id.holder tag that MenuItemHolder's constructor sets on its own root view.
        MenuItemHolder holder = createContentHolder();
        holder.contentView.setOnClickListener(itemClickListener);
        holder.contentView.setTag(R.id.position, index);
        holder.setCheckImages(R.drawable.ic_checkbox_selected, R.drawable.ic_radio_unselected);
        holder.setChecked(false);
        holder.titleView.setText(reasons.get(index));
        contentLayout.addView(holder.contentView);
        holders[index] = holder;
    }

    /**
     * Each tap toggles only the tapped row, so any number of reasons can be ticked at once.
     */
    private View.OnClickListener itemClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            MenuItemHolder holder = (MenuItemHolder) v.getTag(R.id.holder);
            holder.toggle();
        }
    };

    /**
     * Walks the rows in order. For example, with reasons [A, B, C] and rows 0 and 2 ticked, the
     * list becomes [A, C] and is sent as "A,C".
     */
    private void submit() {
        List<String> selectedReasons = new ArrayList<String>();
        int size = holders.length;
        for (int i = 0; i < size; i++) {
            if (holders[i].isChecked()) {
                selectedReasons.add(reasons.get(i));
            }
        }

        if (CollectionUtils.isEmpty(selectedReasons)) {
            // When nothing is ticked, the user gets a toast and the sheet stays open so they can
            // still choose.
            ToastUtils.show(getActivity(), R.string.dislike_reason_empty_toast);
        } else {
            String dislikeContext = StringUtils.join(selectedReasons, ",");
            RetrofitApi.create2(ApiSound.class)
                    .addUnLikeData(songId, dislikeContext, 1, 0, dislikeType)
                    .compose(RxUtils.<BaseResponse<String>>observeIoToMain())
                    .subscribe(new HttpSubscriber<BaseResponse<String>>() {
                        @Override
                        public void deliverResponse(BaseResponse<String> baseResponsRx) {
                            // UnlikeManager only needs the id here, so a bare MVoiceDetails
                            // carrying just songId is built for it.
                            MVoiceDetails voiceDetails = new MVoiceDetails();
                            voiceDetails.setId(songId);
                            UnlikeManager.unlikeAndRemove(voiceDetails, new SoundApi(""));
                            // The toast uses the application context because the dialog may
                            // already be detached when the response lands.
                            if (AppProxy.getApp() != null) {
                                ToastUtils.show(AppProxy.getApp(), R.string.dislike_success_toast);
                            }
                            // Dismisses only while the fragment is still added, since the response
                            // may come after the sheet was closed another way.
                            if (DislikeDialog.this.isAdded()) {
                                DislikeDialog.this.dismiss();
                            }
                        }
                    });
        }
    }
}
