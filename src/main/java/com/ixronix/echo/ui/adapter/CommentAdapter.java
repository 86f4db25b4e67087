/*
 * Feeds the comments on one voice into an Android ListView. getCount sizes the list from the data
 * list and the hidden, dataOnly and extraRow flags. getView creates a holder for a new row or
 * reuses the one in the view's tag, and bindHolder fills it. Outside dataOnly mode, bindHolder
 * subtracts three from the position to find the comment. The label, footer and info kinds read
 * voiceDetails and the loading flag, and the footer holder bound last is kept so setLoading can
 * switch its spinner without a rebind.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;
import com.ixronix.echo.ui.adapter.holder.LabelHolder;
import com.garvobex.framwork.BaseFragment;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public class CommentAdapter extends BaseListAdapter<MComment> {

    /**
     * Label rows read comment_count from this and info rows read its description, so it must be
     * set before those rows are bound.
     */
    private MVoiceDetails voiceDetails;

    /**
     * When true the rows are just the comments plus any extra row; when false three leading rows
     * come before the first comment.
     */
    private boolean dataOnly;
    private boolean loading;
    private View    headerView;
    private int     commentType;
    private boolean hidden;
    private boolean showTitle = true;

    /**
     * Adds one row to getCount; the setter does not notify, so the change shows on the next
     * refresh.
     */
    private boolean extraRow;

    /**
     * Footer holder bound most recently; setLoading updates it in place.
     */
    private FootHolder footHolder;

    public CommentAdapter(Context context) {
        super(context);
    }

    public CommentAdapter(BaseFragment fragment, int commentType) {
        super(fragment);
        this.commentType = commentType;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setVoiceDetails(MVoiceDetails voiceDetails) {
        this.voiceDetails = voiceDetails;
        // Notifies so that rows showing the count or description redraw with the new details.
        notifyDataSetChanged();
    }

    public void setDataOnly(boolean dataOnly) {
        this.dataOnly = dataOnly;
        notifyDataSetChanged();
    }

    public void setExtraRow(boolean extraRow) {
        this.extraRow = extraRow;
    }

    @Override
    public int getCount() {
        // Hidden wins over every other flag and empties the list, extra row included.
        if (hidden) {
            return 0;
        }
        int extra = extraRow ? 1 : 0;
        int count = (dataList != null ? dataList.size() : 0);
        if (dataOnly) {
            return count + extra;
        } else {
            // Example: 10 comments with extraRow set gives 10 + 3 + 1 = 14 rows.
            count += 3;
            int result = count + extra;
            // The final total is passed to the base class's updateNoDataView; dataOnly mode skips
            // this call.
            updateNoDataView(result);
            return result;
        }
    }

    /**
     * Row kinds; getViewTypeCount returns 5 to cover the values 0 to 4.
     */
    private final static int TYPE_LABEL   = 0;
    private final static int TYPE_FOOT    = 1;
    private final static int TYPE_COMMENT = 2;
    private final static int TYPE_INFO    = 3;
    private final static int TYPE_HEADER  = 4;

    @Override
    public int getItemViewType(int position) {
        // Every position is reported as a comment row, so getView builds a CommentViewHolder for
        // every new row and bindHolder binds a comment.
        return TYPE_COMMENT;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        BaseHolder holder = null;
        View view = convertView;
        // A recycled view already carries its holder in the tag; only a new view needs a holder
        // built for its type.
        if (view == null) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER) {
                // Header rows reuse the single view given to setHeaderView instead of inflating a
                // layout.
                view = headerView;
                holder = new BaseHolder<>(headerView);
            } else {
                switch (type) {
                    case TYPE_LABEL:
                        view = inflateView(R.layout.item_explore_label, null);
                        LabelHolder labelHolder = new LabelHolder(view);
                        holder = labelHolder;
                        // Height and left padding are sized in multiples of
                        // AppConfig.screenHeight.
                        labelHolder.titleText.getLayoutParams().height = AppConfig.screenHeight * 5;
                        labelHolder.titleText.setPadding(AppConfig.screenHeight * 2, 0, 0, 0);
                        break;
                    case TYPE_FOOT:
                        holder = new FootHolder();
                        view = holder.getView();
                        break;
                    case TYPE_COMMENT:
                        // The holder gets commentType and showTitle only here, when it is created,
                        // so a later setShowTitle call reaches only holders created afterwards.
                        holder = new CommentViewHolder(fragment);
                        ((CommentViewHolder) holder).setSoundPos(commentType);
                        ((CommentViewHolder) holder).setShowStartTime(showTitle);
                        view = holder.getView();
                        break;
                    case TYPE_INFO:
                        view = inflateView(R.layout.item_music_details_num, null);
                        holder = new InfoHolder(view);

                    default:
                }
            }
            // Storing the holder in the tag lets the else branch recover it when ListView recycles
            // this view.
            view.setTag(holder);
        } else {
            holder = (BaseHolder) view.getTag();
        }
        bindHolder(holder, position);
        return view;
    }

    private void bindHolder(BaseHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_LABEL:
                LabelHolder labelHolder = (LabelHolder) holder;
                // The comment count is formatted by EchoUtils.formatCountLocalized and inserted
                // into the string resource.
                labelHolder.titleText.setText(AppConfig.getApplication().getString(R.string.comment_xxx_tiao, EchoUtils.formatCountLocalized(voiceDetails.comment_count)));
                labelHolder.titleText.setTextColor(getResources2().getColor(R.color.text_color_gray));
                labelHolder.titleText.setTextSize(18);
                break;
            case TYPE_FOOT:
                // The fragment itself serves as the footer's click listener.
                holder.itemView.setOnClickListener(fragment);
                // Remembered so setLoading can switch the spinner and text later without
                // rebinding.
                footHolder = (FootHolder) holder;
                if (loading) {
                    footHolder.progressWheel.setVisibility(View.VISIBLE);
                    footHolder.footText.setVisibility(View.GONE);
                } else {
                    footHolder.progressWheel.setVisibility(View.INVISIBLE);
                    footHolder.footText.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_COMMENT:
                int pos = position;
                if (!dataOnly) {
                    // Skips the three leading rows, so position 3 maps to comment 0. Positions 0
                    // to 2 map to -3 to -1, for which getCommentAt returns null and the row is
                    // left unbound.
                    pos -= 3;
                }
                MComment comment = getCommentAt(pos);
                if (comment != null) {
                    CommentViewHolder commentHolder = (CommentViewHolder) holder;
                    // The context is set on every bind because a recycled holder may have been
                    // bound elsewhere.
                    commentHolder.setContext(fragment);
                    commentHolder.bindData(comment);
                }
                break;
            case TYPE_INFO:
                ((InfoHolder) holder).bindDetails(voiceDetails);
            default:
        }
    }

    /**
     * Any exception from the lookup, such as an index out of range or a missing list, is printed
     * and turned into null.
     */
    private MComment getCommentAt(int position) {
        try {
            return getData().get(position);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position and getItemId returns 0, so row data has to come from
        // the data list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only infoText is looked up in the layout; bindDetails writes the voice description into it.
     */
    static class InfoHolder extends BaseHolder {

        protected TextView titleText;

        protected TextView infoText;

        protected TextView tipText;

        protected TextView subtitleText;

        public InfoHolder(View view) {
            super(view);
            infoText = (TextView) view.findViewById(R.id.info);
        }

        public void bindDetails(MVoiceDetails vd) {
            infoText.setText(vd.getDes());
        }
    }

    /**
     * Inflates the comment_foot layout with the application context and finds the spinner and text
     * views in it.
     */
    public static class FootHolder extends BaseHolder {

        public ProgressWheel progressWheel;

        public TextView footText;

        public FootHolder() {
            super(View.inflate(AppConfig.getApplication(), R.layout.comment_foot, null));
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.foot_progressbar);
            footText = (TextView) itemView.findViewById(R.id.foot_tv);
            new cn.pedant.SweetAlert.ProgressHelper(AppConfig.getApplication());
        }
    }

    public void setHeaderView(View headerView) {
        // Does not notify; the view is used only when a header row is next created.
        this.headerView = headerView;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        notifyDataSetChanged();
    }

    /**
     * Updates the remembered footer right away; bindHolder applies the same flag to any footer
     * bound later.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (footHolder != null) {
            if (loading) {
                footHolder.progressWheel.setVisibility(View.VISIBLE);
                footHolder.footText.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the spinner's layout space, while GONE on the text drops its
                // space.
                footHolder.progressWheel.setVisibility(View.INVISIBLE);
                footHolder.footText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public com.google.gson.reflect.TypeToken getTypeToken() {
        // The anonymous subclass captures the full generic type ArrayList<MComment> for Gson,
        // which a plain class literal cannot express.
        return new com.google.gson.reflect.TypeToken<ArrayList<MComment>>() {
        };
    }
}
