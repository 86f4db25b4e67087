/*
 * Shows one reason for disliking a sound as a selectable tag. setData writes the reason text and
 * selection state to the view and installs a throttled click listener. On a click, that listener
 * flips the selection on both the view and the reason object, puts the reason on the clicked view
 * as its tag, and passes the view to the DialogListener. setDialogListener must be called before
 * any click, because the listener is used directly.
 */
package com.ixronix.echo.ui2.sound.holder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceUnLikeReason;
import com.ixronix.widget.badgeview.BadgeView;
import com.garvobex.click.ClickThrottleListener;

public class UnLikeItemHolder extends BaseRVAdapter.BaseViewHolder<MVoiceUnLikeReason> {

    @BindView(R.id.text_tv)
    TextView mTextTv;
    @BindView(R.id.badge_num_tv)
    BadgeView mBadgeNumTv;

    private DialogListener mUnLikeVoiceClikListener;

    public UnLikeItemHolder() {
        super();
    }

    public UnLikeItemHolder(ViewGroup layoutRes) {
        // The ViewGroup passed in is the parent; the layout is always item_echo_filter_tag.
        super(layoutRes, R.layout.item_echo_filter_tag);
    }

    public void setDialogListener(DialogListener unLikeVoiceClikListener) {
        mUnLikeVoiceClikListener = unLikeVoiceClikListener;
    }


    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new UnLikeItemHolder(parent);
    }

    @Override
    public void setData(final MVoiceUnLikeReason data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        // With no key only the value is shown; otherwise the key, a space and the value are shown,
        // so key "A" and value "B" give "A B".
        if (TextUtils.isEmpty(data.getKey())) {
            String cont = data.getValue();
            mTextTv.setText(cont);
        } else {
            CharSequence cont = data.getKey() + " " + data.getValue();
            SpannableString ss = new SpannableString(cont);
            mTextTv.setText(ss);
        }
        mTextTv.setSelected(data.isSelected());

        itemView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // The view is set from the old value before the model flips, so both end in the
                // same new state; a second tap unselects.
                mTextTv.setSelected(!data.isSelected());
                data.setSelected(!data.isSelected());
                // The tag is how the listener learns which reason was tapped.
                v.setTag(data);
                mUnLikeVoiceClikListener.onReasonClick(v);
            }
        });
    }

    public interface DialogListener {
        void onReasonClick(View view);
    }

}
