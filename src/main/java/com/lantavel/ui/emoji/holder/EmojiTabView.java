/*
 * Tab view for one emoji category. The constructor inflates item_emoji_tab and finds its image,
 * and setData loads the category's url into it through ImageManager. EmojiLayoutHolder sets its
 * view as each tab's custom view.
 */
package com.lantavel.ui.emoji.holder;

import android.view.View;
import android.widget.ImageView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.data.model2.emoji.MEmojiCategory;
import com.ixronix.manager.ImageManager;
import com.ixronix.resources.R2;

public class EmojiTabView extends SuperViewHolder<MEmojiCategory> {
    ImageView mImageView;

    public EmojiTabView(IContext context) {
        super(View.inflate(context.getActivity(), R2.layout.item_emoji_tab, null));
        mImageView = (ImageView) findViewById(R2.id.pic_iv);
    }

    @Override
    public void setData(MEmojiCategory emojiCategory) {
        super.setData(emojiCategory);
        ImageManager.getInstance().loadImage(emojiCategory.getUrl(), mImageView);
    }

}
