/*
 * Shows a list screen whose presenter, declared through RequiresPresenter, is asked to request
 * data as soon as the layout is set and the views are bound.
 */
package com.ixronix.echo.ui2.video;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.R;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(VideoPresenter.class)
public class VideoActivity extends BaseActivity<VideoPresenter> {


    @BindView(R.id.listview)
    ListView mListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);
        // Binding must come after setContentView so that the listview exists to be found.
        ButterKnife.bind(this);

        getPresenter().request();

    }

    // the base activity binds the views in its onCreate, so it inflates this layout first
    @Override
    protected int contentLayoutRes() {
        // Returns the same layout that onCreate passes to setContentView.
        return R.layout.activity_video;
    }

    public void addData(){

    }

}
