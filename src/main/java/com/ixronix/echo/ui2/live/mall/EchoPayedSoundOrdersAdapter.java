/*
 * Lists bought sounds in a list view, one row per BoughtSoundModel, and recycles rows through a
 * holder kept as the view's tag. Each row shows the cover, title, author, buy date and a price
 * whose wording depends on the pay type; tapping a row opens the sound's detail screen.
 */
package com.ixronix.echo.ui2.live.mall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.BoughtSoundModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class EchoPayedSoundOrdersAdapter extends BaseListAdapter<BoughtSoundModel> {

    public EchoPayedSoundOrdersAdapter(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * Gives the base adapter the full generic list type, since the ArrayList's element type is
     * erased at runtime and only an anonymous TypeToken subclass keeps it.
     */
    @Override public TypeToken<ArrayList<BoughtSoundModel>> getTypeToken() {
        return new TypeToken<ArrayList<BoughtSoundModel>>() {};
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BaseHolder holder;
        if(convertView == null) {
            holder = new EchoPayedSoundOrderHolder(fragment);
            view = holder.getView();
        } else {
            view = convertView;
            holder = (BaseHolder)view.getTag();
        }
        holder.bindData(getItemAt(position));
        return view;
    }

    class EchoPayedSoundOrderHolder extends BaseHolder<BoughtSoundModel> {

        @BindView(R.id.payed_sound_pic_iv) ImageView mPayedSoundPicIv;
        @BindView(R.id.payed_sound_title_tv) TextView mPayedSoundTitleTv;
        @BindView(R.id.payed_sound_author) TextView mPayedSoundAuthor;
        @BindView(R.id.payed_sound_time) TextView mPayedSoundTime;
        @BindView(R.id.payed_sound_price) TextView mPayedSoundPrice;

        public EchoPayedSoundOrderHolder(final BaseFragment fragment) {
            super(R.layout.item_echo_payed_sound_order);
            // The fields are bound to itemView right after the super constructor inflates the row
            // layout, before bindData can touch them.
            ButterKnife.bind(this, itemView);
            this.context = fragment;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    MVoiceDetails mVoiceDetails = new MVoiceDetails();
                    // The detail screen gets a fresh MVoiceDetails carrying only the id of the
                    // row's current item, read at click time so a recycled row opens the sound it
                    // now shows.
                    mVoiceDetails.setId(getItem2().getId());
                    EchoMusicDetailsActivity.open(fragment, mVoiceDetails);
                }
            });
        }

        @Override public void bindData(BoughtSoundModel data) {
            super.bindData(data);
            // A null item leaves whatever text the recycled row showed before.
            if(data == null) return;
            if(data.getAuthor() != null) {
                mPayedSoundAuthor.setText(data.getAuthor().getName());
            } else {
                mPayedSoundAuthor.setText("");
            }
            mPayedSoundTitleTv.setText(data.getName());
            // The buy time is passed as a string and shown in the year/month/day pattern.
            mPayedSoundTime.setText(DateUtils.formatTimestamp(data.getBuy_time() + "", "yyyy/MM/dd"));
            // Pay type 0 shows the price as coins, keeping only its integer part before coin
            // formatting; pay type 1 shows the raw price in the cash string; any other type keeps
            // the previous row's price text.
            if(data.getPay_type() == 0) {
                String formatPrice = EchoUtils.getIntegerPart(data.getPay_price() + "");
                mPayedSoundPrice.setText(getFormattedString(R.string.echo_payed_sound_coins, EchoUtils.formatCoinsString(formatPrice)));
            } else if(data.getPay_type() == 1) {
                mPayedSoundPrice.setText(getFormattedString(R.string.echo_payed_sound_crash, data.getPay_price() + ""));
            }
            loadImage(data.getPic(), mPayedSoundPicIv);
        }
    }

}
