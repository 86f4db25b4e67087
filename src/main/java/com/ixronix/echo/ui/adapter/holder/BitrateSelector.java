/*
 * Handles the bitrate choice for live content: a TextView shows the current source's name and
 * opens a selection dialog when tapped. bindView must come first, because setData and selectRate
 * write to that TextView. setData stores the LiveContent, shows or hides the text and refreshes an
 * existing dialog's list. The CodeRateDialog is built on the first tap and then reused; a picked
 * row updates the dialog, the text and the listener. release dismisses a showing dialog and drops
 * the activity and data.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.ui.dialog.CodeRateDialog;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 码率选择器 处理类
 * 
 */
public class BitrateSelector {
    /**
     * Set by bindView; setData uses it without a null check on most paths.
     */
    public TextView rateText;
    /**
     * 选择的选项下标
     */
    public int selectedPos;

    /**
     * The index passed in is a position in getSources().
     */
    public interface BitrateChangeListener {
        void onRateSelected(int selectedIndex);
    }

    /**
     * Cleared by release, after which showBitrateDialog returns at once.
     */
    private Activity activity;

    private BitrateChangeListener listener;
    private LiveContent     rateInfo;
    /**
     * Created lazily by showBitrateDialog and then kept, so its selection and list are updated
     * rather than rebuilt on later taps.
     */
    private CodeRateDialog  dialog;

    public BitrateSelector(Activity activity) {
        this.activity = activity;
    }

    /**
     * 开始绑定
     * 
     * @param rateText must not be null
     */
    public void bindView(TextView rateText) {
        this.rateText = rateText;
        // The throttled listener absorbs rapid repeat taps so only one dialog opens.
        this.rateText.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                showBitrateDialog();
            }
        });
    }

    public void setListener(BitrateChangeListener l) {
        listener = l;
    }

    /**
     * 设置绑定的数据
     * @param info
     */
    public void setData(LiveContent info) {
        // Null data hides the text and returns, and any later tap does nothing because
        // showBitrateDialog needs rateInfo.
        rateInfo = info;
        if (rateInfo == null) {
            rateText.setVisibility(View.INVISIBLE);
            return;
        }
        List<MRateSource> rateSources = rateInfo.getSources();
        if (SettingsUtils.isCollectionEmpty(rateSources)) {
            if (rateText != null) {
                rateText.setVisibility(View.INVISIBLE);
            }
        } else {
            rateText.setVisibility(View.VISIBLE);
            // getBitratePos() must be a valid index into the sources list, or get throws.
            rateText.setText(rateSources.get(this.rateInfo.getBitratePos()).getName());
            // Keeps a dialog that was already created in sync with the new source list.
            if (dialog != null) {
                dialog.setRateSources(rateSources);
            }
        }
    }

    /**
     * 释放 dialog 及引用
     */
    public void release() {
        // A dialog that exists but is not showing is kept; the activity and data references are
        // dropped in both cases.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.releaseViews();
            dialog = null;
        }
        activity = null;
        rateInfo = null;
    }

    /**
     * 码率选择列表dialog
     */
    private void showBitrateDialog(){
        if (rateInfo == null) {
            return;
        }
        ArrayList<MRateSource> rateSources = rateInfo.getSources();
        // A finishing activity cannot show a dialog, so taps during teardown are ignored.
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        if (SettingsUtils.isCollectionEmpty(rateSources)) {
            return;
        }
        if (dialog == null) {
            // The cast requires the bound activity to be an AppCompatActivity, or a
            // ClassCastException is thrown.
            dialog = new CodeRateDialog((AppCompatActivity) activity);
            dialog.setSelectedIndex(rateInfo.getBitratePos());
            dialog.setItemClickListener(itemClickListener);
        } else {
            // Both branches take the selection from rateInfo, so the dialog marks the current
            // bitrate each time it opens.
            dialog.setSelectedIndex(rateInfo.getBitratePos());
        }
        dialog.setRateSources(rateSources);
        dialog.show();
    }

    /**
     * 选择的 position 发生变化
     */
    private void selectRate(int selectedIndex) {
        // Picking the current position changes nothing and fires no callback; this class never
        // updates getBitratePos itself.
        if (selectedIndex == rateInfo.getBitratePos()) {
            return;
        }
        if (rateText != null) {
            rateText.setText(rateInfo.getSources().get(selectedIndex).getName());
        }
        if (listener != null) {
            listener.onRateSelected(selectedIndex);
        }
    }


    public List<MRateSource> getSources() {
        return rateInfo == null ? null : rateInfo.getSources();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // getSources() is null once rateInfo is gone, such as after release, and then the
            // click is ignored and the dialog stays open.
            if (getSources() != null) {
                dialog.setSelectedIndex(i);
                selectRate(i);
                dialog.dismiss();
            }
        }
    };
}
