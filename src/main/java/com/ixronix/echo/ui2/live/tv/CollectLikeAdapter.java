/*
 * A deprecated list adapter for MComment rows drawn with CollectLikeItemHolder. getView reuses a
 * holder through the view tag, binds the row and attaches a send-again click. The click compares
 * the account's coin balance with the comment's price and shows either the pay dialog or the
 * not-enough-coins dialog, with the fragment as callback. findEffectByType keeps its own lazily
 * loaded list of effects from the effect manager's cache.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui2.famous.CoinNotEnoughDialogLand;
import com.ixronix.echo.ui2.famous.PayDanmuDialogLand;
import com.ixronix.echo.utils.EchoEffectManager;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.emoji.MEffectData;

import java.util.ArrayList;

@Deprecated
public class CollectLikeAdapter extends EchoBaseAdapter<MComment> {
    /**
     * Both dialog fields hold the last dialog shown and are replaced on each click.
     */
    CoinNotEnoughDialogLand coinNotEnoughDialog;
    PayDanmuDialogLand payDanmuDialog;
    /**
     * Filled from the cached effect data on first lookup; it stays empty until that data has a
     * bullet list.
     */
    private ArrayList<MEffect> effects;
    private MEffectData effectData;

    public CollectLikeAdapter(BaseFragment f) {
        super(f);
    }

    public CollectLikeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        CollectLikeItemHolder holder = null;
        if (v == null) {
            // The adapter itself is passed as the holder's listener.
            holder = new CollectLikeItemHolder(this);
            v = holder.itemView;
            v.setTag(holder);
        } else {
            holder = (CollectLikeItemHolder) v.getTag();
        }
        holder.bindComment(items.get(position));

        // A new listener is set on every getView, so a reused view always acts on its current
        // position.
        holder.sendAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When fragment is null, the click does nothing.
                if(fragment != null) {
                    MAccount mAccount = EchoCommon.getAccount();
                    int totalCoins = 0;
                    try {
                        // A coin string that is null or not a number falls back to 0. The same
                        // holds for the price below.
                        totalCoins = Integer.valueOf(mAccount.getCoins());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    int couldUseCoins = 0;
                    try {
                        couldUseCoins = Integer.valueOf(items.get(position).getCoins());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // With a balance of 50, a price of 30 opens the pay dialog and a price of 80
                    // opens the not-enough dialog. An equal balance counts as enough, and two
                    // unparsable values (0 >= 0) also open the pay dialog.
                    if(totalCoins >= couldUseCoins) {
                        payDanmuDialog= PayDanmuDialogLand.newInstance4();
                        payDanmuDialog.setCallback(fragment);
                        payDanmuDialog.setAccount(EchoCommon.getAccount());
                        payDanmuDialog.setComment(items.get(position));
                        // The list position goes to the dialog along with the comment and account.
                        payDanmuDialog.setPosition(position);
                        payDanmuDialog.show(fragment.getFragmentManager(),"mPayDanmuDialogLand");
                    } else {
                        coinNotEnoughDialog = CoinNotEnoughDialogLand.newInstance3();
                        coinNotEnoughDialog.setCallback(fragment);
                        coinNotEnoughDialog.setAccount(EchoCommon.getAccount());
                        coinNotEnoughDialog.setComment(items.get(position));
                        coinNotEnoughDialog.show(fragment.getFragmentManager(),"mCoinNotEnoughDialogLand");
                    }
                }
            }
        });
        return v;
    }

    public void releaseEffects(){
        // This only asks the effect manager to request effects; the adapter's own effects list is
        // left as it is.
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
        // Linear scan: when type ids repeat, the earliest entry wins.
        for (int i = 0; i < effects.size(); i++) {
            if(effects.get(i).getType_id() == danmuType){
                effect = effects.get(i);
                break;
            }
        }
        return effect;
    }
}
