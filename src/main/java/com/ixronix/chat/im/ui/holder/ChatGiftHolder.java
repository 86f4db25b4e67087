/*
 * Shows a group's gift count next to an animated gift icon, and hides the whole row when there are
 * no gifts. The constructor loads the GIF once, and setData may run before or after that load
 * finishes. Both paths read the shared mShowGift flag and the mGifDrawable field to decide whether
 * the animation runs. A click on the row opens the reward dialog with the currently bound gift
 * data.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.retrofit.RespGroupGift;

import pl.droidsonroids.gif.GifDrawable;

public class ChatGiftHolder extends SuperViewHolder<RespGroupGift.MGroupGift> {
    private final static String URL = "http://www.baidu.com";
    private ImageView mGiftIv;
    private TextView  mGiftNumTv;
    private GifDrawable mGifDrawable;
    /**
     * Set by setData and read by the GIF load callback, so a load that finishes after binding
     * still starts or stops the animation to match the count.
     */
    private boolean mShowGift;

    public ChatGiftHolder(IContext iContext,View itemView) {
        super(itemView);
        onAttach(iContext);
        initView();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftRewardDialog.show(getData());
            }
        });
    }

    @Override
    public void setData(RespGroupGift.MGroupGift data) {
        super.setData(data);
        int count = data.getGift_count();
        // Any count above zero shows the row: 3 shows "3", while 0 or a negative count sets both
        // the row and the number to GONE.
        mShowGift = count>0;
        if(mShowGift){
            // If the GIF has not arrived yet, nothing starts here; the load callback starts it
            // later because mShowGift is already true.
            if(mGifDrawable!=null){
                mGifDrawable.start();

                // play the animation twice, then stop it
                APPConfig.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after twice the GIF's duration in milliseconds, so a 1500 ms clip
                        // is stopped after 3000 ms.
                        mGifDrawable.stop();
                    }
                }, mGifDrawable.getDuration()*2);
            }
            // Joining with an empty string turns the int into its decimal text, so TextView gets a
            // CharSequence instead of an int that it would read as a string resource id.
            mGiftNumTv.setText(""+count);
            itemView.setVisibility(View.VISIBLE);
            mGiftNumTv.setVisibility(View.VISIBLE);
        }else {
            mGiftNumTv.setVisibility(View.GONE);
            itemView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mGiftIv = (ImageView) findViewById(R.id.gift_iv);
        mGiftNumTv = (TextView) findViewById(R.id.gift_num_tv);
        // The GIF is loaded once per holder rather than once per bind; the subscriber keeps the
        // drawable for later setData calls.
        GifUtils.loadGifOrImage(mVolleyTag,"http://cdn.example/Fr1tzLbVv_aQXYp-3Pb-8ErxmEOX.gif",mGiftIv).subscribe(new HttpSubscriber<GifDrawable>() {
            @Override
            public void deliverResponse(GifDrawable response) {
                mGifDrawable = response;
                if(!mShowGift){
                    mGifDrawable.stop();
                }else {
                    mGifDrawable.start();
                }
            }
        });

    }
}
