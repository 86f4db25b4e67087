/*
 * Builds a suggested-user row from its own inflated layout and binds an MAccount into it: avatar,
 * name, signature, badge icons and a friend button, with the follow button hidden in the overseas
 * app. Items arrive typed as BaseModel, but bind and getAccount cast them to MAccount.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.widget.TextViewPlus;

public  class SameLikeHolder extends BaseHolder<BaseModel>  implements LanguageManager.AbroadListener {
        public TextView followView;
        ImageView    avatarView;
        TextViewPlus nameView;
        TextView     introView;
        ImageView    vipIconView;
        ImageView   famousIconView;
        private final Context context3;

        public SameLikeHolder(BaseFragment context) {
            // Inflated with no parent, so the caller attaches the view; initViews runs after the
            // base has stored it as itemView.
            super(View.inflate(context.getActivity(), R.layout.item_echo_same_like, null));
            setContext(context);
            initViews();
            context3 = context.getActivity();
        }

        private void initViews() {
            this.avatarView = (ImageView) itemView
                    .findViewById(R.id.head_iv);
            this.followView = (TextView) itemView.findViewById(R.id.tv_follow);
            this.nameView = (TextViewPlus) itemView
                    .findViewById(R.id.name_tv);
            this.introView = (TextView) itemView
                    .findViewById(R.id.des);
            this.vipIconView = (ImageView) itemView.findViewById(R.id.vip_class_icon);
            this.famousIconView = (ImageView) itemView.findViewById(R.id.famous_person_icon);
        }

        @Override
        public void bind(BaseModel obj) {
            super.bind(obj);
            MAccount item = (MAccount) obj;

            // A null item returns after the base bind and leaves the previous content in the
            // views.
            if (item == null) {
                return;
            }

            loadImage(item.getAvatar_50(), avatarView,
                    R.drawable.pic_default_small);
            nameView.setText(item.getName());

            avatarView.setTag(item);

            String signature = item.getContent();
            if (introView != null) {
                if (TextUtils.isEmpty(signature)) {
                    // An empty signature collapses the intro to zero height rather than hiding it;
                    // a non-empty one restores wrap-content, which a recycled, collapsed row
                    // needs.
                    introView.getLayoutParams().height = 0;
                } else {
                    introView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    introView.setText(signature);
                }
            }
            // Badges and the friend button come from AccountViewHelper; change2Abroad runs last so
            // its hiding of the follow button wins.
            AccountViewHelper.setBadgeIcons(item,vipIconView,famousIconView);
            AccountViewHelper.setFriendButton(followView, item);
            change2Abroad();
        }

        public MAccount getAccount() {
            return (MAccount)getItem();
        }

        @Override
        public void change2Abroad() {
            if(LanguageManager.isOverseasApp()){
                followView.setVisibility(View.GONE);
            }
        }
    }
