/*
 * Fills the whole fragment with a danmu view, starts the view's thread, seeds it with one test
 * bullet and pushes three more bullets on every tap. Each bullet built here carries a single
 * effect of type 3, the current account as its user and text ending in a unique id.
 */
package com.ixronix.echo.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model2.channel.MTvBullet;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.widget.danmu.EchoDanmuView;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.garvobex.utils.CommonUtils;

import java.util.ArrayList;

public class EchoTestDanmuFragment extends EchoBaseFragment {

    private EchoDanmuView danmuView;
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The same view is stored as both content and root, so the cast below only succeeds if
        // EchoDanmuView is a RelativeLayout.
        mContentView = new EchoDanmuView(getActivity());
        mRootView = (RelativeLayout) mContentView;
    }

    @Override
    public void initView() {
        super.initView();
        danmuView = (EchoDanmuView) mContentView;
        danmuView.wakeThread();
        danmuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTestBullet();
                sendTestBullet();
                sendTestBullet();
            }
        });
        danmuView.addTestBullet();
    }

    void sendTestBullet() {
        MTvBullet bullet = new MTvBullet();
        MEffect effect = new MEffect();
        effect.setType_id(3);
        ArrayList<MEffect> list = new ArrayList<MEffect>();
        list.add(effect);
        bullet.setEffect(list);
        // The unique id suffix keeps the three bullets sent by one tap from having identical text.
        bullet.setContent("lajilajialaadsfadfa  " + CommonUtils.getUniqueId());
        bullet.setUser(EchoCommon.getAccount());
        danmuView.addBullet(bullet);
    }
}
