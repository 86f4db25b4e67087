/*
 * Lists search suggestions of three kinds, sound, user and word, each with its own holder type.
 * The item's numeric type picks the view type, and all holders share one KeywordHighlighter loaded
 * with the keywords of the current result. Clicking a user row opens that user's info screen and
 * first records history when the context supports it. The highlighter cache is cleared whenever
 * results are replaced or bad items removed.
 */
package com.ixronix.echo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.Clearable;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.search.SearchRecommendData;
import com.ixronix.echo.data.model2.search.SearchRecommendResult;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.VoiceSearchHolder;
import com.ixronix.echo.ui.search.SearchHistoryCallback;
import com.ixronix.echo.ui.search.v5_9_1.SearchUserHolder;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendAdapter extends BaseListAdapter<SearchRecommendData> {
    private static final int TYPE_SOUND = 0;
    private static final int TYPE_USER  = 1;
    private static final int TYPE_WORD  = 2;

    private   View.OnClickListener wordClickListener;
    /**
     * Used both to build sound and user holders and as the context for opening the user info
     * screen.
     */
    private   IContext          context2;
    private   KeywordHighlighter highLightHelper;
    private   View.OnClickListener userClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            // The user is read from the item view's tag under R.id.data, set in getView; a row
            // without it does nothing on click.
            MAccount user = (MAccount) v.getTag(R.id.data);
            if (user != null) {
                if (context2 instanceof SearchHistoryCallback) {
                    ((SearchHistoryCallback) context2).addToHistory();
                }
                if (context2 != null) {
                    EchoUserinfoActivity.open(context2, user);
                }

            }
        }
    };

    public SearchRecommendAdapter(BaseFragment fragment) {
        super(fragment);
        context2 = fragment;
        highLightHelper = KeywordHighlighter.create();
    }

    public SearchRecommendAdapter(IContext context) {
        super(context.getActivity());
        context2 = context;
        highLightHelper = KeywordHighlighter.create();
    }

    /**
     * The cache is cleared first. A null result or null data keeps the previous list but still
     * notifies, and keywords change only along with the data. Assigning dataList directly skips
     * removeBadItems and the loaded flag.
     */
    public void setSearchResult(SearchRecommendResult result) {
        clearHighLight();
        if (result != null && result.getData() != null) {
            dataList = result.getData();
            highLightHelper.setKeywords(result.getKeys());
        }
        notifyDataSetChanged();
    }

    private void clearHighLight() {
        highLightHelper.clearCache();
    }
    
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = getItemAt(position).getType();
        // Item type 1 gives TYPE_SOUND, 2 gives TYPE_USER, 3 gives TYPE_WORD, and 0 or below also
        // gives TYPE_WORD.
        if (type > 0) {
            type--;
        } else {
            type = TYPE_WORD;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        SearchUserHolder userHolder = null;
        VoiceSearchHolder wordHolder = null;

        Object holder;
        if (convertView == null) {

            // Sound rows get the context and the highlighter; word rows get no context but do get
            // the word click listener and a small search icon.
            if (type == TYPE_SOUND) {

                wordHolder = new VoiceSearchHolder(context2);
                holder = wordHolder;
                wordHolder.setTextFormatter(highLightHelper);

            } else if (type == TYPE_USER) {

                userHolder = new SearchUserHolder(parent);
                holder = userHolder;
                userHolder.onAttach(context2);
                userHolder.setHighLightStringHelper(highLightHelper);
                userHolder.itemView.setOnClickListener(userClickListener);

            } else {

                wordHolder = new VoiceSearchHolder();
                holder = wordHolder;
                wordHolder.setItemClickListener(wordClickListener);
                wordHolder.setTitleDrawable(R.drawable.ic_search_gray_small);
                wordHolder.setTextFormatter(highLightHelper);
            }
            // The raw cast lets holders of either type into the list of Clearable, so release()
            // clears them too.
            if (holder != null) {
                ((List) holders).add(holder);
            }
        } else {
            // A recycled view's tag must be its holder; ListView passes back a view of the same
            // view type, so the casts below match.
            holder = (Clearable) convertView.getTag();
        }

        SearchRecommendData data = getItemAt(position);

        if (type == TYPE_SOUND) {
            wordHolder = (VoiceSearchHolder) holder;
            wordHolder.bindVoice(data.getSound());
            return wordHolder.getView();
        } else if (type == TYPE_USER) {

            userHolder = (SearchUserHolder) holder;
            MAccount user = data.getUser();
            userHolder.setData(user);
            // Stores the user where userClickListener reads it.
            userHolder.itemView.setTag(R.id.data, user);

            return userHolder.getView();
        } else {
            wordHolder = (VoiceSearchHolder) holder;
            wordHolder.bind(data.getWord());
            return wordHolder.getView();
        }
    }

    /**
     * Only word holders created after this call receive the listener.
     */
    public void setWordClickListener(View.OnClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }

    /**
     * The highlighter cache is cleared after filtering so highlighted text is rebuilt for the
     * remaining rows.
     */
    @Override
    public void removeBadItems() {
        super.removeBadItems();
        clearHighLight();
    }

    @Override
    protected void updateNoDataView(int count) {
        // The parent's no-data view toggling is not used here.
    }

    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<SearchRecommendData>> getTypeToken() {
        return null;
    }
}
