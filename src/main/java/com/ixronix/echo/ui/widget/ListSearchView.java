/*
 * A search bar that starts collapsed behind a mask view. Tapping the mask reveals the edit field
 * and cancel button and opens the keyboard; cancelSearch clears the text and collapses it again.
 * Every text change goes to the listener. Non-empty text schedules a search through a handler 500
 * ms later, and each new change restarts that timer. Empty text cancels any pending search and
 * calls onClear instead. The keyboard search action or Enter searches at once. setOnSearchListener
 * must be called before the user can type, because the watcher and performSearch call the listener
 * directly.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.garvobex.click.ClickThrottleListener;

import java.lang.ref.WeakReference;

public class ListSearchView extends RelativeLayout {
    /**
     * Debounce delay in milliseconds between the last text change and the automatic search.
     */
    private static final long SEARCH_DELAY = 500;

    private static final int MSG_SEARCH = 123;

    private EditText          searchEdit;
    private View              cancelView;

    private View              maskView;
    private View              clearView;
    private boolean           searchEnabled;
    private OnSearchListener  searchListener;

    /**
     * Posts the delayed search and reaches this view only through a weak reference, so a pending
     * message does not keep the view alive.
     */
    private SearchHandler     handler;

    public ListSearchView(Context context) {
        this(context, null);
    }

    public ListSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        searchEnabled = true;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.search_view_list, this);
        setBackgroundColor(0xfff4f4f4);

        // Created before the text watcher below, which uses it on the first change.
        handler = new SearchHandler(this);

        maskView = findViewById(R.id.l_mask);
        clearView = findViewById(R.id.iv_clear);
        cancelView = findViewById(R.id.v_cancel);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // Focus starts on the mask, so the edit field is not focused and the keyboard stays closed
        // until the mask is tapped.
        maskView.requestFocus();
        maskView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View view) {
                maskView.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                searchEdit.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                ViewUtils.showSoftKeyboard(searchEdit);
            }
        });

        clearView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View view) {
                clearText();
            }
        });

        cancelView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View view) {
                cancelSearch();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchListener.onTextChanged2(s, start, before, count);
                // Any pending search is dropped first. Typing "a" then "ab" within 500 ms runs
                // only one search, for "ab".
                handler.removeMessages(MSG_SEARCH);
                if (TextUtils.isEmpty(s)) {
                    clearView.setVisibility(View.GONE);
                    searchListener.onClear();
                } else {
                    clearView.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_DELAY);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain editor actions, so the key code is read only when an
                // event is present.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * @param listener
     * @see {@link OnSearchListener#onSearch(String)}
     */
    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    private void clearText() {
        // setText("") always fires onTextChanged, also on an empty field, which calls onClear for
        // empty text, so onClear is not called again here.
        searchEdit.setText("");
    }

    public boolean isSearching() {
        // The mask is hidden exactly while the edit field is open, so its visibility serves as the
        // searching state.
        return maskView.getVisibility() != VISIBLE;
    }

    public boolean cancelSearch() {
        // Clearing first routes through the text watcher, which removes any pending search and
        // notifies onClear before the field is hidden.
        clearText();
        ViewUtils.hideSoftKeyboard(searchEdit);
        maskView.setVisibility(VISIBLE);
        cancelView.setVisibility(INVISIBLE);
        searchEdit.setVisibility(INVISIBLE);
        maskView.requestFocus();
        // Always reports the cancel as handled.
        return true;
    }

    void performSearch() {
        // The text is trimmed, so a field of only spaces counts as non-empty for the debounce but
        // is searched as "".
        searchListener.onSearch(searchEdit.getText().toString().trim());
    }

    private static class SearchHandler extends Handler {
        private WeakReference<ListSearchView> viewRef;

        public SearchHandler(ListSearchView view) {
            viewRef = new WeakReference<ListSearchView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ListSearchView view = viewRef.get();
            // The view may already have been collected when a delayed message arrives; the message
            // is then ignored.
            if (view == null) return;
            if (MSG_SEARCH == msg.what) {
                view.performSearch();
            }
        }
    }

    public interface OnSearchListener {
        void onClear();

        void onTextChanged2(CharSequence s, int start, int before, int count);

        void onSearch(String keyword);
    }
}
