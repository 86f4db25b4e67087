/*
 * TextView that always reports itself focused, because TextView runs a marquee ellipsis only while
 * focused; the text therefore keeps scrolling even when another view holds input focus.
 */
package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {  
    public AlwaysMarqueeTextView(Context context) {  
        super(context);  
    }  
  
 
    public AlwaysMarqueeTextView(Context context,AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public AlwaysMarqueeTextView(Context context,AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    @Override  
    public boolean isFocused() {  
  
        return true;  
    }  
}
