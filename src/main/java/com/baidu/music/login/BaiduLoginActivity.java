/*
 * Hosts a full-screen SapiWebView page and hands its behaviour to a SapiLoginUtil built from this
 * activity and that view. Every activity result is passed on to the util so flows that the page
 * launches can finish, and the util is released when the activity is destroyed.
 */
package com.baidu.music.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.sapi2.SapiWebView;
import com.ralnozo.music.login.sapi.SapiLoginUtil;

public class BaiduLoginActivity extends Activity {

    private SapiWebView mSapiWebView;

    private SapiLoginUtil mUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSapiWebView = new SapiWebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSapiWebView.setLayoutParams(layoutParams);
        setContentView(mSapiWebView);
        // Built after setContentView, so the util receives a view that is already the activity's
        // content.
        mUtil = new SapiLoginUtil(this,mSapiWebView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result unfiltered, leaving the util to decide by requestCode.
        mUtil.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUtil.release();
    }

}
