package com.lantavel;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.ui.widget.emoji.EmojiEditText;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.lantavel.ui.AutoHeightLayout;
import com.lantavel.ui.EchoImageView;
import com.lantavel.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Input bar with emoticon panels, kept at the bottom of its screen: a row with the voice switch,
 * the text field, the effect note, the emoji and media buttons and the send button, and below it
 * the panel area, which takes the soft keyboard's place at the keyboard's height. Panels (emoji,
 * effects, media) are added by the screen or a subclass; the emoji button shows the first one, the
 * media button the media one. Sending hands the trimmed text to the bar listener.
 */
public class XhsEmoticonsKeyBoardBar extends AutoHeightLayout implements View.OnClickListener {

    /**
     * Keyboard states reported to KeyBoardBarViewListener.onKeyBoardStateChange, as bits the
     * listeners test: 1 the keyboard shows, 4 a panel shows; 2 nothing shows.
     */
    public static final int KEYBOARD_STATE_NONE = 2;
    public static final int KEYBOARD_STATE_FUNC = 4;
    public static final int KEYBOARD_STATE_BOTH = 5;

    /**
     * The host context.
     */
    protected Context hostContext;
    /**
     * The text field.
     */
    protected EmojiEditText editText;
    /**
     * The bar listener (send, keyboard state, danmaku preview).
     */
    protected KeyBoardBarViewListener barListener;
    /**
     * The hold-to-talk listener.
     */
    protected VoiceTouchListener voiceTouchListener;
    /**
     * The hold-to-talk view shown instead of the text field in voice mode.
     */
    protected View speakView;
    /**
     * The panel area.
     */
    protected FrameLayout panelArea;

    private LinearLayout inputRow;
    private TextView voiceBtn;
    private TextView effectDesTv;
    private TextView faceBtn;
    private TextView mediaBtn;
    private Button sendBtn;
    private View danmuPreview;
    private EchoImageView danmuIv;
    private final List<View> panels = new ArrayList<>();
    private View mediaPanel;
    private boolean voiceMode;
    private boolean serviceChat;

    public XhsEmoticonsKeyBoardBar(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        buildBar();
    }

    /**
     * Layout inflated above the input row, or 0 for none.
     */
    protected int getTopLayoutId() {
        return 0;
    }

    /**
     * Builds the bar. Subclasses add their panels after calling it.
     */
    protected void buildBar() {
        LinearLayout content = new LinearLayout(hostContext);
        content.setId(View.generateViewId());
        content.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(content, contentParams);

        if (getTopLayoutId() != 0) {
            View.inflate(hostContext, getTopLayoutId(), content);
        }

        inputRow = new LinearLayout(hostContext);
        // the screens show and hide the input row by this id (against their play controls)
        inputRow.setId(R.id.chat_layout);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ViewUtils.dp2Px(6);
        inputRow.setPadding(pad, pad, pad, pad);
        content.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        voiceBtn = button("\uD83C\uDFA4");
        // hold-to-talk target: its press handler swaps this background for a pressed one
        voiceBtn.setBackgroundColor(0x00000000);
        voiceBtn.setVisibility(GONE);
        inputRow.addView(voiceBtn);

        editText = new EmojiEditText(hostContext);
        editText.setMaxLines(4);
        inputRow.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        effectDesTv = new TextView(hostContext);
        effectDesTv.setVisibility(GONE);
        inputRow.addView(effectDesTv);

        faceBtn = button("\u263A");
        inputRow.addView(faceBtn);

        mediaBtn = button("+");
        mediaBtn.setVisibility(GONE);
        inputRow.addView(mediaBtn);

        sendBtn = new Button(hostContext);
        sendBtn.setText(R.string.send);
        sendBtn.setOnClickListener(this);
        inputRow.addView(sendBtn);

        panelArea = new FrameLayout(hostContext);
        panelArea.setVisibility(GONE);
        content.addView(panelArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getAutoViewHeight()));
        setAutoHeightLayoutView(panelArea);

        editText.setOnClickListener(this);
    }

    /**
     * A bar given its height (a screen's content) keeps its rows at its bottom; a wrap_content bar
     * drops that rule, which would make it as tall as all the room its parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) getChildAt(0).getLayoutParams();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            contentParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A screen's page added without params (BaseFragment adds its page so to a bar that is its
     * root) fills the bar above the rows at its bottom, not over them.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getChildCount() > 0) {
            params.addRule(RelativeLayout.ABOVE, getChildAt(0).getId());
        }
        return params;
    }

    private TextView button(String glyph) {
        TextView v = new TextView(hostContext);
        v.setText(glyph);
        v.setTextSize(22);
        int pad = ViewUtils.dp2Px(6);
        v.setPadding(pad, 0, pad, 0);
        v.setOnClickListener(this);
        return v;
    }

    /**
     * Adds a panel (the emoji panel first).
     */
    protected void addEmotionPanel(View panel) {
        addPanel(panel);
    }

    /**
     * Adds the media panel, opened by the media button.
     */
    protected void addMediaPanel(View panel) {
        mediaPanel = panel;
        addPanel(panel);
        mediaBtn.setVisibility(VISIBLE);
    }

    /**
     * Shows the buttons of the panels added so far, all panels closed.
     */
    protected void refreshPanelButtons() {
        faceBtn.setVisibility(panels.isEmpty() || (panels.size() == 1 && panels.get(0) == mediaPanel) ? GONE : VISIBLE);
        mediaBtn.setVisibility(mediaPanel == null || serviceChat ? GONE : VISIBLE);
        hideAutoView();
    }

    private void addPanel(View panel) {
        if (panel == null || panels.contains(panel)) {
            return;
        }
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel.setVisibility(GONE);
        panelArea.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        panels.add(panel);
    }

    /**
     * Adds the emotion (emoji and effects) panel a screen builds.
     */
    public void addEmotionView(View view) {
        addEmotionPanel(view);
        refreshPanelButtons();
    }

    public void addPanelView(View view) {
        addEmotionView(view);
    }

    /**
     * Opens panel in the panel area, closing the keyboard.
     */
    public void showPanel(View panel) {
        for (View p : panels) {
            p.setVisibility(p == panel ? VISIBLE : GONE);
        }
        KeyboardUtils.hide(editText);
        showAutoView();
        notifyState(KEYBOARD_STATE_FUNC);
    }

    @Override
    public void hideAutoView() {
        super.hideAutoView();
        for (View p : panels) {
            p.setVisibility(GONE);
        }
        notifyState(KEYBOARD_STATE_NONE);
    }

    public void hidePanels() {
        hideAutoView();
    }

    public void hideBottomBar() {
        hideAutoView();
    }

    /**
     * The screen came back: panels closed.
     */
    public void onResume() {
        hideAutoView();
    }

    /**
     * Closes the panels and the keyboard.
     */
    public void hideKeyboard() {
        hideAutoView();
        KeyboardUtils.hide(editText);
    }

    /**
     * The list above the bar scrolled: the bar gives the screen back.
     */
    public void onListScrolled() {
        hideKeyboard();
    }

    private void notifyState(int state) {
        if (barListener != null) {
            barListener.onKeyBoardStateChange(state, isAutoViewShown() ? getAutoViewHeight() : -1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendBtn) {
            String msg = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                onSendBtnClick(msg);
            }
        } else if (v == faceBtn) {
            View first = null;
            for (View p : panels) {
                if (p != mediaPanel) {
                    first = p;
                    break;
                }
            }
            toggle(first);
        } else if (v == mediaBtn) {
            toggle(mediaPanel);
        } else if (v == voiceBtn) {
            setVoiceMode(!voiceMode);
        } else if (v == editText) {
            hideAutoView();
        }
    }

    private void toggle(View panel) {
        if (panel == null) {
            return;
        }
        if (isAutoViewShown() && panel.getVisibility() == VISIBLE) {
            hideAutoView();
            KeyboardUtils.openSoftKeyboard(editText);
        } else {
            showPanel(panel);
        }
    }

    private void setVoiceMode(boolean voice) {
        voiceMode = voice && speakView != null;
        editText.setVisibility(voiceMode ? GONE : VISIBLE);
        if (speakView != null) {
            speakView.setVisibility(voiceMode ? VISIBLE : GONE);
        }
        if (voiceMode) {
            hideKeyboard();
        }
    }

    /**
     * Send was tapped with text: the bar listener gets it.
     */
    public void onSendBtnClick(String msg) {
        if (barListener != null) {
            barListener.onSendBtnClick(msg);
        }
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener listener) {
        barListener = listener;
    }

    public EmojiEditText getEditText() {
        return editText;
    }

    public Button getSendBtn() {
        return sendBtn;
    }

    public View getVoiceBtn() {
        return voiceBtn;
    }

    /**
     * The hold-to-talk view; with it the voice switch shows.
     */
    public void setSpeakView(View speakView) {
        this.speakView = speakView;
        voiceBtn.setVisibility(speakView == null || serviceChat ? GONE : VISIBLE);
    }

    public void setVoiceTouchListener(VoiceTouchListener listener) {
        voiceTouchListener = listener;
    }

    /**
     * A chat with customer service: text and emoji only (no voice, no media).
     */
    public void setChatEnabled(boolean serviceChat) {
        this.serviceChat = serviceChat;
        voiceBtn.setVisibility(speakView == null || serviceChat ? GONE : VISIBLE);
        mediaBtn.setVisibility(mediaPanel == null || serviceChat ? GONE : VISIBLE);
    }

    public void setTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Puts back a draft left in the field.
     */
    public void setDraft(String draft) {
        if (!TextUtils.isEmpty(draft)) {
            editText.setText(draft);
            editText.setSelection(editText.length());
        }
    }

    public void setMaxLimit(int max) {
        if (max > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
    }

    /**
     * The view previewing the danmaku being typed.
     */
    public void setDanmuPreview(View view) {
        danmuPreview = view;
    }

    public View getDanmuPreview() {
        return danmuPreview;
    }

    public void setDanmuIv(EchoImageView view) {
        danmuIv = view;
    }

    public EchoImageView getDanmuIv() {
        return danmuIv;
    }

    public void setEffectDesTv(TextView view) {
        effectDesTv = view;
    }

    /**
     * Shows how many effects are chosen, with format (e.g. "%d effects"); hides the note for none.
     */
    public void showSelectEffects(ArrayList<MEffect> effects, String format) {
        int count = effects == null ? 0 : effects.size();
        if (effectDesTv == null) {
            return;
        }
        if (count == 0) {
            effectDesTv.setVisibility(GONE);
        } else {
            effectDesTv.setText(String.format(format, count));
            effectDesTv.setVisibility(VISIBLE);
        }
    }

    public void updateEffects(ArrayList<MEffect> effects, String format) {
        showSelectEffects(effects, format);
    }

    public void updateEffectDes(ArrayList<MEffect> effects, String format) {
        showSelectEffects(effects, format);
    }

    /**
     * Whether effects can be chosen here (comments other than danmaku take none).
     */
    public void setEffectEnabled(boolean enabled) {
        if (effectDesTv != null && !enabled) {
            effectDesTv.setVisibility(GONE);
        }
    }

    /**
     * The overseas app: no effects, which are paid in coins.
     */
    public void applyOverseasMode() {
        setEffectEnabled(false);
    }

    /**
     * Only the text field and send: no emoji, no effects.
     */
    public void hideEffectAndEmoji() {
        setEffectEnabled(false);
        faceBtn.setVisibility(GONE);
        hideAutoView();
    }

    /**
     * Told when send is tapped, with the trimmed text.
     */
    public interface SendListener {
        void onSendBtnClick(String msg);
    }

    /**
     * The screen's side of the bar: send, keyboard state (state, panel height or -1) and the
     * danmaku preview to redraw.
     */
    public interface KeyBoardBarViewListener extends SendListener {
        void onKeyBoardStateChange(int state, int height);

        void updateDanmu(String danmu, ImageView preview);
    }

    public interface KeyBoardBarListener extends KeyBoardBarViewListener {
    }

    public interface OnKeyBoardBarViewListener extends KeyBoardBarViewListener {
    }

    /**
     * Hold-to-talk: pressed, finger moved up (over the cancel area or back), sent, cancelled,
     * released too soon (1: without, 2: with the too-short notice).
     */
    public interface VoiceTouchListener {
        void onStart();

        void onActionMoveUp(boolean isCancel);

        void onSend();

        void onCancel();

        void onShortCancel1();

        void onShortCancel2();
    }
}
