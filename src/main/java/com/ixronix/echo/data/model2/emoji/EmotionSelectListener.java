/*
 * Single-method callback; implementers receive the selected MEffect through onSelectEmotion.
 */
package com.ixronix.echo.data.model2.emoji;

public interface EmotionSelectListener {

	void onSelectEmotion(MEffect effect);

}
