/*
 * Hosts EchoCommentFragment and logs each lifecycle step. The two open methods start the activity
 * with the given Commentable stored under the KEY_VOICE_INFO_ECHO extra, one starting from a
 * fragment and the other from any Context.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.model2.live.Commentable;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoCommentActivity extends EchoBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logs.d("EchoCommentActivity", "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		Logs.d("EchoCommentActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Logs.d("EchoCommentActivity", "onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Logs.d("EchoCommentActivity", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logs.d("EchoCommentActivity", "onStop");
		super.onStop();
	}

	@Override
	protected BaseFragment onCreatePane() {
		return new EchoCommentFragment();
	}

    /**
     * 打开评论界面
     * @param fragment
     * @param voice
     */
    public static void open(LibFragment fragment,Commentable voice) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), EchoCommentActivity.class);
        // A reader of this intent must look up the same key string to get the item back.
        intent.putExtra("KEY_VOICE_INFO_ECHO", voice);
        fragment.startActivity(intent);
    }
    /**
     * This works like the fragment variant but starts the activity from the given Context.
     */
    public static void open(Context context,Commentable voice){
        Intent intent = new Intent();
        intent.setClass(context, EchoCommentActivity.class);
        intent.putExtra("KEY_VOICE_INFO_ECHO", voice);
        context.startActivity(intent);
    }
}
