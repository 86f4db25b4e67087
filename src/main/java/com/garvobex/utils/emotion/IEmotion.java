/*
 * Callback the panel uses to report each clicked effect.
 */
package com.garvobex.utils.emotion;

import com.ixronix.echo.data.model2.emoji.MEffect;

public interface IEmotion {
	public void onSelectEmotion(MEffect effect);
}
