/*
 * Raw Comparator that orders Camera.Size objects by width only, narrowest first; equal widths
 * compare as equal, and non-Size arguments fail the cast.
 */
package com.ixronix.echo.ui.widget.record.camera;

import android.hardware.Camera;

import java.util.Comparator;

public class SizeAscendingComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareSizes((Camera.Size) object1, (Camera.Size) object2);
	}

	public int compareSizes(Camera.Size size1, Camera.Size size2) {
		return size1.width - size2.width;
	}
}
