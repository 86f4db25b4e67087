/*
 * Binds a list of MAccount search results into rows that show an avatar, name, intro, VIP badges
 * and a follow toggle. getView reuses rows through ViewHolder2. It stores each row's account as
 * the tag of the avatar and follow icons, so the two shared click listeners read the account from
 * the clicked view instead of from a position. The follow listener flips the account's is_follow
 * flag and icon before sending the request, and restores both if the request fails.
 * updateFollowState lets other screens push a changed flag back into the list and redraw it.
 */
package com.ixronix.echo.ui.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiAuth;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.data.model.BaseResponse;

public class EchoSearchPeopleAdapter extends EchoBaseAdapter<MAccount> {

    public EchoSearchPeopleAdapter(BaseFragment context) {
        super(context);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Opens the profile for the account that getView stored as the clicked view's tag; a view with
     * any other tag is ignored.
     */
    View.OnClickListener userInfoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof MAccount) {
                EchoUserinfoActivity.open(mContext, (MAccount) v.getTag());
            }
        }
    };

    /**
     * Created on the first follow click with the fragment's Volley tag, then reused for later
     * clicks.
     */
    ApiAuth apiAuth;
    private View.OnClickListener followClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof MAccount) {
                final MAccount account = ((MAccount) v.getTag());
                if (apiAuth == null) {
                    apiAuth = new ApiAuth(mContext.getVolleyTag());
                }
                // oldFollow holds the state being switched to, not the previous one: an is_follow
                // of 0 gives 1, and any other value gives 0.
                final int oldFollow;
                if (account.getIs_follow() == 0) {
                    oldFollow = 1;
                } else {
                    oldFollow = 0;
                }
                String accountId = account.getId();
                assert v instanceof ImageView;
                final ImageView imageView = (ImageView) v;

                // The flag and icon change before the request so the tap shows at once; for
                // example, is_follow 0 becomes 1, the icon becomes added_user, and follow is sent
                // with 1.
                account.setIs_follow(oldFollow);
                if (oldFollow == 1) {
                    imageView.setImageResource(R.drawable.added_user);
                } else {
                    imageView.setImageResource(R.drawable.add_user);
                }

                // The success callback does nothing because the local flag and icon already match
                // what was sent.
                apiAuth.follow(new EchoBaeApiCallback<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // request failed: undo the state change made before the request
                        account.setIs_follow(oldFollow == 1 ? 0 : 1);
                        // Redraws the icon from the restored flag, so in the example above it goes
                        // back to add_user.
                        if (account.getIs_follow() == 1) {
                            imageView.setImageResource(R.drawable.added_user);
                        } else {
                            imageView.setImageResource(R.drawable.add_user);
                        }
                    }
                }, oldFollow, accountId);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the view's tag supplies the child views without more findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = inflateLayout(R.layout.item_echo_fan, null);
            holder.headIv = (ImageView) convertView.findViewById(R.id.head_iv);
            holder.followIv = (ImageView) convertView.findViewById(R.id.follow_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.desTv=(TextView)convertView.findViewById(R.id.des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        MAccount account = (MAccount) getItems().get(position);
        if (account != null) {
            loadImage(account.getAvatar_100(), holder.headIv, R.drawable.pic_default_200_200);
            holder.nameTv.setText(account.getName());
            // Tags and listeners are rebound on every call because a recycled row would otherwise
            // still point at the account it showed before.
            holder.followIv.setTag(account);
            holder.headIv.setTag(account);
            holder.followIv.setOnClickListener(followClickListener);
            holder.headIv.setOnClickListener(userInfoClickListener);
            if (account.getIs_follow() == 1) {// 取消关注
                holder.followIv.setImageResource(R.drawable.added_user);
            } else {// 关注
                holder.followIv.setImageResource(R.drawable.add_user);
            }
            if(TextUtils.isEmpty(account.getIntro())){
                // A height of 0 collapses the description when the intro is empty; WRAP_CONTENT
                // restores it when a recycled row shows an account that has an intro.
                holder.desTv.getLayoutParams().height= 0;
            }else{
                holder.desTv.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.desTv.setText(account.getIntro());
            }

            if (holder.followIv != null) {
                // The follow icon is hidden on the signed-in user's own row, matched by comparing
                // account ids.
                if (EchoCommon.getUserId().equals(account.getId())) {
                    holder.followIv.setVisibility(View.GONE);
                } else {
                    holder.followIv.setVisibility(View.VISIBLE);
                }
            }
            // Badge views are looked up on each bind; an exception while setting them is printed,
            // and the rest of the row is still returned.
            try {
                ImageView viplevelIMG = (ImageView) convertView.findViewById(R.id.vip_class_icon);
                ImageView vipIconIMG = (ImageView) convertView.findViewById(R.id.famous_person_icon);
                account.setVipAndFamous(viplevelIMG, vipIconIMG);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Returns null instead of throwing when the position is out of range or the lookup fails.
     */
    public MAccount getAccount(int position) {
        MAccount mAccount = null;
        try {
            mAccount = (MAccount) getItems().get(position);
        } catch (Exception ex) {

        }
        return mAccount;
    }

    static class ViewHolder2 {
        ImageView headIv;
        public ImageView followIv;
        TextView nameTv;
        TextView desTv;
    }

    /**
     * Copies the follow flag onto every item with the same id, then notifies the list so the icons
     * are redrawn; an item whose id comparison throws is skipped with a printed stack trace.
     */
    public void updateFollowState(MAccount account) {
        for (MAccount mAccount : getItems()) {
            try {
                if (mAccount.getId().equals(account.getId())) {
                    mAccount.setIs_follow(account.getIs_follow());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }
}
