package com.ixronix.echo.ui.record;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoUserRuleActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.base.DeviceInfo;
import com.garvobex.framwork.BaseFragment;

public class SoundOriginalHolder extends ViewHolder<MVoiceDetails> implements
        CompoundButton.OnCheckedChangeListener {

    View checkLayout;
    CheckBox checkBox;
    TextView copyrightText;

    public SoundOriginalHolder(BaseFragment activity) {
        super(View.inflate(DeviceInfo.appContext, R.layout.sound_original_holder, null));

        fragment = activity;
        checkLayout = findView(R.id.check_layout);
        checkBox = (CheckBox) findView(R.id.cb);
        copyrightText = (TextView) findView(R.id.copyright);
        checkLayout.setOnClickListener(this);
        copyrightText.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping anywhere in the check layout toggles the box, so the row reacts beyond the
        // checkbox itself.
        if (v == checkLayout) {
            checkBox.toggle();
        } else if (v == copyrightText) {
            if (fragment != null) {
                EchoUserRuleActivity.open(fragment, "http://www.music-portal.example/index/agreement?v=copyright", R.string.sound_original_title);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Returns 1 when checked and 0 otherwise, an int rather than a boolean.
     */
    public int isChecked() {
        return checkBox.isChecked() ? 1 : 0;
    }
}
