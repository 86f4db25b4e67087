/*
 * Caps an EditText's text at a length measured by StringUtils.calculateLength, cutting whatever
 * passes the cap after each change. A counter TextView shows displayBase minus half the measured
 * length, where displayBase is half of maxLength. Subclasses can react to overflow through
 * onOverLimit.
 */
package com.garvobex.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;

public class TextLimitWatcher implements TextWatcher{

    private int maxLength = 300;
    private EditText  editText;

    /**
     * Set from the default maxLength; setMaxLength keeps the two in step when the limit changes.
     */
    protected int displayBase = maxLength / 2;// the displayed char is half of the max length

    private int            currentLength;
    private boolean        overLimit;
    protected TextView     counterView;


    public TextLimitWatcher(){
    }

    public TextLimitWatcher(int maxLength){
        this.maxLength = maxLength;
        setMaxLength(maxLength);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        this.displayBase = this.maxLength / 2;
    }

    public TextLimitWatcher bindEditText(EditText editText) {
        this.editText = editText;
        if (editText != null) {

            // The counter is looked up by id among the parent's views, made visible and set to the
            // full displayBase.
            ViewGroup linearLayout = (ViewGroup) editText.getParent();
            View view = linearLayout.findViewById(R.id.edit_count_tv);
            if (view != null && view instanceof TextView) {
                counterView = (TextView) view;
                counterView.setVisibility(View.VISIBLE);
                counterView.setText(displayBase + "");
            }
        }

        editText.addTextChangedListener(this);
        return this;
    }

    public TextLimitWatcher setCounterView(TextView counterView) {
        this.counterView = counterView;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        int len = editable.length();
        int strLen = StringUtils.calculateLength(editable);
        if (strLen > maxLength) {
            overLimit = true;
            int pos = StringUtils.calculatePosition(editable, maxLength);
            // When calculatePosition returns the full length, pos moves back one so at least one
            // character is removed.
            if (pos == len) {
                pos--;
            }
            // Deleting from the Editable re-enters afterTextChanged with the shortened text.
            editable.delete(pos, len);
            if (editText != null) {
                editText.setSelection(editable.length());
            }
            onOverLimit(strLen);

        } else {
            overLimit = false;
        }

        currentLength = Math.min(strLen, maxLength);
        updateCounter(currentLength);

    }

    public int getMaxLength() {
        return maxLength;
    }


    public int getCurrentLength() {
        return currentLength;
    }


    public boolean isOverLimit() {
        return overLimit;
    }

    public void updateCounter(int strLen) {
        if (counterView != null) {
            // Example: maxLength 300 gives displayBase 150; a measured length of 41 shows 150 - 20
            // = 130.
            int display = displayBase - strLen / 2;
            counterView.setText(display + "");
        }
    }

    public void onOverLimit(int strLen) {

    }
}
