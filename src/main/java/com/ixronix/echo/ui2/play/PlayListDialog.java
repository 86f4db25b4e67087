/*
 * Dialog fragment with three tabs (current playback, likes and offline), each backed by a child
 * fragment in its own content frame. The tab TextViews are the first three children of the tab
 * container and are paired by index with the content frame ids; a TabHolder tagged on each view
 * lets one click listener find its tab. selectTab creates each child fragment the first time its
 * tab is chosen, keeps it in a field and in currentFragment, then updates the tab highlighting and
 * which frame is visible. Edit mode hides the tabs and close button, shows the select-all control
 * and is passed on to the current fragment. The fragment reports selection counts back through
 * onSelectCountChanged.
 */
package com.ixronix.echo.ui2.play;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvobex.framwork.BaseDialogFragment;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.DrawableBuilder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.RippleDrawableFactory;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.click.ClickThrottleListener;

public class PlayListDialog extends BaseDialogFragment implements PlayMusicAdapter.SelectListener {
    /**
     * Tab indices; they match positions in tabs and contentFrames and the order of tabIds.
     */
    public static final int TAB_CURRENT = 0;
    public static final int TAB_LIKE = 1;
    public static final int TAB_OFFLINE = 2;
    private TextView selectAllText;
    private TextView editText;
    private ViewGroup tabContainer;
    private TabHolder[] tabs;
    private FrameLayout[] contentFrames;
    private TextView closeText;
    private TabHolder selectedTab;
    private boolean editing;
    private BasePlayMusicFragment currentFragment;
    private CurrentPlayFragment currentPlayFragment;
    private LikesFragment likesFragment;
    private OfflineFragment offlineFragment;

    public static void show(FragmentManager fragmentManager) {
        new PlayListDialog().show(fragmentManager, "PlayListDialog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_play_list, null);
        tabContainer = view.findViewById(R.id.l_tab);
        selectAllText = view.findViewById(R.id.tv_select_all);
        editText = view.findViewById(R.id.tv_edit);
        closeText = view.findViewById(R.id.v_close);
        ViewUtils.setBackground(editText, RippleDrawableFactory.createStrokeRippleDrawable(0xFF666666, 1, 16));
        DelayClickListener tabClickListener = new DelayClickListener() {
            @Override
            public void click(View v) {
                TabHolder tag = (TabHolder) v.getTag(R.id.tag);
                // Taps on the tab already selected are ignored, so they do not cancel the current
                // fragment's edit state.
                if (tag.selected) {
                    return;
                }
                selectTab(tag);
            }
        };
        // The order must match the TAB_ constants and the order of the tab views inside
        // tabContainer, because index i pairs frame i with child i.
        int[] tabIds = {R.id.container_current, R.id.container_like, R.id.container_offline};
        int length = tabIds.length;
        contentFrames = new FrameLayout[length];
        tabs = new TabHolder[length];
        for (int i = 0; i < length; i++) {
            contentFrames[i] = view.findViewById(tabIds[i]);
            TabHolder tabHolder = new TabHolder((TextView) tabContainer.getChildAt(i), i);
            tabHolder.textView.setOnClickListener(tabClickListener);
            tabs[i] = tabHolder;
        }
        selectAllText.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                if (currentFragment != null) {
                    currentFragment.toggleSelectAll();
                }
            }
        });
        editText.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                toggleEdit();
            }
        });
        closeText.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
        // Full width and 70% of ViewUtils.getHeight(), e.g. 2000 gives 1400 px.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ViewUtils.getHeight() * 0.7f)));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!getShowsDialog()) {
            return;
        }
        // The first tab shown is always current playback, which needs no login.
        selectTab(tabs[TAB_CURRENT]);
    }

    /**
     * Flips edit mode and resets the select-all label; the arguments 0, 0 take the selectedCount
     * == 0 branch.
     */
    public void toggleEdit() {
        editing = !editing;
        renderEdit(editing);
        onSelectCountChanged(0, 0);
    }

    private void cancelEdit() {
        // Passes to the current fragment only; the editing field here is not changed.
        if (currentFragment != null) {
            currentFragment.cancelEdit();
        }
    }

    private void renderEdit(boolean edit) {
        tabContainer.setVisibility(edit ? View.GONE : View.VISIBLE);
        closeText.setVisibility(edit ? View.GONE : View.VISIBLE);
        selectAllText.setVisibility(edit ? View.VISIBLE : View.GONE);
        editText.setText(edit ? R.string.close : R.string.edit);
        if (currentFragment != null) {
            currentFragment.renderEdit(edit);
        }
    }

    @Override
    public void onSelectCountChanged(int selectedCount, int total) {
        int drawableId;
        if (selectedCount == 0) {
            selectAllText.setText(R.string.select_all);
            drawableId = R.drawable.ic_radio_unselected;
        } else if (selectedCount == total) {
            drawableId = R.drawable.ic_checkbox_selected;
            selectAllText.setText(R.string.cancel_select_all);
        } else {
            selectAllText.setText(getString(R.string.select_all_count_, selectedCount));
            drawableId = R.drawable.ic_radio_unselected;
        }
        selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    private void selectTab(TabHolder tabHolder) {
        // Edit mode is cancelled on the old fragment before currentFragment is replaced.
        cancelEdit();
        int index = tabHolder.index;
        // Likes and offline need a login; without one the login screen opens, and the selected tab
        // and the visible frame stay as they were.
        if (!AccountManager.isLoggedIn() && index != TAB_CURRENT) {
            EchoLoginActivity.open(getActivity());
            return;
        }
        // Only the likes and offline tabs set an id, and it is sent through ApiRequests.byType.
        String statId = null;
        switch (index) {
            case TAB_CURRENT:
                if (currentPlayFragment == null) {
                    currentPlayFragment = CurrentPlayFragment.newInstance(null);
                    // Each fragment is added once and kept in a field, so later visits reuse it;
                    // commitAllowingStateLoss lets the add go through even after state has been
                    // saved.
                    getChildFragmentManager().beginTransaction().add(R.id.container_current, currentPlayFragment, "current").commitAllowingStateLoss();
                }
                currentFragment = currentPlayFragment;
                break;
            case TAB_LIKE:
                statId = "1107";
                if (likesFragment == null) {
                    likesFragment = LikesFragment.newInstance();
                    getChildFragmentManager().beginTransaction().add(R.id.container_like, likesFragment, "like").commitAllowingStateLoss();
                }
                currentFragment = likesFragment;
                break;
            case TAB_OFFLINE:
                statId = "1108";
                if (offlineFragment == null) {
                    offlineFragment = OfflineFragment.newInstance();
                    getChildFragmentManager().beginTransaction().add(R.id.container_offline, offlineFragment, "offline").commitAllowingStateLoss();
                }
                currentFragment = offlineFragment;
                break;
        }
        if (statId != null) {
            ApiRequests.byType(statId);
        }
        selectedTab = tabHolder;
        // Every tab is set so that exactly one ends up selected; setSelected returns early when a
        // tab's state does not change.
        for (TabHolder holder : tabs) {
            if (holder != selectedTab) {
                holder.setSelected(false);
            } else {
                holder.setSelected(true);
            }
        }

        showContent(index);
    }

    private void showContent(int selectedTab) {
        int tabCount = contentFrames.length;
        // An index outside the frame array leaves the visibility as it is.
        if (selectedTab < 0 || selectedTab >= tabCount) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            contentFrames[i].setVisibility(selectedTab == i ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Per-tab state, stored as the tab view's R.id.tag so the shared click listener can reach it.
     */
    private static class TabHolder {
        private Drawable selectedBackground;
        boolean selected;
        TextView textView;
        int index;

        public TabHolder(TextView textView, int index) {
            this.index = index;
            textView.setTag(R.id.tag, this);
            this.textView = textView;
        }

        public void setSelected(boolean selected) {
            // selected starts false, so a first call with false does nothing.
            if (this.selected == selected) {
                return;
            }
            this.selected = selected;
            textView.setSelected(selected);
            if (selected) {
                textView.setTextColor(0xFFFFFFFF);
                ViewUtils.setBackground(textView, getSelectedBackground());
            } else {
                textView.setTextColor(0xFF666666);
                textView.setBackgroundResource(R.drawable.item_background);
            }
        }

        /**
         * Built once per tab on first selection and reused afterwards.
         */
        private Drawable getSelectedBackground() {
            if (selectedBackground == null) {
                selectedBackground = DrawableBuilder.get()
                        .color(0xFF6ED56C)
                        .corner(2f)
                        .ripple(0x33FFFFFF);
            }
            return selectedBackground;
        }
    }
}
