/*
 * Drives a search bar built from a back view, a text field, a clear icon and a search button, all
 * found by id in the given view. On each text change it stores the trimmed text as the keyword,
 * shows the clear icon and enables the search button only when that keyword is non-empty, and
 * forwards the change to the listener. The search button and the keyboard's search action both
 * call submitSearch, which passes the stored keyword to the listener and hides the keyboard. The
 * clear icon empties the field and notifies the listener.
 */
package com.ixronix.echo.ui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.lantavel.utils.KeyboardUtils;

/**
 * 搜索——控制器
 */
public class SearchBarController implements TextWatcher, View.OnClickListener {

    private View      backView;
    private EditText  editText;
    private View      clearView;
    private View      searchView;

    /**
     * Stays null until the first text change, so a search submitted before any typing passes null.
     */
    private String keyword;

    public SearchBarController(View view) {

        backView = (View) view.findViewById(R.id.v_back);
        editText = (EditText) view.findViewById(R.id.et_search);
        clearView = view.findViewById(R.id.iv_clear);
        searchView = (View) view.findViewById(R.id.btn_search);

        // Starts disabled because the field starts empty; onTextChanged enables it.
        searchView.setEnabled(false);

        bindListeners();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    private void bindListeners() {
        editText.addTextChangedListener(this);

        clearView.setOnClickListener(this);
        searchView.setOnClickListener(this);

        editText.setOnEditorActionListener(new EnterKeyListener() {
            @Override
            public void onSearchAction() {
                submitSearch();
            }
        });
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackClickListener(View.OnClickListener l) {
        backView.setOnClickListener(l);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        keyword = s.toString().trim();

        boolean isEmpty = TextUtils.isEmpty(keyword);

        clearView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        searchView.setEnabled(!isEmpty);

        if (null != listener) {
            listener.onInputChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                clearInput();
                break;
            case R.id.btn_search:
                submitSearch();
                break;
        }
    }

    public void clearInput() {
        // setText fires onTextChanged, which resets the keyword to empty, hides the clear icon and
        // disables the search button before onClear runs.
        editText.setText("");
        editText.clearFocus();

        if (null != listener) {
            listener.onClear();
        }
    }

    private void submitSearch() {
        if (null != listener) {
            listener.onSearch(keyword);
        }
        if (editText.getContext() != null) {
            KeyboardUtils.hide(editText);
        }
    }


    // listener -----------------

    public SearchBarListener listener;

    public void setListener(SearchBarListener listener) {
        this.listener = listener;
    }

    public interface SearchBarListener {

        void onInputChanged(CharSequence s, int start, int before, int count);

        void onClear();

        void onSearch(String key);
    }


    public static abstract class EnterKeyListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchAction();
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search callback.
            return false;
        }

        public abstract void onSearchAction();
    }
}
