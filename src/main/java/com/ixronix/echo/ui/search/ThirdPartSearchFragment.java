/*
 * Shows third-party music search results for a keyword, with BaiduMusic rows drawn by
 * SearchThirdPartHolder. The keyword goes both to the presenter, which loads the pages, and to a
 * highlighter that the fragment provides through getHelper.
 */
package com.ixronix.echo.ui.search;

import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.music.BaiduMusic;
import com.ixronix.echo.ui.search.v5_9_1.HelperProvider;
import com.ixronix.echo.utils.KeywordHighlighter;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ThirdPartSearchPresenter.class)
public class ThirdPartSearchFragment extends BaseListFragment<ThirdPartSearchPresenter, List> implements HelperProvider {

    private KeywordHighlighter mSearchHighLightStringHelper;
    private String             mKey;

    public ThirdPartSearchFragment() {
        mSearchHighLightStringHelper = KeywordHighlighter.create();
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(BaiduMusic.class, new SearchThirdPartHolder());
    }

    @Override
    public void setData(int type, List data) {
        // Resets the highlighter's keywords to the current key before the rows reach the base
        // class, so they are drawn with that key.
        List<String> keywords = new ArrayList<>();
        keywords.add(mKey);
        mSearchHighLightStringHelper.setKeywords(keywords);
        super.setData(type, data);
    }

    public void setKeyWord(String key) {
        mKey = key;
        getPresenter().setKeyWord(key);
    }

    @Override
    public KeywordHighlighter getHelper() {
        return mSearchHighLightStringHelper;
    }
}
