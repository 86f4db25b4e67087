/*
 * Lays out a fixed number of voice cards side by side in one horizontal row and passes row-level
 * calls on to every card. The constructor builds every card from an ItemFactory and only then sets
 * the LinearLayout as the item view. bind hands list entries to the cards by position. The size
 * and text setters change all cards at once and chain by returning this. clear drops the row's
 * context and clears every card.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

import rx.functions.Func0;

public class SquareRowHolder extends BaseHolder {
    public VoiceDetailsHolder2[] itemViews;

    public SquareRowHolder(int itemCount) {
        this(itemCount, 0);
    }

    public SquareRowHolder(int itemCount, int marginLeft) {
        // Each card receives marginLeft and the row's item count as its index, so all cards built
        // this way share one index value.
        this(itemCount, new SquareItemFactory(marginLeft, itemCount));
    }

    /**
     * Supplies one new card per call; the default call method lets the same object also serve as a
     * Func0.
     */
    public interface ItemFactory extends Func0<VoiceDetailsHolder2> {

        VoiceDetailsHolder2 create();

        @Override
        default VoiceDetailsHolder2 call() {
            return create();
        }
    }

    public SquareRowHolder(int itemCount, ItemFactory factory) {
        super(null);

        itemViews = new VoiceDetailsHolder2[itemCount];
        LinearLayout layout = new LinearLayout(AppConfig.getApplication());
        layout.setBackgroundResource(R.color.white);
        // The tag lets code holding only the layout find this row holder.
        layout.setTag(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < itemCount; i++) {

            itemViews[i] = factory.create();
            layout.addView(itemViews[i].getView());


        }
        setItemView(layout);
    }

    @Override
    public void setContext(IContext context) {
        super.setContext(context);

        for (VoiceDetailsHolder2 itemView : itemViews) {
            itemView.setContext(context);
        }
    }

    public void setItemsSelected(boolean selected) {
        for (VoiceDetailsHolder2 itemView : itemViews) {
            itemView.setSelected(selected);
        }
    }

    @Override
    public void bind(Object data) {
        super.bind(data);

        // Only an ArrayList updates the cards; other data leaves them unchanged. With three cards
        // and a two-entry list, cards 0 and 1 get entries and card 2 gets null, while entries past
        // the card count are ignored.
        if (data instanceof ArrayList) {
            @SuppressWarnings("unchecked")
            ArrayList<MVoiceDetails> list = (ArrayList<MVoiceDetails>) data;
            final int c = itemViews.length;
            int size = list.size();
            for (int i = 0; i < c; i++) {
                if (i < size) {
                    MVoiceDetails mVoiceDetails = list.get(i);

                    itemViews[i].onBindDetails(mVoiceDetails);
                } else {
                    itemViews[i].onBindDetails((MVoiceDetails) null);
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        context = null;
        if (itemViews != null) {
            for (VoiceDetailsHolder2 itemView : itemViews) {
                itemView.clear();
            }
        }
    }

    public SquareRowHolder setItemHeight(int height) {
        // Changes each card's existing LayoutParams in place; no new params are set and no layout
        // pass is requested here.
        if (itemViews != null) {
            for (VoiceDetailsHolder2 itemView : itemViews) {
                itemView.cardLayout.getLayoutParams().height = height;
            }
        }

        return this;
    }

    public SquareRowHolder setItemWidth(int width) {
        if (itemViews != null) {
            for (VoiceDetailsHolder2 itemView : itemViews) {
                itemView.cardLayout.getLayoutParams().width = width;
            }
        }

        return this;
    }

    public SquareRowHolder setItemVisibility(int visibility) {
        if (itemViews != null) {
            for (VoiceDetailsHolder2 itemView : itemViews) {
                itemView.layoutItem(visibility);
            }
        }
        return this;
    }

    public SquareRowHolder setItemTextSize(int textSize, float lineSpace) {
        if (itemViews != null) {
            for (VoiceDetailsHolder2 itemView : itemViews) {
                itemView.layoutItemWithScale(textSize, lineSpace);
            }
        }

        return this;
    }

    public SquareRowHolder trimItems(int count) {
        if (itemViews != null) {
            for (VoiceDetailsHolder2 itemView : itemViews) {
            }
        }

        return this;
    }


    static final VoiceDetailsHolder2 createSquareItem(int margin, int index) {
        View view = LayoutInflater.from(AppConfig.getApplication()).inflate(R.layout.item_music_square, null);

        // A positive margin becomes the left margin of rl1, whose layout params must be
        // RelativeLayout.LayoutParams for the cast to succeed; zero or a negative value keeps the
        // layout's own margins.
        if (margin > 0) {
            ((RelativeLayout.LayoutParams) view.findViewById(R.id.rl1).getLayoutParams())
                    .setMargins(margin, 0, 0, 0);
        }

        return new SquareItem(view, index);
    }

}
