/*
 * Shows a bottom sheet where the user picks at most one of their liked tags as a filter. Each
 * onStart binds the views, sets the header labels and starts a network request. The result either
 * fills the flow layout with tags or shows the empty text, and a failed request also shows the
 * empty text. Taps on tags and on clear update the shared selection state (selectedTag,
 * selectedIndex and each tag's selected flag), confirm hands selectedTag to the callback before
 * dismissing, and dismiss cancels a request still in flight.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.dialog.BottomSheetBaseDialog;
import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.tag.RespTagList;
import com.ixronix.echo.data.retrofit.ApiPlayer;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.garvobex.widget.TagAdapter;
import com.garvobex.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class EchoTagFilterDialog extends BottomSheetBaseDialog {
    /**
     * Handle of the liked-tags request started in onStart; dismiss cancels it if it is still
     * active.
     */
    Subscription subscription;
    @BindView(R.id.top_left_tv)
    TextView mTopLeftTv;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.top_right_tv)
    TextView mTopRightTv;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout mTagFlowLayout;
    @BindView(R.id.no_tag_tv)
    TextView mNoTagTv;
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    TagSelectListener callback;
    List<GdEchoTag> tags;
    /**
     * selectedTag and selectedIndex describe one selection together, and a tag's own selected flag
     * mirrors it in the list.
     */
    GdEchoTag selectedTag;
    ViewGroup.MarginLayoutParams itemLayoutParams;
    TagAdapter<GdEchoTag> adapter;
    /**
     * -1 means no position has been recorded yet.
     */
    int selectedIndex = -1;
    /**
     * ------------------ 初始化 -------------------------
     */
    protected EchoTagFilterDialog(Context activity) {
        super(activity);
    }

    public static EchoTagFilterDialog newInstance(Context activity) {
        return new EchoTagFilterDialog(activity);
    }

    @Override
    protected int[] getClickableIds() {
        return new int[]{};
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds against the window's decor view, so the views of the dialog layout must already be
        // attached at this point.
        ButterKnife.bind(this, getWindow().getDecorView());
        // One shared params object is set on every tag view the adapter builds.
        itemLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(0, TagItemHolder2.horizontalPadding, TagItemHolder2.verticalPadding, 0);
        mTopLeftTv.setText(R.string.clear);
        mTopTitle.setText(R.string.tag_filter);
        mTopRightTv.setText(R.string.ok);
        mTopRightTv.setTextColor(activity.getResources().getColor(R.color.echo_green));
        // Starts in the list state, and the request result may switch it to the empty text.
        setEmptyVisible(false);
        loadLikedTags();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_tag_filter;
    }

    @OnClick({R.id.top_left_tv, R.id.top_right_tv, R.id.cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_tv:
                clearSelection();
                break;
            case R.id.top_right_tv:
                // The callback runs before dismiss, so it receives the current selection, or null
                // when nothing is chosen.
                confirmSelection();
                dismiss();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }

    /**
     * Does nothing when no tag is selected. Otherwise it unmarks the tag and redraws its old
     * position, which is still in selectedIndex at that moment, before the index is overwritten.
     */
    private void clearSelection() {
        if (selectedTag != null) {
            selectedTag.setSelected(false);
            if (adapter != null) {
                adapter.notifyItemChanged(selectedIndex);
            }
            selectedIndex = 0;
            selectedTag = null;
        }
    }

    private void confirmSelection() {
        if (callback != null) {
            callback.call(getSelectedTag());
        }
    }

    public GdEchoTag getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(GdEchoTag selectedTag) {
        this.selectedTag = selectedTag;
    }

    private ApiPlayer getApi() {
        return RetrofitApi.create2(ApiPlayer.class);
    }

    private void loadLikedTags() {
        subscription = getApi().getLikesTag(EchoUtils.getUserKeyPrefix())
                .compose(
                        RxUtils.observeIoToMain()
                )
                .subscribe(
                        new HttpSubscriber<RespTagList>() {
                            @Override
                            public void deliverResponse(RespTagList respTagList) {
                                // An empty list shows the empty text, the same state a failed
                                // request produces.
                                ArrayList<GdEchoTag> ts = respTagList.getResult().getData();
                                if (!CollectionUtils.isEmpty(ts)) {
                                    setEmptyVisible(false);
                                    showTags(ts);
                                } else {
                                    setEmptyVisible(true);
                                }
                            }

                            @Override
                            public void onErrorResponse(ApiException error) {
                                setEmptyVisible(true);
                            }
                        }
                );


    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            mNoTagTv.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        } else {
            mNoTagTv.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores a tag set through setSelectedTag before the list arrived. Tags are matched by name,
     * not identity, and the matching item from the new list replaces selectedTag. For example, a
     * preset tag named "music" found at index 2 makes selectedIndex 2 and marks that list item
     * selected. With no match, the preset tag and selectedIndex are left unchanged.
     */
    private void showTags(List<GdEchoTag> data) {
        tags = data;
        if (selectedTag != null) {
            for (int i = 0, size = tags.size(); i < size; i++) {
                if (selectedTag.getName().equals(tags.get(i).getName())) {
                    selectedTag = tags.get(i);
                    selectedTag.setSelected(true);
                    selectedIndex = i;
                    break;
                }
            }
        }
        // A new adapter is built on each load. Every view gets its own holder, and its click
        // handler captures the position it was built for.
        adapter = new TagAdapter<GdEchoTag>(tags) {
            @Override
            public View getView(FlowLayout parent, final int position, GdEchoTag tag) {
                final EchoTagFilterItemHolder holder = new EchoTagFilterItemHolder();
                holder.bindData(tag);
                holder.getView().setLayoutParams(itemLayoutParams);
                holder.setClickListener(
                        view -> onTagClicked(view, position)
                );
                return holder.getView();
            }
        };
        mTagFlowLayout.setAdapter(adapter);
    }

    /**
     * Relies on the clicked view's tag being its holder. Tapping the selected tag clears it, while
     * tapping another tag redraws the old position, then records and redraws the new one.
     */
    private void onTagClicked(View view, int position) {
        EchoTagFilterItemHolder holder = (EchoTagFilterItemHolder) view.getTag();
        if (holder.getData().getSelected()) {
            clearSelection();
        } else {
            if (selectedTag != null) {
                selectedTag.setSelected(false);
                adapter.notifyItemChanged(selectedIndex);
            }
            selectedIndex = position;
            selectedTag = holder.getData();
            selectedTag.setSelected(true);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void dismiss() {
        // Unsubscribing stops deliverResponse from touching the views after the dialog closes.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.dismiss();
    }

    public TagSelectListener getCallback() {
        return callback;
    }

    public void setCallback(TagSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the confirmed tag, or null when no tag is selected.
     */
    public interface TagSelectListener extends Action1<GdEchoTag> {

    }

}
