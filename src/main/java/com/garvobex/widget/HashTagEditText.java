/*
 * Turns typed text into a row of tag bubbles: each entry the user ends with Enter becomes a tag,
 * kept in the tags list and drawn over its text range as an image rendered from an inflated
 * layout. TagWatcher keeps the editable text as the committed tags' texts in order, followed by
 * any pending input. getLastOffset and getTagOffset find positions by summing tag lengths. On
 * every change the watcher applies the rules (count and length limits, no empty tags, two-step
 * backspace deletion) and then calls applySpans, which rebuilds every bubble and click target from
 * the list. The cursor is pinned to the end, so all edits happen after the last tag.
 */
package com.garvobex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hash Tag Edit Text TextView Implementation
 */
public class HashTagEditText extends EditText {

    private static final String TAG = "HashTagEditText";
    /**
     * Committed tags in display order; each stored text runs through its final separator
     * character, so the lengths sum to the offset where pending input starts.
     */
    private List<SpanItem> tags;

    /**
     * Applied to the bubble label; without attributes they take the view's own text size and
     * current colour.
     */
    private float textSize;
    private int textColor;

    private int bubbleMargin;

    /**
     * One inflated bubble layout shared by both renderers; each render overwrites its text and
     * background, so renders must run one after another.
     */
    private ViewGroup bubbleView;
    private TextView bubbleText;

    /**
     * Pixel paddings: bubblePaddingV goes on the container's top and bottom, the two text paddings
     * on the label inside it; all are zero without attributes.
     */
    private int bubblePaddingV;
    private int bubbleTextPaddingH;
    private int bubbleTextPaddingV;

    private int mode;

    private Drawable bubbleBackground;
    private Drawable selectedBackground;
    /**
     * Built once by getBubblePaint for the fallback renderer.
     */
    private Paint bubblePaint;

    /**
     * Every constructor reads attributes before initBubble, which styles the label with the
     * padding, colour and background they set, and attaches the watcher last, after the tag list
     * exists.
     */
    public HashTagEditText(Context context) {
        super(context);
        readAttributes(null);
        initBubble();
        setupInput();
    }

    public HashTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initBubble();
        setupInput();
    }

    public HashTagEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initBubble();
        setupInput();
    }

    @Override
    protected void onSelectionChanged(int start, int end) {
        Editable txt = getText();

	   /*
        * Disallow cursor placement anywhere except the end of the text.
	    */
        if (txt != null) {
            // Moving the selection re-enters this method with both ends at the length, which then
            // reaches super; a tap at 2 in a 9-character text becomes 9,9.
            if ((start != txt.length() || end != txt.length())) {
                setSelection(txt.length(), txt.length());
                return;
            }
        }

        super.onSelectionChanged(start, end);
    }

    /**
     * Reads sizes, colours and the hint from the styleable when attributes are given, otherwise
     * uses the view's own size and colour with zero padding; both paths create the empty tag list.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HashTagEditText, 0, 0);
            mode = a.getInteger(6, -1);
            textSize = a.getDimension(2, getTextSize());
            textColor = a.getColor(1, getCurrentTextColor());

            bubbleMargin = a.getDimensionPixelSize(5, 0);
            bubblePaddingV = a.getDimensionPixelSize(8, 0);
            bubbleTextPaddingH = a.getDimensionPixelSize(4, 0);
            bubbleTextPaddingV = a.getDimensionPixelSize(7, 0);

            bubbleBackground = getContext().getResources().getDrawable(R.drawable.bg_default_bubble);
            selectedBackground = getContext().getResources().getDrawable(R.drawable.bg_default_selected);

            hint = a.getString(3);

            // The TypedArray must be recycled after the last read.
            a.recycle();
        } else {

            textSize = getTextSize();
            textColor = getCurrentTextColor();
            bubbleMargin = 0;
            bubblePaddingV = 0;
            bubbleTextPaddingH = 0;
            bubbleTextPaddingV = 0;

            bubbleBackground = getContext().getResources().getDrawable(R.drawable.bg_default_bubble);
            selectedBackground = getContext().getResources().getDrawable(R.drawable.bg_default_selected);
        }

        tags = new ArrayList<SpanItem>();
    }

    private void initBubble() {
        // Inflated without a parent, so the renderers measure and lay it out by hand.
        bubbleView = (ViewGroup) View.inflate(getContext(), R.layout.default_bubble_item, null);
        bubbleView.setPadding(0, bubblePaddingV, 0, bubblePaddingV);

        bubbleText = (TextView) bubbleView.findViewById(R.id.hashtag_text_item);
        bubbleText.setTextColor(textColor);
        bubbleText.setPadding(bubbleTextPaddingH, bubbleTextPaddingV, bubbleTextPaddingH, bubbleTextPaddingV);
        // textSize is already in pixels, from getDimension or getTextSize, hence COMPLEX_UNIT_PX.
        bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        bubbleText.setBackgroundDrawable(bubbleBackground);
    }

    /**
     * Multi-line input makes Enter insert a newline, which TagWatcher takes as the end of a tag;
     * suggestions are off and the full-screen extract editor is disabled.
     */
    public void setupInput() {
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        addTextChangedListener(new TagWatcher());
    }

    /**
     * A string of only spaces leaves a lone newline, which the watcher drops, so no tag is added.
     */
    public void addTag(String str) {
        // Spaces are stripped and one newline is appended. The result passes through TagWatcher like
        // typed input.
        append(str.replace(" ", "") + "\n");
    }

    /**
     * Returns a new list of tag texts; empty when there are no tags, unlike getStrings.
     */
    public List<String> getValues() {
        List<String> ret = new ArrayList<String>();

        for (SpanItem tag : tags) {
            ret.add(tag.getText());
        }

        return ret;
    }

    /**
     * Sum of all tag lengths, the index where uncommitted text begins; tags of lengths 3 and 4
     * give 7.
     */
    private int getLastOffset() {
        int offset = 0;

        for (SpanItem tag : tags) {
            offset += tag.getText().length();
        }

        return offset;
    }

    /**
     * Start index of tag i: lengths of tags 0 to i-1 summed, so 0 for i = 0; i must not exceed the
     * tag count.
     */
    public int getTagOffset(int i) {
        int offset = 0;

        for (int c = 0; c < i; c++) {
            offset += tags.get(c).getText().length();
        }

        return offset;
    }

    /**
     * Rebuilds all spans from the tag list, then re-sets the text and moves the cursor to the end;
     * run after every change to the list or to the selection.
     */
    public void applySpans() {

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(getText());

        if (spanBuilder == null) {
            return;
        }

        // Old spans go first so repeated calls don't stack spans over the same range.
        for (ImageSpan old : spanBuilder.getSpans(0, spanBuilder.length(), ImageSpan.class)) {
            spanBuilder.removeSpan(old);
        }
        for (ClickableSpan old : spanBuilder.getSpans(0, spanBuilder.length(), ClickableSpan.class)) {
            spanBuilder.removeSpan(old);
        }

        // Offset to apply Span
        int spanOffset = 0;

        // Render a bubble for every tag and attach it to the tag's text range
        int len = tags.size();
        // Each span covers a tag minus its final separator: tags of lengths 3 and 4 get [0,2) and
        // [3,6).
        for (int i = 0; i < len; i++) {
            final SpanItem item = tags.get(i);

            // Enabled marks the selected tag, drawn with the selected background.
            if (item.isEnabled()) {
                item.setImageSpan(new ImageSpan(renderSelectedBubble(item.getText())));
            } else {
                item.setImageSpan(new ImageSpan(renderBubble(item.getText())));
            }

            spanBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    selectTag(item.getText());
                    applySpans();
                }
            }, spanOffset, spanOffset + item.getText().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A LinkMovementMethod is needed for ClickableSpan clicks to be delivered.
            setMovementMethod(LinkMovementMethod.getInstance());

            spanBuilder.setSpan(item.getImageSpan(), spanOffset, spanOffset + item.getText().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanOffset += item.getText().length();
        }

        // Text of unchanged length is ignored by TagWatcher, so a re-render from a click does not
        // rerun the tag rules.
        this.setText(spanBuilder);

        this.setSelection(getText().length());
    }

    /**
     * Copies the view's paint once, then draws white at 11 sp.
     */
    private Paint getBubblePaint() {
        if (bubblePaint == null) {
            bubblePaint = new Paint(getPaint());
            bubblePaint.setColor(0xffffffff);
            bubblePaint.setTextSize(spToPx(11));
        }
        return bubblePaint;
    }

    /**
     * Fallback bubble drawn straight onto a bitmap: a pill of bgColor holding the text cut to 20
     * characters. With a 40 px line height at density 2: inset 8, pill 56 px tall with radius 28,
     * side padding 20 each, and the bitmap 8 px larger than the pill both ways.
     */
    private Drawable createBubbleDrawable(CharSequence text, int bgColor) {

        if (text != null && text.length() > 20) {
            text = text.subSequence(0, 20);
        }

        Paint paint = getBubblePaint();
        Paint.FontMetrics metrics = paint.getFontMetrics();

        int lineHeight = getLineHeight();

        // We draw background first, then text
        int bgRectH = lineHeight;

        int p = dpToPx(4);
        int bgRectV = p;

        // distance between text baseline and top of background
        float baseline = bgRectV + (lineHeight - metrics.descent);

        // Set padding to half of the lineHeight to make character more centered
        float padding = lineHeight / 2;
        int bgRectW = (int) (padding * 2 + paint.measureText(text.toString()));
        int bgRectH2 = bgRectH + 2 * bgRectV;

        int measureW = bgRectW + dpToPx(4);
        int measureH = bgRectH2 + dpToPx(4);

        Bitmap bitmap = Bitmap.createBitmap(measureW, measureH, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Drawable bg = createRoundedDrawable(bgRectH2 / 2, bgColor);
        bg.setBounds(0, 0, bgRectW, bgRectH2);
        bg.draw(canvas);

        canvas.drawText(text, 0, text.length(), padding, baseline, paint);

        BitmapDrawable ret = new BitmapDrawable(getResources(), bitmap);
        ret.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

        return ret;
    }

    private int dpToPx(int dp) {
        // Uses the system display density and rounds to nearest: 4 dp at density 2.625 is 10.5 +
        // 0.5, giving 11 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private int spToPx(int sp) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * Three equal stops make the gradient a solid fill; the radius rounds all four corners.
     */
    public static GradientDrawable createRoundedDrawable(float radius, int color) {
        int[] colors = new int[]{color, color, color};
        GradientDrawable draw = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        draw.setCornerRadius(radius);
        return draw;
    }

    /**
     * Styles the shared view, measures it unconstrained, lays it out at its natural size and
     * copies its drawing cache into a new bitmap; with no cache it falls back to
     * createBubbleDrawable with a fixed colour.
     */
    private Drawable renderBubble(String text) {
        bubbleText.setText(text);
        hasHint();
        bubbleText.setBackgroundDrawable(bubbleBackground);
        bubbleText.setTextColor(0xFFFFFFFF);

        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        bubbleView.measure(spec, spec);
        bubbleView.layout(0, 0, bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight());

        Bitmap drawing = Bitmap.createBitmap(bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawing);
        bubbleView.draw(canvas);

        bubbleView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = bubbleView.getDrawingCache();

        if (drawingCache == null) {
            return createBubbleDrawable(text, 0xFF6ED56C);
        } else {
            // Copied because destroyDrawingCache right after releases the cache.
            Bitmap bitmap = drawingCache.copy(Bitmap.Config.ARGB_8888, true);

            bubbleView.destroyDrawingCache();

            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            if (bd != null) {
                // The ImageSpan sizes the bubble from these bounds, set to the bitmap's own size.
                bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
            }

            return bd;
        }
    }

    /**
     * Same steps as renderBubble, with the selected background and a different fallback colour.
     */
    private Drawable renderSelectedBubble(String text) {

        bubbleText.setText(text);
        hasHint();
        bubbleText.setTextColor(0xFFFFFFFF);
        bubbleText.setBackgroundDrawable(selectedBackground);

        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        bubbleView.measure(spec, spec);
        bubbleView.layout(0, 0, bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight());

        Bitmap drawing = Bitmap.createBitmap(bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawing);
        bubbleView.draw(canvas);

        bubbleView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = bubbleView.getDrawingCache();

        if (drawingCache == null) {
            return createBubbleDrawable(text, 0xff87CEFF);
        } else {
            Bitmap bitmap = drawingCache.copy(Bitmap.Config.ARGB_8888, true);

            bubbleView.destroyDrawingCache();

            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);

            if (bd != null) {
                bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
            }

            return bd;
        }
    }

    /**
     * Concatenates tag texts into a builder with no spans; null, not empty, when there are no
     * tags.
     */
    public SpannableStringBuilder getSpannableStringBuilder() {
        if (tags == null || tags.isEmpty()) return null;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (SpanItem tag : tags) {
            builder.append(tag.getText());
        }

        return builder;
    }

    /**
     * Enables every tag whose text equals text and disables the rest, so a duplicate text selects
     * both and an unknown text clears the selection.
     */
    public void selectTag(String text) {
        int len = tags.size();

        for (int i = 0; i < len; i++) {
            if (tags.get(i).getText().equals(text)) {
                tags.get(i).setEnabled(true);
            } else {
                tags.get(i).setEnabled(false);
            }
        }
    }

    /**
     * Index of the first enabled tag, or -1; the watcher uses it to choose between selecting and
     * deleting on backspace.
     */
    public int getSelected() {
        if (tags == null || tags.isEmpty()) return -1;

        int len = tags.size();
        for (int i = 0; i < len; i++) {
            if (tags.get(i).isEnabled()) {
                return i;
            }
        }
        return -1;
    }

    public ArrayList<String> getStrings() {

        if (tags == null || tags.isEmpty()) return null;

        ArrayList<String> result = new ArrayList<String>();

        for (SpanItem tag : tags) {
            result.add(tag.getText());
        }
        return result;
    }

    /**
     * Selects its tag by text and re-renders, the same as the spans applySpans creates.
     */
    public class TagSpan extends ClickableSpan {

        String tag;

        public TagSpan(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View widget) {
            selectTag(tag);
            applySpans();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
        }
    }

    /**
     * beforeTextChanged stores the old length so onTextChanged can tell growth from shrinkage.
     */
    private class TagWatcher implements TextWatcher {

        int length = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            length = s.length();
        }

        @Override
        public synchronized void onTextChanged(CharSequence s, int start, int before, int count) {
            // Equal length means text was re-set or replaced in place, as applySpans does.
            if (length == s.length()) {
                return;
            }

            // Detached while rewriting the text, since each setText below would call it again.
            removeTextChangedListener(this);

            // Two 3-character tags give 6; a backspace leaves 5, a space restores 6 and the last
            // tag is selected; a second backspace removes [3,6) and that tag.
            if (s.length() < getLastOffset()) {

                // Text was deleted inside the tags: restore with a trailing space, then
                // either select the last tag or remove the selected one
                setText(getText() + " ");

                int index = getSelected();

                if (index == -1) {

                    for (SpanItem tag : tags) {
                        tag.setEnabled(false);
                    }

                    // A committed length above a non-negative text length means a tag exists, so
                    // this index is valid.
                    tags.get(tags.size() - 1).setEnabled(true);

                } else {
                    // Offsets are read before the removal, while index still points at this tag.
                    setText(getText().delete(getTagOffset(index),
                            getTagOffset(index) + tags.get(index).getText().length()));
                    tags.remove(index);
                }
            } else if (tags.size() >= MAX_TAG_COUNT) {

                // With five tags, the count characters just inserted at the end are removed.
                setText(getText().delete(s.length() - count, s.length()));
                SettingsUtils.showToast(AppConfig.getApplication(), R.string.tag_num_overflow);

            } else if (s.length() == getLastOffset() + 1) {

                // A single pending newline or space is dropped, so a tag never starts with one and
                // an empty Enter adds nothing.
                char last = s.charAt(s.length() - 1);
                if (last == '\n' || last == ' ') {
                    setText(getText().delete(s.length() - 1, s.length()));
                }

            } else if (s.length() > getLastOffset()) {

                char last = s.charAt(s.length() - 1);

                // Read before the replace; the newline becomes a space of the same length, so the
                // tag's length matches its segment.
                CharSequence substr = getText().subSequence(getLastOffset(), s.length());
                if (last == '\n') {
                    setText(getText().replace(s.length() - 1, s.length(), " "));
                    tags.add(new SpanItem(substr.toString(), null, null));
                } else if (StringUtils.calculateLength(substr) > MAX_TAG_LENGTH) {
                    // Pending text over MAX_TAG_LENGTH, as StringUtils.calculateLength measures
                    // it, loses the characters just inserted.
                    setText(getText().delete(s.length() - count, s.length()));

                    SettingsUtils.showToast(AppConfig.getApplication(), R.string.tag_len_overflow);
                }
            }

            // Runs after every branch, including limit cases, so bubbles match the list.
            applySpans();

            addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private static final int MAX_TAG_LENGTH = 20;
    private static final int MAX_TAG_COUNT = 5;
    private String hint = "";

    /**
     * True when the hint read from attributes is non-null and non-empty.
     */
    public boolean hasHint() {
        return hint != null && !hint.isEmpty();
    }
}
