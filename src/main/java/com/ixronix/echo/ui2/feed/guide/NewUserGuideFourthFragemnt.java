/*
 * Shows the last guide page: a list of suggested users with follow toggles, a share button, and a
 * start button that opens the main screen on its echo tab. The activity pushes users and the share
 * URL in after its guide request; setmUsers refreshes the list if the adapter exists, otherwise
 * initView loads the stored list. Follow taps flip the row state at once and send the change
 * through follow2, which flips the row back if the request fails.
 */
package com.ixronix.echo.ui2.feed.guide;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.feed.MFeedGuide;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.garvobex.widget.RoundAngleImageView;

import java.util.ArrayList;

/**
 * @功能:用户导引
 */
public class NewUserGuideFourthFragemnt extends EchoBaseFragment {

    /**
     * Both share strings are read from application resources once, when the class is first loaded,
     * and reused for every share.
     */
    public static final String SHARE_TITLE = AppConfig.getApplication().getString(
            R.string.share_invite_wx_title);

    public static final String SHARE_INFO = AppConfig.getApplication().getString(
            R.string.now_start_use);

    private ImageView new_user_guide_get_start_iv, share_iv;

    /**
     * Null until the activity delivers the guide; the share click reads it at click time, so a URL
     * set after initView still applies.
     */
    private String share_url;

    private ListView user_list;

    /**
     * Starts empty so initView can fill the adapter before any response; setmUsers replaces the
     * reference.
     */
    private ArrayList<MFeedGuide.MGuideUser> mUsers = new ArrayList<MFeedGuide.MGuideUser>();

    private UserListAdapter mAdapter;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_new_user_guide_fourth_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        user_list = (ListView) findViewById(R.id.user_list);
        new_user_guide_get_start_iv = (ImageView) findViewById(R.id.new_user_guide_get_start_iv);
        new_user_guide_get_start_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent2 = new Intent(getActivity(), EchoMainActivity.class);
                intent2.putExtra("TAB", EchoUtils.TabType.echo);
                // If the main activity already runs in this task, CLEAR_TOP closes the activities
                // above it rather than stacking another instance.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
            }
        });

        // The adapter is built from the current mUsers, which may already hold data if setmUsers
        // ran before the view existed.
        mAdapter = new UserListAdapter(getActivity());
        mAdapter.replaceItems(mUsers);
        user_list.setAdapter(mAdapter);
        user_list.setDivider(null);

        share_iv = (ImageView) findViewById(R.id.share_iv);
        share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareManager.showDefaultShareDialog(getActivity(), SHARE_TITLE, SHARE_INFO,
                        share_url, null, null, "app");
            }
        });
    }

    public ArrayList<MFeedGuide.MGuideUser> getmUsers() {
        return mUsers;
    }

    public void setmUsers(ArrayList<MFeedGuide.MGuideUser> mUsers) {
        this.mUsers = mUsers;
        
        // Before initView the adapter is null; the stored list is then picked up when initView
        // builds it.
        if(mAdapter!= null){
            mAdapter.replaceItems(mUsers);
            mAdapter.notifyDataSetChanged();
        }

    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Binds each MGuideUser row, reusing recycled rows through a UserViewHolder kept in the view's
     * tag.
     */
    class UserListAdapter extends BaseListAdapter<MFeedGuide.MGuideUser> {

        private LayoutInflater inflater;

        public UserListAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public TypeToken<ArrayList<MFeedGuide.MGuideUser>> getTypeToken() {
            return new TypeToken<ArrayList<MFeedGuide.MGuideUser>>() {
            };
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UserViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_user, null);
                holder = new UserViewHolder();
                holder.avatarView = (RoundAngleImageView) convertView.findViewById(R.id.head);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.infoView = (TextView) convertView.findViewById(R.id.info);
                holder.followView = (ImageView) convertView.findViewById(R.id.follow);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }

            // Each field is written only when its value is present; is_follow 1 shows the added
            // icon and any other value the add icon.
            if (dataList.get(position) != null) {
                MAccount account = dataList.get(position).getUser();
                if (account != null && account.getName() != null) {
                    holder.nameView.setText(account.getName());
                }
                if (account != null && account.getAvatar() != null) {
                    ImageLoadUtils.loadImage(account.getAvatar_100(), holder.avatarView,
                            R.drawable.pic_default_small);
                }

                if (dataList.get(position).getDesp() != null) {
                    holder.infoView.setText(dataList.get(position).getDesp());
                }

                if (dataList.get(position).getIs_follow() == 1) {
                    holder.followView.setImageResource(R.drawable.added_user);
                } else {
                    holder.followView.setImageResource(R.drawable.add_user);
                }
                // A final copy of holder so the click listener can update this row's icon.
                final UserViewHolder boundHolder = holder;

                holder.followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // follow2 runs before the local flip so it reads the old state: with
                        // is_follow 0 it sends 1 and the row then shows added; the flip and
                        // refresh give feedback without waiting for the server.
                        follow2(dataList.get(position), position);

                        if (dataList.get(position).getIs_follow() == 1) {
                            boundHolder.followView.setImageResource(R.drawable.add_user);
                            dataList.get(position).setIs_follow(0);
                        } else {
                            boundHolder.followView.setImageResource(R.drawable.added_user);
                            dataList.get(position).setIs_follow(1);
                        }

                        UserListAdapter.this.notifyDataSetChanged();

                    }
                });

            }
            return convertView;
        }

    }

    /**
     * Sends the opposite of the user's current follow state through a new AccountApi tagged with
     * the fragment's volley tag. Success changes nothing further, since the click already flipped
     * the row.
     */
    public void follow2(final MFeedGuide.MGuideUser mUser, final int position) {
        AccountApi api = new AccountApi(mVolleyTag);

        // 目标关注状态：当前状态取反
        final int isFollow = mUser.getIs_follow() ^ 1;


        api.followUser(new ResponseListener<BaseResponse>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // isFollow ^ 1 is the state before the click: a failed follow of a user at 0 sent
                // 1 and restores 0 here. The row is found by position in the adapter's current
                // items.
                mAdapter.getItems().get(position).setIs_follow(isFollow ^ 1);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void deliverResponse(BaseResponse baseResponse) {

            }
        }, isFollow, mUser.getUser().getId());
    }

    /**
     * Caches the four row views so getView looks them up only when a row is first inflated.
     */
    static class UserViewHolder {
        RoundAngleImageView avatarView;

        TextView nameView;

        TextView infoView;

        ImageView followView;
    }

}
