/*
 * Shows one account row with avatar, optionally highlighted name, follower count, friend button
 * and badge icons, and opens the user's profile on tap. bind loads the avatar, then fills the name
 * and count through bindNameAndFans, which reads the account back through getItem2 after
 * super.bind has run. change2Abroad runs at the end of every bind, even for null data, and hides
 * the follow button in the overseas build. clear drops the keyword highlighter and cancels any
 * pending request.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.KeywordHighlighter;
import com.garvobex.click.ClickThrottleListener;

public class FanHolder3 extends BaseHolder<MAccount> implements LanguageManager.AbroadListener {
    private BaseRequest request;

    /**
     * Set before bind to pass the name through the highlighter; null leaves the name as plain
     * text.
     */
    public void setTextFormatter(KeywordHighlighter textFormatter) {
        this.textFormatter = textFormatter;
    }

    private KeywordHighlighter textFormatter;
    ImageView headImage;
    private View lineView;
    TextView nameText;
    TextView descText;
    public Button followButton;
    public ImageView vipIcon;
    public ImageView famousIcon;

    public FanHolder3(IContext context) {
        super(LayoutInflater.from(AppConfig.getApplication()).inflate(R.layout.item_echo_fan, null));
        this.context = context;
        headImage = (ImageView) findView2(R.id.head_iv);
        lineView = findView2(R.id.line);
        followButton = (Button) findView2(R.id.follow_iv);
        nameText = (TextView) findView2(R.id.name_tv);
        descText = (TextView) findView2(R.id.des);
        vipIcon = (ImageView) findView2(R.id.vip_class_icon);
        famousIcon = (ImageView) findView2(R.id.famous_person_icon);
        // openUserListener is a field initializer, which Java runs before this constructor body,
        // so it is not null here.
        itemView.setOnClickListener(openUserListener);
    }

    private View.OnClickListener openUserListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            MAccount account = getItem2();

            if (null != account) {
                EchoUserinfoActivity.open(context, account);
            }

        }
    };

    @Override
    public void bind(MAccount data) {
        super.bind(data);
        if (null != data) {
            loadImage(data.getAvatar_100(), headImage,
                    R.drawable.pic_default_200_200);
            bindNameAndFans();
            AccountViewHelper.setFriendButton(followButton, data);
            // A failure while setting badge icons is caught and printed so that change2Abroad
            // below still runs.
            try {
                AccountViewHelper.setBadgeIcons(data, vipIcon, famousIcon);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        change2Abroad();


    }

    /**
     * Called only from bind after the data null check, with the account read back through
     * getItem2.
     */
    private void bindNameAndFans() {
        MAccount mAccount = getItem2();

        CharSequence name;
        if (textFormatter != null) {
            name = textFormatter.highlight(mAccount.getName());
        } else {
            name = mAccount.getName();
        }
        // A null name from either branch becomes an empty string, so setText never receives null.
        name = (name == null ? "" : name);

        int count = mAccount.getFollowed_count();
        // Negative counts are clamped, so -3 is shown as 0 after formatCountLocalized.
        if (count < 0) {
            count = 0;
        }
        CharSequence des = getFormattedString(R.string.echo_fans__,
                EchoUtils.formatCountLocalized(count));

        nameText.setText(name);
        descText.setText(des);
    }

    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void clear() {
        super.clear();
        textFormatter = null;
        if (null != request) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void change2Abroad() {
        // This method only ever hides the button; it never sets it back to visible.
        if (LanguageManager.isOverseasApp()) {
            // 头像右侧按钮
            followButton.setVisibility(View.GONE);

        }
    }
}
