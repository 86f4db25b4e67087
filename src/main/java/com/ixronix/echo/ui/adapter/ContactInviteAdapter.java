/*
 * Lists contact or social-platform friends (Mplatform) using two row layouts, chosen by whether
 * the friend has joined. Joined friends show an avatar, names and a follow toggle, and the others
 * show a name and an invite button. getView picks or reuses the matching holder through
 * getItemViewType, then binds it from the Mplatform and its optional MAccount. A follow tap calls
 * AccountApi.followUser, and on success the item's is_follow is flipped and the list is notified,
 * which redraws the icon. sendInviteSms builds an SMS intent only for the contact source.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.Mplatform;
import com.ixronix.echo.share.ShareManager;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

/**
 * Friend list for contact import: follows friends already on Echo and invites the others.
 */
public class ContactInviteAdapter extends BaseListAdapter<Mplatform> {

    /**
     * Public request codes exposed for callers.
     */
    public static final int REQUEST_INVITE = 123;
    public static final int REQUEST_FOLLOW = 124;
    public static final int REQUEST_PICK   = 125;

    /**
     * Both strings are read once, when the class is first loaded, so the application object must
     * already be available at that point.
     */
    private static final String INVITE_TIP_1 = AppConfig.getApplication().getString(R.string.invite_friend_dialog_tip_1);
    private static final String INVITE_TIP_2 = AppConfig.getApplication().getString(R.string.invite_friend_dialog_tip_2);
    InviteSource inviteSource;
    private InviteActionListener listener;
    /**
     * Created on the first toggleFollow call, tagged with the fragment's Volley tag.
     */
    private AccountApi                friendApi;

    /**
     * Row kind values; getViewTypeCount returns 2, covering the two values getItemViewType
     * returns.
     */
    final int TYPE_OTHER     = 2;
    final int TYPE_USE_ECHO     = 0;
    final int TYPE_NOT_USE_ECHO = 1;


    /**
     * Views for a friend who has not joined: a name and an invite button.
     */
    final class NotUseEchoHolder{
        TextView nameText;
        ImageView inviteButton;

        public NotUseEchoHolder(View view){
            nameText = (TextView) view.findViewById( R.id.contact_name_not_use_echo );
            inviteButton = (ImageView) view.findViewById( R.id.invite_contact_friend_not_use_echo );
        }

    }

    /**
     * Views for a friend who has joined: an avatar, Echo and contact names, and a follow button.
     */
    final class UseEchoHolder{
        ImageView avatar;
        TextView  echoNameText;
        TextView contactNameText;
        ImageView inviteButton;

        public UseEchoHolder( View view){
            avatar = (ImageView) view.findViewById( R.id.head );
            echoNameText = (TextView) view.findViewById( R.id.echo_name );
            contactNameText = (TextView) view.findViewById( R.id.contact_name );
            inviteButton = (ImageView) view.findViewById( R.id.invite_contact_friend_use_echo );
        }
    }

    public ContactInviteAdapter( BaseFragment fragment, InviteSource source ) {
        super( fragment );
        this.inviteSource = source;

    }

    public void setListener( InviteActionListener listener ) {
        this.listener = listener;
    }

    @Override
    public com.google.gson.reflect.TypeToken<ArrayList<Mplatform>> getTypeToken() {
        return new com.google.gson.reflect.TypeToken<ArrayList<Mplatform>>() {
        };
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType( int position ) {
        // Only is_join == 1 counts as joined; any other value gets the invite layout.
        if(getPlatformAt(position).getIs_join() == 1) {
            return TYPE_USE_ECHO;
        }else{
            return TYPE_NOT_USE_ECHO;
        }
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        View view = convertView;
        int type = getItemViewType( position );
        UseEchoHolder useEchoHolder = null;
        NotUseEchoHolder notUseEchoHolder = null;
        // ListView passes back only a convertView of the same type, so the tag cast in the else
        // branch matches the holder created here.
        if ( null == convertView ) {
            switch ( type ) {
                case TYPE_USE_ECHO:
                    view = LayoutInflater.from(context).inflate(R.layout.item_contact_friend_use_echo, null);
                    useEchoHolder = new UseEchoHolder( view);
                    view.setTag( useEchoHolder );
                    break;
                case TYPE_NOT_USE_ECHO:
                    view = LayoutInflater.from(context).inflate(R.layout.item_contact_friend_not_use_echo, null);
                    notUseEchoHolder = new NotUseEchoHolder( view);
                    view.setTag( notUseEchoHolder );
                    break;
            }
        } else {
            switch ( type ) {
                case TYPE_USE_ECHO:
                    useEchoHolder = (UseEchoHolder) view.getTag();
                    break;
                case TYPE_NOT_USE_ECHO:
                    notUseEchoHolder = (NotUseEchoHolder) view.getTag();
                    break;
            }
        }

        // Read again after the holder setup so the binding below uses the current item for this
        // position.
        final Mplatform platform = getPlatformAt( position );
        MAccount ma = platform.getUser();

        // only the Echo-user row has an avatar view
        if(platform.platform.equals("sina") && useEchoHolder != null){
            loadImage(platform.platform_avatar, useEchoHolder.avatar, R.drawable.pic_default_small);
        }


        switch ( type ) {
            case TYPE_USE_ECHO:
                // With an account, the Echo name comes from it (empty when null) and the contact
                // name from the platform; without one, platform_name fills both.
                if(ma != null) {
                    loadImage( ma.getAvatar_50(), useEchoHolder.avatar, R.drawable.pic_default_small);
                    useEchoHolder.echoNameText.setText(ma.name == null ? "" : ma.name);
                    useEchoHolder.contactNameText.setText(AppConfig.getApplication().getString(R.string.contacts_name, platform.platform_name));
                }else{
                    useEchoHolder.echoNameText.setText(platform.platform_name);
                    useEchoHolder.contactNameText.setText(AppConfig.getApplication().getString(R.string.contacts_name,platform.platform_name));
                }
                // is_follow 0 shows the add icon; any other value shows the added icon.
                if(platform.is_follow == 0) {
                    useEchoHolder.inviteButton.setImageResource(R.drawable.add_user);
                }else{
                    useEchoHolder.inviteButton.setImageResource(R.drawable.added_user);
                }
                // The item rides in the button tag, so a click on a recycled row acts on the item
                // that was bound last.
                useEchoHolder.inviteButton.setTag( platform );
                useEchoHolder.inviteButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        Mplatform p = (Mplatform) v.getTag();
                        // Following needs the account id that toggleFollow reads, so rows without
                        // an account do nothing on tap.
                        if ( p.getUser() != null ) {
                            toggleFollow( p);
                        }
                    }
                } );
                break;
            case TYPE_NOT_USE_ECHO:
                if(ma != null) {
                    notUseEchoHolder.nameText.setText(ma.name == null ? "" : ma.name);
                }else{
                    notUseEchoHolder.nameText.setText(platform.platform_name);
                }
                notUseEchoHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the shared invite dialog for this friend's platform id.
                        ShareManager.showInviteFriendDialog(fragment.getActivity(), platform.getPlatform_id());
                    }
                });
                break;
        }
        return view;
    }

    /**
     * Only the contact source does anything: it opens an SMS composer addressed to platform_id
     * with INVITE_TIP_1 as the body. Every other source falls to the empty default.
     */
    protected void sendInviteSms( Mplatform platform ) {
        switch( inviteSource ) {
            case contact: {
                Uri uri = Uri.parse( "smsto:" + platform.platform_id );
                Intent it = new Intent( Intent.ACTION_SENDTO, uri );
                it.putExtra( "sms_body", INVITE_TIP_1 );
                fragment.startActivity( it);
                break;
            }
            default:
                break;
        }
    }

    public void toggleFollow( final Mplatform platform) {
        if ( null == friendApi ) {
            friendApi = new AccountApi( fragment.getVolleyTag() );
        }
        // Target state: is_follow 1 asks for 0 (unfollow); 0 or any other value asks for 1.
        final int follow = platform.is_follow == 1 ? 0 : 1;
        String id = platform.getUser().getId();
        Logs.d("echo_result","followId="+id);
        // The request is asynchronous; the listener runs later with the outcome.
        friendApi.followUser( new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse( VolleyError error ) {

            }

            @Override
            public void deliverResponse( BaseResponse response ) {
                // Stores the requested state and notifies so getView redraws the button icon.
                if(follow == 0) {
                    platform.is_follow = 0;
                    notifyDataSetChanged();
                }else{
                    platform.is_follow = 1;
                    notifyDataSetChanged();
                }
            }
        }, follow, id );
    }

    /**
     * Any exception, such as an index out of range or a missing list, becomes null.
     */
    public Mplatform getPlatformAt(int index){
        try {
            return getData().get(index);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public Object getItem( int position ) {
        return null;
    }

    @Override
    public long getItemId( int position ) {
        return 0;
    }

    /**
     * Where the friends came from; sendInviteSms acts only on contact.
     */
    public enum InviteSource {
        sina,
        douban,
        qq,
        contact,
        qzone,
        wechat
    }

    @Deprecated
    public interface InviteActionListener {
        public void onAction( int result, int what );
    }
}
