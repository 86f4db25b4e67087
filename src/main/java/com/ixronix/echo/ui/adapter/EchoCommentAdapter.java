/*
 * Feeds a comment list. The count reserves an optional header row, then three top rows ahead of
 * the comments unless hideTopRows is set. getView inflates or reuses a holder for each view type,
 * then bindView fills it. getItemViewType returns TYPE_COMMENT for every position, so each row is
 * built and bound as a comment, and bindView subtracts the top-row offset to find which comment it
 * shows. The label and details binds read voiceDetails, so setVoiceDetails must run before those
 * rows bind, and the footer holder is kept so setLoading can update it without a rebind.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;
import com.ixronix.echo.ui.adapter.holder.LabelViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

public class EchoCommentAdapter extends EchoBaseAdapter<MComment> {
    /**
     * View type ids run from 0 to 4, so each stays below the 5 that getViewTypeCount reports, as
     * ListView requires of every returned type.
     */
    private static final int    TYPE_LABEL   = 0;
    private static final int    TYPE_FOOT    = 1;
    private static final int    TYPE_COMMENT = 2;
    private static final int    TYPE_DETAILS = 3;
    private static final int    TYPE_HEADER  = 4;
    /**
     * When true, the three top rows leave the count and the comment offset in bindView drops from
     * 3 to 0.
     */
    private              boolean hideTopRows;
    private              View   headerView;
    private boolean showHeader;

    private MVoiceDetails voiceDetails;
    private boolean commentsEnabled = true;
    /**
     * Last footer holder bound. While it is null, setLoading only stores the flag.
     */
    private CommentFootViewHolder footHolder;

    public void setCommentsEnabled(boolean pCommentsEnabled) {
        // Read only when a comment holder is created, so rows already built keep their old setting
        // until they are recreated.
        commentsEnabled = pCommentsEnabled;
    }

    public EchoCommentAdapter(Context c){
        super(c);
    }

    public EchoCommentAdapter(BaseFragment pane) {
        super(pane);
    }

    public void setVoiceDetails(MVoiceDetails details) {
        voiceDetails = details;
        notifyDataSetChanged();
    }

    public void setHideTopRows(boolean hideTopRows) {
        this.hideTopRows = hideTopRows;
        // The row count and the comment offset both depend on this flag, so the list must redraw.
        notifyDataSetChanged();
    }

    public void setShowHeader(boolean showHeader) {
        // Unlike the other setters this does not notify, so the new count shows only after the
        // next notifyDataSetChanged.
        this.showHeader = showHeader;
    }

    @Override
    public int getCount() {
        // Example: 10 comments with the header and top rows shown gives 1 + 10 + 3 = 14 rows, and
        // with hideTopRows it gives 11. A null items list counts as 0.
        int count = 0;
        int head = showHeader ? 1 : 0;
        count += items == null ? 0 : items.size();
        if (hideTopRows) {
            return head + count;
        } else {
            return head + count + 3;
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound by position in bindView, so no item object or id is exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // The type is checked only when a new view is made. A recycled view already carries
            // its holder in its tag.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_LABEL:
                    convertView = inflate(R.layout.item_explore_label, null);
                    vh = new LabelViewHolder(convertView);
                    LabelViewHolder labelViewHolder = (LabelViewHolder)vh;

                    // 计算padding
                    ViewGroup.LayoutParams layoutParams = labelViewHolder.titleView.getLayoutParams();
                    // The label row is five device units tall with two units of left padding, set
                    // on the title's existing layout params.
                    int height = DeviceInfo.unitSize * 5;
                    layoutParams.height = height;
                    int padding = DeviceInfo.unitSize * 2;
                    labelViewHolder.titleView.setPadding(padding, 0, 0, 0);
                    break;
                case TYPE_FOOT:
                    vh = new CommentFootViewHolder();
                    convertView = vh.getView2();
                    break;
                case TYPE_COMMENT:
                    vh = new CommentViewHolder(pane);
                    CommentViewHolder vh2 = (CommentViewHolder)vh;
                    vh2.setShowSource(commentsEnabled);
                    convertView = vh2.getView2();
                    break;
                case TYPE_DETAILS:
                    convertView = inflate(R.layout.item_music_details_num, null);
                    vh = new DetailsViewHolder(convertView);
                    break;
                case TYPE_HEADER:
                    // The one headerView instance itself becomes the row, so setHeaderView must be
                    // called before a row of this type is created.
                    convertView = headerView;
                    vh = new ViewHolder<>(headerView);
                    break;
            }
            // Stores the holder so the else branch can recover it when ListView hands this view
            // back for reuse.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }

        bindView(vh, position);

        return convertView;
    }

    private void bindView(ViewHolder vh, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_LABEL:
                LabelViewHolder lvh = (LabelViewHolder)vh;
                // Shows the comment count taken from voiceDetails, which must be non-null by the
                // time this row binds.
                lvh.titleView.setText("评论(" + voiceDetails.getCommentCountStirng() + "条)");
                lvh.titleView.setTextColor(getResources().getColor(R.color.textcolor_6));
                lvh.titleView.setTextSize(18);
                break;
            case TYPE_COMMENT:
                // Example: with top rows shown, position 3 maps to comment 0 and position 12 to
                // comment 9. A commentPos outside the data makes getComment return null, and the
                // row is then left without a model.
                int offset = hideTopRows ? 0 : 3;
                int commentPos = position - offset;
                MComment model = getComment(commentPos);
                if (model!=null) {
                    CommentViewHolder cvh = (CommentViewHolder)vh;
                    cvh.setFragment(pane);
                    cvh.setModel(model);
                }
                break;
            case TYPE_DETAILS:
                DetailsViewHolder dvh = (DetailsViewHolder)vh;
                dvh.bind(voiceDetails);
                break;
            case TYPE_FOOT:
                // Remembered so setLoading can change this footer later. Clicks on the footer go
                // to the pane as its OnClickListener.
                footHolder = (CommentFootViewHolder)vh;
                vh.itemView.setOnClickListener(pane);
                // While loading, the spinner shows and the text is removed from the layout.
                // Otherwise the spinner turns INVISIBLE, so it still takes up its space, and the
                // text returns.
                if(loading){
                    footHolder.progressWheel.setVisibility(View.VISIBLE);
                    footHolder.footText.setVisibility(View.GONE);
                }else{
                    footHolder.progressWheel.setVisibility(View.INVISIBLE);
                    footHolder.footText.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_HEADER:
            default:
                break;
        }
    }

    /**
     * Any exception from the lookup, such as an index out of range, is printed and turned into a
     * null result.
     */
    private MComment getComment(int position) {
        MComment model = null;
        try {
            model = getData().get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_COMMENT;
    }
    /**
     * Starts false, so a footer bound before any setLoading call shows its text.
     */
    private boolean loading = false;
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Applies the same visibility rule as the footer bind, but only to the most recently bound
        // footer.
        if (footHolder != null) {
            if (loading) {
                footHolder.progressWheel.setVisibility(View.VISIBLE);
                footHolder.footText.setVisibility(View.GONE);
            } else {
                footHolder.progressWheel.setVisibility(View.INVISIBLE);
                footHolder.footText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder for the details row. Only the info text view is looked up and filled.
     */
    static class DetailsViewHolder extends ViewHolder {

        protected TextView labelText;
        protected TextView descText;
        protected TextView countText;
        protected TextView infoText;

        public DetailsViewHolder(View convertView) {
            super(convertView);
            infoText = (TextView)convertView.findViewById(R.id.info);
        }

        public void bind(MVoiceDetails voiceDetails) {
            // Shows the description from the voice details, which must be non-null.
            infoText.setText(voiceDetails.getDes());
        }
    }

    public static class CommentFootViewHolder extends com.ixronix.echo.ui.adapter.holder.ViewHolder {
        public CommentFootViewHolder() {
            // Inflates the footer layout with the application context.
            super(View.inflate(DeviceInfo.appContext, R.layout.comment_foot, null));
            new cn.pedant.SweetAlert.ProgressHelper(DeviceInfo.appContext);
        }

        /**
         * Field initializers run after super has set itemView, so these lookups find views inside
         * the inflated footer.
         */
        public ProgressWheel progressWheel = (ProgressWheel) itemView.findViewById(R.id.foot_progressbar);
        public TextView      footText      = (TextView) itemView.findViewById(R.id.foot_tv);

    }

}
