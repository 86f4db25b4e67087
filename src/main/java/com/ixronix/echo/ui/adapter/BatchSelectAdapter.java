/*
 * Base for list adapters that can switch into a batch-selection mode. Selection lives in
 * selectedMap, keyed by row position, and is pushed to the visible row holders through
 * findCheckable, or through a full notifyDataSetChanged when no live holder shows that row. The
 * nested BottomBarHolder and TopBarHolder wrap bar views and forward their clicks to the adapter's
 * PlayerCallback and FeedCallback methods: onSeek toggles batch mode, onDelete marks every row
 * selected, onDownload clears all selections, and each of these refreshes the bars. setTopView and
 * setBottomView must run before the bars can react; until then every bar update is skipped.
 */
package com.ixronix.echo.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Clearable;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 批量处理
 */
public abstract class BatchSelectAdapter<T> extends BaseListAdapter<T> implements FeedCallback, PlayerCallback {
    /**
     * Maps a position to its selected flag; a false entry and a missing key both count as not
     * selected, and TreeMap keeps keys ascending so getSelectedItems returns rows in list order.
     */
    protected TreeMap<Integer, Boolean> selectedMap;
    protected BottomBarHolder bottomHolder;
    protected TopBarHolder topHolder;
    /**
     * Layout whose container child updateBatchViewHeight collapses or expands; may be null, in
     * which case that step is skipped.
     */
    protected View batchView;
    protected boolean batchMode = false;
    /**
     * Set by hideTopView; once true, animateBottomBars never shows the top bar and setTopView
     * collapses it.
     */
    protected boolean topViewHidden;
    protected boolean bottomViewHidden;

    public BatchSelectAdapter(BaseFragment context) {
        super(context);
        selectedMap = new TreeMap<Integer, Boolean>();
    }

    public boolean isSelected(int position) {
        // Checks for null before unboxing, because a position never touched has no entry and
        // unboxing null would throw.
        return selectedMap.get(position) != null && selectedMap.get(position);
    }

    public void select(int position) {
        selectedMap.put(position, true);
        setItemChecked(position, true);
    }

    public void deselect(int position) {
        selectedMap.put(position, false);
        setItemChecked(position, false);
    }

    /**
     * Flips the stored flag, e.g. a position with no entry becomes true, then pushes the new state
     * to its holder.
     */
    public void toggleSelected(int position) {
        boolean selected = isSelected(position);
        boolean ret = false;
        if (selected) {
            selectedMap.put(position, false);
        } else {
            ret = true;
            selectedMap.put(position, true);
        }
        setItemChecked(position, ret);
    }

    /**
     * A live holder for the position is updated directly; otherwise notifyDataSetChanged makes the
     * list rebind its rows.
     */
    public void setItemChecked(int position, boolean checked) {
        BatchSelectable selectable = findCheckable(position);
        if (selectable != null) {
            selectable.setChecked(checked);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan of the live holders; returns the first BatchSelectable whose current position
     * matches, or null when no live row shows that position.
     */
    private BatchSelectable findCheckable(int position) {
        for (Clearable holder : holders) {
            BaseHolder baseHolder = (BaseHolder) holder;
            if (baseHolder instanceof BatchSelectable) {
                if (baseHolder.getPosition() == position) {
                    return (BatchSelectable) baseHolder;
                }
            }
        }

        return null;
    }

    /**
     * Clears every selection: the map is emptied and each live holder unchecked, then the top
     * buttons are disabled because nothing is selected and the select-all label is reset. Every
     * entry in holders must implement BatchSelectable or the cast throws.
     */
    @Override
    public void onDownload() {
        selectedMap.clear();
        for (int i = 0, size = holders.size(); i < size; i++) {
            BatchSelectable m = (BatchSelectable) holders.get(i);
            m.setChecked(false);
        }
        updateTopButtons();
        updateSelectAllText(false);
    }

    /**
     * Marks positions 0 to getCount()-1 as selected, e.g. 3 rows give entries 0, 1 and 2, checks
     * each live holder, enables the top buttons and switches the select-all label to its cancel
     * text.
     */
    @Override
    public void onDelete() {
        for (int i = 0, size = getCount(); i < size; i++) {
            selectedMap.put(i, true);
        }
        for (int i = 0, size = holders.size(); i < size; i++) {
            BatchSelectable m = (BatchSelectable) holders.get(i);
            m.setChecked(true);
        }
        updateTopButtons();
        updateSelectAllText(true);
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    /**
     * The flag is flipped first because each following step reads it to choose between entering
     * and leaving behaviour; deselectAllEntries runs last and clears selections only when leaving.
     */
    @Override
    public void onSeek() {
        this.batchMode = !batchMode;
        updateBatchViewHeight();
        animateBottomBars();
        updateItemCheckState();
        postBatchStateEvent();
        deselectAllEntries();
    }

    /**
     * Replacing the value of an existing key is not a structural change, so calling put while
     * iterating entrySet does not throw ConcurrentModificationException. Entries stay in the map
     * as false instead of being removed.
     */
    public void deselectAllEntries() {
        if (!batchMode) {
            Set<Map.Entry<Integer, Boolean>> set = selectedMap.entrySet();
            for (Map.Entry<Integer, Boolean> entry : set) {
                selectedMap.put(entry.getKey(), false);
            }
        }
    }

    /**
     * Entering batch mode collapses the container to height 0; leaving restores a height derived
     * from AppConfig.screenHeight. The layout params object is changed in place, so requestLayout
     * is needed for the new height to apply.
     */
    public void updateBatchViewHeight() {
        if (batchView != null) {
            if (batchMode) {
                View container = batchView.findViewById(R.id.container);
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = 0;
                batchView.requestLayout();
            } else {
                View container = batchView.findViewById(R.id.container);
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = AppConfig.screenHeight * 6;
                batchView.requestLayout();
            }
        }
    }

    /**
     * A bar is shown only when entering batch mode and not hidden through hideTopView or
     * hideBottomView; leaving batch mode calls hide on each bar that exists.
     */
    protected void animateBottomBars() {
        if (topHolder != null) {
            if (batchMode) { // show
                if (!topViewHidden) topHolder.show();
            } else { // hide
                topHolder.hide();
            }
        }
        if (bottomHolder != null) {
            if (batchMode) { // show
                if (!bottomViewHidden) bottomHolder.show();
            } else { // hide
                bottomHolder.hide();
            }
        }
    }

    /**
     * Passes batchMode to each live holder through the two-argument setChecked with animation on;
     * every holder must implement BatchSelectable.
     */
    protected void updateItemCheckState() {
        for (Clearable item : holders) {
            ((BatchSelectable) item).setChecked(batchMode, true);
        }
    }

    /**
     * Posts the event matching the mode that onSeek has just set, so it must run after the flag
     * flip.
     */
    protected void postBatchStateEvent() {
        if (batchMode) {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SWITCH_TO_BATCH_STATE);
        } else {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SWITCH_TO_NORMAL_STATE);
        }
    }

    /**
     * Collects the items whose flag is true, in ascending position order; an empty map gives an
     * empty list.
     */
    public List<T> getSelectedItems() {
        List<T> list = new ArrayList<T>();
        Set<Map.Entry<Integer, Boolean>> set = selectedMap.entrySet();
        for (Map.Entry<Integer, Boolean> entry : set) {
            int position = entry.getKey();
            boolean selected = entry.getValue();
            if (selected) {
                list.add(getItemAt(position));
            }
        }
        return list;
    }

    /**
     * Returns true at the first true entry; an empty map or one holding only false entries, as
     * after onDownload or leaving batch mode, gives false.
     */
    public boolean hasSelection() {
        Set<Map.Entry<Integer, Boolean>> set = selectedMap.entrySet();
        for (Map.Entry<Integer, Boolean> entry : set) {
            int position = entry.getKey();
            boolean selected = entry.getValue();
            if (selected) {
                return true;
            }
        }
        return false;
    }

    public BottomBarHolder getBottomHolder() {
        return bottomHolder;
    }

    public TopBarHolder getTopHolder() {
        return topHolder;
    }

    public void setBatchView(View batchView) {
        this.batchView = batchView;
    }

    /**
     * The holder is created only once; later calls keep the first holder even with a different
     * view. If hideBottomView ran earlier, the new bar is collapsed here so the hide still takes
     * effect.
     */
    public void setBottomView(View view) {
        if (bottomHolder == null && view != null) {
            bottomHolder = new BottomBarHolder(this, view);
        }
        if (bottomViewHidden && bottomHolder != null) {
            bottomHolder.itemView.getLayoutParams().height=0;
        }
    }

    /**
     * Same rules as setBottomView, for the top bar.
     */
    public void setTopView(View view) {
        if (topHolder == null && view != null) {
            topHolder = new TopBarHolder(this, view);
        }
        if (topViewHidden && topHolder != null) {
            topHolder.itemView.getLayoutParams().height = 0;
        }
    }

    /**
     * Empty here, so the top bar's three buttons do nothing unless a subclass overrides these
     * callbacks.
     */
    @Override
    public void onRefresh2() {

    }

    @Override
    public void onLoadMore2() {

    }

    @Override
    public void onEmpty() {

    }

    /**
     * Collapses the bar now if it exists and records the flag so setTopView and animateBottomBars
     * keep it collapsed later.
     */
    public void hideTopView() {
        if (topHolder != null) {
            topHolder.itemView.getLayoutParams().height = 0;
        }
        this.topViewHidden = true;
    }

    public void hideBottomView() {
        if (bottomHolder != null) {
            bottomHolder.itemView.getLayoutParams().height = 0;
        }
        this.bottomViewHidden = true;
    }

    /**
     * The label text doubles as the select-all state: the bottom bar compares it with
     * offline_all_selecte to decide whether a click calls onDelete or onDownload, so text and
     * selected state must change together.
     */
    public void updateSelectAllText(boolean selectAll) {
        if (bottomHolder != null) {
            if (selectAll) {
                bottomHolder.selectAllButton.setText(R.string.offline_select_all_cancel);
                bottomHolder.selectAllButton.setSelected(true);
            } else {
                bottomHolder.selectAllButton.setText(R.string.offline_all_selecte);
                bottomHolder.selectAllButton.setSelected(false);
            }
        }
    }

    /**
     * Enables the top bar's buttons only while at least one row is selected.
     */
    public void updateTopButtons() {
        if (topHolder != null) {
            if (hasSelection()) {
                topHolder.setButtonsEnabled(true);
            } else {
                topHolder.setButtonsEnabled(false);
            }
        }
    }

    /**
     * Bottom bar: outside batch mode it shows leftTextView, the batch entry view and optionally
     * the offline button; in batch mode it shows select-all and cancel. Clicks go to the
     * PlayerCallback given, which the adapter passes as itself.
     */
    public static class BottomBarHolder extends BaseHolder<Object> {
        protected TextView selectAllButton;
        protected TextView cancelButton;
        protected TextView leftTextView;
        protected View batchView;
        protected TextView selectedCountView;
        protected TextView offlineButton;
        protected PlayerCallback listener;
        protected View selectCheckBox;
        /**
         * When false, show and hide change visibility without starting animations.
         */
        private boolean animated = true;
        /**
         * Set by setOfflineVisible; show and hide touch offlineButton only while this is true.
         */
        private boolean hasOfflineButton = false;
        boolean nonBatchFlag;

        public BottomBarHolder(PlayerCallback fragment, View view) {
            super(view);
            this.listener = fragment;

            selectAllButton = (TextView) findView2(R.id.select_all);
            cancelButton = (TextView) findView2(R.id.cancel);
            leftTextView = (TextView) findView2(R.id.left_tv);
            batchView = findView2(R.id.batch);
            offlineButton = (TextView) findView2(R.id.tv_one_key_offline);
            selectCheckBox = findView2(R.id.select_cb);
            selectAllButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A text match means the label still offers select-all, so the click calls
                    // onDelete; otherwise it calls onDownload to clear all.
                    if (selectAllButton.getText().equals(getString3(R.string.offline_all_selecte))) {
                        listener.onDelete();
                    } else {
                        listener.onDownload();
                    }
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSeek();
                }
            });
            leftTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlayPause();
                }
            });
            // Toggles batch mode through onSeek and resets the select-all label so the next
            // select-all click calls onDelete.
            batchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSeek();
                    selectAllButton.setText(R.string.offline_all_selecte);
                    selectAllButton.setSelected(false);
                }
            });
            offlineButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlayStop();
                }
            });

            // Field initializers have already run, so nonBatchFlag and hasOfflineButton are false
            // here and the else branch applies the non-batch layout without touching
            // offlineButton.
            if (nonBatchFlag) {
                this.selectAllButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.leftTextView.setVisibility(View.GONE);
                this.batchView.setVisibility(View.GONE);
                this.offlineButton.setVisibility(View.GONE);
            } else {
                this.selectAllButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.GONE);
                this.leftTextView.setVisibility(View.VISIBLE);
                this.batchView.setVisibility(View.VISIBLE);
                if (hasOfflineButton) {
                    this.offlineButton.setVisibility(View.VISIBLE);
                }
            }
        }

        public void setAnimated(boolean animated) {
            this.animated = animated;
        }

        /**
         * Also records the flag so later show and hide calls keep offlineButton in step.
         */
        public void setOfflineVisible(boolean visible) {
            this.hasOfflineButton = visible;
            if (visible) {
                this.offlineButton.setVisibility(View.VISIBLE);
            } else {
                this.offlineButton.setVisibility(View.GONE);
            }
        }


        public void setSelectChecked(boolean state) {
            if (selectCheckBox != null) {
                selectCheckBox.setSelected(state);
            }
        }

        public TextView getSelectAllButton() {
            return selectAllButton;
        }

        public TextView getCancelButton() {
            return cancelButton;
        }

        /**
         * Switches to the batch layout; with animation on, select-all slides in while
         * leftTextView, and offlineButton when enabled, slide out. offlineButton is left alone
         * when hasOfflineButton is false.
         */
        @Override
        public void show() {
            selectAllButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            leftTextView.setVisibility(View.GONE);
            batchView.setVisibility(View.GONE);
            if (hasOfflineButton) {
                offlineButton.setVisibility(View.GONE);
            }
            if (animated) {
                View newView = selectAllButton;
                Animation animation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.left_in);
                newView.startAnimation(animation);

                newView = leftTextView;
                animation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.left_out);
                newView.startAnimation(animation);
                if (hasOfflineButton) {
                    newView = offlineButton;
                    animation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.left_out);
                    newView.startAnimation(animation);
                }
            }
        }

        /**
         * Reverse of show: restores the non-batch layout and swaps the in and out animations.
         */
        @Override
        public void hide() {
            selectAllButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            leftTextView.setVisibility(View.VISIBLE);
            batchView.setVisibility(View.VISIBLE);
            if (hasOfflineButton) {
                offlineButton.setVisibility(View.VISIBLE);
            }
            if (animated) {
                View newView = selectAllButton;
                Animation animation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.left_out);
                newView.startAnimation(animation);

                newView = leftTextView;
                animation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.left_in);
                newView.startAnimation(animation);
                if (hasOfflineButton) {
                    newView = offlineButton;
                    animation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.left_in);
                    newView.startAnimation(animation);
                }
            }
        }

        /**
         * Alternative batch layout using the select_cb, tv_selected, tv_delete and tv_cancel
         * views; select_cb must exist because it is used here without a null check. cancelButton
         * and batchView are collapsed by height rather than visibility because show and hide reset
         * their visibility.
         */
        public void showBatchControls() {
            selectCheckBox.setVisibility(View.VISIBLE);
            selectAllButton.setTextColor(Color.WHITE);
            selectAllButton.setBackgroundResource(R.drawable.bg_top_action_btn);
            ((ViewGroup.MarginLayoutParams) selectAllButton.getLayoutParams()).setMargins(AppConfig.screenHeight * 3, 0, 0, 0);
            // selectedCountView is looked up only here, so setSelectedCount does nothing until
            // this method has run.
            selectedCountView = (TextView) findView2(R.id.tv_selected);
            TextView mDeleteButton = (TextView) findView2(R.id.tv_delete);
            TextView mCancelBUtton = (TextView) findView2(R.id.tv_cancel);
            mDeleteButton.setVisibility(View.VISIBLE);
            mCancelBUtton.setVisibility(View.VISIBLE);
            cancelButton.getLayoutParams().height = 0;
            batchView.getLayoutParams().height = 0;

            itemView.setBackgroundResource(R.drawable.transparent);
            mDeleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onEmpty();
                }
            });
            mCancelBUtton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onSeek();
                }
            });
            // Same text-based choice as the select-all button's listener.
            selectCheckBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectAllButton.getText().equals(getString3(R.string.offline_all_selecte))) {
                        listener.onDelete();
                    } else {
                        listener.onDownload();
                    }
                }
            });
        }

        /**
         * Formats count with the offline_units_shou__ string; does nothing before
         * showBatchControls.
         */
        public void setSelectedCount(int count) {
            if (selectedCountView != null) {
                selectedCountView.setText(getFormattedString(R.string.offline_units_shou__, count));
            }
        }
    }

    /**
     * Top bar whose three buttons forward to the FeedCallback given, which the adapter passes as
     * itself. Its view starts GONE, and the buttons are disabled on each show and hide until
     * updateTopButtons finds a selection.
     */
    public static class TopBarHolder extends BaseHolder<Object> {

        protected TextView addToListButton;
        protected TextView deleteButton;
        protected TextView downloadButton;

        FeedCallback listener;


        public TextView getAddToListButton() {
            return addToListButton;
        }

        public TextView getDeleteButton() {
            return deleteButton;
        }

        public TextView getDownloadButton() {
            return downloadButton;
        }

        public TopBarHolder(FeedCallback fragment, View view) {
            super(view);
            this.listener = fragment;

            this.addToListButton = (TextView) findView2(R.id.add_to_list);
            this.deleteButton = (TextView) findView2(R.id.delete);
            this.downloadButton = (TextView) findView2(R.id.download);
            view.setVisibility(View.GONE);
            addToListButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onRefresh2();
                }
            });
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onEmpty();
                }
            });
            downloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onLoadMore2();
                }
            });
        }

        @Override
        public void show() {
            super.show();
            // Buttons start disabled each time the bar appears; updateTopButtons re-enables them
            // once a row is selected.
            setButtonsEnabled(false);
            itemView.startAnimation(AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.c_next_v_show));
        }

        @Override
        public void hide() {
            super.hide();
            setButtonsEnabled(false);
            itemView.startAnimation(AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.c_pre_v_hide));
        }

        /**
         * Enabled gives green outlines to add and download and a red outline, icon and text to
         * delete; disabled turns all of them gray. setEnabled also blocks clicks while disabled.
         */
        public void setButtonsEnabled(boolean enabled) {
            if (enabled) {
                addToListButton.setBackgroundResource(R.drawable.bg_green_line);
                downloadButton.setBackgroundResource(R.drawable.bg_green_line);
                deleteButton.setBackgroundResource(R.drawable.bg_red_line);
                deleteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_red_multi, 0, 0, 0);
                deleteButton.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.echo_bg_red_round_line));
                addToListButton.setEnabled(true);
                downloadButton.setEnabled(true);
                deleteButton.setEnabled(true);
            } else {
                addToListButton.setBackgroundResource(R.drawable.bg_gray_line);
                downloadButton.setBackgroundResource(R.drawable.bg_gray_line);
                deleteButton.setBackgroundResource(R.drawable.bg_gray_line);
                deleteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_gray, 0, 0, 0);
                deleteButton.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_light_gray));
                addToListButton.setEnabled(false);
                downloadButton.setEnabled(false);
                deleteButton.setEnabled(false);
            }
        }
    }

    /**
     * Implemented by row holders, since the adapter casts every live holder to this type. The
     * one-argument form shows a row's selection; updateItemCheckState calls the two-argument form
     * with batchMode and animation on.
     */
    public interface BatchSelectable {
        void setChecked(boolean checked);

        void setChecked(boolean checked, boolean animated);
    }
}
