/*
 * Builds a row of five voice-filter tiles inside the layout that getFilterLayout supplies, and
 * applies the tapped filter to the SOUND_TOUCH recorder held by the base class. createFilter
 * clears both the row and mFilterHolders, creates one FilterHolder per filterpic entry, then
 * selects tile 0. onFilterSelect shows the green overlay on the chosen index only. Tiles 1 and 3
 * are locked while VipOfflineManager does not report VIP: tapping one highlights it but opens
 * FilterVipDialog instead of processing audio. checkIsVip removes lock icons once the user is VIP.
 */
package com.ixronix.echo.ui2.record;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.DeviceUtils2;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.widget.BaseTextView;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.widget.RoundAngleImageView;

import java.util.ArrayList;

/**
 * 选择滤镜
 */
public abstract  class EchoRecordFilterFragment extends AddEchoFragmentBase implements FilterLayoutProvider {

    /**
     * Tile side in pixels: the ViewUtils width minus six 16dp spans, split over five tiles; with
     * width 1080 and density 3 that is (1080 - 288) / 5 = 158. Being static, it is computed once,
     * when the class loads.
     */
    protected static int width =(ViewUtils.getWidth()-AppConfig.getDensity()*6*16)/5;

    /**
     * Preview image per filter; its length sets how many tiles createFilter builds, and the index
     * doubles as the tile tag used by onClick and isLock.
     */
    protected int[] filterpic = new int[] {R.drawable.pic_filter_original_112_112, R.drawable.pic_filter_shaoxia_112_112,
            R.drawable.pic_filter_shiren_112_112,  R.drawable.pic_filter_loli_112_112,
            R.drawable.pic_filter_zhengtai_112_112
    };

    /**
     * Holders in tile order, so list index equals filter position; onFilterSelect relies on that.
     */
    ArrayList<FilterHolder> mFilterHolders=new ArrayList<>();
    public void createFilter(){
        LinearLayout filterLayout = getFilterLayout();
        // The filter row is hidden when local music is the source, but tiles are still built and
        // tile 0 still selected.
        if (isLocalMusicSelect()) {
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }

        // Clearing views and holders together keeps the list index aligned with the tiles when
        // createFilter runs again.
        filterLayout.removeAllViews();
        mFilterHolders.clear();
        FilterHolder mFilterHolder;
        for ( int i=0;i<filterpic.length;i++ ){
            mFilterHolder=new FilterHolder(i);
            mFilterHolders.add(mFilterHolder);
            filterLayout.addView(mFilterHolder.itemView);
        }
        onFilterSelect(0);
    }

    /**
     * Only hides lock icons; a non-VIP result changes nothing, so icons added at construction stay
     * until this sees VIP.
     */
    protected void checkIsVip(){
        if (VipOfflineManager.isVip() && mFilterHolders !=null ){
            for (FilterHolder filterHolder : mFilterHolders){
                if (filterHolder!=null && filterHolder.lockIcon!=null) {
                    filterHolder.lockIcon.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * One tile: a RelativeLayout stacking the rounded preview, a label below it, a selection
     * overlay and, for locked positions, a lock icon at the cover's bottom-right.
     */
    public class FilterHolder extends BaseHolder<Integer> {
        private final RoundAngleImageView coverImage;
        private final TextView labelText;
        private final ImageView lockIcon;
        private final ImageView selectedCover;
        public FilterHolder(int position){
            RelativeLayout mView=new RelativeLayout(getActivity());
            coverImage=new RoundAngleImageView(getActivity());
            lockIcon=new ImageView(getActivity());
            selectedCover=new ImageView(getActivity());
            selectedCover.setBackgroundResource(R.drawable.filter_cover_green);
            labelText = new BaseTextView(getActivity());
            labelText.setTextColor(Color.WHITE);
            labelText.setTextSize(13);
            labelText.setGravity(Gravity.CENTER);

            coverImage.setRoundWidth(8*AppConfig.getDensity());
            coverImage.setRoundHeight(8*AppConfig.getDensity());
            // The position stored as tag is what onClick reads back to pick the filter.
            coverImage.setTag(position);
            // Each cover needs a distinct id because the RelativeLayout rules below anchor the
            // label and lock icon to it.
            coverImage.setId(DeviceUtils2.nextViewId++);
            coverImage.setImageResource(filterpic[position]);

            // Adding the children first gives each default RelativeLayout params, which is why
            // getLayoutParams can be read and cast further down.
            mView.addView(coverImage);
            mView.addView(labelText);
            mView.addView(selectedCover);
            labelText.getLayoutParams().height=25*AppConfig.getDensity();
            labelText.setGravity(Gravity.CENTER);
            labelText.setPadding(0, 3 * AppConfig.getDensity(), 0, 0);
            // 非会员时加载锁定图标
            if (isLock(position)) {
                RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                lockParams.addRule(RelativeLayout.ALIGN_RIGHT, coverImage.getId());
                lockParams.addRule(RelativeLayout.ALIGN_BOTTOM, coverImage.getId());
                mView.addView(lockIcon, lockParams);
                lockIcon.setBackgroundResource(R.drawable.pic_locked1);
            }
            RelativeLayout.LayoutParams textviewLp = (RelativeLayout.LayoutParams) labelText.getLayoutParams();
            textviewLp.addRule(RelativeLayout.BELOW, coverImage.getId());
            textviewLp.addRule(RelativeLayout.ALIGN_LEFT, coverImage.getId());
            textviewLp.addRule(RelativeLayout.ALIGN_RIGHT, coverImage.getId());
            LinearLayout.LayoutParams params=new  LinearLayout.LayoutParams( width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8*AppConfig.getDensity(),0,8*AppConfig.getDensity(),0);
            mView.setLayoutParams(params);
            // Cover and overlay share the same square width so the overlay exactly frames the
            // selected preview.
            coverImage.getLayoutParams().height=width;
            coverImage.getLayoutParams().width=width;
            selectedCover.getLayoutParams().width=width;
            selectedCover.getLayoutParams().height=width;

            coverImage.setOnClickListener(this);
            switch (position) {
                case 0:
                    labelText.setText(R.string.echo_edit_original);
                    break;
                case 1:
                    labelText.setText(R.string.misc_shaoxia);
                    break;
                case 2:
                    labelText.setText(R.string.poet);
                    break;
                case 3:
                    labelText.setText(R.string.lorie);
                    break;
                case 4:
                    labelText.setText(R.string.misc_shota);
                    break;
                default:
                    break;
            }
            setItemView(mView);
        }
        @Override
        public void onClick(View v){
            int tag = (int) v.getTag();

                // The highlight moves before the lock check, so a locked tile shows as selected
                // while the VIP dialog is open.
                onFilterSelect(tag);
                if (isLock(tag)) {
                    showBuyVipDialog();
                    return;
                }
                // With no recorder there is nothing to process, so the screen is closed.
                if (SOUND_TOUCH==null){
                    finish();
                    return;
                }
                switch (tag) {
                    case 0:
                        SOUND_TOUCH.processOriginal();
                        break;
                    case 1:
                        SOUND_TOUCH.processShaoxia();
                        break;
                    case 2:
                        SOUND_TOUCH.processSiren();
                        break;
                    case 3:
                        SOUND_TOUCH.processLuoli();
                        break;
                    case 4:
                        SOUND_TOUCH.processChild();
                     break;
                    case 5:
                        SOUND_TOUCH.processAlien();
                     break;
                    default:

                        break;
                }

        }
    }
    /**
     * Shows the overlay on the holder at position and hides all others; a position outside
     * 0..size-1 hides every overlay.
     */
    protected void onFilterSelect(int position) {
        if (mFilterHolders==null){
            return;
        }
        int len=mFilterHolders.size();
        for (int i=0; i<len;i++) {
            FilterHolder mFilterHolder=mFilterHolders.get(i);
            if (i == position) {
                mFilterHolder.selectedCover.setVisibility(View.VISIBLE);
            } else {
                mFilterHolder.selectedCover.setVisibility(View.GONE);
            }
        }
    }

    private boolean isLock(int tag) {
        // Positions 1 and 3 are locked for non-VIP users; the check runs on each call, so a VIP
        // change takes effect on the next tap.
        return (tag == 1 || tag==3) && !VipOfflineManager.isVip();
    }

    public void showBuyVipDialog() {
        new FilterVipDialog().show(getFragmentManager(), FilterVipDialog.TAG);
    }

    /**
     * 本地音乐返回其 id, 否则返回录音合成文件的路径
     * @return
     */
    public String getSource(){
        // Local music yields its id; otherwise the path of the composed recording file is
        // returned.
        String recordPath = EchoFileCacheUtils.recordHecheng();
        return isLocalMusicSelect()? mLocalVoiceInfo.getId(): recordPath;
    }

    public static class FilterVipDialog extends BaseDialogFragment {

        public static final String TAG = "FilterVipDialog";

        private TextView titleView;
        private TextView messageView;
        private Button confirmButton;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = View.inflate(getActivity(), R.layout.filter_vip_dialog, null);

            titleView = (TextView) view.findViewById(R.id.tv_2);
            messageView = (TextView) view.findViewById(R.id.tv_3);
            confirmButton = (Button) view.findViewById(R.id.try_btp);


            // The title joins two strings through StringUtils.getHtmlString, the first in the
            // default text color and the second in green.
            titleView.setText(StringUtils.getHtmlString(getString(R.string.instant_open), getString(R.string.echo_buy_echo_member_light_string), AppConstants.DEFAULT_TEXT_COLOR, "#00AE05"));
            messageView.setText(R.string.filter_belong_to_vip);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens VIP management tagged with the filter scene, then closes this dialog.
                    EchoVipManagerActivity.open(getActivity(), ListScene.filter);
                    dismiss();
                }
            });
            return view;
        }
    }
}
