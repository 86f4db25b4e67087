/*
 * Feeds a list that shows one voice's detail page: five fixed rows (a supplied header view,
 * channel, banner, voice info and comment-count label), then one row per comment in items, then an
 * optional load-more footer and a final similar-voices row. getItemViewType maps each position to
 * a row type. getView builds a holder the first time a type is needed, keeps it in the view tag
 * and the shared viewHolders list, and then calls bindHolder. bindHolder fills the row from
 * mVoiceDetails, mBanner or items. hasExtra shifts both the row count and the footer position,
 * while loading and footHolder let setLoading restyle the footer without rebinding it.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.news.Banner;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;
import com.ixronix.echo.ui.adapter.holder.LabelViewHolder;
import com.ixronix.echo.ui.adapter.holder.SquareViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.TextStyle;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.ImageUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

/**
 * Row layout for n comments: positions 0 to 4 are fixed, comments fill 5 to n+4, then the footer
 * (only when hasExtra) and the similar row come last. With 3 comments and hasExtra set, the count
 * is 10, comments sit at 5 to 7, the footer at 8 and the similar row at 9.
 */
public class EchoHotCommentAdapter extends EchoBaseAdapter<MComment> {
    /**
     * Row type ids must stay within 0 to getViewTypeCount()-1 for the list's view recycling; the
     * types returned by getItemViewType run from 0 to 7.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHANNEL = 1;
    private static final int TYPE_AD = 2;
    private static final int TYPE_NUM = 3;
    private static final int TYPE_LABEL = 4;
    private static final int TYPE_COMMENT = 5;
    private static final int TYPE_FOOT = 6;

    private static final int TYPE_SIMILAR = 7;
    private static final int TYPE_RESERVED = 8;


    /**
     * When true, one extra row (the load-more footer) is counted and placed just before the
     * similar row.
     */
    private boolean hasExtra;

    /**
     * Holder of the footer row as last bound, kept so setLoading can switch its progress and text
     * views directly; stays null until the footer has been bound once.
     */
    private FootHolder footHolder;

    /**
     * Remembered loading state, applied again whenever the footer row is rebound so a recycled
     * footer shows the same state.
     */
    private boolean loading;

    private MVoiceDetails mVoiceDetails;


    private View headerView;

    private Banner mBanner;

    public void setBanner(Banner mBanner){
        this.mBanner =mBanner;
    }

    /**
     * Only stores the model and does not call notifyDataSetChanged, so the caller must refresh the
     * list for rows to rebind.
     */
    public void setVoiceDetails(MVoiceDetails details){
        mVoiceDetails = details;
    }

    public EchoHotCommentAdapter(BaseFragment queue) {
        super(queue);
    }

    public EchoHotCommentAdapter(Context context) {
        super(context);
    }

    // header, channel, ad, info, label and similar rows, plus the foot row when hasExtra is set
    @Override
    public int getCount() {
        return (items == null  ? 0 : items.size()) + (hasExtra ? 7 : 6);
    }

    /**
     * Rows are not exposed as objects; callers get null and must map positions themselves (comment
     * positions minus 5 give the index into items).
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        ViewHolder viewHolder = null;
        // A new view and holder are made only when the list has no recycled view; recycled views
        // carry their holder in the tag and just get rebound below.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_HEADER:
                    // setHeaderView must be called before row 0 is shown, because the header view
                    // is tagged directly and a null one would fail at view.setTag.
                    view = headerView;
                    viewHolder = new ViewHolder(headerView);
                    break;
                case TYPE_CHANNEL: {
                    view = inflate(R.layout.music_details_channel_info, null);
                    viewHolder = new ChannelHolder(view);
                    // Tapping the channel row sends logged-out users to login; logged-in users
                    // open the channel page only when channel_info is present, and otherwise
                    // nothing happens.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AccountManager.isLoggedIn(DeviceInfo.context)) {
                                openLogin();
                            } else {
                            	if (mVoiceDetails != null && mVoiceDetails.getChannel_info() != null) {
                            		EchoChannelDetailsActivity.open(fragment, mVoiceDetails.getChannel_info());
                                }
                            }
                        }
                    });
                }
                break;
                case TYPE_AD:
                    viewHolder= new BannerHolder(fragment);

                    view = viewHolder.itemView;

                    break;
                case TYPE_NUM:
                    view = inflate(R.layout.item_music_details_num, null);
                    viewHolder = new VoiceInfoHolder(view);
                    viewHolder.setFragment(fragment);
                    break;
                case TYPE_LABEL:
                    view = inflate(R.layout.item_explore_label, null);
                    viewHolder = new LabelViewHolder(view);
                    ((LabelViewHolder) viewHolder).titleView.getLayoutParams().height = DeviceInfo.dp * 5;
                    ((LabelViewHolder) viewHolder).titleView.setPadding(DeviceInfo.dp * 2, 0, 0, 0);
                    break;

                case TYPE_COMMENT:
                    viewHolder = new CommentViewHolder(fragment);
                    // Comment and banner holders inflate their own views, so the row view is taken
                    // from the holder rather than inflated here.
                    view = viewHolder.getView2();
                    break;
                case TYPE_FOOT:
                    view = inflate(R.layout.comment_foot, null);
                    viewHolder = new FootHolder(view);
                    break;

                case TYPE_SIMILAR:

                    viewHolder= new SimilarHolder(fragment);

                    view = viewHolder.itemView;

                    break;

                default:
                    view = null;
                    break;
            }
            // Each new holder is also kept in the inherited viewHolders list as well as in the
            // view tag.
            viewHolders.add(viewHolder);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        bindHolder(viewHolder, position);

        return view;
    }

    private void bindHolder(ViewHolder holder, int position) {
        // Until setVoiceDetails has supplied a model, no row is bound at all, including comment
        // and footer rows.
        if (mVoiceDetails == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                break;
            case TYPE_CHANNEL:
                final ChannelHolder channelHolder = (ChannelHolder) holder;
                channelHolder.bindChannel(mVoiceDetails);
                break;
            case TYPE_AD:
                holder.setModel(mBanner);
                holder.setFragment(fragment);
                break;
            case TYPE_NUM:
                VoiceInfoHolder voiceInfoHolder = (VoiceInfoHolder) holder;
                voiceInfoHolder.setModel(mVoiceDetails);
                break;
            case TYPE_LABEL:
                LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
                // The label text wraps the comment count string from the voice model, and is
                // restyled on every bind.
                labelViewHolder.titleView.setText("评论(" + mVoiceDetails.getCommentCountStirng() + "条)");
                labelViewHolder.titleView.setTextColor(getResources().getColor(R.color.textcolor_6));
                labelViewHolder.titleView.setTextSize(18);
                break;
            case TYPE_COMMENT:
                LogUtils.log("type_comment:" + position);
                // Comment rows start at position 5, so position 5 reads items index 0; getComment
                // yields null for a missing index and the row is then left as it was.
                MComment comment = getComment(position - 5);
                if (comment != null) {
                    CommentViewHolder viewHolder = (CommentViewHolder) holder;
                    viewHolder.setFragment(fragment);
                    viewHolder.setModel(comment);
                }
                break;
            case TYPE_FOOT:
                if (hasExtra) {
                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
                // The whole footer row forwards its clicks to the fragment, which must therefore
                // implement the click listener interface.
                holder.itemView.setOnClickListener(fragment);
                // Saved so later setLoading calls reach this footer. While loading, the wheel is
                // shown and the text is removed. Otherwise the wheel is INVISIBLE and still keeps
                // its space.
                footHolder = (FootHolder) holder;
                if (loading) {
                    footHolder.progressWheel.setVisibility(View.VISIBLE);
                    footHolder.footTextView.setVisibility(View.GONE);
                } else {
                    footHolder.progressWheel.setVisibility(View.INVISIBLE);
                    footHolder.footTextView.setVisibility(View.VISIBLE);
                }
                break;

            case TYPE_SIMILAR:

                SimilarHolder similarHolder = (SimilarHolder) holder;
                similarHolder.bindSimilar(mVoiceDetails);

                break;

            default:
                break;
        }
    }

    /**
     * Any failure while reading items, such as a null list or an index past its end, is caught and
     * reported as null.
     */
    private MComment getComment(int position) {
        MComment mComment = null;
        try {
            mComment = items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mComment;
    }

    public void setHeaderView(View view) {
        headerView = view;
    }


    /**
     * Changes getCount and the footer position, so the list is refreshed at once.
     */
    public void setHasExtra(boolean hasExtra) {
        this.hasExtra = hasExtra;
        notifyDataSetChanged();
    }

    /**
     * Updates a footer that is already bound right away; if none has been bound yet, the stored
     * flag is applied when the footer is first bound.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (footHolder != null) {
            if (loading) {
                footHolder.progressWheel.setVisibility(View.VISIBLE);
                footHolder.footTextView.setVisibility(View.GONE);
            } else {
                footHolder.progressWheel.setVisibility(View.INVISIBLE);
                footHolder.footTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_COMMENT;
        // Positions 0 to 4 are matched first. The footer test only applies when hasExtra is set,
        // and comes before the last-row test. With hasExtra false and 2 comments, the count is 8,
        // so positions 5 and 6 are comments and 7 is the similar row.
        if (position == 0) {
            type = TYPE_HEADER;
        } else if (1 == position) {
            type = TYPE_CHANNEL;
        } else if (2 == position) {
            type = TYPE_AD;
        } else if (3 == position) {
            type = TYPE_NUM;
        } else if (4 == position) {
            type = TYPE_LABEL;
        } else if (hasExtra && getCount() - 2 == position) {
            type = TYPE_FOOT;
        } else {
            int viewCount = getCount();
            if (viewCount - 1 == position) {
                type = TYPE_SIMILAR;
            } else {
                type = TYPE_COMMENT;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }


    /**
     * Field initializers run after the super constructor has set itemView from the inflated ad
     * layout, so findView can already locate the child views.
     */
    static class BannerHolder extends ViewHolder<Banner> {

        public BannerHolder(BaseFragment pane) {
            super(View.inflate(DeviceInfo.context, R.layout.music_details_ad_layout, null));
            setFragment(pane);

        }

        ImageView adPicView = (ImageView) findView(R.id.ad_pic_iv);
        TextView adTitleView = (TextView) findView(R.id.ad_title_tv);
        TextView adDesView = (TextView) findView(R.id.ad_des_tv);


        @Override
        public void setModel(Banner model) {
            super.setModel(model);
            // A holder may be rebound, so the banner container is collapsed to height 0 when there
            // is no banner and restored to WRAP_CONTENT when there is one.
            if (model != null) {
                ImageUtils.loadImage(model.pic, adPicView, R.drawable.transparent);
                adTitleView.setText(model.name);
                adDesView.setText(model.content);
                itemView.setOnClickListener(this);

                itemView.findViewById(R.id.rl).getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;


            }else{
                itemView.findViewById(R.id.rl).getLayoutParams().height=0;

            }
        }

        @Override
        public void onClick(View v) {
            if (fragment != null) {
                // Uses the banner model bound most recently, so a tap follows whatever banner is
                // currently shown.
                EchoBannerAdapter.handleBannerClick(fragment.getActivity(),getModel());
            }
        }
    }


    static class VoiceInfoHolder extends ViewHolder<MVoiceDetails> {

        private final TextView nameView;
        protected TextView infoView;
        protected View lineView;
        protected LinearLayout uploadUserLayout;
        protected LinearLayout copyrightLayout;
        protected TextView sourceUserView;
        protected TextView userAddView;
        protected TextView addDateView;

        public VoiceInfoHolder(View view) {
            super(view);
            lineView = view.findViewById(R.id.line);
            infoView = (TextView) findView(R.id.info);
            nameView = (TextView) findView(R.id.name);

            uploadUserLayout = (LinearLayout) findView(R.id.upload_user_ll);
            copyrightLayout = (LinearLayout) findView(R.id.echo_copyright_ll);
            sourceUserView = (TextView) findView(R.id.source_user_tvp);
            userAddView = (TextView) findView(R.id.user_add_tv);
            addDateView = (TextView) findView(R.id.add_date_tv);
        }

        @Override
        public void setModel(MVoiceDetails model) {
            super.setModel(model);
            nameView.setText(model.name);
            // The description line is removed when the text is null or empty, and shown with the
            // text otherwise.
            if (model.getDes() == null || model.getDes().equals("")) {
                infoView.setVisibility(View.GONE);
            } else {
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(model.getDes());
            }

            if (getModel().isExclusiveRights()) {
                copyrightLayout.setVisibility(View.VISIBLE);
                uploadUserLayout.setVisibility(View.GONE);
                if (model.getOriginal() == 1) {
                    userAddView.setText("原创作者上传于");
                    addDateView.setText(model.getCreateDate());
                } else if (!(model.getIs_xm() == 1 || model.getOriginal() == 1)) {
                    userAddView.setText("非原创作者上传于");
                    addDateView.setText(model.getCreateDate());
                }
            } else {
                copyrightLayout.setVisibility(View.GONE);
                uploadUserLayout.setVisibility(View.VISIBLE);
                sourceUserView.setText(getModel().getAuthorTitle(true) + getString2(R.string.myself_title));
                addDateView.setText(model.getCreateDate());
                userAddView.setText(getModel().getAuthorTitle(false) + getString2(R.string.user_add_title));
            }
        }

    }

    private void openLogin() {
        if (fragment != null)
            EchoLoginActivity.open(fragment.getActivity());
    }


    static class ChannelHolder extends ViewHolder {

        ImageView channelPicView;
        TextView channelNameView;
        TextView channelDesView;

        public ChannelHolder(View view) {
            super(view);

            // The view is inflated without a parent, so it gets AbsListView layout params (full
            // width, wrapped height) before the list lays it out.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            channelPicView = (ImageView) view.findViewById(R.id.channel_pic);
            channelNameView = (TextView) view.findViewById(R.id.channel_name);
            channelDesView = (TextView) view.findViewById(R.id.channel_des);
        }

        public void bindChannel(MVoiceDetails model) {

            // Nothing is bound when the model has no channel. Each field is written only when both
            // its view and its value are non-null.
            if (model.getChannel() != null) {
                if (model.getChannel().getPic() != null) {
                    if (channelPicView != null) {
                        ImageUtils.loadImage(model.getChannel().getPic_200(), channelPicView, R.drawable.image_loading_default);
                    }
                }
                if (channelNameView != null) {
                    if (model.getChannel().getName() != null) {
                        channelNameView.setText(model.getChannel().getName());
                    }
                }
                if (channelDesView != null) {
                    if (model.getChannel().getInfo() != null) {
                        channelDesView.setText(model.getChannel().getInfo());
                    }
                }
            }
        }
    }

    static class FootHolder extends ViewHolder {

        public ProgressWheel progressWheel;
        public TextView footTextView;

        public FootHolder(View view) {
            super(view);
            progressWheel = (ProgressWheel) view.findViewById(R.id.foot_progressbar);
            footTextView = (TextView) view.findViewById(R.id.foot_tv);
            new cn.pedant.SweetAlert.ProgressHelper(DeviceInfo.context);
        }

    }


    static class SimilarHolder extends ViewHolder {

        private LinearLayout contentLayout;
        private TextView titleView;
        private SquareViewHolder squareHolder;


        public SimilarHolder(BaseFragment pane) {
            super(View.inflate(pane.getActivity(), R.layout.music_details_similar_layout, null));

            contentLayout = (LinearLayout) findView(R.id.ll);
            titleView = (TextView) findView(R.id.title_tv);

            // Item size is the screen width less DeviceInfo.dp * 2, passed to a SquareViewHolder
            // built with 3. Its view's background is cleared before it is added to the content
            // layout.
            int size =DeviceInfo.screenWidth-DeviceInfo.dp*2;

            squareHolder= new SquareViewHolder(3).setItemState(size);

            squareHolder.getView2().setBackgroundResource(0);
            contentLayout.addView(squareHolder.getView2());

            // The fragment set here is the one bindSimilar hands to each square item.
            setFragment(pane);
        }

           public void bindSimilar(MVoiceDetails model){

               ArrayList<MVoiceDetails> similar=model.getSimilar();

               // Names longer than 15 characters are cut to 15 and followed by "...", so a
               // 20-character name becomes 18 characters. The title is rebuilt only for a
               // non-empty name, with the name part colored #00AE05.
               String name=model.getName();
               if(model.getName()!=null&&!model.getName().equals("")){
                   if(model.getName().length()>15){
                        name=model.getName().substring(0,15)+"...";
                   }

                   SpannableStringBuilder style=SpanUtils.buildColorText("与",name,"相似的回声", TextStyle.DEFAULT_COLOR,"#00AE05",TextStyle.DEFAULT_COLOR);

                   titleView.setText(style);

               }

               // Entry i of the similar list is bound to square item i, so 2 similar voices fill
               // items 0 and 1. A null or empty list hides the whole content block.
               if(similar!=null && !similar.isEmpty()){

                 contentLayout.setVisibility(View.VISIBLE);
                   for(int i=0;i<similar.size();i++){
                       squareHolder.items[i].setModel(similar.get(i));
                       squareHolder.items[i].setFragment(fragment);
                   }

               }else{
                   contentLayout.setVisibility(View.GONE);
               }

           }


    }



}
