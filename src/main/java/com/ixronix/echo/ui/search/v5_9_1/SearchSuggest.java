/*
 * Search row that shows a label followed by suggested terms, each term a clickable span; a tap
 * calls the host context if it implements SuggestClickListener. SuggestData holds the terms and
 * whether the toggle icon is shown, and builds the spanned text. Spans come from a static cache
 * keyed by term and offsets, so a term at the same place reuses one span whose listener is
 * replaced on each build. Tapping the toggle flips its selected state and posts it as a
 * CONTAIN_INTRO event.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Clearable;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.utils.TextSpanUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索提示标签
 * suggest label holder
 */
public class SearchSuggest extends SearchHolder<SearchSuggest.SuggestData> {

    @BindView(R.id.left_tv)
    TextView mLeftTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.contain_intro)
    ImageView mContainIntro;
    @BindView(R.id.contain_intro_container)
    View mContainIntroContainer;

    public SearchSuggest() {
        super();
    }

    @Override
    public int marginLeft() {
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }

    @Override
    public int itemSize() {
        return 0;
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);

    }

    @Override
    public void setData(SuggestData suggestData) {
        super.setData(suggestData);
        // The right text is hidden on every bind.
        mRightTv.setVisibility(View.GONE);
        mContainIntroContainer.setVisibility(suggestData.showContainIntro ? View.VISIBLE : View.GONE);

        // A context that is not a SuggestClickListener gives a null listener, so taps on terms do
        // nothing.
        mLeftTv.setText(suggestData.getText(mContext instanceof SuggestClickListener ? (SuggestClickListener) mContext : null));
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mLeftTv.setMovementMethod(LinkMovementMethod.getInstance());
        mLeftTv.setOnTouchListener(TextSpanUtils.linkTouchListener);

    }

    public SearchSuggest(ViewGroup parent, int layoutId) {
        super(parent, layoutId);

        // Setting the listener here relies on mContainIntroContainer being filled once the
        // superclass constructor returns.
        mContainIntroContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the icon's current selection; it is shown
                // first, then posted.
                boolean selected=!mContainIntro.isSelected();
                mContainIntro.setSelected(selected);
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.CONTAIN_INTRO,selected);
            }
        });
    }


    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Each created holder inflates item_label; the no-argument instance serves as the factory
        // that calls this.
        return new SearchSuggest(parent, R.layout.item_label);
    }


    public static interface SuggestClickListener {
        void onSuggestClick(String text);
    }


    public static class SuggestData extends BaseModel {
        List<String> data;

        public static SuggestData build(List<String> list) {
            SuggestData data = new SuggestData();
            data.data = list;
            return data;
        }

        public boolean showContainIntro=false;

        /**
         * Returns an empty string when CollectionUtils.isEmpty reports no terms.
         */
        public CharSequence getText(SuggestClickListener listener) {
            if (CollectionUtils.isEmpty(data)) {
                return "";
            }
            String suggest = AppConfig.getApplication().getString(R.string.search_suggest_label);
            StringBuffer sb = new StringBuffer();
            sb.append(suggest);
            for (String s : data) {
                sb.append("  ").append(s);
            }

            SpannableString spanString = new SpannableString(sb.toString());
            // Each term is preceded by two spaces. With a label of length 5 and terms "ab" and
            // "cde", the first span covers 7 to 9, and the next starts at 9 + 2 = 11 and ends at
            // 14.
            int start = suggest.length();
            start = start + 2;
            int end;
            for (int i = 0; i < data.size(); i++) {
                String str = data.get(i);
                end = start + str.length();
                SuggestSpan span = SuggestSpan.obtain(str, start, end).setListener(listener);
                // Overrides the colour given by obtain, so a cached span keeps whichever colour
                // was set last.
                span.setColor(0xFF6ED56C);
                // INCLUSIVE_EXCLUSIVE makes the span start at start and stop just before end.
                spanString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end + 2;

            }
            return spanString;
        }
    }

    public static class SuggestSpan extends ClickableSpan implements Clearable {
        // spans are reused per text and position
        private static Map<String, SuggestSpan> cache = new HashMap<>();

        String text;
        int color;
        SuggestClickListener listener;

        public SuggestSpan setListener(SuggestClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public SuggestSpan(String text, int color) {
            this.text = text;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onSuggestClick(text);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
        }

        @Override
        public void clear() {
            this.listener = null;
        }

        /**
         * Returns the cached span for this term and range if there is one, else creates one with a
         * default colour and caches it; entries stay in the map.
         */
        public static SuggestSpan obtain(String str, int start, int end) {
            String key = str + "_" + start + "_" + end;
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
            SuggestSpan span = new SuggestSpan(str, 0xFF3A75BA);
            cache.put(key, span);
            return span;
        }

        /**
         * Detaches every cached span from its listener but keeps the spans in the map; the next
         * getText sets a listener again.
         */
        public static void clearAll() {
            for (Map.Entry<String, SuggestSpan> entry : cache.entrySet()) {
                entry.getValue().clear();
            }
        }
    }
}
