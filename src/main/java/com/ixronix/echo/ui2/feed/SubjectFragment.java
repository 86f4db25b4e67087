/*
 * Shows the feed list of one subject, loaded by SubjectPresenter and drawn by
 * CelebrityInfoAdapter. open hands a subject URL to PushRouter, or starts a container activity
 * with the subject under "EXTRA_DATA". The title starts as the subject's name and is replaced by
 * the presenter's title each time data arrives.
 */
package com.ixronix.echo.ui2.feed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.MSubjectInfo;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.ui2.celebrity.CelebrityInfoAdapter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SubjectPresenter.class)
public class SubjectFragment extends BaseListFragment<SubjectPresenter,List<MFeed>> {

    /**
     * Wraps a bare id in an MSubjectInfo that has only its id set.
     */
    public static void open(Context context, String id){
        MSubjectInfo subjectInfo = new MSubjectInfo();
        subjectInfo.setId(id);
        open(context,subjectInfo);
    }

    public static void open(Context context, MSubjectInfo subjectInfo){
        // When PushRouter.dispatchCached returns non-null for the subject's URL, it handled the
        // link and no page is opened.
        if(subjectInfo!=null && !TextUtils.isEmpty(subjectInfo.getUrl())){
            if(PushRouter.dispatchCached(subjectInfo.getUrl())!=null){
                return;
            }
        }
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_DATA",subjectInfo);
        EchoFragmentContainerActivity.open(context, SubjectFragment.class, args);
    }

    @Override
    public void buildAdapterHolder() {

    }

    @Override
    protected BaseRVAdapter setupAdapter() {
        mAdapter = new CelebrityInfoAdapter(this);
        return mAdapter;
    }
    @Override
    public void setData(int nextPage, List<MFeed> datas) {
        super.setData(nextPage, datas);
        // Replaces the title with the presenter's each time a page of data arrives.
        setTitle(getPresenter().getTitle());
    }

    @Override
    protected void initListParam() {
        super.initListParam();

        // The auto refresh starts the first load as soon as the list is set up.
        mRefreshLayout.autoRefresh();

        setTitle(getSubject().getName());

    }

    public MSubjectInfo getSubject(){
        return (MSubjectInfo) getArguments().getSerializable("EXTRA_DATA");
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK;
    }
}
