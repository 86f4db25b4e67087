/*
 * Lays out a voice's tags as rows inside a LinearLayout, measuring each tag first so that rows fit
 * a fixed maximum width. setData decides whether the expanded state survives, sets the title from
 * the tag-user count and calls addTags. addTags rebuilds tagLines through getShowTagNum and then
 * draws the empty state, one trimmed row with a more button, or every row with an add-tag button.
 * The more button sets showAll and reruns setData on the same data, which redraws the list in its
 * expanded form.
 */
package com.ixronix.echo.ui.channel;

import android.support.annotation.LayoutRes;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui.widget.LineLabel;
import com.ixronix.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class EchoMusicDetailTagsHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    /**
     * False means collapsed and true means expanded; the value is kept across setData only while
     * the same voice is bound again.
     */
    private boolean showAll = false;

    /**
     * Static, so it is computed once when the class loads: screen width minus 10dp on each side,
     * e.g. a 360px screen where 10dp is 20px gives 320px.
     */
    private static final int TAG_LAYOUT_MAX_WIDTH = ViewUtils.getWidth() - ViewUtils.dp2Px(10) * 2;
    @BindView(R.id.flowLayout)
    LinearLayout mFlowLayout;
    @BindView(R.id.diver_title_iv)
    LineLabel mDiverTitleIv;
    /**
     * Tags split into rows; getShowTagNum only appends to this list, so it must be cleared before
     * each rebuild.
     */
    private ArrayList<List<GdEchoTag>> tagLines = new ArrayList<>();


    /**
     * Last bound details, compared with equals to tell a new voice apart from a rebind of the same
     * one.
     */
    MVoiceDetails      currentVoice;

    public EchoMusicDetailTagsHolder() {
    }

    public EchoMusicDetailTagsHolder(ViewGroup parent, @LayoutRes int res) {
        super(inflate(res, parent));
    }

    @Override
    public EchoMusicDetailTagsHolder createHolder(ViewGroup parent) {
        return new EchoMusicDetailTagsHolder(parent, R.layout.item_echo_music_details_tag);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // The first bind, or a voice not equal to the previous one, collapses the list; binding
        // the same voice again, as the more button does, keeps showAll.
        if(currentVoice == null){
            showAll = false;
        }else{
            if(!currentVoice.equals(data)){
                showAll = false;
            }
        }
        currentVoice = data;
        addTags(data.getTags());
        if(data.getTags() == null || data.getTags().size() == 0){
            mDiverTitleIv.setText(mContext.getString(R.string.music_detail_echo_tags));
        }else{
            String title = mContext.getString(R.string.music_detail_tag_count,data.getAdd_tag_user_count());
            // plural form of the title when more than one user added tags
            if(1 < data.getAdd_tag_user_count()){
                title = title.replace("person","people");
            }
            mDiverTitleIv.setText(Html.fromHtml(title));
        }
    }

    private void addTags(ArrayList<GdEchoTag> tags) {
        // Cleared first because getShowTagNum only adds rows; without this, a rebind would leave
        // the old rows in front of the new ones.
        tagLines.clear();
        int tagSize = getShowTagNum(tags);

        mFlowLayout.removeAllViews();

        // Zero rows means there are no tags, so only the add-tag button is shown.
        if (tagSize == 0) {
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            mFlowLayout.addView(getAddTagView(), tagParams);
            return;
        }
        if(!showAll){
            showOneLine();
        }else{
            showAllLine();
        }
    }

    /**
     * Sums the widths stored by getShowTagNum, each of which already includes the 10dp gap, so the
     * result means something only after that measuring pass.
     */
    private int getLineWidth(List<GdEchoTag> lineList){
        int w = 0;
        for(GdEchoTag tag:lineList){
            w += tag.getWidth();
        }
        return w;
    }

    private void showAllLine(){
        int size = tagLines.size();
        for(int i = 0;i < size;i++){
            ViewGroup lineLayout = addLine(tagLines.get(i));
            // On the last row, the add button joins the row only if row width plus button width
            // plus its 6dp margin stays under the limit, e.g. 250 + 60 + 12 = 322 < 340. Otherwise
            // the button goes on its own line below the row.
            if(i == size - 1){
                View addBtn = getAddTagView();
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                tagParams.setMargins(ViewUtils.dp2Px(6f), 0, 0, 0);
                int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                addBtn.measure(width, width);
                if(getLineWidth(tagLines.get(i)) + addBtn.getMeasuredWidth() + ViewUtils.dp2Px(6f) < TAG_LAYOUT_MAX_WIDTH){
                    lineLayout.addView(getAddTagView(),tagParams);
                    mFlowLayout.addView(lineLayout);
                }else{
                    mFlowLayout.addView(lineLayout);
                    mFlowLayout.addView(addBtn, tagParams);
                }

            }else {
                mFlowLayout.addView(lineLayout);
            }
        }
    }

    private void showOneLine(){
        List<GdEchoTag> subTags = new ArrayList<>();
        View showMoreView = getShowMoreView();
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        showMoreView.measure(width, width);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tagParams.setMargins(ViewUtils.dp2Px(6f), 0, 0, 0);

        // Starts with the more button's width plus its margin, then adds tags until the total
        // reaches the limit. For example, with limit 340, start 56 and tags of 100: 156, 256, then
        // 356 stops, so two tags show. tagLines has at least one row here because addTags returns
        // earlier when it is empty.
        int curW = showMoreView.getMeasuredWidth() + ViewUtils.dp2Px(6f);
        for(int j = 0;j < tagLines.get(0).size();j++){
            curW += tagLines.get(0).get(j).getWidth();
            if(curW  >= TAG_LAYOUT_MAX_WIDTH){
                break;
            }
            subTags.add(tagLines.get(0).get(j));
        }
        ViewGroup lineLayout = addLine(subTags);
        lineLayout.addView(showMoreView, tagParams);
        mFlowLayout.addView(lineLayout);
    }


    private ViewGroup addLine(List<GdEchoTag> tags){
        // Each row is a new horizontal, centered LinearLayout, and null tags give an empty row.
        LinearLayout lineLayout = new LinearLayout(mContext.getActivity());
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        lineLayout.setGravity(Gravity.CENTER);
        if (tags ==null)
            return lineLayout;
        for (int i = 0; i < tags.size(); i++) {
            TagItemHolder temp = new TagItemHolder();
            temp.setContext(mContext);
            temp.bindData(tags.get(i));
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every tag but the last gets a 10dp right margin, the same 10dp that getShowTagNum
            // adds to each measured width.
            if (i == tags.size() -1) {
                tagParams.setMargins(0, 0, 0, 0);
            } else {
                tagParams.setMargins(0, 0, ViewUtils.dp2Px(10), 0);
            }
            temp.getView().setLayoutParams(tagParams);
            lineLayout.addView(temp.getView(), tagParams);
        }
        return lineLayout;
    }

    private View getShowMoreView(){
        BaseTextView moreTv = new BaseTextView(mContext.getActivity());
        moreTv.setText(R.string.setting_more);
        moreTv.setBackgroundResource(R.drawable.hollow_rounded_rectangle_green);
        moreTv.setTextColor(mContext.getResource().getColor(R.color.echo_green));
        moreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        moreTv.setPadding(ViewUtils.dp2Px(6f), ViewUtils.dp2Px(2f), ViewUtils.dp2Px(6f), ViewUtils.dp2Px(2f));
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding the same data again keeps showAll true through setData's equality check,
                // so addTags draws every row.
                showAll = true;
                setData(EchoMusicDetailTagsHolder.this.getData());
            }
        });
        return moreTv;
    }

    private View getAddTagView() {
        BaseTextView addTagTv = new BaseTextView(mContext.getActivity());
        addTagTv.setText("+" + getString(R.string.add_tag));
        addTagTv.setGravity(Gravity.CENTER);
        addTagTv.setTextColor(mContext.getResource().getColor(R.color.echo_green));
        addTagTv.setBackgroundResource(R.drawable.hollow_rounded_rectangle_green);
        addTagTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        addTagTv.setPadding(ViewUtils.dp2Px(6f), ViewUtils.dp2Px(2f), ViewUtils.dp2Px(6f), ViewUtils.dp2Px(2f));
        addTagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddTagDialog for this holder's data, cast to MVoiceDetails.
                AddTagDialog.showSingle(mContext, (MVoiceDetails) data, 0);
            }
        });
        return addTagTv;
    }

    // Measures every tag and splits the tags into lines that fit TAG_LAYOUT_MAX_WIDTH; returns the number of lines.
    private int getShowTagNum(ArrayList<GdEchoTag> tags) {
        int showTagNum = 0;
        if (!CollectionUtils.isEmpty(tags)) {
            int count = tags.size();
            // A single TagItemHolder is reused only for measuring; its view is never added to a
            // row.
            TagItemHolder textHolder = new TagItemHolder();
            textHolder.setContext(mContext);
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textHolder.getView().setLayoutParams(tagParams);
            // An UNSPECIFIED spec lets each tag view report its natural width.
            int zeroW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            int curW = 0;
            List<GdEchoTag> lineTags = new ArrayList<>();
            // The first row is registered before the loop, so a non-empty tag list always yields
            // at least one row.
            tagLines.add(lineTags);
            for (int i = 0; i < count; i++) {
                textHolder.bindData(tags.get(i));
                textHolder.getView().measure(zeroW, zeroW);
                int w = textHolder.getView().getMeasuredWidth() + ViewUtils.dp2Px(10);
                // The width, including the 10dp gap, is stored on the tag so that getLineWidth and
                // showOneLine can reuse it without measuring again.
                tags.get(i).setWidth(w);
                curW += w;
                // A tag that brings the running total to or past the limit opens a new row, and
                // the total restarts at that tag's width. For example, with limit 340 and widths
                // 150, 150, 100, the totals are 150 and 300, then 400 moves the third tag to row
                // two with a total of 100.
                if (curW  >= TAG_LAYOUT_MAX_WIDTH) {
                    lineTags = new ArrayList<>();
                    tagLines.add(lineTags);
                    lineTags.add(tags.get(i));
                    curW = w;
                } else {
                    lineTags.add(tags.get(i));
                }
            }
            showTagNum = tagLines.size();
        }
        return showTagNum;
    }

}
