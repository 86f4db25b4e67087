/*
 * Shows a recommendation block in the feed: a title followed by up to three recommended users or
 * one recommended channel, fetched from the server. requestRecommend releases any pending fetch
 * and hands the result to showRecommend, which drops the previous item rows and binds each
 * recommendation to a RecommendItemHolder. Each item holder inflates its own row into the shared
 * container and handles follow and close clicks. After a successful follow or a close it removes
 * its row and its entry from users or channels, and once only the title row is left the whole
 * block is hidden. clear releases the item holders so the next refresh builds new ones.
 */
package com.ixronix.echo.ui2.feed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.feed.MFollowReclist;
import com.ixronix.echo.data.model2.feed.RespFollowReclist;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.RoundAngleImageView;

import java.util.ArrayList;

public class RecommendHolder extends BaseHolder<ArrayList<Object>> {

    private LinearLayout container;
    private FeedApi recommendApi;

    /**
     * Replacing the array instead of nulling it keeps showRecommend able to index it, and the next
     * user list then creates fresh item holders.
     */
    @Override
    public void clear() {
        super.clear();

        if (channelItem != null) {
            channelItem.clear();
            channelItem = null;
        }

        if (itemHolders != null) {
            for (RecommendItemHolder itemHolder : itemHolders) {
                if (itemHolder != null) {
                    itemHolder.clear();
                }
            }
            itemHolders = new RecommendItemHolder[3];
        }

    }

    /**
     * Binds one recommended account or channel to a row that it inflates lazily and adds to the
     * outer container.
     */
    public class RecommendItemHolder extends BaseHolder<Object> {
        private RelativeLayout personItemView;
        private RoundAngleImageView avatarView;
        private TextView nameView;
        private TextView despView;
        private TextView attentView;
        private ImageView closeView;
        private RelativeLayout channelItemView;
        private ImageView famousIconView;
        private ImageView vipView;
        /**
         * 0 for an account, 1 for a channel; it picks the follow API in onAttentClick and is sent
         * as the ignore type in onCloseClick.
         */
        private int itemType;

        public RecommendItemHolder(IContext context) {
            setContext(context);
        }

        /**
         * Points the shared view fields at the row just inflated; itemHolders only receive
         * accounts and channelItem only channels, so each holder's fields refer to the one layout
         * it uses.
         */
        private void bindViews(View view) {
            avatarView = (RoundAngleImageView) view.findViewById(R.id.iv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            despView = (TextView) view.findViewById(R.id.tv_desp);
            attentView = (TextView) view.findViewById(R.id.tv_attent);
            attentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAttentClick(v);
                }
            });
            closeView = (ImageView) view.findViewById(R.id.tv_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClick(v);
                }
            });
        }

        @Override
        public void bindData(Object itemData) {
            super.bindData(itemData);
            show();
            // Anything that is not an MAccount counts as a channel here, though only MAccount and
            // MChannel are actually bound.
            itemType = itemData instanceof MAccount ? 0 : 1;
            if (itemData instanceof MAccount) {
                bindAccount((MAccount) itemData);
            } else if (itemData instanceof MChannel) {
                bindChannel((MChannel) itemData);
            }
        }

        private void bindAccount(MAccount data) {
            if (personItemView == null) {
                personItemView = (RelativeLayout) inflateLayout(R.layout.feed_recommond_item_person, null);
                setItemView(personItemView);
                personItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getItem2 is read at click time, so the listener set once still opens
                        // whichever account is bound now.
                        EchoUserinfoActivity.open(context, (MAccount) getItem2());
                    }
                });
                bindViews(personItemView);
                famousIconView = (ImageView) personItemView.findViewById(R.id.famous_person_icon);
                vipView = (ImageView) personItemView.findViewById(R.id.iv_vip);
            }
            // Removing before adding keeps a rebound row from being added twice and places it
            // after the rows bound before it, so rows follow list order.
            container.removeView(personItemView);
            container.addView(personItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageLoadUtils.loadImage(data.getAvatar_50(), avatarView, R.drawable.pic_default_200_200);
            nameView.setText(data.getName());
            String desc = data.getJob_title();
            despView.setText(desc);
            // Hidden when the account has no job title so the row shows no empty line.
            if (TextUtils.isEmpty(desc)) {
                despView.setVisibility(View.GONE);
            } else {
                despView.setVisibility(View.VISIBLE);
            }
            AccountViewHelper.setBadgeIcons(data, vipView, famousIconView);
        }

        private void bindChannel(MChannel channel) {
            if (channelItemView == null) {
                channelItemView = (RelativeLayout) inflateLayout(R.layout.feed_recommond_item_channel, null);
                setItemView(channelItemView);
                channelItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EchoChannelDetailsActivity.open(context, (MChannel) getItem2());
                    }
                });
                bindViews(channelItemView);
            }
            container.removeView(channelItemView);
            // Channel rows have a fixed 65 dp height, while account rows wrap their content.
            container.addView(channelItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2Px(65)));
            ImageLoadUtils.loadImage(channel.getPic_100(), avatarView, R.drawable.pic_default_200_200);
            nameView.setText(channel.getName());
            despView.setText(channel.getInfo());
        }

        /**
         * Returns an empty string when the bound item is neither type, so the ignore request in
         * onCloseClick then carries an empty id.
         */
        public String getItemId() {
            if (getItem2() instanceof MAccount) {
                MAccount account = (MAccount) getItem2();
                return account.id;
            } else if (getItem2() instanceof MChannel) {
                MChannel channel = (MChannel) getItem2();
                return channel.id;
            }
            return "";
        }

        private void onAttentClick(View v) {
            showLoading();
            // Disabled until the request answers, so a double tap cannot send two follow requests;
            // both callbacks enable it again.
            attentView.setClickable(false);
            switch (itemType) {
                case 0: {
                    String userId = getItemId();
                    new AccountApi(className).followUser(
                            new ResponseListener<BaseResponse>() {
                                @Override
                                public void deliverResponse(BaseResponse response) {
                                    hideLoading();
                                    container.removeView(getView());
                                    users.remove(getItem2());
                                    // A single remaining child is the title, meaning no item rows
                                    // are left, so the whole block is hidden.
                                    if (container.getChildCount() == 1) {
                                        hide();
                                    }
                                    SettingsUtils.showToast(context.getActivity(), R.string.guide_follow_success);
                                    attentView.setClickable(true);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideLoading();
                                    ThrowableExtension.printStackTrace(error);
                                    attentView.setClickable(true);
                                }
                            }, 1, userId);
                    break;
                }
                case 1: {
                    String channelId = getItemId();
                    new ChannelApi(className).followChannel(
                            new ResponseListener<BaseResponse<ArrayList>>() {

                                @Override
                                public void deliverResponse(BaseResponse<ArrayList> response) {
                                    hideLoading();
                                    container.removeView(getView());
                                    channels.remove(getItem2());
                                    if (container.getChildCount() == 1) {
                                        hide();
                                    }
                                    SettingsUtils.showToast(context.getActivity(), R.string.guide_follow_success);
                                    attentView.setClickable(true);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ThrowableExtension.printStackTrace(error);
                                    attentView.setClickable(true);
                                    hideLoading();
                                }
                            }, channelId, 1);
                    break;
                }
            }
        }

        private void onCloseClick(View v) {
            // The row is removed locally first and the server is told afterwards; the ignore
            // result is not waited for and errors are only logged.
            String ignoreId = "";
            switch (itemType) {
                case 0: {
                    container.removeView(personItemView);
                    ignoreId = getItemId();
                    users.remove(getItem2());
                    if (container.getChildCount() == 1) {
                        hide();
                    }
                    break;
                }
                case 1: {
                    container.removeView(channelItemView);
                    ignoreId = getItemId();
                    channels.remove(getItem2());
                    if (container.getChildCount() == 1) {
                        hide();
                    }
                    break;
                }
            }

            recommendApi.ignoreFollowRec(new ResponseListener<BaseResponse>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ThrowableExtension.printStackTrace(error);
                }

                @Override
                public void deliverResponse(BaseResponse response) {

                }
            }, ignoreId, itemType);
        }

        @Override
        public void clear() {
            super.clear();
            if (avatarView != null) {
                avatarView.setImageDrawable(null);
            }
        }

        @Override
        public void hide() {
            // Hiding an item also hides the outer holder, which is how the one-child-left checks
            // collapse the whole block.
            super.hide();
            RecommendHolder.this.hide();
        }
    }

    /**
     * Holder for the single recommended channel; account rows use itemHolders instead.
     */
    RecommendItemHolder channelItem;
    /**
     * Three slots, matching the at most three users shown by showRecommend.
     */
    private RecommendItemHolder[] itemHolders = new RecommendItemHolder[3];
    private TextView titleView;

    public RecommendHolder(EchoFeedFragment context) {
        setContext(context);
        recommendApi = new FeedApi(className);
        container = (LinearLayout) inflateLayout(R.layout.feed_recommond_layout, null);
        setItemView(container);
        titleView = (TextView) container.findViewById(R.id.tv_recommond_titile);
        // Stays hidden until a recommendation list is shown.
        container.setVisibility(View.GONE);
    }

    BaseRequest<RespFollowReclist> recommendRequest;

    public void requestRecommend() {
        // Only the newest request may deliver, so the previous one is released before a new one
        // starts.
        if (recommendRequest != null) {
            recommendRequest.release();
        }

        recommendRequest = recommendApi.getFollowRecList(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                RespFollowReclist reclist = (RespFollowReclist) response;
                handleReclist(reclist);
            }

            public void handleReclist(RespFollowReclist response) {
                // Cleared on success and on error so the next requestRecommend has nothing to
                // release.
                recommendRequest = null;
                showRecommend((RespFollowReclist) response);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                recommendRequest = null;
                ThrowableExtension.printStackTrace(error);
                hideLoading();
            }
        });
    }

    private ArrayList<MAccount> users;
    private ArrayList<MChannel> channels;
    /**
     * Index of the first item row; children before it survive a refresh.
     */
    private final int viewType = 1;

    private void showRecommend(RespFollowReclist reclist) {
        int count = container.getChildCount();
        // keep the title view, drop the previous items
        if (count > 1) {
            // With a title and two old rows, count is 3 and two views are removed starting at
            // index 1.
            container.removeViews(viewType, count - viewType);
        }
        // Type 0 lists users and type 1 channels; any other type leaves the block with just its
        // title after the old rows are removed.
        switch (reclist.getResult().getType()) {
            case 0:
                // users
                titleView.setText(R.string.feed_user_recommend);
                users = reclist.getResult().getUsers();
                if (users != null && users.size() > 0) {
                    // Binds at most the first three users, indexes 0 to 2, reusing holders kept
                    // from an earlier refresh.
                    for (int i = 0; i < users.size() && i <= 2; i++) {
                        if (itemHolders[i] == null) {
                            itemHolders[i] = new RecommendItemHolder(context);
                        }
                        itemHolders[i].bindData(users.get(i));
                    }
                    show();
                } else {
                    hide();
                }
                break;
            case 1:
                titleView.setText(R.string.feed_channel_recommend);
                // channel
                channels = reclist.getResult().getChannels();
                if (channels != null && channels.size() > 0) {
                    if (channelItem == null) {
                        channelItem = new RecommendItemHolder(context);
                    }
                    // Only the first channel of the list is shown.
                    channelItem.bindData(channels.get(0));
                    show();
                } else {
                    hide();
                }
                break;
            default:
                break;
        }
    }


}
