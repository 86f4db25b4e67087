/*
 * Declares an int queue contract; take may throw InterruptedException.
 */
package com.dalravik.mp3.tag;

public interface SampleQueue {
	int take() throws InterruptedException;

	void put(int data, int length);

	void clear();

	int size();

	void close();
}
