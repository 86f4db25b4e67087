/*
 * Full-screen translucent dialog for editing up to five tags in a TagEditView. show() copies at
 * most the first five tags, stores the listener and adds the fragment through the activity's
 * support fragment manager. onCreateView inflates the layout, wires the views, preloads the tags
 * and opens the soft keyboard after a short delay. Tapping outside the inner panel, or the back
 * arrow, dismisses without reporting. The OK button passes getAllTags() to the listener and then
 * dismisses.
 */
package com.ixronix.chat.im.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.tag.TagEditView;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

import java.util.ArrayList;

public class TagDialogFragment extends DialogFragment implements View.OnClickListener {
    private RelativeLayout rootLayout;

    /**
     * Used both to trim the incoming list and as the edit view's tag limit.
     */
    private static final int MAX_TAGS = 5;
    private ArrayList<String> selectedTags;

    TagEditView tagEditView;

    public interface OnTagsConfirmedListener {
        void onClick(ArrayList<String> tags);
    }

    private OnTagsConfirmedListener listener;

    TextView topLeftTextView, topRightTextView, titleTextView;

    public static void show(IContext context, ArrayList<String> tags, OnTagsConfirmedListener listener) {
        TagDialogFragment dialog = new TagDialogFragment();
        // For a null or empty list, selectedTags stays null, and that null is what setupViews
        // passes to addTags.
        if (!CollectionUtils.isEmpty(tags)) {
            // Copies into a new list, so 7 tags become the first 5 and the caller's list is not
            // held.
            int max = Math.min(MAX_TAGS, tags.size());
            ArrayList<String> tagsParam = new ArrayList<>();
            for (int i = 0; i < max; i++) {
                tagsParam.add(tags.get(i));
            }
            dialog.setSelectedTags(tagsParam);
        }
        dialog.setListener(listener);
        // The fragment is tagged with this class's name.
        dialog.show(context.getActivity().getSupportFragmentManager(), TagDialogFragment.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a translucent full-screen theme with no title bar, so the root layout covers the
        // whole window.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_add_tag, null);
        // A tap on the root, meaning outside the inner panel, dismisses the dialog.
        rootLayout.setOnClickListener(view -> {
            dismissAllowingStateLoss();
        });
        // An empty listener on the inner panel takes taps inside it, so they do not reach the root
        // and dismiss.
        rootLayout.findViewById(R.id.sub_fragment_layout).setOnClickListener(view -> {
        });
        initViews();
        setupViews();
        return rootLayout;
    }

    private void initViews() {
        tagEditView = (TagEditView) rootLayout.findViewById(R.id.tagEditView);

        topLeftTextView = (TextView) rootLayout.findViewById(R.id.top_left_tv);
        titleTextView = (TextView) rootLayout.findViewById(R.id.top_title);
        topRightTextView = (TextView) rootLayout.findViewById(R.id.top_right_tv);
        rootLayout.findViewById(R.id.top_line).setVisibility(View.GONE);
    }

    private void setupViews() {
        // setBackground exists from API 16; older versions use setBackgroundDrawable with the same
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            tagEditView.setBackground(DrawableUtils.createBorderedDrawable(5, Color.WHITE, 2, Color.rgb(0x99, 0x99, 0x99)));
        else
            tagEditView.setBackgroundDrawable(DrawableUtils.createBorderedDrawable(5, Color.WHITE, 2, Color.rgb(0x99, 0x99, 0x99)));
        tagEditView.setMaxTagNum(MAX_TAGS);
        topLeftTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_gray, 0, 0, 0);
        topLeftTextView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                ViewUtils.hideSoftKeyboard(tagEditView.getEditText());
                dismissAllowingStateLoss();
            }
        });
        topRightTextView.setVisibility(View.VISIBLE);
        topRightTextView.setText(R.string.ok);
        topRightTextView.setTextColor(0xff6ed56c);
        topRightTextView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Hiding the keyboard is posted 150 ms later, while the listener call and dismiss
                // run at once.
                v.postDelayed(() -> ViewUtils.hideSoftKeyboard(tagEditView.getEditText()), 150);
                if (listener != null) {
                    listener.onClick(tagEditView.getAllTags());
                }
                dismissAllowingStateLoss();
            }
        });

        // Tags are added before the keyboard opens 100 ms later.
        tagEditView.addTags(selectedTags);
        tagEditView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showSoftKeyboard(tagEditView.getEditText());
            }
        }, 100);

    }

    @Override
    public void onClick(View v) {

    }

    public OnTagsConfirmedListener getListener() {
        return listener;
    }

    public void setListener(OnTagsConfirmedListener listener) {
        this.listener = listener;
    }

    public ArrayList<String> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectedTags(ArrayList<String> selectedTags) {
        this.selectedTags = selectedTags;
    }
}
