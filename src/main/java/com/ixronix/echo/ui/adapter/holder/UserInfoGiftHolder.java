/*
 * Shows the gifts a host has received on a profile page, with up to three gift slots and a "more"
 * entry, and lets the viewer send one of the shown gifts to the account's id. The constructor
 * inflates the layout and binds any gift data at once, while the success and coin-shortage dialogs
 * are only built in setFragment. So setFragment must run before a give button is tapped. A tap
 * disables the button briefly, blocks further sends through canSubmitGift, and calls sendGift. The
 * send callback shows a dialog or a toast and then clears the block.
 */
package com.ixronix.echo.ui.adapter.holder;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiFamous;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.famous.Gift;
import com.ixronix.echo.data.model2.famous.GiftsAndLives;
import com.ixronix.echo.ui2.famous.CoinNotEnoughDialog;
import com.ixronix.echo.ui2.famous.GiveGiftSuccessDialog;
import com.ixronix.echo.ui2.live.EchoMoreGiftActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.TextStyle;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.garvobex.utils.DebugUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.widget.TextViewPlus;
import com.garvobex.widget.ExpandAdapterListener;

/**
 * 个人详情    主播礼物 ViewHolder
 */
public class UserInfoGiftHolder extends ViewHolder {

    /**
     * Created lazily on the first sendGift call and reused for later sends.
     */
    private ApiFamous famousApi;

    private TextViewPlus totalGiftText;

    public static final String userKey = "user";

    private CoinNotEnoughDialog coinNotEnoughDialog;
    /**
     * Server error code that selects the coin-shortage dialog instead of a toast with the server
     * message.
     */
    private static final int coinNotEnoughCode = 20711;  // 金币不足错误

    /**
     * Set to false just before sendGift and back to true in both callbacks, so a second tap on any
     * slot is ignored until the pending send has answered.
     */
    private boolean canSubmitGift = true;
    /**
     * Built in initDialogs; setGift is called with the tapped gift before each send, so the dialog
     * shows the gift that was actually sent.
     */
    private GiveGiftSuccessDialog giveGiftSuccessDialog;

    private RelativeLayout gift1Layout;
    private ImageView gift1Icon;
    private TextViewPlus gift1Name;
    private TextViewPlus gift1Num;
    private TextViewPlus gift1Give;

    private RelativeLayout gift2Layout;
    private ImageView gift2Icon;
    private TextViewPlus gift2Name;
    private TextViewPlus gift2Num;
    private TextViewPlus gift2Give;

    private RelativeLayout gift3Layout;
    private ImageView gift3Icon;
    private TextViewPlus gift3Name;
    private TextViewPlus gift3Num;
    private TextViewPlus gift3Give;

    private LinearLayout moreGiftLayout;

    /**
     * Its id is the uid sent with each gift, and the whole object is passed to the more-gifts
     * screen.
     */
    private MAccount account;

    private GiftsAndLives giftsAndLives;

    /**
     * Kept so that a still-pending send can be cleared before a new one replaces it.
     */
    private BaseRequest<BaseResponse> giveGiftRequest;

	/**
	 * The layout is inflated without a parent. Binding happens here only when gift data is
	 * present, and refreshGiftViews can be called again later for the same data object.
	 */
	public UserInfoGiftHolder(GiftsAndLives giftsAndLives,ExpandAdapterListener adapterListener,MAccount account) {
        super(View.inflate(DeviceInfo.appContext,R.layout.user_info_gift_layout,null));
        this.account = account;
        this.giftsAndLives = giftsAndLives;
        initViews();
        if (this.giftsAndLives != null) {
            refreshGiftViews();
        }
	}

    /**
     * The three slots reuse the same child ids, so each lookup is scoped to its own slot layout;
     * searching itemView would return the first slot's children every time.
     */
    private void initViews() {
        totalGiftText = (TextViewPlus) itemView.findViewById(R.id.total_gift_tvp);
        gift1Layout = (RelativeLayout) itemView.findViewById(R.id.gift_1);
        gift1Icon = (ImageView) gift1Layout.findViewById(R.id.gift_iv);
        gift1Name = (TextViewPlus) gift1Layout.findViewById(R.id.gift_name_tvp);
        gift1Num = (TextViewPlus) gift1Layout.findViewById(R.id.gift_num_tvp);
        gift1Give = (TextViewPlus) gift1Layout.findViewById(R.id.give_tvp);

        gift2Layout = (RelativeLayout) itemView.findViewById(R.id.gift_2);
        gift2Icon = (ImageView) gift2Layout.findViewById(R.id.gift_iv);
        gift2Name = (TextViewPlus) gift2Layout.findViewById(R.id.gift_name_tvp);
        gift2Num = (TextViewPlus) gift2Layout.findViewById(R.id.gift_num_tvp);
        gift2Give = (TextViewPlus) gift2Layout.findViewById(R.id.give_tvp);

        gift3Layout = (RelativeLayout) itemView.findViewById(R.id.gift_3);
        gift3Icon = (ImageView) gift3Layout.findViewById(R.id.gift_iv);
        gift3Name = (TextViewPlus) gift3Layout.findViewById(R.id.gift_name_tvp);
        gift3Num = (TextViewPlus) gift3Layout.findViewById(R.id.gift_num_tvp);
        gift3Give = (TextViewPlus) gift3Layout.findViewById(R.id.give_tvp);

        moreGiftLayout = (LinearLayout) itemView.findViewById(R.id.gift_more);

    }

    /**
     * Both dialogs take the fragment as image loader or callback, so this can only run once a
     * fragment is set.
     */
    private void initDialogs() {
        giveGiftSuccessDialog = GiveGiftSuccessDialog.newInstance();
        giveGiftSuccessDialog.setImageLoader(fragment);
        giveGiftSuccessDialog.setAccount(account);

        coinNotEnoughDialog = CoinNotEnoughDialog.newInstance2();
        coinNotEnoughDialog.setCallback(fragment);
        coinNotEnoughDialog.setAccount(account);
    }


    /**
     * Nothing changes for a null or empty list. Otherwise the count picks the slots: 1 shows slot
     * one, 2 shows slots one and two, 3 shows all three, and 4 or more, for example 5, shows all
     * three slots plus the "more" entry. Hidden slots use INVISIBLE, so they keep their space in
     * the row.
     */
    public void refreshGiftViews() {

        if (giftsAndLives != null && giftsAndLives.getGifts() != null && giftsAndLives.getGifts().size() > 0) {
            if (giftsAndLives.getGift_count() != null) {
                // Three colored parts: grey label, green total count, grey suffix.
                totalGiftText.setText(SpanUtils.colorThreeParts("总共收到",giftsAndLives.getGift_count(),"份礼物","#a6a2a3","#72d371","#a6a2a3"));
            }

            if (giftsAndLives.getGifts().size() == 1) {
                gift1Layout.setVisibility(View.VISIBLE);
                gift2Layout.setVisibility(View.INVISIBLE);
                gift3Layout.setVisibility(View.INVISIBLE);
                moreGiftLayout.setVisibility(View.INVISIBLE);
                bindGiftItems();
            } else if (giftsAndLives.getGifts().size() == 2) {
                gift1Layout.setVisibility(View.VISIBLE);
                gift2Layout.setVisibility(View.VISIBLE);
                gift3Layout.setVisibility(View.INVISIBLE);
                moreGiftLayout.setVisibility(View.INVISIBLE);
                bindGiftItems();
            } else if (giftsAndLives.getGifts().size() == 3) {
                gift1Layout.setVisibility(View.VISIBLE);
                gift2Layout.setVisibility(View.VISIBLE);
                gift3Layout.setVisibility(View.VISIBLE);
                moreGiftLayout.setVisibility(View.INVISIBLE);
                bindGiftItems();
            } else {
                gift1Layout.setVisibility(View.VISIBLE);
                gift2Layout.setVisibility(View.VISIBLE);
                gift3Layout.setVisibility(View.VISIBLE);
                moreGiftLayout.setVisibility(View.VISIBLE);
                bindGiftItems();
            }

        }
    }

    /**
     * The visibility set by refreshGiftViews decides which list indexes are read. A visible slot N
     * therefore requires at least N gifts, and calling this without that step can read past the
     * list.
     */
    public void bindGiftItems() {
        if (gift1Layout.getVisibility() == View.VISIBLE) {
            if (giftsAndLives.getGifts().get(0).getImage_url() != null) {
                loadImage2(giftsAndLives.getGifts().get(0).getImage_url(), gift1Icon, R.drawable.icon);
            }

            if (giftsAndLives.getGifts().get(0).getName() != null) {
                gift1Name.setText(giftsAndLives.getGifts().get(0).getName());
            }

            if (giftsAndLives.getGifts().get(0).getGift_count() != null) {
                // Only slot one builds its text from the raw count plus "份"; slots two and three
                // show the server-provided count title unchanged.
                gift1Num.setText(SpanUtils.colorTwoParts(giftsAndLives.getGifts().get(0).getGift_count(),"份", TextStyle.countColor,"#00AE05"));
            }

            if (giftsAndLives.getGifts().get(0).getId() != null) {
                gift1Give.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled at once and re-enabled after 200 ms to soak up
                        // rapid repeat taps. canSubmitGift separately holds off sends until the
                        // server answers.
                        gift1Give.setEnabled(false);
                        // The send needs both the gift id and the account id; if either is null or
                        // a send is pending, only the brief disable takes effect.
                        if (giftsAndLives.getGifts().get(0).getId() != null && account.getId() != null && canSubmitGift) {
                            giveGiftSuccessDialog.setGift(giftsAndLives.getGifts().get(0));
                            canSubmitGift = false;
                            sendGift(account.getId(), giftsAndLives.getGifts().get(0).getId());
                        }
                        gift1Give.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gift1Give.setEnabled(true);
                            }
                        },200);

                    }
                });
            }
        }

        if (gift2Layout.getVisibility() == View.VISIBLE) {
            if (giftsAndLives.getGifts().get(1).getImage_url() != null) {
                loadImage2(giftsAndLives.getGifts().get(1).getImage_url(), gift2Icon, R.drawable.icon);
            }

            if (giftsAndLives.getGifts().get(1).getName() != null) {
                gift2Name.setText(giftsAndLives.getGifts().get(1).getName());
            }

            if (giftsAndLives.getGifts().get(1).getGift_count_title() != null) {
                gift2Num.setText(giftsAndLives.getGifts().get(1).getGift_count_title());
            }

            if (giftsAndLives.getGifts().get(1).getId() != null) {
                gift2Give.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gift2Give.setEnabled(false);
                        if (giftsAndLives.getGifts().get(1).getId() != null && account.getId() != null && canSubmitGift) {
                            giveGiftSuccessDialog.setGift(giftsAndLives.getGifts().get(1));
                            canSubmitGift = false;
                            sendGift(account.getId(), giftsAndLives.getGifts().get(1).getId());
                        }
                        gift2Give.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gift2Give.setEnabled(true);
                            }
                        },200);
                    }
                });
            }
        }

        if (gift3Layout.getVisibility() == View.VISIBLE) {
            if (giftsAndLives.getGifts().get(2).getImage_url() != null) {
                loadImage2(giftsAndLives.getGifts().get(2).getImage_url(), gift3Icon, R.drawable.icon);
            }

            if (giftsAndLives.getGifts().get(2).getName() != null) {
                gift3Name.setText(giftsAndLives.getGifts().get(2).getName());
            }

            if (giftsAndLives.getGifts().get(2).getGift_count_title() != null) {
                gift3Num.setText(giftsAndLives.getGifts().get(2).getGift_count_title());
            }

            if (giftsAndLives.getGifts().get(2).getId() != null) {
                gift3Give.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        gift3Give.setEnabled(false);
                        if (giftsAndLives.getGifts().get(2).getId() != null && account.getId() != null && canSubmitGift) {
                            giveGiftSuccessDialog.setGift(giftsAndLives.getGifts().get(2));
                            canSubmitGift = false;
                            sendGift(account.getId(), giftsAndLives.getGifts().get(2).getId());
                        }
                        gift3Give.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gift3Give.setEnabled(true);
                            }
                        },200);
                    }
                });
            }
        }

        // The "more" entry opens the full gift list and passes the account as a Serializable under
        // userKey.
        if (moreGiftLayout.getVisibility() == View.VISIBLE) {
            moreGiftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getFragment().getActivity(), EchoMoreGiftActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(userKey,account);
                    intent.putExtras(bundle);
                    getFragment().startActivity(intent);
                }
            });
        }

    }

    /**
     * Any earlier request is cleared before the new one is issued. The callback reads the dialogs
     * and fragment fields, so both must already be set.
     */
    public void sendGift(String uid, String gift_id) {
        if (famousApi == null) {
            famousApi = new ApiFamous(className);
        }
        if (giveGiftRequest != null) {
            giveGiftRequest.clear();
        }

        giveGiftRequest = famousApi.giveGift(new EchoBaeApiCallback<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        // Success means state equals 1, which requires the response object to
                        // actually be a BaseRespone2. Any other state shows nothing but still
                        // re-enables sending.
                        if (response != null && ((BaseRespone2) response).getState() == 1 ) {
                            // Guards against showing the same dialog twice if it is already on
                            // screen.
                            if (!giveGiftSuccessDialog.isVisible()) {
                                giveGiftSuccessDialog.show(fragment.getFragmentManager(), "mGiveGiftSuccessDialog");
                            }
                        }
                        canSubmitGift = true;
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.log("echo_result", DebugUtils.dump(error));
                        // Code 20711 shows the coin-shortage dialog. Any other error with a
                        // message shows that message as a toast, and an error with neither shows
                        // nothing.
                        if (error != null && VolleyErrors.baseError(error) != null && VolleyErrors.baseError(error).getCode() ==  coinNotEnoughCode) {
                            if (!coinNotEnoughDialog.isVisible()) {
                                coinNotEnoughDialog.show(fragment.getFragmentManager(), "mGiveGiftCoinsNotEnoughDialog");
                            }
                        } else if (error != null && VolleyErrors.baseError(error) != null && VolleyErrors.baseError(error).getMessage() != null) {
                            ToastUtils.show(fragment.getActivity(), VolleyErrors.baseError(error).getMessage());
                        }
                        // Reset on every error path, so a failed send never leaves the buttons
                        // blocked.
                        canSubmitGift = true;
                    }
                },
                uid,
                gift_id);
    }


    /**
     * Dialog creation waits for the fragment because both dialogs are wired to it.
     */
    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
        initDialogs();
    }
}
