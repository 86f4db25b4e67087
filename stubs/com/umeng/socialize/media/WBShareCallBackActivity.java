// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: the
// activity the Weibo client returns to after a share. With no Weibo client on this host nothing
// returns to it; started anyway, it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
