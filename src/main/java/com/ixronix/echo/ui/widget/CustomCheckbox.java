/*
 * A checkbox built from an inflated layout. Its checked_iv image is shown when checked and made
 * INVISIBLE, keeping its space, when unchecked. A click anywhere on the layout toggles the state
 * through Checkable.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;

public class CustomCheckbox extends RelativeLayout implements Checkable {


    public CustomCheckbox(Context context) {
        this(context, null);
    }

    public CustomCheckbox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 是否选中
     */
    private boolean checked = false;

    private ImageView checkedImage;

    public CustomCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated without a parent and then added as this layout's child, so findViewById on this
        // layout finds the image inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.custom_checkbox_layout, null);
        addView(rootView);

        checkedImage = (ImageView) findViewById(R.id.checked_iv);

        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggle();
            }
        });
    }


    /**
     * Updates the flag and the image visibility together; toggle also goes through here.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkedImage.setVisibility(checked ? View.VISIBLE: View.INVISIBLE) ;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
