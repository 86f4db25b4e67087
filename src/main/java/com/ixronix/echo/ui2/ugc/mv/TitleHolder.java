/*
 * Header row with three tab labels in a recycler list: recommended, hot and liked. Tapping a
 * label, or binding a Title model, runs selectTab(). That method colors the chosen label green,
 * turns the previously chosen one back to gray, and reports the tab constant to the holder's
 * context when that context implements TabSelectListener. mCurrentSelect tracks the single
 * highlighted label.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;

public class TitleHolder extends com.ixronix.echo.ui.search.v5_9_1.SearchHolder<TitleHolder.Title> {

    public static final String TAB_HOT = "TAB_HOT";
    public static final String TAB_RECOMMEND = "TAB_RECOMMEND";
    public static final String TAB_LIKED = "TAB_LIKED";
    private TextView mHotTab, mRecommendTab, mLikedTab, mCurrentSelect;

    public TitleHolder() {
    }

    public TitleHolder(ViewGroup group, int layoutId) {
        super(group, layoutId);
        initView();
    }

    public TitleHolder(View view) {
        super(view);
        initView();
    }

    private void updateTab(TextView tv) {
        // mCurrentSelect is null on the first selection, so only the new label is recolored.
        if (mCurrentSelect != null) {
            mCurrentSelect.setTextColor(ResourcesCompat.getColor(mContext.getResource(), R.color.text_color_dark_gray, mContext.getActivity().getTheme()) );
        }
        tv.setTextColor(ResourcesCompat.getColor(mContext.getResource(),R.color.green_new_for_video,
                mContext.getActivity().getTheme()));
        mCurrentSelect = tv;
    }

    private void initView() {
        mRecommendTab = (TextView) findViewById(R.id.recommend_tab);
        mRecommendTab.setOnClickListener(view -> {
            selectTab(TAB_RECOMMEND);
        });
        mHotTab = (TextView) findViewById(R.id.hot_tab);
        mHotTab.setOnClickListener(v -> {
            selectTab(TAB_HOT);
        });
        mLikedTab = (TextView) findViewById(R.id.liked_tab);
        mLikedTab.setOnClickListener(v -> {
            selectTab(TAB_LIKED);
        });
    }

    /**
     * A tab string matching none of the three constants changes no color and notifies no one.
     */
    private void selectTab(String tab) {
        if (TAB_RECOMMEND.equals(tab)) {
            updateTab(mRecommendTab);
            if (mContext instanceof TabSelectListener) {
                ((TabSelectListener) mContext).setTab(TAB_RECOMMEND);
            }
        }

        if (TAB_HOT.equals(tab)) {
            updateTab(mHotTab);
            if (mContext instanceof TabSelectListener) {
                ((TabSelectListener) mContext).setTab(TAB_HOT);
            }
        }

        if (TAB_LIKED.equals(tab)) {
            updateTab(mLikedTab);
            if (mContext instanceof TabSelectListener) {
                ((TabSelectListener) mContext).setTab(TAB_LIKED);
            }
        }
    }

    @Override
    public void setData(TitleHolder.Title title) {
        super.setData(title);
        // Binding also notifies the listener, so each bind of a Title reports its tab again.
        selectTab(title.getTab());
    }

    /**
     * Called on the no-arg prototype to inflate title_holder into a real holder.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup group) {
        return new TitleHolder(group,R.layout.title_holder);
    }

    public interface TabSelectListener {
        void setTab(String tab);
    }

    /**
     * Model carrying which tab constant the header should show as selected.
     */
    public static class Title extends BaseModel {
        private String mTab;

        public Title(String tab) {
            this.mTab = tab;
        }

        public String getTab() {
            return mTab;
        }

        public void setTab(String tab) {
            mTab = tab;
        }
    }
}
