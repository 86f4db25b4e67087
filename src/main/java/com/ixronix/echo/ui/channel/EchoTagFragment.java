/*
 * Shows a tag picker with two flow rows: suggested tags for the voice being edited followed by a
 * trailing add-tag entry, and the user's own saved tags. onCreate loads tags from the local
 * database and from the single voice's existing tags into the shared EchoTagDataAdapter, then
 * builds two TagAdapters over the lists it reads back. onActivityCreated attaches those adapters
 * to the bound layouts. Tapping a tag moves it into or out of the selected set, which is capped at
 * five, and the confirm button sends the selected tag names to EchoTagPresenter.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.db.EchoTagDBHelper;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.garvobex.widget.TagAdapter;
import com.garvobex.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoTagPresenter.class)
public class EchoTagFragment extends EchoBaseTagFragment<EchoTagPresenter> {
    public static final String KEY_SOUND_ID = "key_sound_id";
    /**
     * mType equal to TYPE_DEFAULT gives the tag titles in initView, and any other value gives the
     * edit titles. TYPE_OURS and TYPE_MY are also written into each tag's category to tell
     * suggested tags apart from the user's own.
     */
    public static final int   TYPE_DEFAULT = 0;
    public static final int   TYPE_OURS    = 1;
    public static final int   TYPE_MY      = 2;
    /**
     * Shared by every tag view from both adapters. It is created in initView, so initView has to
     * run before the adapters build any views.
     */
    ViewGroup.MarginLayoutParams params;
    List<GdEchoTag> mOursTags  = new ArrayList<>(); //大家推荐的标签
    List<GdEchoTag> mMyTags    = new ArrayList<>(); //我的编制标签
    /**
     * Counted by reachMaxTagNum. When the single voice already carries tags marked as the user's,
     * this field is replaced by the data adapter's list.
     */
    List<GdEchoTag> mSelectedTags = new ArrayList<>(); //被选中的标签
    TagAdapter<GdEchoTag>  mMyTagAdapter;
    TagAdapter<GdEchoTag>  mOursTagAdapter;
    /**
     * Sentinel appended last to mOursTags, and the ours adapter treats the last position as this
     * entry.
     */
    GdEchoTag              mAddTag;
    EchoAddTagFragment     mEchoAddTagFragment;
    @BindView(R.id.ours_tag_layout) TagFlowLayout mOursTagLayout;
    @BindView(R.id.my_tag_layout)   TagFlowLayout mMyTagLayout;
    @BindView(R.id.my_tag_lable_tv)   TextView mMyTagLableTv;
    @BindView(R.id.ours_tag_lable_tv) TextView mOursTagLableTv;
    @BindView(R.id.add_tag_lable_tv)  TextView mAddTagLableTv;
    @BindView(R.id.add_tag_bt) Button mAddTagBt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTags();
        initAdapters();
    }

    @Override
    public void initView() {
        super.initView();
        mTopTitle.setText(mType == TYPE_DEFAULT ? R.string.echo_tag : R.string.edit_tag);
        mOursTagLableTv.setText(mType == TYPE_DEFAULT ? R.string.ours_tags : R.string.this_voice_tag);
        mTopLeftTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_close, 0, 0, 0);
        params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        params.setMargins(0, TagItemHolder2.horizontalPadding, TagItemHolder2
                .verticalPadding, 0);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTags();
    }

    /**
     * Each list is handed to the data adapter and then read back, so the fields point at whatever
     * lists the adapter keeps. Example: one voice with tags A (isMyTag 1) and B gives clones A'
     * and B'. A' is marked selected, the selection is [A'], and the ours list ends as [A', B',
     * add].
     */
    private void initTags() {
        List<GdEchoTag> list = EchoTagDBHelper.getInstance().getList();
        // A null database result is replaced by the empty mMyTags list, so later code never sees
        // null.
        getEchoTagDataAdapter().setMyTags(list == null ? mMyTags : list);
        mMyTags = getEchoTagDataAdapter().getMyTags();
        if (!CollectionUtils.isEmpty(mMyTags)) {
            for (GdEchoTag tag : mMyTags) {
                // Marks these as the user's own tags. Later, oursTagsSelect deletes tags in this
                // category instead of toggling them.
                tag.setMCategory(TYPE_MY);
            }
        }
        // Existing tags are preloaded only when exactly one voice is being edited. With any other
        // count, the ours row starts with just the add entry.
        if (mVoices.size() == 1) {
            List<GdEchoTag> tagList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(mVoices.get(0).getTags())) {
                for (GdEchoTag dbEchoTag : mVoices.get(0).getTags()) {
                    if (!TextUtils.isEmpty(dbEchoTag.getName())) {
                        // The category is set before cloning, so both the voice's tag and its
                        // clone carry TYPE_OURS. Later selection changes touch only the clone.
                        dbEchoTag.setMCategory(TYPE_OURS);
                        try {
                            GdEchoTag gdEchoTag = (GdEchoTag) dbEchoTag.clone();
                            tagList.add(gdEchoTag);
                        } catch (Exception e) {
                            // A clone that fails only skips that tag.
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
            getEchoTagDataAdapter().setOursTags(tagList);
            mOursTags = getEchoTagDataAdapter().getOursTags();
            if (CollectionUtils.isEmpty(tagList)) {
                getEchoTagDataAdapter().setSelectedTags(mSelectedTags);
            } else {
                List<GdEchoTag> selectedList = new ArrayList<>();
                for (GdEchoTag tag : tagList) {
                    // Tags the user had already applied start out selected.
                    if (tag.getIsMyTag() == 1) {
                        tag.setSelected(true);
                        selectedList.add(tag);
                    }
                }
                getEchoTagDataAdapter().setSelectedTags(selectedList);
                mSelectedTags = getEchoTagDataAdapter().getSelectedTags();
            }
        } else {
            getEchoTagDataAdapter().setOursTags(mOursTags);
            getEchoTagDataAdapter().setSelectedTags(mSelectedTags);
        }
        mAddTag = new GdEchoTag();
        mAddTag.setName(getString(R.string.add_tag));
        mOursTags = getEchoTagDataAdapter().getOursTags();
        // Appended after all real tags, which getView relies on to draw this as the add entry.
        mOursTags.add(mAddTag);
    }


    private void initAdapters() {
        mOursTagAdapter = new TagAdapter<GdEchoTag>(mOursTags) {
            @Override
            public View getView(FlowLayout parent, int position, GdEchoTag gdEchoTag) {
                // The last position is drawn as the add entry, with no delete mark and no
                // selection toggle.
                if (position == getCount() - 1) {
                    TagItemHolder2 holder = new TagItemHolder2(2);
                    holder.setShowDelete(false);
                    holder.bindData(gdEchoTag);
                    holder.getView().setLayoutParams(params);
                    // Opens the add-tag screen unless five tags are already selected.
                    holder.setTextClickListener(v -> {
                        if (!reachMaxTagNum()) {
                            replaceFragment(getEchoAddTagFragment());
                        } else {
                            toast(R.string.tag_num_overflow);
                        }
                    });
                    return holder.getView();
                } else {
                    TagItemHolder2 holder = new TagItemHolder2(1);
                    holder.setShowDelete(true);
                    holder.bindData(gdEchoTag);
                    holder.getView().setLayoutParams(params);
                    holder.setTextClickListener(v -> oursTagsSelect(v, gdEchoTag, position));
                    return holder.getView();
                }
            }
        };
        mMyTagAdapter = new TagAdapter<GdEchoTag>(mMyTags) {
            @Override
            public View getView(FlowLayout parent, int position, GdEchoTag gdEchoTag) {
                TagItemHolder2 holder = new TagItemHolder2(0);
                holder.setShowDelete(false);
                holder.bindData(gdEchoTag);
                holder.getView().setLayoutParams(params);
                // Tapping one of the user's tags copies it into the ours row instead of toggling
                // it here.
                holder.setTextClickListener(v -> myTagsSelect(gdEchoTag));
                return holder.getView();
            }
        };
    }

    /**
     * Called from onActivityCreated, after the views are bound and the adapters exist.
     */
    private void setTags() {
        setOursTag(mOursTags);
        setMyTag(mMyTags);
    }

    /**
     * 大家推荐
     *
     * @param tags EchoTag
     */
    protected void setOursTag(List<GdEchoTag> tags) {
        mOursTags = tags;
        mOursTagLayout.setAdapter(mOursTagAdapter);
    }

    /**
     * 我的标签
     *
     * @param tags EchoTag
     */
    protected void setMyTag(List<GdEchoTag> tags) {
        // An empty list hides only the label, and mMyTagLayout is left without an adapter.
        if (CollectionUtils.isEmpty(tags)) {
            hideMyTags();
            return;
        }
        mMyTags = tags;
        mMyTagLayout.setAdapter(mMyTagAdapter);
    }

    /**
     * 大家都推荐的标签
     */
    private void oursTagsSelect(View v, GdEchoTag oursTag, int position) {
        // The tapped view's selected state, not the tag's, decides whether this tap deselects.
        boolean selected = v.isSelected();
        //删除，删除掉是自建的标签
        if (oursTag.getMCategory() == TYPE_MY) {
            mOursTags.remove(oursTag);
            mSelectedTags.remove(oursTag);
            mOursTagAdapter.notifyDataChanged();
        } else {
            if (selected) {
                oursTag.setSelected(false);
                v.setSelected(false);
                getEchoTagDataAdapter().removeSelectedTag(oursTag);
                mOursTagAdapter.notifyDataChanged();
            } else {
                //点击
                if (!reachMaxTagNum()) {
                    oursTag.setSelected(true);
                    v.setSelected(true);
                    getEchoTagDataAdapter().addSelectedTag(oursTag);
                    mOursTagAdapter.notifyDataChanged();
                } else {
                    toast(R.string.tag_num_overflow);
                }
            }
        }
    }

    private void myTagsSelect(GdEchoTag gdEchoTag) {
        // A tag that is already selected only gets a toast, so it is not added to the ours row a
        // second time.
        if (getEchoTagDataAdapter().containsSelectedTag(gdEchoTag)) {
            toast(R.string.tag_selected_already);
        } else {
            if (reachMaxTagNum()) {
                toast(R.string.tag_num_overflow);
            } else {
                gdEchoTag.setSelected(true);
                getEchoTagDataAdapter().addOursTag(gdEchoTag);
                mOursTagAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * The limit is inclusive: a size of 5 returns true and a size of 4 returns false.
     */
    private boolean reachMaxTagNum() {
        return mSelectedTags.size() >= 5;
    }

    @Deprecated
    private void addTag(List<GdEchoTag> tags, GdEchoTag tag) {
        if (!CollectionUtils.isEmpty(tags)) {
            for (GdEchoTag gdEchoTag : tags) {
                if (gdEchoTag.equals(tag)) {
                    if (tag.getIsMyTag() == 1) {
                        gdEchoTag.setIsMyTag(1);
                    }
                    return;
                }
            }
        }
        tags.add(tag);
    }

    private void hideMyTags() {
        mMyTagLableTv.setVisibility(View.GONE);
    }


    @Override
    @OnClick({R.id.add_tag_bt, R.id.top_left_tv, R.id.top_right_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_tag_bt:
                replaceFragment(getEchoAddTagFragment());
                break;
            case R.id.top_right_tv:
                // Sends the data adapter's selected tag names to the presenter. Nothing here
                // checks for an empty selection.
                List<String> selectedTagIds = getEchoTagDataAdapter().getSelectedTagNames();
                getPresenter().addTags(selectedTagIds);
                break;
            case R.id.top_left_tv:
                // Closes only when the parent is a DialogFragment. dismissAllowingStateLoss does
                // not throw if the state has already been saved.
                if (getParentFragment() instanceof DialogFragment) {
                    ((DialogFragment) getParentFragment()).dismissAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }

    protected void hideOursTag(boolean hide) {

    }

    /**
     * A single add-tag fragment is reused, and its type and voices are refreshed on every call.
     */
    private EchoAddTagFragment getEchoAddTagFragment() {
        if (mEchoAddTagFragment == null) {
            mEchoAddTagFragment = new EchoAddTagFragment();
        }
        mEchoAddTagFragment.setType(mType);
        mEchoAddTagFragment.setVoices(mVoices);
        return mEchoAddTagFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_echo_tag;
    }
}
