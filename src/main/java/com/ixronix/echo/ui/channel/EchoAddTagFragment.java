/*
 * Shows a tag editor screen on top of the base tag fragment. initView styles the editor, limits it
 * to five tags, pre-fills it with the names of tags already selected in the tag data adapter, and
 * opens the soft keyboard. The top-right confirm button collects the editor's plain-text tags and,
 * if there are any, passes them to the presenter's addTags after a 150 ms delay. The top-left
 * button hides the keyboard and pops the fragment back stack. Every step uses mTagEditView, so
 * initView depends on that field having been bound.
 */
package com.ixronix.echo.ui.channel;

import android.os.Build;
import android.view.View;

import butterknife.BindView;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.ui.widget.tag.TagEditView;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdEchoTag;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoAddTagPresenter.class)
public class EchoAddTagFragment extends EchoBaseTagFragment<EchoAddTagPresenter> {


    @BindView(R.id.tagEditView)
    TagEditView mTagEditView;
    /**
     * Holds the adapter's selected tags as read at the end of initView, and only their names are
     * copied into the editor.
     */
    List<GdEchoTag> mSelectedTags;

    @Override
    public TitleBarHolder getTopBar() {
        return super.getTopBar();
    }

    @Override
    public void initView() {
        super.initView();
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTagEditView.setBackground(
                    DrawableUtils.createBorderedDrawable(5, 0xffffffff,
                            2, 0xff999999));
        } else {
            mTagEditView.setBackgroundDrawable(
                    DrawableUtils.createBorderedDrawable(5,
                            0xffffffff, 2, 0xff999999));
        }
        mTagEditView.setMaxTagNum(5);

        mTopTitle.setText(R.string.add_tag);
        mTopLeftTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_gray, 0, 0, 0);
        mTopLeftTv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                ViewUtils.hideSoftKeyboard(mTagEditView.getEditText());
                getFragmentManager().popBackStack();
            }
        });
        mTopRightTv.setVisibility(View.VISIBLE);
        mTopRightTv.setText(R.string.ok);
        mTopRightTv.setTextColor(0xff6ed56c);
        mTopRightTv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(final View v) {
                final List<String> list = getAllTags();
                // An empty editor only shows a toast and sends nothing to the presenter.
                if (CollectionUtils.isEmpty(list)) {
                    toast(R.string.tag_can_not_be_null);
                } else {
                    // The presenter call and the keyboard hiding are posted through the clicked
                    // view to run 150 ms later.
                    v.postDelayed(() -> {
                        getPresenter().addTags(list);
                        ViewUtils.hideSoftKeyboard(mTagEditView.getEditText());
                    }, 150);
                }
            }
        });

        ViewUtils.showSoftKeyboard(mTagEditView.getEditText());

        mSelectedTags = getEchoTagDataAdapter().getSelectedTags();
        // Tags are added only when the adapter has a non-empty selection, otherwise the editor
        // starts empty.
        if (!CollectionUtils.isEmpty(mSelectedTags)) {
            List<String> tags = new ArrayList<>();
            for (GdEchoTag tag : mSelectedTags) {
                tags.add(tag.getName());
            }
            mTagEditView.addTags(tags);
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_add_tag;
    }


    private List<String> getAllTags() {
        return mTagEditView.getTagsWithPlainText();
    }

    public void hideSoftKeyboard() {
        ViewUtils.hideSoftKeyboard(mTagEditView.getEditText());
    }


}
