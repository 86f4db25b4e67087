/*
 * Drives the voice details list: a fixed set of rows about one MVoiceDetails record, then one row
 * per MComment, then a footer and a row of similar voices. getItemViewType maps each position to a
 * row type. getView builds or reuses a holder for that type, and bindView fills it from
 * voiceDetails, banner, the comment list or the footer state. No row is filled until
 * setVoiceDetails has been called, and setHeaderView must come first because position 0 wraps that
 * view. setFooterLoading changes the footer through the holder kept during binding, without a full
 * refresh.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;
import com.ixronix.echo.ui.adapter.holder.LabelHolder;
import com.ixronix.echo.ui.adapter.holder.SquareRowHolder;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.widget.LogView;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.BannerUtils;
import com.garvobex.framwork.BaseFragment;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * voice_details 页面 (old UI)
 */
public class VoiceDetailsAdapter extends BaseListAdapter<MComment> {
    /**
     * Source for every row that bindView fills; while it is null, bindView returns before touching
     * any row, comments included.
     */
    private MVoiceDetails voiceDetails;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VOICE_INFO = 1;
    private static final int TYPE_CHANNEL = 2;
    private static final int TYPE_ORIGINAL_AUTHOR = 3;
    private static final int TYPE_SIMILAR_GRID = 4;
    private static final int TYPE_HOT_VOCAL = 5;
    private static final int TYPE_EXPLORE_LABEL = 6;
    private static final int TYPE_COMMENT_TITLE = 7;
    private static final int TYPE_FOOT_ADD = 8;
    private static final int TYPE_SIMILAR_LIST = 9;
    /**
     * getViewTypeCount returns this value. The ten constants 0-9 all stay below it, as ListView
     * requires every returned type to be smaller than the count.
     */
    private static final int VIEW_TYPE_COUNT = 10; //views needed.

    /**
     * Set when the footer is bound, so that setFooterLoading can update the footer directly.
     */
    private FootHolder footHolder;
    private View headerView;
    /**
     * The footer row is visible only while this is true.
     */
    private boolean hasBanner;
    private Banner banner;

    /**
     * Stored without a refresh; the ad row reads it the next time it is bound.
     */
    public void setBanner(Banner banner){
        this.banner = banner;
    }

    /**
     * No refresh happens here, so callers need notifyDataSetChanged to show the new record.
     */
    public void setVoiceDetails(MVoiceDetails voiceDetails) {
        this.voiceDetails = voiceDetails;
    }

    public VoiceDetailsAdapter(BaseFragment fragment) {
        super(fragment);
    }

    public VoiceDetailsAdapter(Context context) {
        super(context);
    }

    /**
     * Comments plus 9 rows. For example, 3 comments give 12 rows: 0-6 fixed, 7-9 comments
     * (indexes 0-2), 10 footer, 11 similar list.
     */
    @Override
    public int getCount() {
         // With no comments the count is 9: positions 0-6 are fixed, 7 is the footer (9 - 2) and 8
         // is the similar list (9 - 1). The no-data view is therefore never told less than 9.
         int count = (null == dataList ? 0 : dataList.size()) + 9;
        updateNoDataView(count);
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; rows get their data through bindView instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public TypeToken<ArrayList<MComment>> getTypeToken() {
        // Gives Gson the element type of the comment list, which a generic list cannot carry at
        // runtime.
        return new TypeToken<ArrayList<MComment>>() {
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder = null;
        View view;
        // A holder is built only when there is no recycled view or the view carries no holder tag.
        // Otherwise the tag set below is reused, so every built view must get its holder as its
        // tag.
        if (convertView == null || convertView.getTag() == null) {

            int type = getItemViewType(position);
            switch (type) {
                case TYPE_HEADER: {
                    // Position 0 wraps the view passed to setHeaderView instead of inflating one.
                    holder = new BaseHolder(headerView);
                    view = headerView;
                }
                break;
                case TYPE_VOICE_INFO: {

                    // The TYPE_VOICE_INFO row shows the author block built by
                    // OriginalAuthorHolder.
                    holder = new OriginalAuthorHolder(fragment);

                    view = holder.getView();
                }
                break;
                case TYPE_CHANNEL: {
                    //频道
                    holder = new ChannelInfoHolder(fragment);

                    view = holder.getView();

                }
                break;
                case TYPE_ORIGINAL_AUTHOR: {

                    // The TYPE_ORIGINAL_AUTHOR row shows the ad banner.
                    holder = new AdBannerHolder(fragment);
                    view = holder.itemView;
                }
                break;
                case TYPE_SIMILAR_GRID: {
                    // The TYPE_SIMILAR_GRID row shows the name, description and upload details
                    // through VoiceDetailsInfoHolder.
                    view = inflateView(R.layout.item_music_details_num,null);
                    holder = new VoiceDetailsInfoHolder(view);
                    holder.setContext(fragment);
                }
                break;
                case TYPE_HOT_VOCAL: {
                    holder = new HotVocalHolder(fragment);
                    view = holder.itemView;
                }
                break;
                case TYPE_EXPLORE_LABEL: {
                    view = inflateView(R.layout.item_explore_label,null);

                    LabelHolder labelHolder = new LabelHolder(view);
                    holder = labelHolder;
                    // Title height and left padding are taken from AppConfig.screenHeight,
                    // multiplied by 5 and by 2.
                    labelHolder.titleText.getLayoutParams().height = AppConfig.screenHeight*5;
                    labelHolder.titleText.setPadding(AppConfig.screenHeight * 2,0,0,0);

                }
                break;
                case TYPE_COMMENT_TITLE: {
                    // TYPE_COMMENT_TITLE is the type of every comment row, not only of a heading.
                    holder = new CommentViewHolder(fragment);
                    ((CommentViewHolder) holder).setSoundPos(1);
                    view = holder.getView();

                }
                break;
                case TYPE_FOOT_ADD: {
                    view = inflateView(R.layout.comment_foot,null);
                    holder = new FootHolder(view);
                }
                break;
                case TYPE_SIMILAR_LIST: {
                    holder = new SimilarVoiceHolder(fragment);

                    view = holder.itemView;
                }
                break;

                default:
                    holder = null;
                    view = convertView;
                    break;
            }
            // Each built holder is also kept in holders.
            holders.add(holder);
            view.setTag(holder);
        } else {
            holder = (BaseHolder) convertView.getTag();
            view = convertView;
        }

        // The context is set again on every call, for new and recycled holders alike.
        holder.setContext(fragment);
        bindView(holder, position);

        return view;
    }

    private void bindView(final BaseHolder holder, int position) {
        if (null == voiceDetails) {
            return;
        }

        switch (getItemViewType(position)) {
            case TYPE_VOICE_INFO: {
                // Position 1 binds the whole record, and OriginalAuthorHolder reads the author
                // from it.
                holder.bindData(voiceDetails);

            }
            break;
            case TYPE_CHANNEL: {
                ((ChannelInfoHolder) holder).bindData(voiceDetails);

            }
            break;
            case TYPE_ORIGINAL_AUTHOR: {
                // The banner may be null, in which case AdBannerHolder collapses its row to zero
                // height.
                holder.bindData(banner);
                holder.setContext(fragment);
            }
            break;
            case TYPE_SIMILAR_GRID: {
                ((VoiceDetailsInfoHolder) holder).bindData(voiceDetails);

            }
            break;
            // Source type 1 marks hot vocal items; the similar list below passes 0.
            case TYPE_HOT_VOCAL: {
                ((HotVocalHolder) holder).bindData(voiceDetails,1);
            }
            break;
            case TYPE_EXPLORE_LABEL: {
                LabelHolder labelHolder = ((LabelHolder) holder);

                // Overseas builds show a fixed label. Other builds show the comment count,
                // formatted by EchoUtils.formatCountLocalized, inside the comment_xxx_tiao string.
                if (LanguageManager.isOverseasApp()) {
                    labelHolder.titleText.setText(AppConfig.getApplication().getString(R.string.feed_bullet));
                } else {
                    labelHolder.titleText.setText(AppConfig.getApplication().getString(R.string.comment_xxx_tiao, EchoUtils.formatCountLocalized(voiceDetails.comment_count)));
                }

                labelHolder.titleText.setTextColor(getResources2().getColor(R.color.text_color_gray));
                labelHolder.titleText.setTextSize(14);
            }
            break;
            case TYPE_COMMENT_TITLE: {

                Logs.d("type_comment:" + position);

                // Comments start after the seven fixed rows, so position 7 reads index 0 and
                // position 9 reads index 2.
                MComment comment = getComment(position - 7);

                // Binding is skipped when getComment finds no comment at that index.
                if (null != comment) {
                    CommentViewHolder commentHolder = (CommentViewHolder) holder;
                    commentHolder.setContext(fragment);
                    commentHolder.bindData(comment);
                }
            }
            break;
            case TYPE_FOOT_ADD: {

                // The footer is visible only after setHasBanner(true).
                if (hasBanner) {
                    holder.itemView.setVisibility(View.VISIBLE);

                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
                // Taps on the footer go to the fragment, which acts as the click listener.
                holder.itemView.setOnClickListener(fragment);
                footHolder = (FootHolder) holder;
                // While loading, the progress wheel shows and the text is hidden. Otherwise the
                // wheel turns INVISIBLE, which keeps its space, and the text shows.
                // setFooterLoading applies the same rule.
                if (footLoading) {
                    footHolder.progressWheel.setVisibility(View.VISIBLE);
                    footHolder.footText.setVisibility(View.GONE);
                } else {
                    footHolder.progressWheel.setVisibility(View.INVISIBLE);
                    footHolder.footText.setVisibility(View.VISIBLE);
                }
            }
            break;

            case TYPE_SIMILAR_LIST: {
                ((SimilarVoiceHolder) holder).bindData(voiceDetails,0);
            }
            break;
        }
    }

    /**
     * Returns null instead of throwing when the index is outside the list or the list is null; the
     * exception is printed.
     */
    private MComment getComment(int position) {
        MComment comment = null;
        try {
            comment = dataList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comment;
    }


    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
    /**
     * Unlike the other setters, this one refreshes the list, so the footer visibility changes at
     * once.
     */
    public void setHasBanner(boolean hasBanner){
        this.hasBanner = hasBanner;
        notifyDataSetChanged();
    }
    private boolean footLoading;

    /**
     * Stores the flag for the next footer binding and, if a footer has already been bound, updates
     * that footer now.
     */
    public void setFooterLoading(boolean footLoading) {
        this.footLoading = footLoading;
        if (null != footHolder) {
            if (footLoading) {
                footHolder.progressWheel.setVisibility(View.VISIBLE);
                footHolder.footText.setVisibility(View.GONE);

            } else {
                footHolder.progressWheel.setVisibility(View.INVISIBLE);
                footHolder.footText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Positions 0-6 have fixed types. Later positions are compared with getCount(): the last
        // two rows are the footer and the similar list, and everything in between is a comment.
        // With 2 comments getCount() is 11, so 7-8 are comments, 9 is the footer and 10 the
        // similar list.
        if (position == 0) {
            return TYPE_HEADER;

        } else if (1 == position) {
            return TYPE_VOICE_INFO;

        } else if (position == 2) {
            return TYPE_CHANNEL;


        } else if (position == 3) {
            return TYPE_ORIGINAL_AUTHOR;
        }
        else if (position == 4) {
            return TYPE_SIMILAR_GRID;

        } else if (position == 5) {
            return TYPE_HOT_VOCAL;
        } else if (position == 6) {
            return TYPE_EXPLORE_LABEL;
        }

        else if( getCount() - 2 == position){
            return TYPE_FOOT_ADD;

        } else if(getCount() - 1 == position){
            return TYPE_SIMILAR_LIST;
        }
        return TYPE_COMMENT_TITLE;
    }


    /**
     * Shows the voice's name, its optional description, and who added it and when.
     */
    static class VoiceDetailsInfoHolder extends BaseHolder<MVoiceDetails> {

        protected TextView info;
        protected View line;

        private final TextView name;

        protected LinearLayout uploadUserLayout,copyrightLayout;
        protected TextView sourceUser, userAddText, addDate;

        public VoiceDetailsInfoHolder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            info = findView(R.id.info);
            name = findView(R.id.name);
            uploadUserLayout = findView(R.id.upload_user_ll);
            copyrightLayout = findView(R.id.echo_copyright_ll);
            sourceUser = findView(R.id.source_user_tvp);
            userAddText = findView(R.id.user_add_tv);
            addDate = (TextView) findView(R.id.add_date_tv);

        }

        @Override
        public void bindData(MVoiceDetails data) {
            super.bindData(data);
            name.setText(data.name);
            // The description view is hidden when the text is null or empty.
            if (null != data.getDes() && !data.getDes().equals("")) {
                info.setVisibility(View.VISIBLE);
                info.setText(data.getDes());
            }else{
                info.setVisibility(View.GONE);
            }

            if(getItem().isExclusiveRights()){

                copyrightLayout.setVisibility(View.VISIBLE);
                uploadUserLayout.setVisibility(View.GONE);
                if (data.getOriginal() == 1) { // 发布
                    userAddText.setText(R.string.orgin_upload_in);
                    addDate.setText(EchoUtils.formatTimestampString(data.create_time));
                } else if (data.getOriginal() != 1) { //转发
                    userAddText.setText(R.string.unorigin_upload_in);
                    addDate.setText(EchoUtils.formatTimestampString(data.create_time));
             }

            } else{
                // Other voices show the upload layout, joining author labels from
                // AccountViewHelper with the myself_title and user_add_title strings.
                copyrightLayout.setVisibility(View.GONE);
                uploadUserLayout.setVisibility(View.VISIBLE);

                sourceUser.setText(AccountViewHelper.getAuthorLabel(getItem(), true) + getString(R.string.myself_title));
                addDate.setText(EchoUtils.formatTimestampString(data.create_time));
                userAddText.setText(AccountViewHelper.getAuthorLabel(getItem(), false) + getString(R.string.user_add_title));

            }
        }

    }

    /**
     * Shows the channel's picture, name, description and optional brand, and opens the channel
     * details on tap.
     */
    static class ChannelInfoHolder extends BaseHolder {
        ImageView channelPic;
        TextView channelName, channelDes;
        TextView brandName;
        ImageView brandPic;

        RelativeLayout brandLayout;
        RelativeLayout brandItemLayout;



        public ChannelInfoHolder(BaseFragment fragment) {
            super(View.inflate(fragment.getActivity(), R.layout.music_details_channel_info, null));
            this.context = fragment;
            channelPic = (ImageView) itemView.findViewById(R.id.channel_pic);
            channelName = (TextView) itemView.findViewById(R.id.channel_name);
            channelDes = (TextView) itemView.findViewById(R.id.channel_des);
            brandLayout = (RelativeLayout) itemView.findViewById(R.id.rl_channel_brand);
            brandItemLayout = (RelativeLayout) itemView.findViewById(R.id.channel_brand_item_rl);
            brandPic = (ImageView) itemView.findViewById(R.id.channel_brand_iv);
            brandName = (TextView) itemView.findViewById(R.id.channel_brand_name);

        }

        public void bindData(final MVoiceDetails details) {
            // Everything below, the click listener included, is set only when the voice has a
            // channel.
            if (details.getChannel() != null) {
                if (details.getChannel().getPic() != null && null != channelPic) {
                    ImageLoadUtils.loadImage(details.getChannel().getPic_200(), channelPic, R.drawable.img_loading_placeholder_lan);
                }

                if (null != channelName && null != details.getChannel().getName()) {
                    channelName.setText(details.getChannel().getName());
                }
                if (null != channelDes && null != details.getChannel().getInfo()) {
                    channelDes.setText(details.getChannel().getInfo());
                }

                // The brand area is shown only when the channel has a named brand. Tapping it
                // opens the brand's redirect URL in the web view.
                if (null != details.getChannel().getNamed()) {
                    brandLayout.setVisibility(View.VISIBLE);
                    loadImage(details.getChannel().getNamed().getLogo_url(), brandPic, R.drawable.img_loading_placeholder_lan);
                    SpannableString ss = new SpannableString(getFormattedString(R.string.xxx_sole_brand_style2, details.getChannel().getNamed().getName()));
                    // The color span runs from character 5 to 5 plus the brand name length, so the
                    // formatted string must place the name at offset 5. A 4-character name colors
                    // characters 5-8.
                    ss.setSpan(new ForegroundColorSpan(getResources3().getColor(R.color.text_color_dark_gray)),
                            5, details.getChannel().getNamed().getName().length() + 5,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                    brandName.setText(ss);
                    brandItemLayout.setOnClickListener(v -> {
                        if (null != context) {
                            EchoWebviewActivity.open(context.getActivity(), "", details.getChannel().getNamed().getRedirect_url());
                        }
                    });
                } else {
                    brandLayout.setVisibility(View.GONE);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to the login screen. Only logged-in users
                        // reach the channel details, and only when getChannel_info() is present.
                        boolean isLoggedIn = AccountManager.isLoggedIn(AppConfig.getApplication());
                        if (!isLoggedIn) {
                            if (null != context)
                                EchoLoginActivity.open(context.getActivity());
                            return;
                        }

                        if (null != details && null != details.getChannel_info()) {
                            EchoChannelDetailsActivity.open(context, details.getChannel_info());
                        }
                    }
                });
            }
        }

    }


    /**
     * Shows the author's avatar, badges, titles and fan count, together with a follow toggle.
     */
    static class OriginalAuthorHolder extends BaseHolder<MVoiceDetails> {

        ImageView avatar, famousIcon, vipIcon;
        ImageView followIcon;
        TextView nameText, infoText, fansText;
        BaseRequest followRequest;
        LinearLayout container;


        public OriginalAuthorHolder(BaseFragment fragment) {
            super(View.inflate(fragment.getActivity(), R.layout.music_details_original_author, null));
            context = fragment;

            container = findView(R.id.ll);
            avatar = findView(R.id.item_home_music_icon);
            famousIcon = findView(R.id.famous_person_icon);
            vipIcon = findView(R.id.vip_class_icon);
            nameText = findView(R.id.name_tv);
            infoText = findView(R.id.info_tv);
            fansText = findView(R.id.fans_tv);
            followIcon = findView(R.id.follow_iv);
        }

        @Override
        public void bindData(final MVoiceDetails data) {
            super.bindData(data);

            // The container collapses to zero height when there is no record or no author, and
            // returns to WRAP_CONTENT otherwise. The requestLayout call at the end applies the new
            // height.
            if (data == null) {
                container.getLayoutParams().height = 0;
            } else {

                final MAccount account = data.getAuthor();

                if (account != null) {
                    container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    ImageLoadUtils.loadImage(account.getAvatar_50(), avatar, R.drawable.image_defult);
                    nameText.setText(account.getName());
                    infoText.setText(account.getFamous_type_title() + ", " + account.getJob_title());
                    // The pattern "#,###" groups thousands, so 12345 followers show as 12,345.
                    String value = new DecimalFormat("#,###").format(account.getFollowed_count());
                    fansText.setText(getString(R.string.fans) + ": " + value);

                    AccountViewHelper.setBadgeIcons(account, vipIcon, famousIcon);

                    int isFollow = account.getIs_follow();
                    // An is_follow value of 1 shows the followed icon; any other value shows the
                    // add icon.
                    followIcon.setImageResource(isFollow == 1 ? R.drawable.added_user : R.drawable.add_user);

                    followIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followUser(account);
                        }
                    });

                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the avatar opens that author's profile.
                            EchoUserinfoActivity.open(context, account);
                        }
                    });
                } else {
                    container.getLayoutParams().height = 0;
                }
            }

            container.requestLayout();
        }

        /**
         * Sends a follow or unfollow request for the account. The icon and fan count change only
         * after a successful response.
         */
        public void followUser(final MAccount accountx) {
            AccountApi accountApi = new AccountApi(context.getClass().getName());

            // Any earlier request is released first, so each holder keeps one follow request at a
            // time.
            if (followRequest != null) {
                followRequest.release();
            }

            final MAccount account = accountx;
            // The requested state is the opposite of the current one: 1 becomes 0 (unfollow) and
            // any other value becomes 1 (follow).
            final int isFollow = account.getIs_follow() == 1 ? 0 : 1;

            followRequest = accountApi.followUser(new ResponseListener<BaseResponse>() {
                // On error nothing changes, and the icon keeps showing the old state.
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void deliverResponse(BaseResponse baseResponse) {
                    int followCount = account.getFollowed_count();

                    // The local state flips on success, and the count moves with it: following at
                    // 99 followers gives 100, and unfollowing at 99 gives 98.
                    account.setIs_follow(account.getIs_follow() == 1 ? 0 : 1);

                    if (account.getIs_follow() == 1) {
                        followIcon.setImageResource(R.drawable.added_user);
                        ++followCount;
                    } else {
                        followIcon.setImageResource(R.drawable.add_user);
                        --followCount;
                    }

                    account.setFollowed_count(followCount);
                    refreshFansCount(account);
                }


            }, isFollow, account.getId());

        }

        private void refreshFansCount(MAccount account) {
            String value = new DecimalFormat("#,###").format(account.getFollowed_count());
            fansText.setText(getString(R.string.fans) + ": " + value);

        }

    }

    /**
     * Shows the ad banner and opens it through BannerUtils on tap.
     */
    static class AdBannerHolder extends BaseHolder<Banner> {

        ImageView adPic;
        TextView adTitle;
        TextView adDes;

        public AdBannerHolder(BaseFragment fragment) {
            super(View.inflate(AppConfig.getApplication(), R.layout.music_details_ad_layout, null));

            adPic = findView(R.id.ad_pic_iv);
            adTitle = findView(R.id.ad_title_tv);
            adDes = findView(R.id.ad_des_tv);
            setContext(fragment);
        }

        @Override
        public void bindData(Banner data) {
            super.bindData(data);

            // A null banner collapses the rl view to zero height. A present banner restores
            // WRAP_CONTENT and attaches the click handler.
            if (data != null) {
                ImageLoadUtils.loadImage(data.pic, adPic, R.drawable.transparent);
                adTitle.setText(data.name);
                adDes.setText(data.content);
                itemView.setOnClickListener(this);
                itemView.findViewById(R.id.rl).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                itemView.findViewById(R.id.rl).getLayoutParams().height = 0;
            }


        }

        @Override
        public void onClick(View v) {
            if (null != context) {
                // Opens the banner that bindData stored.
                BannerUtils.openBanner(context.getActivity(), getItem());
            }
        }
    }

    private void openLogin() {
        if (null != fragment) {
            EchoLoginActivity.open(fragment.getActivity());
        }
    }

    /**
     * The similar-voices row. On top of the shared grid binding, it records the parent voice id,
     * the voice id and a position on each cell.
     */
    static class SimilarVoiceHolder extends SimilarBaseHolder {
        public SimilarVoiceHolder(BaseFragment fragment) {
            super(fragment);
            similarLogView.setType(0);
        }

        @Override
        public void bindData(MVoiceDetails item, int arg) {
            setTitle(getTitle(item));

            ArrayList<MVoiceDetails> args = getList(item);

            similarLogView.setMusic(item);

            if (null != args && !args.isEmpty()) {
                container.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                // At most three items are bound, one for each of the grid's three cells.
                int size = Math.min(args.size(), 3);
                for (int i = 0; i < size; i++) {
                    similarGrid.itemViews[i].bindData(args.get(i));
                    similarGrid.itemViews[i].setContext(context);
                    similarGrid.itemViews[i].setSourceType(arg);
                    try {
                        similarGrid.itemViews[i].setParentVoiceId(item.getId());
                        similarGrid.itemViews[i].setVoiceId(args.get(i).getId());
                        // Positions are 1-based, so the first similar voice gets 1.
                        similarGrid.itemViews[i].setPosition(1 + i);
                    } catch (NullPointerException e) {
                        // ids may be missing; the item is still shown
                    }
                }
            } else {
                container.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }

        @Override
        public Object getTitle(MVoiceDetails item) {
            return getString(R.string.echo_detail_like_other);
        }

        @Override
        public ArrayList<MVoiceDetails> getList(MVoiceDetails item) {
            return item.getSimilar();
        }
    }

    /**
     * The hot vocal row reuses the shared bindData with the record's hot sounds, and its list
     * lookup returns null when the record is null.
     */
    static class HotVocalHolder extends SimilarBaseHolder {

        public HotVocalHolder(BaseFragment fragment) {
            super(fragment);
            similarLogView.setType(1);
        }


        @Override
        public Object getTitle(MVoiceDetails item) {
            return getString(R.string.echo_channel_hot_vocal);
        }

        @Override
        public ArrayList<MVoiceDetails> getList(MVoiceDetails item) {
            return item == null ? null : item.getHot_sounds();
        }
    }

    /**
     * Shared base for the grid rows. It inflates the row layout and appends a three-cell
     * SquareRowHolder to the container; subclasses supply the title and the list of voices.
     */
    static abstract class SimilarBaseHolder<T> extends BaseHolder<T> {
        /**
         * Three cells, spaced by AppConfig.density * 3.
         */
        protected SquareRowHolder similarGrid = new SquareRowHolder(3, AppConfig.density * 3);
        protected LinearLayout container;
        protected View line;
        protected TextView titleText;
        protected LogView similarLogView;

        public SimilarBaseHolder(BaseFragment fragment) {
            super(View.inflate(fragment.getActivity(), R.layout.music_details_similar_layout_old, null));

            container = findView(R.id.ll);
            line = findView(R.id.line);
            titleText = findView(R.id.title_tv);

            // setBackgroundResource(0) removes the grid's own background before the grid is added
            // to the row.
            similarGrid.getView().setBackgroundResource(0);
            container.addView(similarGrid.getView());
            similarLogView = findView(R.id.similar_logview);

            setContext(fragment);
        }

        /**
         * Fills up to three cells from getList, and hides the container and divider when the list
         * is null or empty. pos is passed to each cell as its source type.
         */
        public void bindData(MVoiceDetails arg, int pos) {
            similarLogView.setMusic(arg);
            ArrayList<MVoiceDetails> args = getList(arg);

            setTitle(getTitle(arg));

            if (args != null && !args.isEmpty()) {
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
                if (line != null) {
                    line.setVisibility(View.VISIBLE);
                }
                int size = Math.min(args.size(), 3);
                for (int i = 0; i < size; i++) {
                    similarGrid.itemViews[i].bindData(args.get(i));
                    similarGrid.itemViews[i].setContext(context);
                    similarGrid.itemViews[i].setSourceType(pos);
                }
            } else {
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
                if (line != null) {
                    line.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Only String and Spanned titles are applied; any other value leaves the text unchanged.
         */
        public void setTitle(Object title) {
            if (titleText != null) {
                if (title instanceof String) {
                    titleText.setText((String) title);
                } else if (title instanceof Spanned) {
                    titleText.setText((Spanned) title);
                }
            }
        }

        public abstract Object getTitle(MVoiceDetails arg);

        public abstract ArrayList<MVoiceDetails> getList(MVoiceDetails arg);
    }

    /**
     * Holds the footer's progress wheel and text, which the adapter toggles for the loading state.
     */
    static class FootHolder extends BaseHolder {

        public ProgressWheel progressWheel;
        public TextView footText;

        public FootHolder(View view) {
            super(view);
            progressWheel = (ProgressWheel) view.findViewById(R.id.foot_progressbar);
            footText = (TextView) view.findViewById(R.id.foot_tv);

            new SweetAlertDialog(AppConfig.getApplication());

        }
    }
}
