/*
 * Lays out a sound's tags in rows that fit the screen width, with a header button for adding tags.
 * getShowTagNum measures each tag with a scratch TagItemHolder, stores the width on the tag, and
 * splits the tags greedily into tagLines. showOneLine and showAllLine then build rows from those
 * cached widths, so the measuring must run first. Collapsed, the holder shows only the tags of the
 * first row that fit beside a "more" button. Clicking it sets showAll and binds the same data
 * again. showAll goes back to false when the holder is bound to a different sound.
 */
package com.ixronix.echo.ui.sound;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui.channel.AddTagDialog;
import com.ixronix.echo.ui.channel.TagItemHolder;
import com.ixronix.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class MusicDetailTagsHolder extends BaseMusicDetailsHolder<MusicDetailTagsHolder.TagsData> {

    /**
     * Screen width less 10 dp padding on each side; at 1080 px and 3x density that is 1080 - 60 =
     * 1020 px.
     */
    private static final int TAG_LAYOUT_MAX_WIDTH = ViewUtils.getWidth() - ViewUtils.dp2Px(10) * 2;
    private BaseTextView mTitleTv;
    private BaseTextView mActionTv;
    private LinearLayout mFlowLayout;
    /**
     * Whether every row is shown or only the collapsed first row; kept across rebinds of the same
     * sound.
     */
    private boolean showAll = false;
    private MVoiceDetails currentVoice;

    private ArrayList<List<GdEchoTag>> tagLines = new ArrayList<List<GdEchoTag>>();

    public MusicDetailTagsHolder() {
        super();
    }

    public MusicDetailTagsHolder(ViewGroup parent, int layout) {
        super(parent, layout);
        initView();
    }

    @Override
    public void setData(TagsData data) {
        super.setData(data);
        MVoiceDetails details = data.voiceDetails;
        // Collapse again for a new or different sound; when the same sound is bound again, for
        // example after "more" is clicked, the expanded state stays.
        if (currentVoice == null) {
            showAll = false;
        } else if (!currentVoice.equals(details)) {
            showAll = false;
        }
        currentVoice = details;
        addTags(details.getTags());
    }

    private void addTags(ArrayList<GdEchoTag> voiceTags) {
        // getShowTagNum appends to tagLines, so old rows must be dropped first or they would pile
        // up.
        tagLines.clear();
        int count = getShowTagNum(voiceTags);
        mFlowLayout.removeAllViews();
        // With no tags no row is added, so the tag area stays empty.
        if (count == 0) {
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            if (!showAll) {
                showOneLine();
            } else {
                showAllLine();
            }
        }
    }

    /**
     * Sums the widths cached by getShowTagNum, each of which already includes the 10 dp gap after
     * a tag.
     */
    private int getLineWidth(List<GdEchoTag> line) {
        int width = 0;
        for (GdEchoTag echoTag : line) {
            width += echoTag.getWidth();
        }
        return width;
    }

    private void showAllLine() {
        int lineSize = tagLines.size();
        for (int i = 0; i < lineSize; i++) {
            ViewGroup line = addLine(tagLines.get(i));
            if (i == lineSize - 1) {
                View addTagView = getAddTagView();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(ViewUtils.dp2Px(6), 0, 0, 0);
                // An UNSPECIFIED spec measures the view at its natural size, before it has a
                // parent.
                int specSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                addTagView.measure(specSize, specSize);
                int lineWidth = getLineWidth(tagLines.get(i));
                if (lineWidth + addTagView.getMeasuredWidth() + ViewUtils.dp2Px(6) < TAG_LAYOUT_MAX_WIDTH) {
                    mFlowLayout.addView(line);
                } else {
                    mFlowLayout.addView(line);
                }
            } else {
                mFlowLayout.addView(line);
            }
        }
    }

    private void showOneLine() {
        List<GdEchoTag> oneLine = new ArrayList<>();
        View showMoreView = getShowMoreView();
        int specSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        showMoreView.measure(specSize, specSize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewUtils.dp2Px(30));
        params.setMargins(ViewUtils.dp2Px(6), 0, 0, 0);
        // Starts with the room the "more" button takes, its width plus its 6 dp margin. Tags are
        // then added while the total stays under the limit. With a limit of 1020 and a button of
        // 138, tags of 300 bring it to 438, then 738, then 1038, so only two tags fit.
        int sum = showMoreView.getMeasuredWidth() + ViewUtils.dp2Px(6);
        for (int i = 0; i < tagLines.get(0).size(); i++) {
            sum += tagLines.get(0).get(i).getWidth();
            if (sum < TAG_LAYOUT_MAX_WIDTH) {
                // continue add tag
                oneLine.add(tagLines.get(0).get(i));
            } else {
                // out of width space exit loop
                break;
            }
        }
        ViewGroup line = addLine(oneLine);
        // The "more" button goes after the tags at a fixed 30 dp height with a 6 dp left gap.
        line.addView(showMoreView, params);
        mFlowLayout.addView(line);
    }

    /**
     * Builds one horizontal row with 10 dp padding on each side and a new TagItemHolder for each
     * tag. Every tag but the last gets a 10 dp right gap, the same gap getShowTagNum counted in
     * its widths. A null list gives an empty row.
     */
    private ViewGroup addLine(List<GdEchoTag> lineTag) {
        LinearLayout tmpLayout = new LinearLayout(mContext.getActivity());
        tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
        tmpLayout.setGravity(Gravity.LEFT);
        tmpLayout.setPadding(ViewUtils.dp2Px(10), 0, ViewUtils.dp2Px(10), 0);

        if (lineTag == null) {
            return tmpLayout;
        }

        int lineSize = lineTag.size();
        for (int i = 0; i < lineSize; i++) {
            TagItemHolder holder = new TagItemHolder();
            holder.setContext(mContext);
            holder.bindData(lineTag.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == lineSize - 1) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, 0, ViewUtils.dp2Px(10), 0);
            }
            holder.getView().setLayoutParams(params);
            tmpLayout.addView(holder.getView(), params);
        }
        return tmpLayout;
    }

    private View getShowMoreView() {
        TextView textView = new BaseTextView(mContext.getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.setting_more);
        textView.setBackgroundResource(R.drawable.hollow_rounded_rectangle_green);
        textView.setTextColor(mContext.getResource().getColor(R.color.echo_green));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        textView.setPadding(ViewUtils.dp2Px(6), ViewUtils.dp2Px(2), ViewUtils.dp2Px(6),
                ViewUtils.dp2Px(2));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding the same data again keeps showAll true, because the sound has not
                // changed, so every row is built this time.
                showAll = true;
                setData(getData());
            }
        });

        return textView;
    }

    private View getAddTagView() {
        TextView textView = new BaseTextView(mContext.getActivity());
        textView.setText("+" + getString(R.string.add_tag));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mContext.getResource().getColor(R.color.echo_green));
        textView.setBackgroundResource(R.drawable.hollow_rounded_rectangle_green);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        textView.setPadding(ViewUtils.dp2Px(6), ViewUtils.dp2Px(2), ViewUtils.dp2Px(6),
                ViewUtils.dp2Px(2));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the single add-tag dialog for the bound sound, just like the header
                // button.
                AddTagDialog.showSingle(mContext, getData().voiceDetails, 0);
            }
        });

        return textView;
    }

    /**
     * Wraps tags greedily: each tag's width goes onto the running total, and once the total
     * reaches the limit the tag starts a new line. With a limit of 1020 and tags of 400 each, the
     * totals are 400, 800, then 1200, so the third tag opens line two and the method returns 2.
     */
    private int getShowTagNum(ArrayList<GdEchoTag> tags) {
        int count = 0;
        if (!CollectionUtils.isEmpty(tags)) {
            int tagNum = tags.size();
            count = 0;
            int tagWidth;
            int lineWidth = 0;
            // One scratch holder is rebound and measured for every tag, so measuring does not
            // create a view per tag.
            TagItemHolder holder = new TagItemHolder();
            holder.setContext(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.getView().setLayoutParams(params);
            int specSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            List<GdEchoTag> newLine = new ArrayList<>();
            tagLines.add(newLine);
            for (int i = 0; i < tagNum; i++) {
                holder.bindData(tags.get(i));
                holder.getView().measure(specSize, specSize);
                // The 10 dp added here matches the right margin that addLine gives between tags.
                tagWidth = holder.getView().getMeasuredWidth() + ViewUtils.dp2Px(10);
                // Cached on the tag, where getLineWidth and showOneLine read it later without
                // measuring again.
                tags.get(i).setWidth(tagWidth);
                lineWidth += tagWidth;
                if (lineWidth >= TAG_LAYOUT_MAX_WIDTH) {
                    // new Line add cur tag
                    lineWidth = tagWidth;
                    newLine = new ArrayList<>();
                    tagLines.add(newLine);
                    newLine.add(tags.get(i));
                } else {
                    // this line add cur_tag
                    newLine.add(tags.get(i));
                }
            }
            count = tagLines.size();
        }
        return count;
    }

    private void initView() {
        mTitleTv = (BaseTextView) findViewById(R.id.title_tv);
        mActionTv = (BaseTextView) findViewById(R.id.action_tv);
        mFlowLayout = (LinearLayout) findViewById(R.id.flowLayout);
        mTitleTv.setText(R.string.tag);
        mActionTv.setText(R.string.add);
        mActionTv.setTextColor(Color.WHITE);
        mActionTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_tag_white, 0, 0, 0);
        // The header "add" button opens the same add-tag dialog as the add-tag view.
        mActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTagDialog.showSingle(mContext, getData().voiceDetails, 0);
            }
        });
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_echo_music_details_tag_;
    }

    /**
     * Wraps the details so the list adapter has a class of its own to map to this holder.
     */
    public static class TagsData {
        MVoiceDetails voiceDetails;

        public TagsData(MVoiceDetails details) {
            this.voiceDetails = details;
        }
    }
}
