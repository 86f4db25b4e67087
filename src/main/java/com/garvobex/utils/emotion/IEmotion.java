package com.garvobex.utils.emotion;

public interface IEmotion {
	/**
	 * Called on every tap, whether it selects or deselects; effect may be null.
	 */
	public void onSelectEmotion(MEffect effect);
}
