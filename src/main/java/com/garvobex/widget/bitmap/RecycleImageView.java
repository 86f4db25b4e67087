/*
 * An ImageView that tells RecycleAware drawables whether they are on screen. The new drawable is
 * marked displayed and the one it replaces is marked not displayed. Detaching from the window
 * clears the image, so the last drawable is marked not displayed.
 */
package com.garvobex.widget.bitmap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecycleImageView extends ImageView {
	
	public RecycleImageView(Context context) {
		super(context);
	}
	
    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
    	Drawable previousDrawable = getDrawable();
    	super.setImageDrawable(drawable);
    	setRecycleRecursive(drawable,true);
    	setRecycleRecursive(previousDrawable,false);
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	this.setImageDrawable(null);
    	super.onDetachedFromWindow();
    }
    
    /**
     * Recurses into every layer of a LayerDrawable; null and other drawable types are ignored.
     */
    public static void setRecycleRecursive(Drawable drawable,boolean recycle) {
    	if (drawable instanceof RecycleAware) {
			((RecycleAware) drawable).setDisplayed(recycle);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			int n = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < n; i++) {
				setRecycleRecursive(layerDrawable.getDrawable(i),recycle);
			}
		}
    }
    
}
