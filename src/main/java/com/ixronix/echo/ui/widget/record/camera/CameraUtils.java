/*
 * Static camera helpers: choosing a supported preview size close to a requested one, and building
 * a square focus rectangle around a point on a view.
 */
package com.ixronix.echo.ui.widget.record.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * 摄像头工具类.
 */
public class CameraUtils {

	public static Camera.Size getOptimalPreviewSize(Camera.Parameters cameraParameters, Camera.Size previewSize, int publishHeight) {
		Camera.Size optimalSize = null;
		if(cameraParameters == null || previewSize == null){
			return optimalSize;
		}
		List<Camera.Size> supportedPreviewSizesList = cameraParameters.getSupportedPreviewSizes();
		// The early break below relies on ascending width order, since among sizes of one aspect
		// ratio the later entries are the larger ones.
		Collections.sort(supportedPreviewSizesList, new SizeAscendingComparator());


		final double ASPECT_TOLERANCE = 0.05;
		double targetRatio = (double) previewSize.width / previewSize.height;
		if (supportedPreviewSizesList == null) {
			return null;
		}

		double minDiff = Double.MAX_VALUE;

		int targetHeight = previewSize.height;

		for (Camera.Size size : supportedPreviewSizesList) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			// Example: target 1280x720, publishHeight 720, sorted 640x480 (ratio skipped), 960x540
			// (kept), 1280x720 (kept, height diff 0), 1920x1080 (taller than 720, loop ends); the
			// result is 1280x720.
			if (optimalSize != null && size.height > publishHeight){
				break;
			}
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// No size is within 0.05 of the ratio, so fall back to the closest height regardless of
		// ratio.
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : supportedPreviewSizesList) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;


	}
	// Maps a touch point to a focus area in the camera's -1000..1000 coordinate space.
	public static Rect getFocusRect(View focusViewContainer,float previewWidth,float previewHeigth, float focusSize) {
		// The first coordinate is mirrored against the container height and then drives Y, while
		// the second drives X. Example: container 1080x1920, inputs 480 and 540, focusSize 1 give
		// centers 0 and 500 and the rect (-150, 350, 150, 650).
		previewWidth = focusViewContainer.getHeight() - previewWidth;
		int rectWidth = Float.valueOf(300 * focusSize).intValue();

		int centerX = (int) ((previewHeigth / (float)focusViewContainer.getWidth()) * 2000 - 1000);
		int centerY = (int) ((previewWidth / (float)focusViewContainer.getHeight()) * 2000 - 1000);

		int left = clamp(centerX - rectWidth / 2, -1000, 1000);
		// Right and bottom come from the already clamped left and top, so near an edge the
		// rectangle shrinks instead of shifting.
		int right = clamp(left + rectWidth, -1000, 1000);
		int top = clamp(centerY - rectWidth / 2, -1000, 1000);
		int bottom = clamp(top + rectWidth, -1000, 1000);
		return new Rect(left, top, right, bottom);
	}
	private static int clamp(int x, int min, int max) {
		if(x > max) {
			return max;
		}
		if(x < min) {
			return min;
		}
		return x;
	}
}
