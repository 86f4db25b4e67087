/*
 * Shows one feed reminder picked by an integer type code. Code 1006 shows a notice with the cached
 * notification count; any other code shows an image picked from the code. Tapping either view
 * opens the screen that matches the bound code, and codes 1003 and 1005 pass type 1 to the friend
 * screen. Navigation uses the context from the base holder, so that context must be set before the
 * first tap.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.feed.MFeedRemind;
import com.ixronix.echo.ui.account.EchoEditProfileActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.friend.EchoFriendActivity;
import com.ixronix.echo.ui.index.EchoMessageActivity;
import com.ixronix.echo.ui2.feed.guide.NewUserGuideActivity;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.widget.ImageLoadCallback;

public class RemindHolder extends BaseHolder<Integer> {
    public ImageView iconView;
    public View noticeLayout;
    public TextView noticeView;
    public MFeedRemind remind;

    public RemindHolder(ImageLoadCallback cb) {
        super(View.inflate(AppConfig.getApplication(), R.layout.feedremind, null));
        iconView = (ImageView) itemView.findViewById(R.id.iv);
        noticeLayout=itemView.findViewById(R.id.notice_layout);
        noticeView= (TextView) itemView.findViewById(R.id.notice);
    }

    @Override
    public void bind(Integer type) {
        // Visibility is set both ways on every bind, so a recycled holder switches cleanly between
        // the notice form and the image form.
        if (type == 1006) {
            noticeLayout.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            MNewNum newNum=NewNumManager.getInstance().getCachedNewNum();
            // The notice text is refreshed only when NewNumManager has a cached count.
            if (newNum !=null){
                noticeView.setText(getFormattedString(R.string.feed_notice,newNum.getNotification()));
            }
        }else {
            iconView.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.GONE);
        }
        super.bind(type);
        // Codes with no case here, 1006 among them, leave the image unchanged, while 1004 and 1005
        // share one image.
        switch (type){
            case 1000:
                iconView.setImageResource(R.drawable.echofriends1);
                break;
            case 1002:
                iconView.setImageResource(R.drawable.echofriends2);
                break;
            case 1003:
                iconView.setImageResource(R.drawable.echofriends3);
                break;
            case 1004:
            case 1005:
                iconView.setImageResource(R.drawable.echofriends4);
                break;
            case 2007:
                iconView.setImageResource(R.drawable.new_hand_banner);
                break;
            default:
                break;
        }
        // Both views get the listener on every bind, and onClick decides what to do from the item
        // bound at tap time.
        iconView.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Briefly disabling the tapped view keeps a double tap from starting two screens.
        disableBriefly(view);
        IContext context=this.context;
        // The switch reads the code currently bound, so a recycled holder opens the screen for the
        // item it shows now.
        switch (getItem2()){
            case 1000:
                context.startActivity(new Intent(context.getActivity(), EchoFriendActivity.class));
                break;
            case 1002:
                context.startActivity(new Intent(context.getActivity(), EchoFriendActivity.class));
                break;
            case 1003:
                Intent intent=new Intent(context.getActivity(), EchoFriendActivity.class);
                intent.putExtra("type",1);
                context.startActivity(intent);
                break;
            case 1004:
                context.startActivity(new Intent(context.getActivity(), EchoEditProfileActivity.class));
                break;
            case 1005:
                intent=new Intent(context.getActivity(), EchoFriendActivity.class);
                intent.putExtra("type",1);
                context.startActivity(intent);
                break;
            case 1006:
                context.startActivity(new Intent(context.getActivity(), EchoMessageActivity.class));
                break;
            case 2007:
                context.startActivity(new Intent(context.getActivity(), NewUserGuideActivity.class));
                break;
            default:
                break;
        }
    }
}
