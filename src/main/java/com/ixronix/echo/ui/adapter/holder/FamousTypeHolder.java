/*
 * Label row with a "more" action for a famous-user category. bindData sets the title text and an
 * optional left icon. The throttled "more" click checks that an item, context and activity exist.
 * It then sends users who are not logged in to the login screen, and only logged-in users reach
 * the category list.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui2.famous.tab.EchoFamousListActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseFragment;

public class FamousTypeHolder extends  LabelWithMoreHolder<MFamousType> {

    /**
     * The clickListener field initializer runs before this constructor body, so the listener is
     * already non-null here.
     */
    public FamousTypeHolder(BaseFragment context) {
        super(context);
        setMoreClickListener(clickListener);
    }

    private ClickThrottleListener clickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            MFamousType famousType = getItem();
            // Returns quietly when nothing is bound or the fragment has no context or activity
            // yet.
            if (famousType == null || context == null) {
                return;
            }
            FragmentActivity activity = context.getActivity();
            if (activity == null) {
                return;
            }
            if (!AccountManager.isLoggedIn(activity)) {
                EchoLoginActivity.open(activity);
                return;
            }
            EchoFamousListActivity.open(context, famousType);
        }
    };

    @Override
    public void bindData(MFamousType data) {
        super.bindData(data);

        int drawableRes = data.drawableRes;
        // A positive resource id sets the left icon, and any other value removes all compound
        // drawables so no icon lingers from a previous bind.
        if (drawableRes > 0) {
            Drawable drawable = ContextCompat.getDrawable(titleText.getContext(), drawableRes);
            titleText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        titleText.setText(data.getFamous_type_title());
    }
}
