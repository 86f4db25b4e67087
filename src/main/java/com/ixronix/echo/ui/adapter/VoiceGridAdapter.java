/*
 * Lays out MVoiceDetails two per row in a ListView, with an optional header at position 0.
 * replaceItems and appendItems recompute rowCount, and getCount uses it. getView reuses a
 * SquareRowHolder for each row and binds the two voices at that row's index from the data list.
 * The two click listeners hold the tap rules, which depend on clickEnabled, accountMode, login
 * state and the shared-out limit. A first tap while the channel menu is open only closes the menu.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.SquareRowHolder;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.channel.EchoChannelSelectFragment;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows voices two per row, with an optional header view.
 */
public class VoiceGridAdapter extends BaseListAdapter<MVoiceDetails> {
    private View           headerView;
    /**
     * Stored and followed by a refresh; no code shown here reads it back.
     */
    private boolean        selectMode;
    private int            columnWidth;
    /**
     * Item clicks open a user profile when true and channel details when false.
     */
    private boolean        accountMode = true;
    /**
     * When false, item clicks do nothing and voice clicks play the voice directly instead of
     * opening its details page.
     */
    private boolean        clickEnabled = true;

    /**
     * Attached to a voice just before its details page opens.
     */
    private MChannel channel;

    /**
     * Number of two-voice rows; it must track dataList, so the list should change only through
     * replaceItems or appendItems.
     */
    int rowCount = 0;

    public void setHeaderView(View view){
        headerView = view;
    }

    public void setSelectMode(boolean mode){
        selectMode = mode;
        notifyDataSetChanged();
    }

    public void setAccountMode(boolean accountMode){
        this.accountMode = accountMode;
    }

    public void setClickEnabled(boolean clickEnabled){
        this.clickEnabled = clickEnabled;
    }

    private View.OnClickListener voiceClickListener;

    @Override
    public void replaceItems( List<MVoiceDetails> data ) {
        dataList = data;
        if (null==dataList){
            rowCount = 0;
        }else{
            // Rounds up so an odd voice still gets a row: 5 voices give ceil(2.5) = 3 rows, and an
            // empty list gives 0.
            rowCount = (int) Math.ceil(dataList.size()/2d);
        }

        notifyDataSetChanged();
    }

    public VoiceGridAdapter(final BaseFragment fragment) {
        super(fragment);

        calcColumnWidth();

        // Voice taps, in order: close an open channel menu, share when canShareOut allows it, play
        // at once when clicks are disabled, and otherwise open the details page.
        voiceClickListener = new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                if (hideChannelMenuIfShown()){
                    return;
                }
                MVoiceDetails vd = (MVoiceDetails) v.getTag();
                if (null == vd)
                    return;
                if (canShareOut(vd.getChannel_info())) {
                    ShareManager.showVoiceShareDialog(fragment.getActivity(), vd, null,0);
                } else {
                    // Plays a clone of the voice; if cloning throws, the original item is played
                    // instead.
                    if(!clickEnabled) {
                        vd = (MVoiceDetails) v.getTag();
                        SoundItem sound = vd;
                        try {
                            sound = vd.clone();
                        } catch (CloneNotSupportedException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace( e);
                        }
                        MusicManager.playVoiceNow(sound);
                    } else {
                        Intent intent = new Intent(context, EchoMusicDetailsActivity.class);
                        // Sets the adapter's channel on the list item itself before it is sent in
                        // the intent.
                        vd.setChannel_info(channel);
                        intent.putExtra("KEY_VOICE_INFO_ECHO",vd);
                        context.startActivity(intent);
                   }
                }
            }
        };
    }

    public int calcColumnWidth(){
        // Screen width minus three screenHeight units, halved: a width of 1080 and a screenHeight
        // of 10 give (1080 - 30) / 2 = 525.
        columnWidth = (ViewUtils.getWidth() - (3 * AppConfig.screenHeight)) / 2;
        return columnWidth;
    }



    @Override
    public int getCount() {
        // The header, when set, adds one row before the voice rows.
        return rowCount + (headerView == null ? 0 : 1);
    }

    @Override
    public int  getItemViewType( int position ) {
        if (headerView != null && position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView reads the type count when the adapter is attached, so setHeaderView should be
        // called before that.
        return null == headerView ? 1 : 2;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        BaseHolder holder = null;
        View view;

        Logs.d("getview___" + position + " getcount:" + getCount());
        if(convertView == null){
            if(getItemViewType( position )==0){
                holder = new SquareRowHolder(2);
                view = holder.getView();
                view.setTag( holder );
            }else{
                // The header view is returned as is, with no holder tag.
                return headerView;
            }
        }else{
            view = convertView;
            holder = (BaseHolder) view.getTag();
        }
        // A recycled view whose tag holds no holder skips binding and is returned unchanged.
        if(null!=holder){
            // Each row position shows two voices. With a header, position 1 binds voices 0 and 1,
            // and position 3 binds voices 4 and 5.
            final int index = (position - (headerView == null ? 0 : 1)) * 2;
            MVoiceDetails left = getVoiceAt( index );
            // With an odd count the last row's right voice is null: for 5 voices, row 3 after the
            // header binds index 4 and null.
            MVoiceDetails right = getVoiceAt( index + 1 );
            SquareRowHolder row = ((SquareRowHolder) holder);
            row.itemViews[0].onBindDetails(left);
            row.itemViews[1].onBindDetails(right);
            row.setContext(fragment);
        }
        return view;
    }

    public boolean canShareOut(MChannel channel) {
        if(null == channel || null == EchoUtils.getCurrentAccount()) return false;
        // Example: shareout_times 2 with encrypt_level 1 allows sharing; shareout_times 3, or a
        // missing channel or account, does not.
        return  EchoUtils.getCurrentAccount().shareout_times < 3
                && channel.encrypt_level == 1;
    }

    /**
     * Item taps: close an open channel menu first, ignore taps when clicks are disabled, then open
     * the tagged user's profile in account mode, or the tagged channel's details, asking for login
     * first when signed out.
     */
    private View.OnClickListener createItemClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                if (hideChannelMenuIfShown()){
                    return;
                }
                if (!clickEnabled) {
                    return;
                }
                if (accountMode) {
                    if (v.getTag() instanceof MAccount) {
                        EchoUserinfoActivity.open(context, (MAccount) v.getTag() );
                    }
                } else {
                    if (AccountManager.isLoggedIn(context)) {
                        // In channel mode the view's tag must hold an MChannel.
                        MChannel vchannel = (MChannel) v.getTag();
                        Intent intent = new Intent(context, EchoChannelDetailsActivity.class);
                        intent.putExtra("INTENT_DATA_CHANNE", vchannel);
                        context.startActivity(intent);
                    }else{
                        EchoLoginActivity.open(fragment.getActivity());
                    }
                }

            }
        };
    }

    /**
     * Only an EchoChannelSelectFragment has this menu; returns true when a tap was spent closing
     * it.
     */
    private boolean hideChannelMenuIfShown() {
        if(fragment instanceof EchoChannelSelectFragment){
            EchoChannelSelectFragment select = (EchoChannelSelectFragment) fragment;
            if(select.topMenuShow()){
                select.hideChannel();
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception, such as an index past the end or a missing list, becomes null, and that null
     * is what a half-empty row binds.
     */
    MVoiceDetails getVoiceAt( int position ) {
        try {
            return getData().get( position );
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public void appendItems( List<MVoiceDetails> data ) {
        // A null batch is ignored. The first batch becomes the list and later batches are added to
        // it: 5 voices plus 4 more give 9, which is 5 rows.
        if(null != data){
            if(null==dataList){
                dataList = data;
            }else{
                dataList.addAll(data);
            }
            if (null==dataList){
                rowCount = 0;
            }else{
                rowCount = (int)Math.ceil(dataList.size()/2d);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<MVoiceDetails>> getTypeToken() {
        return new com.google.gson.reflect.TypeToken<ArrayList<MVoiceDetails>>(){};
    }

    @Override
    public Object getItem( int position ) {
        return null;
    }

    @Override
    public long getItemId( int position ) {
        return 0;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
        // The channel takes effect on the next click at once; the redraw is posted on the base
        // class's handler and runs one second later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 1000L);
    }

    @Override
    public void release() {
        // Adds nothing to the base class's release.
        super.release();

    }

}
