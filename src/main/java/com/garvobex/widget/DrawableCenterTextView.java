/*
 * TextView that centres its left compound drawable and its text together as one block by shifting
 * the canvas before the normal draw.
 */
package com.garvobex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public DrawableCenterTextView(Context context) {
		super(context);
		
	}
	@Override
    protected void onDraw(Canvas canvas) {  
	    Drawable[]drawables= this.getCompoundDrawables();  
	    if(drawables!=null){  
	        // Index 0 of getCompoundDrawables is the left drawable; without one the view draws as
	        // usual.
	        Drawable drawableLeft=drawables[0];  
	        if(drawableLeft!=null){  
	            float textWidth= getPaint().measureText(getText().toString());  
	            int drawablePadding= getCompoundDrawablePadding();  
	            int drawableWidth=0;  
	            drawableWidth=drawableLeft.getIntrinsicWidth();  
	            float bodyWidth=textWidth+drawableWidth+drawablePadding;  
	            // Shifts by half the free width: width 200 with text 80, drawable 24 and padding 8
	            // gives a block of 112 and a shift of 44.
	            canvas.translate((getWidth()-bodyWidth)/2, 0);  
	        }  
	    }  
	    super.onDraw(canvas);  
	} 
}
