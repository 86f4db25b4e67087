/*
 * Lists a mix of people rows and music rows, where each ExplorePeopleData's type picks the layout
 * and the holder class. getView inflates a view and stores its holder in the view's tag, or reuses
 * both from a recycled view. bindView then fills an AccountHolder or a VoiceDetailsHolder and
 * shows or hides the divider line. While a load is in progress, onLoadStart and onLoadEnd switch
 * image loading off and back on, and the switch back on refreshes the list.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.AccountHolder;
import com.ixronix.echo.ui.adapter.holder.VoiceDetailsHolder;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class ExplorePeopleAdapter extends BaseListAdapter<ExplorePeopleAdapter.ExplorePeopleData> {

    /**
     * These values are stored in ExplorePeopleData.type and returned as view types, so they must
     * stay between 0 and getViewTypeCount() - 1.
     */
    public static final int TYPE_PEOPLE= 0;
    public static final int TYPE_MUSIC= 1;

    public ExplorePeopleAdapter(BaseFragment fragment) {
        super(fragment);
    }

    public ExplorePeopleAdapter(Context context){
        super(context);
    }


    @Override public TypeToken<ArrayList<ExplorePeopleData>> getTypeToken() {
        return new TypeToken<ArrayList<ExplorePeopleData>>() {};
    }

    @Override public View getView(int position, View view, ViewGroup parent) {
        View inflate;
        BaseHolder holder;
        Logs.d("getview_position:"+getData(position).type+"______at__"+position+" parent:"+parent.getChildCount());
        if (view == null) {
            // ListView recycles views by view type, so a recycled view arrives with the holder
            // class that its type needs.
            switch (getItemViewType(position)){
                case TYPE_PEOPLE:
                    inflate = inflateView(R.layout.item_explore_people, null);
                    holder=new AccountHolder(inflate);
                    break;
                case TYPE_MUSIC:
                    inflate = inflateView(R.layout.item_explore_rectanle, null);
                    holder=new VoiceDetailsHolder(inflate);
                    break;
                default:
                    inflate=null;
                    holder=null;
            }

            // The holder is stored in the tag so the recycled branch below can recover it.
            inflate.setTag(holder);
        } else {
            inflate = view;
            holder= (BaseHolder) inflate.getTag();
        }
        bindView(holder,position);
        return inflate;
    }
    private void bindView(BaseHolder holder,int position){

        ExplorePeopleData data = getData(position);
        // When getData returns null, the view keeps whatever it showed before.
        if (data != null) {
            switch (getItemViewType(position)){
                case TYPE_PEOPLE:
                    AccountHolder owner= (AccountHolder) holder;
                    owner.bindAccount(data.user);
                    owner.setContext(fragment);
                    // The first row's divider line is hidden when that row is a person.
                    if (position == 0) {
                        owner.itemView.findViewById(R.id.line).setVisibility(View.GONE);
                    } else
                        owner.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    break;
                case TYPE_MUSIC:
                    VoiceDetailsHolder music= (VoiceDetailsHolder) holder;
                    music.bindDetails(data.music);
                    // The fragment is cast to IContext here, so for music rows it must implement
                    // that interface.
                    music.setContext((IContext) fragment);
                    music.getNameView().setText(data.music.getInfo());
                    // && binds tighter than ||. The divider is hidden when the next item is a
                    // people row, or when this is the last row. getData returns null past the end,
                    // so position + 1 does not throw. This is decided each time the row is bound.
                    if (getData(position+1) != null && getData(position+1).type == TYPE_PEOPLE||position==getCount()-1){
                        music.itemView.findViewById(R.id.line).setVisibility(View.GONE);
                    }else {
                        music.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

    }
    @Override public int getItemViewType(int position) {
        return getData(position).type;
    }


    public ExplorePeopleData getData(int i) {
        try {
            // Any failure, such as an index past the end, is logged and turned into null, and
            // bindView relies on this when it looks at position + 1.
            return getItems().get(i);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onLoadStart() {
        // While loading, image requests are dropped, not queued.
        imageLoadEnabled = false;
    }

    @Override
    public void onLoadEnd() {
        imageLoadEnabled = true;
        // Rebinding the visible rows after a load lets their images be requested now that loading
        // is enabled.
        notifyDataSetChanged();
    }

    @Override
    public void loadImage(String url, ImageView imageView,int resId) {
        if (imageLoadEnabled) {
            super.loadImage(url, imageView, resId);
        }
    }

    @Override
    public Object getItem(int position) {
        // Items are read through getData instead. getItem yields null for every position, and
        // every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types are declared, one more than the two type constants use.
        return 3;
    }

    public static class ExplorePeopleData extends BaseModel{
        /**
         * Holds TYPE_PEOPLE or TYPE_MUSIC. People rows read user and music rows read music.
         */
        public int type;
        public MAccount user;
        public MVoiceDetails music;
    }
}
