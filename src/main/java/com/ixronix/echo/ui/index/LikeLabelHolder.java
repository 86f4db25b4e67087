/*
 * Shows a label row with the like count for one kind of liked content. The kind is set in the
 * constructor or through setType, and it decides which string resource showCount formats the count
 * into.
 */
package com.ixronix.echo.ui.index;

import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

public class LikeLabelHolder extends BaseHolder {

    TextView likeNumView;
    TextView playAllView;

    /**
     * Defaults to activity. The constructor overwrites it, and setType changes which string the
     * next showCount call uses.
     */
    EchoLikeActivityFragment.LikeType type = EchoLikeActivityFragment.LikeType.activity;

    public EchoLikeActivityFragment.LikeType getType() {
        return type;
    }

    public void setType(EchoLikeActivityFragment.LikeType type) {
        this.type = type;
    }

    public LikeLabelHolder(BaseFragment fragment, EchoLikeActivityFragment.LikeType type) {
        // Inflated with the application context and no parent, so no parent layout parameters are
        // applied to the root.
        super(View.inflate(AppConfig.getApplication(), R.layout.like_lable_layout, null));
        this.type = type;
        likeNumView = (TextView) itemView.findViewById(R.id.like_num);
        playAllView = (TextView) itemView.findViewById(R.id.playall);
    }

    public void showCount(int count) {
        String likeText = null;
        // For example, type voice with count 3 passes profile_like___vocal and 3 to
        // getFormattedString. A type matching no case leaves likeText null, and the TextView shows
        // empty text.
        switch (type) {
            case activity:
                likeText = getFormattedString(R.string.profile_like___activity, count);
                break;
            case voice:
                likeText = getFormattedString(R.string.profile_like___vocal, count);
                break;
            case topic:
                likeText = getFormattedString(R.string.profile_like___features, count);
                break;
        }
        likeNumView.setText(likeText);
    }

}
