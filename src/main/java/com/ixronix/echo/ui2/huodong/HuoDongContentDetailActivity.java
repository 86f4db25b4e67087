/*
 * Hosts ContentDetailFragment in a screen opened by content id. The second open overload can also
 * attach an event object that is already loaded.
 */
package com.ixronix.echo.ui2.huodong;

import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class HuoDongContentDetailActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new ContentDetailFragment();
    }
    public static void open(IContext context, String id) {
        open(context,id,null);
    }
    /**
     * The id is stored under "id"; the event is added as a serializable under "EXTRA_DATA" only
     * when it is not null.
     */
    public static void open(IContext context, String id, MEvent event) {
        Bundle b=new Bundle();
        b.putString("id",id);
        if(event!=null){
            b.putSerializable("EXTRA_DATA",event);
        }
        showActivity(context, HuoDongContentDetailActivity.class,b);
    }
}
