/*
 * Renders a section header row in the bell list. The header's title, icon, More label and row
 * click depend on the type string in EchoBellLabelModel. onAttach must run before setData, because
 * it stores the context as a TabSelector, registers with EventBus and builds the click listeners
 * that the type branches install. setData sends each known type to its branch. A branch either
 * hides mLayout (for an empty list) or shows it, and wires the More action based on list size.
 * clear unregisters from EventBus, pairing with the register in onAttach.
 */
package com.ixronix.echo.ui2.bell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.index.EchoWebviewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EchoBellsLabelHolder extends NormalLabelRVHolder<EchoBellsLabelHolder.EchoBellLabelModel> {
    /**
     * Set from the context in onAttach; the context must implement TabSelector, as
     * EchoBellsFragment does.
     */
    TabSelector mOnTabSelector;
    @BindView(R.id.content)
    RelativeLayout mLayout;
    /**
     * Built only when LanguageManager.isOverseasApp() is false, so it stays null otherwise;
     * hotBells reads it only in that non-overseas case.
     */
    private View.OnClickListener moreKuyinListener;
    private View.OnClickListener moreMyBellsListener;
    private View.OnClickListener moreLikedBellsListener;
    private View.OnClickListener moreNewBellsListener;

    /**
     * Callback to the hosting screen for choosing a bell type and reading back the type in use.
     */
    public interface TabSelector{
        void select(String type);
         String currentType();
    }


    /**
     * The no-arg instance is registered with the adapter, which calls createHolder to make real
     * holders bound to an inflated view.
     */
    public EchoBellsLabelHolder() {

    }

    public EchoBellsLabelHolder(ViewGroup parent, int resource) {
        super(parent, resource);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoBellsLabelHolder(parent, R.layout.item_bells_label_layout);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // Throws ClassCastException when the context does not implement TabSelector.
        mOnTabSelector = (TabSelector) context;
        EventBus.getDefault().register(this);
        // Each listener opens EchoBellsListActivity with the type string that EchoBellsFragment
        // matches when it picks its presenter.
        moreMyBellsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoBellsListActivity.open(context, "my_bell");
            }
        };
        moreLikedBellsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoBellsListActivity.open(context, "like_bell");

            }
        };
        moreNewBellsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoBellsListActivity.open(context, "new_bells");
            }
        };
        if (!LanguageManager.isOverseasApp()) {
            moreKuyinListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL comes from MSystem's system setting kuyin_more_h5 at click time, not
                    // when the listener is built.
                    EchoWebviewActivity.openKuYin(mContext.getActivity(),
                            MSystem.getSystemSetting().kuyin_more_h5, null);
                }
            };
        }

    }

    @Override
    public void setData(final EchoBellLabelModel data) {
        super.setData(data);
        // A switch on a String throws NullPointerException for a null type; an unrecognised type
        // changes nothing, so the views keep whatever the last binding left.
        switch (data.getType()) {
            case "like_bell":
                likedBells();
                break;
            case "new_bells":
                newBells();
                break;
            case "my_bell":
                myBells();
                break;
            case "hot_bells":
                hotBells();
                break;
            default:
                break;
        }
    }

    private void myBells() {

        mTitleTv.setSelected(true);
        // A null or empty list hides the whole content layout and returns early, so the More label
        // and row click keep their earlier state.
        if(((EchoBellLabelModel)data).getBellsList() == null || ((EchoBellLabelModel)data).getBellsList().size() == 0) {
            mLayout.setVisibility(View.GONE);
            return;
        }
        mLayout.setVisibility(View.VISIBLE);

        // A list of three or more items shows More and makes the whole row open the my_bell list.
        // Two items set More to INVISIBLE, which keeps its space, and clear the row click so a
        // recycled holder drops the listener from its last binding.
        if (((EchoBellLabelModel) getData()).getBellsList().size() >= 3) {
            mMoreTv.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(moreMyBellsListener);
        } else {
            mMoreTv.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
        }
        mMoreTv.setText(R.string.more_);
        mMoreTv.setTextColor(0xff666666);
        mTitleTv.setText(R.string.echo_my_bells);
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.echo_my_bell), null, null, null);
    }

    private void likedBells() {
        // Clears any click listener on the title view.
        hideNewLabel();
        mTitleTv.setSelected(true);
        if(((EchoBellLabelModel)data).getBellsList() == null || ((EchoBellLabelModel)data).getBellsList().size() == 0) {
            mLayout.setVisibility(View.GONE);
            return;
        }
        mLayout.setVisibility(View.VISIBLE);
        // Same threshold as myBells: three or more liked bells show More and open the like_bell
        // list; fewer hide More and clear the row click.
        if (((EchoBellLabelModel) getData()).getBellsList().size() >= 3) {
            mMoreTv.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(moreLikedBellsListener);
        } else {
            mMoreTv.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
        }
        mMoreTv.setText(R.string.more_);
        mMoreTv.setTextColor(0xff666666);
        mTitleTv.setText(R.string.echo_liked_bells);
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.echo_liked_bell), null, null, null);

    }

    private void newBells() {
        ArrayList<MBells> bells = EchoDataCacheManager.getInstance().get("LAST_CACHE", new TypeToken<ArrayList<MBells>>() {
        });
        if (bells != null) bells.size();
            // Unlike the other branches, there is no null or empty check on the list, and mLayout
            // is always made visible for new bells.
            if (((EchoBellLabelModel) getData()).getBellsList().size() >= 3) {
                mMoreTv.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(moreNewBellsListener);
            } else {
                mMoreTv.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
            }
            mLayout.setVisibility(View.VISIBLE);
            mMoreTv.setText(R.string.more_);
            mMoreTv.setTextColor(0xff666666);
            mTitleTv.setText(R.string.echo_bell_new_label);
            mTitleTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.echo_new_bell), null, null, null);
    }

    private void hotBells() {
        showNewLabel();
        ArrayList<MBells> bells = EchoDataCacheManager.getInstance().get("LAST_CACHE", new TypeToken<ArrayList<MBells>>() {
        });
        if (bells != null) bells.size();
        // The row click is cleared first, so overseas builds end with no row click at all.
        mLayout.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(null);
        if (LanguageManager.isOverseasApp()) {
            // Overseas builds use GONE for More, which removes its space, while the other branches
            // use INVISIBLE below three items.
            mMoreTv.setVisibility(View.GONE);
        } else {
            if (((EchoBellLabelModel) getData()).getBellsList().size() >= 3) {
                mMoreTv.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(moreKuyinListener);
            } else {
                mMoreTv.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
            }
        }
        mMoreTv.setText(R.string.more_kuyin);
        // Colours are ARGB ints: hot bells use 0xff6ed56c for More, while the other branches use
        // the grey 0xff666666.
        mMoreTv.setTextColor(0xff6ed56c);
        mTitleTv.setText(R.string.echo_bell_classic_hot_label);
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.echo_hot_bell), null, null, null);
    }

    /**
     * EventBus calls this on the main thread for each posted ArrayList<MBells> while the holder is
     * registered, that is, between onAttach and clear.
     */
    public void onEventMainThread(ArrayList<MBells> data) {
        if (data != null && this.data.getType().equals("hot_bells")) data.size();
    }

    private void showNewLabel(){
    }

    private void hideNewLabel(){
        mTitleTv.setOnClickListener(null);
    }

    @Override
    public void clear() {
        super.clear();
        // Unregistering here stops event delivery to a holder that has been cleared.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Model for one header row: a type string that selects the setData branch, and the bells in
     * that section, which may be null.
     */
    public static class EchoBellLabelModel extends BaseModel{
        private List<MBells> mBellsList;
        private String type;

        public EchoBellLabelModel(String type, List<MBells> data) {
            this.type = type;
            mBellsList = data;
        }

        public List<MBells> getBellsList() {
            return mBellsList;
        }

        public void setBellsList(List<MBells> bellsList) {
            mBellsList = bellsList;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
