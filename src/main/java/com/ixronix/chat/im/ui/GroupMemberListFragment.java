/*
 * Shows a group's member list loaded by GroupMemberListPresenter, with a search bar that swaps the
 * main list for a second list of matches. Search filters only the members already loaded, first by
 * alias or user name, then by pinyin, without any request. Tapping a member returns it to the
 * caller in select mode, or otherwise opens that member's account page. A
 * REFRESH_GROUP_MEMBER_LIST event reloads the list.
 */
package com.ixronix.chat.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.chat.im.ui.holder.GroupMemberItemHolder;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.group.GroupMember;
import com.ixronix.echo.ui.widget.ListSearchView;
import com.ixronix.android.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscriber;

@RequiresPresenter(GroupMemberListPresenter.class)
public class GroupMemberListFragment extends BaseListFragment<GroupMemberListPresenter, List<GroupMember>> implements BaseRVAdapter.IHolderItemClick<GroupMemberItemHolder> {

    private String mGroupId;
    /**
     * Snapshot of the loaded members, refilled at the start of each search so results follow the
     * latest refresh.
     */
    List<GroupMember> mOriginList = new ArrayList<>();
    private ListSearchView mSearchView;
    private IRecyclerView mRvSearch;
    private BaseRVAdapter mSearchAdapter;
    /**
     * Title code of the current user, set by the presenter while it builds the list. It stays 0
     * until the presenter finds the current user among the members.
     */
    private int mMyTitle;

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(GroupMember.class, GroupMemberItemHolder.class);
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Runs after super.findViews() because it inserts views into mContentView.
        renderSearchView();
    }

    private void renderSearchView() {
        FragmentActivity activity = getActivity();
        mRvSearch = new IRecyclerView(activity);
        mRvSearch.setVisibility(View.GONE);
        // Overrides the default layout params so each search row fills the width and wraps its
        // height.
        mRvSearch.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        mSearchAdapter = new BaseRVAdapter(this);
        mSearchAdapter.build(GroupMember.class, GroupMemberItemHolder.class);
        mRvSearch.addItemDecoration(EchoItemDecoration.create());
        mRvSearch.setAdapter(mSearchAdapter);
        // Both views are inserted at index 1, so the search bar added next pushes the results list
        // to index 2 and sits above it.
        mContentView.addView(mRvSearch, 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSearchView = new ListSearchView(activity);
        mContentView.addView(mSearchView, 1);
        mSearchView.setOnSearchListener(new ListSearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // No scheduler is applied, so filtering runs on the thread that fires onSearch.
                // Results replace the main list until the search is cleared.
                search(keyword).subscribe(new HttpSubscriber<List>() {
                    @Override
                    public void deliverResponse(List s) {
                        mSearchAdapter.setData(s);
                        mRvSearch.setVisibility(View.VISIBLE);
                        mRvSearch.scrollToPosition(0);

                        mRecyclerView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onClear() {
                // Clearing empties the results and shows the full list again.
                mSearchAdapter.setData(null);
                mRvSearch.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {

            }
        });
    }


    @Override
    public boolean onBackPressed() {
        // While a search is active, back cancels the search instead of leaving the screen.
        if (null != mSearchView && mSearchView.isSearching()) {
            mSearchView.cancelSearch();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // initData must run before onRefresh, because loading reads the group id through
        // getGroupId().
        initData();
        onRefresh();
    }

    private Observable<List> search(final String keyword) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                filterMembers((Subscriber<? super List>) o);
            }

            // Makes two passes so direct text matches come first and pinyin-only matches follow.
            // Pass one matches the keyword case-insensitively against alias or user name. Pass two
            // matches the keyword's pinyin against both stored pinyin fields and skips members
            // already added. A member matching both ways appears once, at its first-pass position.
            public void filterMembers(Subscriber<? super List> subscriber) {
                String pinyin = PinyinUtils.toPinyin(keyword);
                // Every search copies the currently loaded members into mOriginList, so results
                // follow the latest refresh.
                mOriginList.clear();
                List<GroupMember> data = getData();
                mOriginList.addAll(data);
                List<GroupMember> list = new ArrayList<>();

                for (GroupMember entity : mOriginList) {
                    if (entity.getAlias().toUpperCase().contains(keyword.toUpperCase()) ||
                            entity.getUser().getName().toUpperCase()
                                    .contains(keyword.toUpperCase())) {
                        list.add(entity);
                    }
                }

                for (GroupMember entity : mOriginList) {
                    if (entity.getPinyin().toUpperCase().contains(pinyin.toUpperCase())
                            || entity.getPinyinOrigin().toUpperCase().contains(pinyin.toUpperCase())) {
                        if (!list.contains(entity)) {
                            list.add(entity);
                        }
                    }
                }
                subscriber.onNext(list);
            }
        });
    }

    private void initData() {
        mGroupId = getArguments().getString("id");
    }

    /**
     * Read from the arguments on each call, so it always reflects the launch flag.
     */
    public boolean isSelectMode() {
        return getArguments().getBoolean("EXTRA_BOOLEAN");
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.fans_group_member);
    }

    public String getGroupId() {
        return mGroupId;
    }

    public int getMyTitle() {
        return mMyTitle;
    }

    public void setMyTitle(int mMyTitle) {
        this.mMyTitle = mMyTitle;
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_GROUP_MEMBER_LIST) {
            onRefresh();
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_group_member_list;
    }


    /**
     * Paging is off because the presenter returns all members in one response.
     */
    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void onItemClick(GroupMemberItemHolder holder) {
        // In select mode the tapped member goes back to the caller under "EXTRA_DATA" and the
        // screen closes.
        if (isSelectMode()) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DATA", holder.getData());
            finish(intent);
        } else {
            GroupMember groupMember = holder.getData();
            EchoRouter.openAccount(getActivity(), groupMember.getUser());
        }
    }

    @Override
    public void setData(int page, List<GroupMember> list) {
        super.setData(page, list);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

}
