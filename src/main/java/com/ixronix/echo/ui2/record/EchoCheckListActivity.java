/*
 * Shows a single-choice list of four author-role labels, keyed 3 to 6, and hands the picked one
 * back to the caller. open() starts the screen for a result with request code 10010. The pane
 * fragment builds one row per map entry in key order. It preselects the row whose label equals the
 * starting intent's KEY_ITEM_NAME extra, or else the first row. A tap on any row checks it, puts
 * its label under KEY_ITEM_NAME and its role key under KEY_ITEM_INDEX, sets RESULT_OK and
 * finishes.
 */
package com.ixronix.echo.ui2.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EchoCheckListActivity extends EchoBaseActivity {

    public static final String KEY_ITEM_INDEX = "key_item_index";
    public static final String  KEY_ITEM_NAME= "key_item_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoCheckListFragment();
    }


    /**
     * Returns the request code so the caller can match it in onActivityResult.
     */
    public static int open(final Activity act) {
        Intent intent = new Intent(act, EchoCheckListActivity.class);
        int code = 10010;
        act.startActivityForResult(intent, code);
        return code;
    }

    public static class EchoCheckListFragment extends EchoBaseFragment {

        private LinearLayout mCheckContentContainer;
        private List<CheckItem> mList;
        /**
         * Index in mList of the checked row; -1 only until initItem runs, because initItem always
         * passes row 0 as checked.
         */
        private int mCurrentChoose = -1;

        /**
         * Built anew on each call, so it needs the fragment attached for getString; keys are
         * appended in ascending order, so row order is 3, 4, 5, 6.
         */
        private SparseArray<String> getListMap(){
            SparseArray<String> types = new SparseArray<>();
            types.append(3,getString(R.string.publish_content_origin_author));
            types.append(4,getString(R.string.publish_cover_singer));
            types.append(5,getString(R.string.publish_music_re_arranger));
            types.append(6,getString(R.string.echo_editor_3d_author));
            return types;
        }

        @Override
        protected void createView(LayoutInflater inflater) {
            super.createView(inflater);
            mContentView = (ViewGroup)inflate(R.layout.echo_check_list_fragment, null);
        }

        @Override
        public void initView() {
            super.initView();
            setTitle(R.string.author_type);
            mCheckContentContainer = (LinearLayout) findViewById(R.id.check_content_container);
            initItem();
            // Runs after initItem so that every row added there gets this fragment as its click
            // listener.
            int childCount = mCheckContentContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                mCheckContentContainer.getChildAt(i).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // A row's position in the container equals its mList index, because addItem appends to
            // both in the same order.
            int i = mCheckContentContainer.indexOfChild(v);
            // Tapping the row that is already checked skips the toggle but still returns a result
            // and finishes.
            if (i != mCurrentChoose) {
                mList.get(mCurrentChoose).deselect();
                mList.get(i).select();
                mCurrentChoose = i;
            }
            Intent intent = new Intent();
            String content = mList.get(mCurrentChoose).getTitle();
            intent.putExtra(KEY_ITEM_NAME, content);
            SparseArray<String> types = getListMap();
            // The role key is found from the row's displayed label rather than its position, so
            // that label must be one of the map's values.
            int index = types.indexOfValue(content);
            int key = types.keyAt(index);
            intent.putExtra(KEY_ITEM_INDEX, key);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

        /**
         * Adding a checked item unchecks the previous one, so at most one row stays checked;
         * CheckItem has no equals override, so indexOf finds this exact item.
         */
        private void addItem(CheckItem item, boolean checked) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            item.setChecked(checked);
            mList.add(item);
            if (checked) {
                if (mCurrentChoose >= 0) {
                    mList.get(mCurrentChoose).deselect();
                }
                mCurrentChoose = mList.indexOf(item);
            }
            mCheckContentContainer.addView(item.getView());
        }

        private void initItem() {
            // Label of the caller's current choice; when it is absent or matches no label, only
            // row 0 ends up checked.
            String echoType = getActivity().getIntent().getStringExtra(KEY_ITEM_NAME);
            SparseArray<String> types = getListMap();
            int size = types.size();
            for (int i =0;i<size;i++){
                String name =  types.get(types.keyAt(i));
                // Row 0 always starts checked and a later match moves the check: if echoType
                // equals the key-5 label, row 0 is checked, then row 2 is checked and row 0
                // cleared, leaving mCurrentChoose at 2.
                boolean isSelect = name.equals(echoType) || (i == 0);
                CheckItem item = new CheckItem(name);
                addItem(item,isSelect);
            }
        }

        /**
         * One inflated check_list_item row; its checked flag drives both the title's selected
         * state and the check icon.
         */
        private class CheckItem {
            private View itemView;

            public CheckItem(@StringRes int tip) {
                this(getString(tip));
            }

            public CheckItem(String tip) {
                this(tip, false);
            }

            public CheckItem(String tip, boolean checked) {
                // Inflated against the container for its layout params but not attached; addItem
                // attaches it.
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_item, mCheckContentContainer, false);
                setTitle2(tip);
                setChecked(checked);
            }

            public CheckItem(@StringRes int tip, boolean checked) {
                this(getString(tip), checked);
            }

            /**
             * The shown title doubles as the item's value, which onClick returns to the caller.
             */
            public String getTitle() {
                return getTitleView().getText().toString();
            }

            public void deselect() {
                setChecked(false);
            }

            public void select() {
                setChecked(true);
            }

            private boolean checked;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
                getTitleView().setSelected(checked);
                // INVISIBLE rather than GONE keeps the icon's space, so the row does not reflow
                // when toggled.
                getCheckIcon().setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            }

            public void setTitle2(String t) {
                getTitleView().setText(t);
            }

            public ImageView getCheckIcon() {
                return (ImageView) itemView.findViewById(R.id.check_pass_icon);
            }

            public TextView getTitleView() {
                return (TextView) itemView.findViewById(R.id.item_title);
            }

            public View getView() {
                return itemView;
            }
        }
    }

}
