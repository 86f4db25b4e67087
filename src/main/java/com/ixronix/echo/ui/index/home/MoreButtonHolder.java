/*
 * Row holding a more button: a tap passes the bound MoreData id to onMoreClick, which matches it
 * against the HomeData section keys and opens the list screen for that section. Most branches
 * first call ApiRequests.byTypeCode with a code of their own, while the event and today branches
 * skip that call.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.Router;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.ui.main.TopicListActivity;
import com.ixronix.echo.ui2.categories.EchoTabsActivity;
import com.ixronix.echo.ui2.channel.ChannelListFragment;
import com.ixronix.echo.ui2.huodong.EchoEventListActivity;
import com.ixronix.echo.ui2.sound.EchoTabsMusicActivity;

public class MoreButtonHolder extends EchoItemDecoration.BaseItemSizeHolder<MoreData>{
    public MoreButtonHolder(){}
    public MoreButtonHolder(ViewGroup parent, int contentLayoutRes) {
        super(parent, contentLayoutRes);
        itemView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(mContext, data.getId());
            }
        });
    }

    /**
     * Wraps an existing view and sets no click listener.
     */
    public MoreButtonHolder(View v) {
        super(v);
    }

    public static void onMoreClick(final IContext context,String id) {
        // A null context or id makes the call a silent no-op.
        if (context==null||id==null)
            return;

        // The String switch compares with equals, so for example id "5HomeData" opens the channel
        // list; keys with no case, such as TYPE_RADIO, TYPE_SIGN or TYPE_FAMOUS, do nothing.
        switch (id){
            case HomeData.TYPE_NEW_DISC:
                ApiRequests.byTypeCode(3497);
                EchoTabsActivity.open(context, "all_album");
                break;
            case HomeData.TYPE_CHANNEL:
                ApiRequests.byTypeCode(3411);
                ChannelListFragment.open(context.getActivity());
                break;
            case HomeData.TYPE_TOPIC:
                ApiRequests.byTypeCode(3414);
                TopicListActivity.open(context.getActivity());
                break;
            case HomeData.TYPE_FAMOUS_TYPE:
                ApiRequests.byTypeCode(3408);
                EchoFragmentContainerActivity.open(context.getActivity(),FamousHomeFragment.class,null);
                break;
            case HomeData.TYPE_TODAY_RECOMMEND:
                ApiRequests.byTypeCode(3415);
                EchoTabsMusicActivity.open(context,true,0);
                break;
            case HomeData.TYPE_EVENT:
                EchoEventListActivity.open(context.getActivity());
                break;
            case HomeData.TYPE_TODAY:
                // Opens a fixed address through Router instead of starting a local activity.
                Router.build("http://www.music-site.example/today").go(context.getActivity());
                break;
        }
    }

    @Override
    protected int contentLayoutRes(){
        return R.layout.more_button;
    }

    @Override
    public int itemSize() {
        return ViewUtils.dp2Px(10);
    }
}
