/*
 * Turns a mixed list of label items and accounts into a sectioned list. getItemViewType treats any
 * MAccount as a user row and anything else as a label. Labels use a LabelViewHolder whose "more"
 * button opens EchoFamousListActivity for that MFamousUser. Users use TabFamous, which stacks a
 * user row, a thin divider and a three-cell grid of sounds. removeBadItems drops accounts with
 * fewer than three sounds.
 */
package com.ixronix.echo.ui2.live;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.account.MFans;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui.adapter.holder.LabelViewHolder;
import com.ixronix.echo.ui.adapter.holder.SquareViewHolder;
import com.ixronix.echo.ui.adapter.holder.UserViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.famous.tab.EchoFamousListActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

import java.util.Iterator;

public class EchoTabFamousAdapter extends EchoBaseAdapter<MAccount> {

    private final static int ITEM_TYPE_DEFAULT = 0;
    private final static int ITEM_TYPE_LABEL = 1;
    private final static int ITEM_TYPE_USER = 2;

    public EchoTabFamousAdapter(BaseFragment f) {
        super(f);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only when convertView is null. A reused view must carry its
        // ViewHolder as its tag, since it is cast back here.
        ViewHolder viewHodler = null;
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case ITEM_TYPE_LABEL:
                    viewHodler = new LabelViewHolder();
                    // Labels get a left inset of two units and a top inset of one.
                    viewHodler.getView2().setPadding(DeviceInfo.unit * 2, DeviceInfo.unit, 0, 0);
                    break;
                case ITEM_TYPE_USER:
                    viewHodler = new TabFamous(fragment);
                    break;
            }
            // Every newly made holder is also kept in the inherited viewHolders list.
            viewHolders.add(viewHodler);
        } else {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        switch (getItemViewType(position)) {
            case ITEM_TYPE_DEFAULT:
                break;
            case ITEM_TYPE_LABEL:
                if (viewHodler instanceof LabelViewHolder) {
                    LabelViewHolder labelViewHodler = (LabelViewHolder) viewHodler;
                    // Any item that is not an MAccount is cast to MFamousUser, so label items must
                    // be of that type.
                    final MFamousUser famousUser = (MFamousUser) getItem(position);
                    labelViewHodler.moreView.setTag(famousUser);
                    labelViewHodler.moreView.setBackgroundResource(R.drawable.transparent);
                    labelViewHodler.moreView.setTextColor(getResources().getColor(R.color.echo_textcolor_green));
                    labelViewHodler.titleView.setText(famousUser.getFamous_type_title());
                    // The listener is replaced on each bind, so a reused label view opens the item
                    // it currently shows.
                    labelViewHodler.moreView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EchoFamousListActivity.open(fragment, famousUser);
                        }
                    });
                }
                break;
        }
        // Both row kinds are bound through setModel after the type-specific work above.
        viewHodler.setModel(getItem(position));

        return viewHodler.getView2();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {


        // An item is a user row only when it is an MAccount. Everything else, including null, is
        // treated as a label.
        return getItem(position) instanceof MAccount ? ITEM_TYPE_USER : ITEM_TYPE_LABEL;
    }

    @Override
    public void removeBadItems() {
        // Only MAccount items are tested, and labels always stay. An account is removed when its
        // sound list is null or holds fewer than three entries; for example, one with two sounds
        // is dropped.
        Iterator<MAccount> it = items.iterator();
        while (it.hasNext()) {
            Object account1 = it.next();
            if(account1 instanceof  MAccount){
                MAccount account = (MAccount) account1;
                if (account == null || account.getSounds() == null || account.getSounds().size() < 3) {
                    it.remove();
                }
            }


        }
    }

    /**
     * One user card: the user row on a round-top background, a thin divider, and a three-cell
     * sound grid on a round-bottom background.
     */
    public static class TabFamous extends ViewHolder<MAccount> {
        private final SquareViewHolder squareHolder;
        private  MFans fans;



        @Override
        public void setModel(MAccount account) {
            // The base model is set first because getFans wraps getModel for the user row.
            super.setModel(account);
            userHolder.setModel(getFans());
            // The grid has three cells, and removeBadItems drops accounts with fewer than three
            // sounds.
            squareHolder.setSounds(account.getSounds());
            String name = account.getName();
            String formatPlayCount = EchoCommon.formatPlayCount(account.getFollowed_count());
            String follower = getString2(R.string.follower);
            // If the name is 3 characters and formatPlayCount returns 4, the green color covers
            // indexes 3 to 7, which is only the count. The 13 dp size covers from index 3 to the
            // end, so the name keeps the view's own size.
            SpannableString spanableInfo = new SpannableString(name +formatPlayCount+follower);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getColor2(R.color.echo_textcolor_green));
            int i= name.length();
            spanableInfo.setSpan(fcs,i,name.length()+formatPlayCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 一个是绝对单位（显示字号和系统字号无关），一个是相对单位（显示字号根据系统字号的改变而改变）
            AbsoluteSizeSpan ss = new AbsoluteSizeSpan(13, true);
            spanableInfo.setSpan(ss,name.length(),spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userHolder.getNameText().setText(spanableInfo);
        }


        private UserViewHolder userHolder;

        public TabFamous(BaseFragment f) {
            LinearLayout linearLayout = new LinearLayout(f.getActivity());
            linearLayout.setPadding(DeviceInfo.unit, DeviceInfo.unit / 2, DeviceInfo.unit, DeviceInfo.unit / 2);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // bindView makes the vertical LinearLayout this holder's view before any children are
            // added.
            bindView(linearLayout);
            userHolder = new UserViewHolder(View.inflate(DeviceInfo.appContext, R.layout.item_echo_fan, null), f);
            squareHolder = new SquareViewHolder(3);
            // Each of the three cells gets a third of the screen width less six units. On a 1080
            // px screen with a unit of 10, that is (1080 - 60) / 3 = 340 px.
            squareHolder.setItemWidth((DeviceInfo.screenWidth - DeviceInfo.unit * 6) / 3);
            squareHolder.getView2().setBackgroundResource(R.drawable.transparent);
            userHolder.setFragment(f);
            squareHolder.setFragment(f);
            setFragment(f);

            linearLayout.addView(userHolder.getView2());
            View view = new View(f.getActivity());
            view.setBackgroundResource(R.drawable.echo_bg);
            linearLayout.addView(view);
            linearLayout.addView(squareHolder.getView2());
            // getLayoutParams is non-null only after addView, which is why the divider height is
            // set here. With a unit of 30, the height is 30 / 10.0 * 0.8 = 2.4, cut to 2 px.
            view.getLayoutParams().height=(int)(DeviceInfo.unit/10.0*0.8);
            squareHolder.getView2().setPadding(0, DeviceInfo.unit, 0, 0);
            userHolder.getView2().setBackgroundResource(R.drawable.white_round_top_bg);
            squareHolder.getView2().setBackgroundResource(R.drawable.white_round_bottom_bg);
        }

        /**
         * Builds a new MFans around the current model on every call. The field keeps only the
         * latest one.
         */
        public MFans getFans() {
            fans = new MFans();
            fans.user=getModel();
            return fans;
        }
    }


}
