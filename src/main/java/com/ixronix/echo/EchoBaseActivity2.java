/*
 * Package-private Activity base whose onCreate and setContentView overrides only pass through to
 * Activity unchanged.
 */
package com.ixronix.echo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

class EchoBaseActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }
}
