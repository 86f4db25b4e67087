/*
 * Button that, when built with attributes, reads a font name from the TextViewPlus styleable into
 * a field.
 */
package com.garvobex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixronix.echo.R;

public class ButtonPlus extends Button {
    private String fontName="";
    /**
     * Built without attributes, the font name stays the empty string.
     */
    public ButtonPlus(Context context) {
        super(context);
    }
    public ButtonPlus(Context context, AttributeSet attrs) {
       super(context, attrs);
       initAttributes(context,attrs,0);
    }
    public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
       initAttributes(context,attrs,defStyle);
    }

    
    private void initAttributes(Context context,AttributeSet attrs,int defStyle){
       final TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus,defStyle,0);
       if(a!=null){
        // Only attributes that are actually set in the layout or style are iterated, so a missing
        // font name leaves the field unchanged.
        int attrssize=a.getIndexCount();
        for(int i=0;i<attrssize;i++){
            int attr=a.getIndex(i);
          // index of the fontName attribute
          if(attr==8){
              fontName=a.getString(attr);
          } 
        }
        // Recycling hands the TypedArray back for reuse, so it must not be read after this line.
        a.recycle();
       }
   }
    
}
