/*
 * Shows the music album order items in a two-column grid with 12dp spacing. Rows come from
 * AlbumOrderPresenter. A built-in placeholder with an image and a message replaces the list when
 * it is empty. onCreate starts the first load with onRefresh.
 */
package com.ixronix.echo.ui2.celebrity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.recyclerview.SpanSpacingDecoration;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.famous.MMusicAlbumOrder;
import com.ixronix.echo.ui2.celebrity.holder.MusicAlbumOrderHolder;
import com.ixronix.echo.ui2.celebrity.presenter.AlbumOrderPresenter;
import com.ixronix.widget.BaseTextView;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = AlbumOrderPresenter.class)
public class MusicAlbumOrderFragment extends BaseListFragment<AlbumOrderPresenter, List<MMusicAlbumOrder>> {
    @Override
    public void buildAdapterHolder() {
        // The empty view is built here, alongside holder registration, so it is attached before
        // any data arrives.
        mAdapter.build(MMusicAlbumOrder.class, new MusicAlbumOrderHolder());
        setEmptyView();
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        setDecoration();
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    private void setEmptyView() {
        FragmentActivity activity = getActivity();

        LinearLayout linearLayout = new LinearLayout(activity);
        // The placeholder is opaque white and clickable, so it covers the list area and consumes
        // touches instead of passing them to views beneath.
        linearLayout.setBackgroundColor(0xffffffff);
        linearLayout.setClickable(true);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.img_music_album_order_empty);
        linearLayout.addView(imageView);

        TextView tv = new BaseTextView(activity);
        tv.setText(R.string.music_album_empty_msg);
        tv.setTextColor(0xff666666);
        tv.setTextSize(18);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ViewUtils.dp2Px(46);
        linearLayout.addView(tv, params);

        // The placeholder starts hidden. After setEmptyView, the recycler view decides when to
        // show it based on item count.
        linearLayout.setVisibility(View.GONE);
        // It fills mContentView, so the placeholder covers the whole content area.
        mContentView.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.setEmptyView(linearLayout);
    }

    private void setDecoration() {
        // The spacing decoration gets 12dp converted to pixels for the current density.
        mRecyclerView.addItemDecoration(new SpanSpacingDecoration(ViewUtils.dp2Px(12)));
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.layout_base_list_relative;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // The first load starts as soon as the fragment is created, without waiting for a user
        // pull.
        onRefresh();
    }
}
