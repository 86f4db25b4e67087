/*
 * Shows a channel picker that narrows a channel list through a category tree up to three levels
 * deep. A horizontal strip shows the top-level categories, with an extra "all" entry of id "0" in
 * front. Picking a top category fills a first tag row with its child categories, and picking a
 * child fills a second tag row with that child's children. Each pick stores the chosen category,
 * passes its id to setChannelTag, resets mDataPage and calls loadChannels. Category data comes
 * from ChannelCategoryManager, whose cache-update event rebuilds the strip, while a count event
 * rewrites a label above the list.
 */
package com.ixronix.echo.ui2.record;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.channel.ChannelNumModel;
import com.ixronix.echo.data.model2.channel.RespChannelCategory;
import com.ixronix.echo.gdmodel.GdChannelType;
import com.ixronix.echo.manager.ChannelCategoryManager;
import com.ixronix.echo.ui.channel.EchoChannelBaseFragment;
import com.ixronix.echo.ui.comm.holder.HorizontalTypeHolder;
import com.ixronix.widget.BaseTextView;
import com.garvobex.widget.ItemClickRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择节目，全部节目
 * 
 */
public class EchoSelectChannelTotalFragment extends EchoChannelBaseFragment {
    /**
     * Draws the top-level category strip; its click listener is attached in setDataAndListener and
     * indexes into GdChannelTypeListFirst by position.
     */
    private HorizontalTypeHolder mHorizontalTypeHolder;
    private FrameLayout horizontal_container;

    private TextView channelCountLable;

    /**
     * Categories for the three levels: the first holds the top categories with the synthetic "all"
     * entry at index 0; the second and third are refilled from the children of the current second-
     * and third-level picks.
     */
    private List<GdChannelType> GdChannelTypeListFirst;
    private List<GdChannelType> GdChannelTypeListSecond;
    private List<GdChannelType> GdChannelTypeListThird;

    /**
     * Current pick at each level; clicking the top strip sets the first and clears the other two,
     * so deeper picks never outlive a change of top category.
     */
    private GdChannelType GdChannelTypeFirst;
    private GdChannelType GdChannelTypeSecond;
    private GdChannelType GdChannelTypeThird;

    private RelativeLayout headerView;
    private FlowLayout flow_layout_header_1;// 一级分类布局
    private RelativeLayout flow_layout_header_2_title;// 二级分类标题
    private TextView channel_type_name_2;// 分类名称
    private FlowLayout flow_layout_header_2;// 二级分类布局
    private TextView all1;// 一级全部
    private TextView all2;// 二级全部
    private static final int TEXT_SIZE_DP = 12;
    /**
     * Computed once when the class loads, scaled by AppConfig.getMode(); for example a mode of 2
     * gives 12 horizontal and 6 vertical padding.
     */
    private static final int TEXT_PADDING_HORIZONTAL = 6 * AppConfig.getMode();
    private static final int TEXT_PADDING_VERTICAL = 3 * AppConfig.getMode();

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.select_channel_total_fragment, null);

        // Starts category loading; when the category cache updates,
        // onEventMainThread(RespChannelCategory) rebuilds the strip with the new data.
        ChannelCategoryManager.getInstance().loadCategories();
    }

    @Override
    public void initView() {
        super.initView();

        setTopBarState();

        horizontal_container = (FrameLayout) findViewById(R.id.horizontal_container);

        mHorizontalTypeHolder = new HorizontalTypeHolder<GdChannelType>(this, 1);
        mHorizontalTypeHolder.setItemWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mHorizontalTypeHolder.setItemHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mHorizontalTypeHolder.setTitleRes(R.string.channel_category_of_channels);
        mHorizontalTypeHolder.setIconRes(R.drawable.default_channel_type_icon);

        horizontal_container.addView(mHorizontalTypeHolder.getView());

        // "0" is the id given to the synthetic "all" entry, which is created already selected, so
        // the first load matches the highlighted entry.
        setChannelTag("0");

        initGdChannelTypeListFirst();

        // Start as empty lists so the deeper levels hold no leftover categories before a
        // first-level pick.
        GdChannelTypeListSecond = new ArrayList<GdChannelType>();
        GdChannelTypeListThird = new ArrayList<GdChannelType>();

        initHeaderView();
        // Headers appear in the order added: the tag rows first, then the channel count label.
        mListView.addHeaderView(headerView);

        channelCountLable = new BaseTextView(getActivity());
        channelCountLable.setTextSize(10);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        channelCountLable.setLayoutParams(params);
        channelCountLable.setGravity(Gravity.CENTER);
        channelCountLable.setPadding(0,  AppConfig.screenHeight, 0, AppConfig.screenHeight);
        // Shown until a ChannelNumModel event supplies a number and replaces this text.
        channelCountLable.setText(R.string.channel_count);
        mListView.addHeaderView(channelCountLable);

        loadChannels();
    }

    /**
     * Reads the children of root "0" and puts a selected "all" entry at index 0; if the manager
     * returns null nothing is inserted and setDataAndListener leaves the strip as it was. Runs
     * again on every category cache update.
     */
    public void initGdChannelTypeListFirst() {
        GdChannelTypeListFirst = ChannelCategoryManager.getInstance().getChildCategories("0");

        GdChannelType gdChannelTypeAll = new GdChannelType();
        gdChannelTypeAll.setId("0");
        gdChannelTypeAll.setName(getString(R.string.echo_member_all));
        gdChannelTypeAll.setIconId(R.drawable.total_channel_icon_sel);
        gdChannelTypeAll.setSelected(true);

        if (GdChannelTypeListFirst != null) {
            GdChannelTypeListFirst.add(0, gdChannelTypeAll);
        }

        setDataAndListener(GdChannelTypeListFirst);

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    public void setTopBarState() {
        hideTopLayout();
    }

    /**
     * 设置列表数据 并且设置点击事件处理
     * 
     */
    public void setDataAndListener(List<GdChannelType> dataList) {
        // A null or empty list leaves the strip's previous data and listener in place.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mHorizontalTypeHolder.setData(dataList);
        mHorizontalTypeHolder.setOnItemClickListener(new ItemClickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 获取该条目存储的值
                GdChannelType object = (GdChannelType) view.getTag();
                // Entries whose id is null ignore the click entirely, so selection and list stay
                // unchanged.
                if (object.getId() != null) {
                    // The category is read from GdChannelTypeListFirst by position rather than
                    // from the tag, so the strip's data must stay in the same order as that list.
                    GdChannelTypeFirst = GdChannelTypeListFirst.get(position);
                    GdChannelTypeSecond = null;
                    GdChannelTypeThird = null;

                    setChannelTag(GdChannelTypeFirst.getId());

                    mDataPage.reset();
                    loadChannels();

                    // Position 0 is the "all" entry, so both tag rows and the second-row title are
                    // hidden; any other position builds the first tag row from that category's
                    // children.
                    if (position == 0) {
                        // 隐藏下边的二级标签列表
                        flow_layout_header_1.setVisibility(View.GONE);
                        flow_layout_header_2.setVisibility(View.GONE);
                        flow_layout_header_2_title.setVisibility(View.GONE);
                    } else {

                        initFlowHeaderView1();
                    }
                    // Marks only the clicked entry selected, then refresh redraws the strip with
                    // the new flags.
                    setSelected(position);
                    mHorizontalTypeHolder.refresh();
                }
            }
        });
    }

    /**
     * Inflated once; initFlowHeaderView1 and initFlowHeaderView2 reuse these views and only swap
     * their children.
     */
    public void initHeaderView() {
        headerView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
            R.layout.channel_type_header_flow_1_select_channel, null);
        flow_layout_header_1 = (FlowLayout) headerView.findViewById(R.id.flow_layout_header_1);
        flow_layout_header_2_title = (RelativeLayout) headerView.findViewById(R.id.flow_layout_header_2_title);
        channel_type_name_2 = (TextView) headerView.findViewById(R.id.channel_type_name_2);
        flow_layout_header_2 = (FlowLayout) headerView.findViewById(R.id.flow_layout_header_2);
    }

    /**
     * 初始化flow标签
     */
    public void initFlowHeaderView1() {
        // When the chosen top category has no children the method returns before touching the row.
        GdChannelTypeListSecond = ChannelCategoryManager.getInstance().getChildCategories(GdChannelTypeFirst.getId());
        if (GdChannelTypeListSecond == null || GdChannelTypeListSecond.isEmpty()) {
            return;
        }
        flow_layout_header_1.setVisibility(LinearLayout.VISIBLE);
        // Clears the tags from an earlier top category before new ones are added.
        flow_layout_header_1.removeAllViews();

        setChannelTag(GdChannelTypeFirst.getId());

        // One params object is shared by every tag in this row, giving each the same density-sized
        // margin on all sides.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = AppConfig.density;
        params.rightMargin = AppConfig.density;
        params.topMargin = AppConfig.density;
        params.bottomMargin = AppConfig.density;
        // 先添加一个全部
        all1 = new BaseTextView(getActivity());
        all1.setText(R.string.echo_member_all);
        all1.setTextSize(TEXT_SIZE_DP);
        all1.setTag(GdChannelTypeFirst);
        all1.setPadding(TEXT_PADDING_HORIZONTAL, TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL,
                TEXT_PADDING_VERTICAL);
        all1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // All tags are greyed first and then the clicked one is highlighted; reversing the
                // order would leave no tag highlighted.
                setDisable(flow_layout_header_1);
                ((TextView) view).setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.flow_tag_bg);

                setChannelTag(GdChannelTypeFirst.getId());

                mDataPage.reset();
                loadChannels();

                // Choosing "all" here drops any second-level pick from view by hiding the
                // third-level row and its title.
                flow_layout_header_2_title.setVisibility(View.GONE);
                flow_layout_header_2.setVisibility(View.GONE);
            }
        });
        all1.setTextColor(Color.WHITE);
        all1.setBackgroundResource(R.drawable.flow_tag_bg);
        flow_layout_header_1.addView(all1,params);
        for (int i = 0; i < GdChannelTypeListSecond.size(); i++) {
            TextView textView = new BaseTextView(getActivity());
            textView.setText(GdChannelTypeListSecond.get(i).getName());
            textView.setTextColor(getActivity().getResources().getColor(R.color.text_color_gray));
            textView.setTextSize(TEXT_SIZE_DP);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setDisable(flow_layout_header_1);
                    ((TextView) view).setTextColor(Color.WHITE);
                    view.setBackgroundResource(R.drawable.flow_tag_bg);

                    // Reads the child category stored on this tag by setTag further down, before
                    // any click can occur.
                    GdChannelTypeSecond = (GdChannelType) view.getTag();
                    setChannelTag(GdChannelTypeSecond.getId());

                    mDataPage.reset();
                    loadChannels();

                    // Builds the third-level row for this child; if it has no children the row
                    // keeps its previous state.
                    initFlowHeaderView2();
                }
            });
            textView.setPadding(TEXT_PADDING_HORIZONTAL, TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL,
                    TEXT_PADDING_VERTICAL);
            textView.setTag(GdChannelTypeListSecond.get(i));
            flow_layout_header_1.addView(textView,params);

            Logs.d("FlowLayout", "addView");
        }
    }

    /**
     * 重置flow标签属性，未选中
     * 
     */
    public void setDisable(FlowLayout flowLayout) {
        // Clears the background (resource 0 means none) and greys the text of every child; each
        // child is cast to TextView, so a row may hold only TextViews.
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            flowLayout.getChildAt(i).setBackgroundResource(0);
            ((TextView) flowLayout.getChildAt(i)).setTextColor(getActivity().getResources().getColor(
                R.color.text_color_gray));
        }
    }

    /**
     * 初始化flow标签2
     */
    public void initFlowHeaderView2() {
        // Uses the children of the current second-level pick; with none, the method returns before
        // showing anything.
        GdChannelTypeListThird = ChannelCategoryManager.getInstance().getChildCategories(GdChannelTypeSecond.getId());
        if (GdChannelTypeListThird == null || GdChannelTypeListThird.isEmpty()) {
            return;
        }
        flow_layout_header_2_title.setVisibility(LinearLayout.VISIBLE);
        // The title names the second-level category whose children fill this row.
        channel_type_name_2.setText(GdChannelTypeSecond.getName());
        flow_layout_header_2.setVisibility(LinearLayout.VISIBLE);
        flow_layout_header_2.removeAllViews();

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = AppConfig.density;
        params.rightMargin = AppConfig.density;
        params.topMargin = AppConfig.density;
        params.bottomMargin = AppConfig.density;
        // 先添加一个全部
        all2 = new BaseTextView(getActivity());
        all2.setText(R.string.echo_member_all);
        all2.setTextSize(TEXT_SIZE_DP);
        all2.setTag(GdChannelTypeSecond);
        all2.setPadding(TEXT_PADDING_HORIZONTAL, TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL,
                TEXT_PADDING_VERTICAL);
        all2.setTextColor(Color.WHITE);
        // flow_tag_bg_2 marks highlighted tags in this row, where the first row uses flow_tag_bg.
        all2.setBackgroundResource(R.drawable.flow_tag_bg_2);
        all2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setDisable(flow_layout_header_2);
                ((TextView) view).setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.flow_tag_bg_2);

                // GdChannelTypeSecond is cleared whenever the top strip is clicked, so this guard
                // stops the reload if no second-level pick is stored.
                if (GdChannelTypeSecond == null) {
                    return;
                }

                setChannelTag(GdChannelTypeSecond.getId());

                mDataPage.reset();
                loadChannels();
            }
        });
        flow_layout_header_2.addView(all2, params);
        for (int i = 0; i < GdChannelTypeListThird.size(); i++) {
            TextView textView = new BaseTextView(getActivity());
            textView.setText(GdChannelTypeListThird.get(i).getName());
            textView.setTextColor(getActivity().getResources().getColor(R.color.text_color_gray));
            textView.setTextSize(TEXT_SIZE_DP);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setDisable(flow_layout_header_2);
                    ((TextView) view).setTextColor(Color.WHITE);
                    view.setBackgroundResource(R.drawable.flow_tag_bg_2);

                    // The grandchild category was attached by setTag below; its id narrows the
                    // list one level further.
                    GdChannelTypeThird = (GdChannelType) view.getTag();
                    setChannelTag(GdChannelTypeThird.getId());

                    mDataPage.reset();
                    loadChannels();

                }
            });
            textView.setPadding(TEXT_PADDING_HORIZONTAL, TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL,
                    TEXT_PADDING_VERTICAL);
            textView.setTag(GdChannelTypeListThird.get(i));
            flow_layout_header_2.addView(textView, params);

            Logs.d("FlowLayout", "addView");
        }
    }

    /**
     * Sets the selected flag on exactly the entry at postion and clears all others; for a list of
     * four and postion 2, only index 2 ends selected, and an out-of-range postion leaves none
     * selected.
     */
    public void setSelected(int postion) {
        int size = GdChannelTypeListFirst.size();
        for (int i = 0; i < size; i++) {
            if (i == postion) {
                GdChannelTypeListFirst.get(i).setSelected(true);
            } else {
                GdChannelTypeListFirst.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads every time the fragment resumes, in addition to the load at the end of initView.
        loadChannels();

    }

    public void onEventMainThread(ChannelNumModel model) {
        // The count arrives as a string and a null model or null count is ignored.
        if (model == null || model.getNum() == null) {
            return;
        }
        try {
            // For a count of "25" the parsed value 25 is the format argument; text that fails to
            // parse is swallowed and the label keeps its old text.
            String countStr = String.format(getString(R.string.channel_count), Integer.parseInt(model.getNum()));
            channelCountLable.setText(countStr);
        } catch (NumberFormatException ignore) {
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity busEntity) {
        // Only SELECT_CAHNNEL_REFRESH triggers a reload; every other event type is ignored here.
        switch (busEntity.getEventBusType()) {
            case SELECT_CAHNNEL_REFRESH:
                loadChannels();
                break;
        }
    }

    @Override
    public int getChannelAdapterType() {
        return 1;
    }

    /***
     * 频道分类缓存更新时刷新
     *
     * @param respChannelCategory
     */
    public void onEventMainThread(RespChannelCategory respChannelCategory) {
        // Rebuilds the strip from the updated cache with "all" selected again; the stored picks at
        // each level and the tag rows are left as they were.
        initGdChannelTypeListFirst();
    }
}
