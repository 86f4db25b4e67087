/*
 * Shows one search suggestion line, either as a plain string or as a voice item, with optional
 * keyword highlighting. bind sets the text and stores it on the view under R.id.data for a
 * listener supplied by the caller. bindVoice keeps the voice and installs the holder's own
 * listener, which records search history and opens the voice details screen.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.search.SearchHistoryCallback;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.click.ClickThrottleListener;

public class VoiceSearchHolder extends BaseHolder<String> {
    private KeywordHighlighter textFormatter;
    TextView titleText;
    View lineView;
    private MVoiceDetails voice;

    public void setTextFormatter(KeywordHighlighter textFormatter) {
        this.textFormatter = textFormatter;
    }

    public VoiceSearchHolder(IContext context) {
        this.context = context;
        setItemView(inflateLayout(R.layout.item_search_text));
        titleText = (TextView) findView2(R.id.tv_text);
        lineView = findView2(R.id.v_line);
    }

    public VoiceSearchHolder() {
        // Without a context, taps on a row bound through bindVoice do nothing.
        this(null);
    }

    public void bindVoice(MVoiceDetails voiceDetails) {
        this.voice = voiceDetails;
        // voiceDetails must be non-null, since its name is read without a check.
        setTitle(voiceDetails.getName());

        itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public void bind(String data) {
        super.bind(data);
        itemView.setTag(R.id.data, data);
        setTitle(data);
    }

    private void setTitle(String data) {
        if (textFormatter != null) {
            titleText.setText(textFormatter.highlight(data));
        } else {
            titleText.setText(data);
        }
    }

    @Override
    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }

    public void setTitleDrawable(int resId) {
        titleText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Replaces any current listener, including the one bindVoice installs; a later bindVoice
     * installs its own again.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    private View.OnClickListener itemClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            // Both a context and a voice from bindVoice are needed, so a row bound only through
            // bind is ignored here.
            if (context != null && voice != null) {
                // When the context implements SearchHistoryCallback, the search is saved to
                // history before the keyboard is hidden and the details screen opens.
                if (context instanceof SearchHistoryCallback) {
                    ((SearchHistoryCallback) context).addToHistory();
                }

                ViewUtils.hideSoftKeyboard(v);
                EchoMusicDetailsActivity.open(context, voice);
            }
        }
    };
}
