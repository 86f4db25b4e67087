/*
 * A tag editor made of a FlowLayout that holds one TextView per tag, followed by a single edit
 * text. Typing a newline turns the text before it into a tag, after length, count and duplicate
 * checks. Backspace on an empty field first marks the last tag as selected, and a second press
 * removes the selected tag. The tags list drives the display: each change calls refreshTagViews,
 * which clears the layout and re-adds every tag view in list order and then the edit text.
 * flowLayout and editText are only assigned in onFinishInflate, so methods that use them need the
 * view to have finished inflating.
 */
package com.ixronix.android.ui.widget.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.ui.widget.FlowLayout;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.common.res.R;

import java.util.ArrayList;
import java.util.List;

public class TagEditView extends FrameLayout {
    int textSize = 15;
    /**
     * Enforced only for typed input in the text watcher; addTag, addTags and getTagsWithPlainText
     * add without checking it.
     */
    int maxTagNum = 5;
    /**
     * Compared against StringUtils.calculateLength of the typed text; no style attribute sets it.
     */
    int maxTagLength = 20;
    int tagBackgroundRes;
    /**
     * A value of 0 means the overflow toast is skipped.
     */
    int overflowHintRes;
    /**
     * In pixels once read from attributes, and used for the margins around tags and the input.
     */
    int tagGap = 10;


    FlowLayout flowLayout;

    DetectDelEditText editText;

    /**
     * List order is display order; the selected flag marks the tag the next backspace will remove.
     */
    ArrayList<TagEntry> tags = new ArrayList<TagEntry>();


    private MarginLayoutParams tagLayoutParams;

    private MarginLayoutParams inputLayoutParams;


    public TagEditView(Context context) {
        super(context, null);
    }

    public TagEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs, defStyle);
        inflateContent(context);
    }

    public TagEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        // getIndexCount only covers attributes actually set, so any attribute not given keeps the
        // field's initial value.
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.TagEditView, defStyle, 0);
        if (a != null) {
            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.TagEditView_text_size) {
                    textSize = a.getDimensionPixelSize(attr, textSize);
                } else if (attr == R.styleable.TagEditView_tag_gap) {
                    tagGap = a.getDimensionPixelSize(attr, tagGap);

                } else if (attr == R.styleable.TagEditView_max_tag_num) {
                    maxTagNum = a.getInteger(attr, maxTagNum);
                } else if (attr == R.styleable.TagEditView_tag_background) {
                    tagBackgroundRes = a.getResourceId(attr, 0);
                } else if (attr == R.styleable.TagEditView_tag_overflow_hint) {
                    overflowHintRes = a.getResourceId(attr, 0);
                }
            }
            a.recycle();
        }
        // Built after the loop so that a tag_gap from attributes is used; for example, a gap of 8
        // px gives a right margin of 16 and top and bottom margins of 8.
        tagLayoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//自己定义普通view的layout_margin，包括左右上下
        tagLayoutParams.leftMargin = 0;
        tagLayoutParams.rightMargin = tagGap * 2;
        tagLayoutParams.topMargin = tagGap;
        tagLayoutParams.bottomMargin = tagGap;

        inputLayoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//自己定义输入框的layout_margin，只有上下
        inputLayoutParams.leftMargin = 0;
        inputLayoutParams.rightMargin = 0;
        inputLayoutParams.topMargin = tagGap;
        inputLayoutParams.bottomMargin = tagGap;
    }

    private void inflateContent(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's views as children, so
        // findViewById can locate the FlowLayout in onFinishInflate.
        layoutInflater.inflate(R.layout.edit_tag, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        flowLayout = (FlowLayout) findViewById(R.id.FlowLayout);
        setUpEditText();
        // This first call attaches the edit text to the flow layout.
        refreshEditState();
    }

    private void setUpEditText() {

        // An UNSPECIFIED spec lets the sample tag measure at its natural size, unconstrained by
        // any parent.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        TextView t = createTagView(getContext().getString(R.string.echo_tag)).view;
        t.measure(w, w);

        editText = (DetectDelEditText) View.inflate(getContext(),R.layout.item_et,null);


        editText.setFocusable(true);

        // Matching the height of a sample tag keeps the input the same height as the tags beside
        // it.
        editText.setHeight(t.getMeasuredHeight());


        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                Log.d("beforeTextChanged", "event = " + keyEvent.toString());
                // Removal only happens on DEL key down with empty text while focused. Returning
                // false still lets the edit text handle the key itself.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(editText.getText())) {
                        if (editText.isFocused()) {
                            removeLastTag();
                        }
                    }
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener detaches itself because the setText calls below would otherwise
                // re-enter onTextChanged.
                editText.removeTextChangedListener(this);
                // Once the count limit is reached, any typed input is cleared.
                if (tags.size() >= maxTagNum) {
                    editText.setText("");
                    if (overflowHintRes != 0) {
                        Toast.makeText(getContext(), overflowHintRes, Toast.LENGTH_SHORT).show();
                    }
                } else if (!TextUtils.isEmpty(s)) {
                    char tag = s.charAt(s.length() - 1);
                    String content = editText.getText().toString();
                    // A trailing newline gets one unit of extra room. With a limit of 20, twenty
                    // characters plus the newline are accepted.
                    int maxLength = tag == '\n' ? maxTagLength + 1 : maxTagLength;
                    if (StringUtils.calculateLength(content) > maxLength) {
                        Toast.makeText(getContext(), R.string.tag_too_long, Toast.LENGTH_SHORT).show();
                        if (tag == '\n') {
                            //过滤最后一个\n字符
                            editText.setText(editText.getText().toString().substring(0, s.length() - 1));
                            editText.setSelection(editText.getText().length());
                        }
                    } else {
                        if (tag == '\n') {
                            // The label is everything before the final newline character.
                            String label = editText.getText().toString().substring(0, s.length() - 1);
                            // hasTag trims both the stored tags and the label before comparing.
                            if (TextUtils.isEmpty(label) || hasTag(label)) {
                                editText.setText("");
                            } else {
                                // refreshTagViews places the new tag after existing ones and
                                // re-adds the edit text last.
                                tags.add(createTagView(label));
                                editText.setText("");
                                refreshTagViews();
                            }
                        }
                    }
                }
                editText.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setFocusable(true);
    }


    private void refreshEditState() {
        // The hint only shows while there are no tags.
        if (CollectionUtils.isEmpty(tags)) {
            editText.setHint(R.string.add_tag_hint);
        } else {
            editText.setHint("");
        }
        // Callers reach this either first from onFinishInflate or right after refreshTagViews has
        // removed every child, so the input always lands after the tags.
        flowLayout.addView(editText, inputLayoutParams);
        // Focus is requested again because rebuilding the layout detaches and re-adds the edit
        // text.
        editText.requestFocus();
    }


    private boolean hasTag(String label) {
        for (TagEntry entry : tags) {
            if (entry.text.trim().equals(label.trim())) {
                return true;
            }
        }
        return false;
    }

    private TagEntry createTagView(String content) {
        final TextView textView = (TextView) View.inflate(getContext(), R.layout.item_echo_add_tag, null);
        textView.setText(content);
        // Tapping a tag makes it the only selected one, so the next backspace on empty input
        // removes it.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                for (TagEntry entry : tags) {
                    entry.selected = entry.view == textView;
                }
                refreshTagViews();
            }
        });
        TagEntry entry = new TagEntry();
        entry.selected = false;
        entry.view = textView;
        entry.text = content;
        return entry;
    }

    private void refreshTagViews() {
        flowLayout.removeAllViews();
        int size = tags.size();
        for (int i = 0; i < size; ++i) {
            TextView textView = tags.get(i).view;
            // Padding is read before setSelected and written back after it, so the tag keeps the
            // padding it had before the state change.
            int left = textView.getPaddingLeft();
            int top = textView.getPaddingTop();
            int right = textView.getPaddingRight();
            int bottom = textView.getPaddingBottom();
            textView.setSelected(tags.get(i).selected);
            textView.setPadding(left, top, right, bottom);
            // All tags share one MarginLayoutParams instance built in readStyleAttributes.
            flowLayout.addView(tags.get(i).view, tagLayoutParams);
        }
        refreshEditState();
    }

    private void removeLastTag() {
        // Removes whichever tag is selected, not necessarily the last. Returning right after
        // remove keeps the loop from continuing over the changed list.
        for (TagEntry c : tags) {
            if (c.selected) {
                tags.remove(c);
                refreshTagViews();
                return;
            }
        }
        // With nothing selected, the first backspace only marks the last tag, and a later press
        // removes it.
        if (!tags.isEmpty()) {
            tags.get(tags.size() - 1).selected = true;
            refreshTagViews();
        }
    }

    public ArrayList<String> getSelectedTags() {
        // Selection is only set by a tap or by removeLastTag, and each leaves a single tag
        // selected, so this holds at most one entry.
        ArrayList<String> allTags = new ArrayList<String>();

        int size = tags.size();
        for (TagEntry entry : tags) {
            if (entry.selected) {
                allTags.add(entry.text);
            }
        }
        return allTags;
    }

    public ArrayList<String> getAllTags() {
        ArrayList<String> allTags = new ArrayList<String>();
        for (TagEntry entry : tags) {
            allTags.add(entry.text);
        }
        return allTags;
    }

    public ArrayList<String> getTagsWithPlainText() {
        // Commits pending input as a tag without the newline, length or count checks that typed
        // input gets, but still skips empty or duplicate text.
        String label = editText.getText().toString();

        if (!TextUtils.isEmpty(label) && !hasTag(label)) {
            editText.setText("");
            tags.add(createTagView(label));
            refreshTagViews();
        }
        return getAllTags();
    }

    public DetectDelEditText getEditText() {
        return editText;
    }

    public int getMaxTagNum() {
        return maxTagNum;
    }

    public void setMaxTagNum(int max) {
        // Existing tags beyond a lowered limit are kept; only further typed input is blocked.
        maxTagNum = max;
    }

    public void addTag(String tagName) {
        // Adds without duplicate, length or count checks.
        tags.add(createTagView(tagName));
        refreshTagViews();
    }

    /**
     * The parameter shadows the field, hence this.tags. The layout is rebuilt once after all tags
     * are added.
     */
    public void addTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (String tag : tags) {
                this.tags.add(createTagView(tag));
            }
            refreshTagViews();
        }
    }

    static class TagEntry {
        TextView view;
        boolean selected = false;
        String text = "";
    }
}
