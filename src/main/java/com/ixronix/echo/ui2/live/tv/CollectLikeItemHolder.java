/*
 * Binds one row of the collected-likes list from an MComment: like mark, total likes, content,
 * price and an effect-type icon. The constructor inflates the row, asks the effect manager to
 * request effects, then looks up the views; the listener argument is not kept. bindComment stores
 * the comment and fills the views. The type icon comes from findEffectByType, which loads the
 * manager's cached bullet list into this holder's own list.
 */
package com.ixronix.echo.ui2.live.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.utils.EchoEffectManager;
import com.garvobex.base.DeviceInfo;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.emoji.MEffectData;
import com.garvobex.widget.ExpandAdapterListener;

import java.util.ArrayList;

public class CollectLikeItemHolder extends ViewHolder {
    public TextView totalLikeText;
    public TextView addLikeText;

    public ImageView typeIcon;
    public TextView contentText;
    public TextView priceText;
    public LinearLayout sendAgainLayout;
    public ImageView zanIcon;
    /**
     * Each holder has its own copy, loaded on first lookup and loaded again while it stays empty.
     */
    private ArrayList<MEffect> effects;
    private MEffectData effectData;

    /**
     * The comment from the last bindComment call, which may be null.
     */
    private MComment comment;
    private String cachedKey;

    public CollectLikeItemHolder(ExpandAdapterListener l) {
        super(View.inflate(DeviceInfo.context, R.layout.collect_like_item_layout, null));
        releaseEffectManager();
        findViews();
    }

    public void findViews() {
        totalLikeText = (TextView) itemView.findViewById(R.id.total_like_num);
        addLikeText = (TextView) itemView.findViewById(R.id.add_like_num);
        typeIcon = (ImageView) itemView.findViewById(R.id.danmu_type_icon);
        contentText = (TextView) itemView.findViewById(R.id.danmu_content);
        priceText = (TextView) itemView.findViewById(R.id.danmu_price);
        sendAgainLayout = (LinearLayout) itemView.findViewById(R.id.send_again_ll);
        zanIcon = (ImageView) itemView.findViewById(R.id.comment_zan_iv);
    }

    public void bindComment(MComment comment) {
        this.comment = comment;
        if (comment != null) {
            // Setting both states keeps a reused row from showing the previous like mark.
            if (comment.isLike()) {
                zanIcon.setSelected(true);
            } else {
                zanIcon.setSelected(false);
            }
            // The like total is numeric and converted here, unlike the like-count string used in
            // other rows.
            totalLikeText.setText(String.valueOf(comment.getLike()));
            if (comment.getContent() != null) {
                contentText.setText(comment.getContent());
            }

            // A null price leaves the old price text in place.
            if(comment.getCoins() != null) {
                priceText.setText(comment.getCoins());
            }
            // A NullPointerException from the effect lookup is caught. The rest of the row stays
            // bound and only the type icon is skipped.
            try {
                MEffect effect = findEffectByType(comment.getType_id());
                if (effect != null && effect.getIcon() != null) {
                    // The icon loads only when a matching effect with an icon exists; otherwise
                    // the previous icon stays.
                    loadImage2(effect.getIcon(), typeIcon, R.drawable.bg);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public void releaseEffectManager(){
        // Called from the constructor, so a request is made once for each holder created.
        EchoEffectManager.getInstance().requestEffects();
    }

    /**
     * Returns the first effect whose type id matches, or null if none does. While the effects list
     * is empty it is read again from the cached effect data.
     */
    public MEffect findEffectByType(int danmuType){
        if (effects == null || effects.isEmpty()) {
            effectData = EchoEffectManager.getCachedEffect();
            effects = effectData == null || effectData.getBullet_list() == null ? new ArrayList<MEffect>() : effectData.getBullet_list();
        }
        MEffect effect = null;
        // The first entry with a matching type id is returned; an empty list gives null.
        for (int i = 0; i < effects.size(); i++) {
            if(effects.get(i).getType_id() == danmuType){
                effect = effects.get(i);
                break;
            }
        }
        return effect;
    }
}
