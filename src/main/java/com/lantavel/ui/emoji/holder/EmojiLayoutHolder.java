/*
 * Builds the emoji keyboard: a ViewPager with one EmojiLayout page per category, and a scrollable
 * TabLayout whose custom tabs show each category's icon. setData rebuilds the pages and tabs, and
 * setConfig sets each page's grid size, item holder, data stream and click routing. Image items go
 * to the EmojiActionListener, and emoji-text items insert into or delete from the EmojiEditText.
 */
package com.lantavel.ui.emoji.holder;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lantavel.ui.emoji.EmojiActionListener;
import com.lantavel.ui.emoji.EmojiLayout;
import com.lantavel.ui.emoji.EmojiPagerAdapter;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.emoji.EmojiEditText;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.model2.emoji.MEmoji;
import com.ixronix.echo.data.model2.emoji.MEmojiCategory;
import com.ixronix.resources.R2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EmojiLayoutHolder extends SuperViewHolder<List<MEmojiCategory>> {

    ViewPager mEmojiViewpager;
    TabLayout mEmojiTabLayout;
    private EmojiEditText mEditText;
    private EmojiActionListener mKeyboardAction;
    EmojiPagerAdapter mEmojiViewPagerAdapter;
    /**
     * This list is reused by every setData call and is emptied before each rebuild.
     */
    private List mViews = new ArrayList();

    public EmojiLayoutHolder(IContext activity, EmojiEditText editText, EmojiActionListener keyboardAction) {
        super(View.inflate(activity.getActivity(), R2.layout.layout_emoji, null));
        mEditText = editText;
        mKeyboardAction = keyboardAction;
        onAttach(activity);
        mEmojiViewpager = ((ViewPager) findViewById(R2.id.emoji_viewpager));
        mEmojiTabLayout = ((TabLayout) findViewById(R2.id.emoji_tab_layout));

        mEmojiTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mEmojiViewPagerAdapter = new EmojiPagerAdapter();
        mEmojiViewpager.setAdapter(mEmojiViewPagerAdapter);
    }

    @Override
    public void setData(List<MEmojiCategory> mEmojiCategories) {
        super.setData(mEmojiCategories);
        mViews.clear();
        for (MEmojiCategory emojiCategory : mEmojiCategories) {
            EmojiLayout view = new EmojiLayout(getConvertView().getContext());
            setConfig(view, emojiCategory);
            mViews.add(view);
        }
        mEmojiViewPagerAdapter.setViews(mViews);
        // setupWithViewPager fills in default tabs from the adapter. Those are removed right away
        // and replaced with custom tabs in category order, so tab i still matches page i.
        mEmojiTabLayout.setupWithViewPager(mEmojiViewpager);
        mEmojiTabLayout.removeAllTabs();
        for (final MEmojiCategory emojiCategory : mEmojiCategories) {
            TabLayout.Tab tab = mEmojiTabLayout.newTab();
            EmojiTabView emojiView = new EmojiTabView(mContext);
            emojiView.setData(emojiCategory);
            tab.setCustomView(emojiView.getView());
            mEmojiTabLayout.addTab(tab);
        }

    }

    public EmojiLayout setConfig(EmojiLayout emojiLayout, final MEmojiCategory category) {
        int length = category.getColumns();
        int row = category.getRows();
        // A category with id "-1" always gets a 4-column by 2-row grid, whatever its own columns
        // and rows are.
        if ("-1".equals(category.getId())) {
            length = 4;
            row = 2;
        }
        final int length1 = length;

        final int row1 = row;
        // There is one delete item per page, and a click is recognised as delete by identity
        // (emoji == del), not by name.
        final MEmoji del = new MEmoji("delete", DrawableUtils.getResourceUri(R2.drawable.ic_emoji_delete));
        del.setEmojiOrImage(true);
        Observable observable = Observable.create(new Observable.OnSubscribe<List<MEmoji>>() {

            @Override
            public void call(Subscriber<? super List<MEmoji>> pSubscriber) {
                List<MEmoji> mEmojiList = new ArrayList<>();
                for (MEmoji emoji : category.getList()) {
                    mEmojiList.add(emoji);
                    // For emoji-text categories, the delete key fills the last cell of each full
                    // page, so columns times rows must not be 0. With 7x3 = 21 cells, del is added
                    // after the 20th emoji (size 21) and again after the 40th (size 42).
                    if (category.isEmojiOrImage() && (mEmojiList.size() + 1) % (length1 * row1) == 0) {
                        mEmojiList.add(del);
                    }
                }
                // A partial last page also ends with delete. For example, 25 emoji in 21 cells
                // give 20+del and then 5+del, 27 items. An exact multiple already ends in del, and
                // an empty category gets no delete item.
                if (category.isEmojiOrImage() && mEmojiList.size() % (length1 * row1) != 0) {
                    mEmojiList.add(del);
                }
                pSubscriber.onNext(mEmojiList);
            }
        });
        EmojiLayout.EmojiConfigBuilder builder = EmojiLayout.EmojiConfigBuilder.create().columnCount(length).rowCount(row).emojiClickListener(new EmojiLayout.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(Object pItem) {
                handleEmojiClick(((MEmoji) pItem));
            }

            public void handleEmojiClick(MEmoji emoji) {
                Logs.e("" + emoji);
                //如果是表情图标
                if (!emoji.isEmojiOrImage()) {
                    // The category is attached only while the listener runs, and is then cleared
                    // so the item does not keep it.
                    emoji.setExtraTag(category);
                    mKeyboardAction.onEmojiSelected(emoji);
                    emoji.setExtraTag(null);
                } else if (mEditText != null) {
                    if (emoji == del) {
                        mEditText.deleteLastEmoji();
                    } else {
                        mEditText.insertEmoji(emoji.getName());
                    }
                }
            }
        }).dataObservable(observable);
        // Emoji-text categories use the small item layout, and image categories use
        // EmojiImageHolder's layout.
        if (category.isEmojiOrImage()) {
            builder.addHolder(MEmoji.class.getName(), new EmojiSmallHolder());
        } else {
            builder.addHolder(MEmoji.class.getName(), new EmojiImageHolder());
        }

        emojiLayout.setEmojiConfig(builder.build());
        return emojiLayout;
    }

    @Override
    public void clear() {
        super.clear();
        mViews.clear();
        mEmojiViewPagerAdapter.clearViews();
        mEditText = null;
        mKeyboardAction = null;
    }
}
