/*
 * Drives a search bar made of an edit box, a clear icon, a search button and a back view, all
 * found in a parent layout. Each text change stores the trimmed text as keyword, shows the clear
 * icon and enables the search button only when that text is non-empty, and forwards the change to
 * OnSearchListener. The search button or the keyboard's search action calls onSearch with the
 * stored keyword and then hides the keyboard. Clearing empties the text, which runs the same
 * text-change path, and then calls onClear.
 */
package com.ixronix.echo.ui.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavel.utils.KeyboardUtils;
import com.ixronix.echo.R;

public class SearchView implements TextWatcher, View.OnClickListener {

    private EditText searchEdit;
    private View    clearView;
    private View    searchButton;
    private View    backView;
    public  OnSearchListener listener;
    private String keyword;

    public void setHint(CharSequence hint) {
        searchEdit.setHint(hint);
    }

    public SearchView(View parentView) {
        backView = parentView.findViewById(R.id.v_back);
        searchEdit = (EditText) parentView.findViewById(R.id.et_search);
        clearView = parentView.findViewById(R.id.iv_clear);
        searchButton = parentView.findViewById(R.id.btn_search);
        // The button starts disabled because the box starts empty; onTextChanged enables it once
        // trimmed text exists.
        searchButton.setEnabled(false);
        registerListeners();
    }

    private void registerListeners() {
        searchEdit.addTextChangedListener(this);
        clearView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        keyword = s.toString().trim();
        boolean isEmpty = TextUtils.isEmpty(keyword);
        clearView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        searchButton.setEnabled(!isEmpty);
        // An EditText holds a single editor action listener, so this one is replaced by the
        // SearchActionListener set later in the same call.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                return false;
            }

        });
        if (listener != null) {
            listener.onTextChange(s, start, before, count);
        }
        // Set again on every change; it reads the keyword field when the action fires and ignores
        // the search key while the trimmed text is empty.
        searchEdit.setOnEditorActionListener(new SearchActionListener() {

            @Override
            public void onSearchAction() {
                if (!TextUtils.isEmpty(keyword)) {
                    performSearch();
                }
            }
        });
    }
    public static abstract class SearchActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the IME search action triggers onSearchAction; returning false leaves the
            // keyboard's default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchAction();
            }
            return false;
        }

        public abstract  void onSearchAction();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                clear();
                break;
            case R.id.btn_search:
                performSearch();
                break;
        }
    }

    public void clear() {
        // Setting empty text fires onTextChanged, which hides the clear icon and disables the
        // search button before onClear runs.
        searchEdit.setText("");
        searchEdit.clearFocus();
        if (listener != null) {
            listener.onClear();
        }
    }

    /**
     * Shared by the search button and the keyboard action; the button path needs no empty check
     * because the button is disabled while the keyword is empty.
     */
    private void performSearch() {
        if (listener != null) {
            listener.onSearch(keyword);
        }
        Context cnt = searchEdit.getContext();
        if (cnt != null) {
            KeyboardUtils.hide(searchEdit);
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public interface OnSearchListener {
        void onTextChange(CharSequence s, int start, int before, int count);

        void onClear();

        void onSearch(String keyword);
    }
}
