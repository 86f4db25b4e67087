/*
 * Loads an animation resource with the app context, replaces its duration with the given
 * milliseconds and starts it on the view.
 */
package com.ixronix.echo.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.ixronix.echo.R;
import com.garvobex.base.DeviceInfo;

public class AnimUtils {


	public static void slideBottomToTop(View view, int duration) {

		Animation bottomUpAnimation = AnimationUtils
				.loadAnimation(DeviceInfo.context,
						R.anim.bottom_to_top);

		// The cast requires the bottom_to_top resource to inflate to an AnimationSet, otherwise it
		// throws ClassCastException.
		AnimationSet animationSet = (AnimationSet) bottomUpAnimation;
		animationSet.setDuration(duration);

		view.startAnimation(animationSet);
	}


	public static void fadeTopToBottom(View view, int duration) {

		Animation animation = AnimationUtils
				.loadAnimation(DeviceInfo.context,
						R.anim.alpha_tran_top_to_bottom);
		// This replaces whatever duration the resource defines.
		animation.setDuration(duration);
		view.startAnimation(animation);

	}

	public static void fadeBottomToTop(View view, int duration) {

		Animation animation = AnimationUtils
				.loadAnimation(DeviceInfo.context,
						R.anim.alpha_tran_bottom_to_top);
		animation.setDuration(duration);
		view.startAnimation(animation);

	}
}
