/*
 * Binds a notice row saying the other party is not yet a friend, with a tappable link that opens
 * the add-friend dialog for that account. The account comes from the message sender, with the
 * local user table as a fallback. The row hides itself when neither source yields an account.
 */
package com.ixronix.chat.im.ui.holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.db.UserDbHelper;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.utils.AccountManager;

class NotFriendHolder extends SuperViewHolder<IMMessage> {
    private TextView mTitle;

    public NotFriendHolder(ViewGroup parentView) {
        super(parentView, R.layout.item_not_friend);
        initView();
    }

    @Override
    public void setData(IMMessage data) {
        super.setData(data);
        // Any exception while reading the sender falls back to the local user table keyed by the
        // sender id. A null sender object is one example, since it raises a NullPointerException.
        MAccount account = null;
        try {
            account = getData().getSender().getUser();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            account = UserDbHelper.getInstance().getItem(getData().getS_id());
        }
        // Visibility is set on both paths because the holder is reused, so a row hidden for one
        // message shows again for the next.
        if (account == null) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        String intro = getString(R.string.not_friend_str1, account.getName());
        String linkText = getString(R.string.not_friend_str2);

        SpannableString spannableString = new SpannableString(intro + linkText);
        // The span covers only the linkText part, from the end of intro to the end of the text.
        spannableString.setSpan(new AccountClickSpan(account), intro.length(), spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTitle.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        mTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
    }

    /**
     * Draws the link in its own color with the default underline removed. The color can be given
     * to the constructor or changed later through setColor.
     */
    public static class AccountClickSpan extends ClickableSpan {
        MAccount account;
        int color = 0xFF6ED56C;

        public AccountClickSpan(MAccount account) {
            this.account = account;
        }

        public AccountClickSpan(MAccount account, int color) {
            this.account = account;
            this.color = color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        /**
         * Opens the dialog from APPConfig.getFirstActivity rather than the holder's context. It
         * passes the target account id and the current user's name.
         */
        @Override
        public void onClick(View widget) {
            EchoRouter.openAddFriendDialog(APPConfig.getFirstActivity(),
                    account.getId(), AccountManager.getCurrentAccount().getName());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
