/*
 * Header holder that inflates the like label layout and shows a like count, formatted with the
 * string pattern that matches its LikeType.
 */
package com.ixronix.echo.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

import java.text.MessageFormat;

public class LikeLableHolder  extends ViewHolder {
    /**
     * Starts as activity, but the constructor always replaces it with the type it is given.
     */
    EchoLikeActivityFragment.LikeType type = EchoLikeActivityFragment.LikeType.activity;

    public EchoLikeActivityFragment.LikeType getType() {
        return type;
    }

    public void setType(EchoLikeActivityFragment.LikeType type) {
        this.type = type;
    }

    TextView likeNumView;
    ImageView playAllView;

    public LikeLableHolder(BaseFragment pane, EchoLikeActivityFragment.LikeType type) {
        // The layout is inflated from the application context with no parent, so layout params
        // from a parent are not applied here.
        super(View.inflate(DeviceInfo.appContext, R.layout.like_lable_layout, null));
        this.type=type;
        likeNumView= (TextView) itemView.findViewById(R.id.like_num);
        playAllView= (ImageView) itemView.findViewById(R.id.playall);
    }

    /**
     * The string resource for the type is used as a MessageFormat pattern, and count fills its {0}
     * slot; MessageFormat formats the number for the locale, so 1234 can come out as "1,234".
     */
    public void setLikeCount(int count){
        String numFormat=null;
        switch (type){
            case voice:
                numFormat=getString2(R.string.voice_like_num);
                break;
            case activity:
                numFormat=getString2(R.string.activity_like_num);
                break;
            case topic:
                numFormat=getString2(R.string.topic_like_num);
                break;
        }
        likeNumView.setText(MessageFormat.format(numFormat, count));
    }
}
