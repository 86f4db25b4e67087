/*
 * A text entry screen for event content. open can pass in existing text, which onCreate fills into
 * the field with the cursor at the end. A counter shows characters used against the limit. On
 * commit the trimmed text is posted on the event bus as a HUODONG_ADD_CONTENT event and the screen
 * closes, so listeners receive the text from the event rather than from an activity result.
 */
package com.ixronix.echo.ui2.huodong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.widget.LimitEditText;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

/**
    插入文字
 */
public class HuoDongAddContentActivity extends EchoBaseActivity {

    private LimitEditText mEtContent;
    private TextView mTvLimit;

    public static void open(Context context, String contentText) {
        Intent intent = new Intent(context, HuoDongAddContentActivity.class);
        // A null text is left out, so the field starts empty.
        if (contentText != null) {
            intent.putExtra("EXTRA_STRING", contentText);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        setContentView(R.layout.activity_huodong_add_text_content);

        findViewById(R.id.top_left_imagebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView tvOk = ((TextView) findViewById(R.id.top_title));
        // The header title view shows the screen's label.
        tvOk.setText(R.string.characters);

        mEtContent = (LimitEditText) findViewById(R.id.et_content);

        mTvLimit = (TextView) findViewById(R.id.tv_limit);

        findViewById(R.id.v_commit).setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // Commits through clickOk, which checks the text before posting it.
                clickOk();
            }
        });

        mEtContent.setOnCountChangeListener(new LimitEditText.CountChangeListener() {
            @Override
            public void onCountChanged(int curCount, int maxCount) {
                // Shows the count as current/max, for example "12/200".
                mTvLimit.setText(curCount + "/" + maxCount);
            }
        });

        if (getIntent() != null) {
            String content = getIntent().getStringExtra("EXTRA_STRING");
            if (content != null) {
                mEtContent.setText(content);
                // Moves the cursor to the end of the prefilled text, for example position 5 for
                // "hello".
                mEtContent.setSelection(mEtContent.length());
            }
        }

        // Posted so the focus request runs after onCreate returns and the view is attached.
        mEtContent.post(new Runnable() {
            @Override
            public void run() {
                mEtContent.requestFocus();
            }
        });
    }

    private void clickOk() {
        String content = mEtContent.getText().toString().trim();
        // Text made only of whitespace trims to empty and is refused with a toast.
        if (TextUtils.isEmpty(content)) {
            SettingsUtils.showToast(this, R.string.content_empty_hint);
            return;
        }
        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.HUODONG_ADD_CONTENT);
        // The text travels as the event's tag, so receivers must read it from there.
        entity.setTag(content);
        entity.post();
        finish();
    }

    @Override
    public Integer[] layoutRes() {
        // The layout is set directly in onCreate instead.
        return null;
    }

    @Override
    protected BaseFragment onCreatePane() {
        return null;
    }
}
