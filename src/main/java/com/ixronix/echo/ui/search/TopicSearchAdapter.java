/*
 * Feeds topic search results to a list view, looking items up by position and returning null
 * outside the list. Each row is a SearchTopicHolder built from item_search_topic, given the
 * keyword highlighter when it is created and bound to the topic at that position.
 */
package com.ixronix.echo.ui.search;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.SearchTopicHolder;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

// 搜索话题列表项——适配器
public class TopicSearchAdapter extends BaseListAdapter<MTopic> {

    public TopicSearchAdapter(BaseFragment fagm) {
        super(fagm);
    }


    private KeywordHighlighter highLightHelper;

    /**
     * Any exception from the lookup, such as one from a missing list or a bad position, yields
     * null.
     */
    public MTopic getTopic(int position) {
        try {
            return getItems().get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt4(position);
    }


    public MTopic getItemAt4(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public TypeToken<ArrayList<MTopic>> getTypeToken() {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setHighLightHelper(KeywordHighlighter helper) {
        highLightHelper = helper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchTopicHolder holder;
        if (convertView == null) {
            // The highlighter is set only on creation, so setHighLightHelper must be called before
            // rows are built if they are to use it. A recycled view supplies its holder through
            // its tag.
            holder = new SearchTopicHolder(null, R.layout.item_search_topic);
            holder.setHighLightStringHelper(highLightHelper);
        } else {
            holder = (SearchTopicHolder) convertView.getTag();
        }
        holder.setData(getItemAt4(position));
        return holder.getView();
    }

}
