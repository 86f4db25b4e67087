/*
 * Shows one MEchoList.Item in a list row and wires the row's clicks. setData fills the picture,
 * title and play-count line, then calls setCheckStatus to pick the status badge and bottom
 * counters from item.status and item.getItemFrom(), then calls setEvents to attach the row and
 * "more" handlers. A row tap fetches the sound's info and opens its detail page. The "more" icon
 * opens a bottom sheet whose delete entry calls removeSound and, on success, notifies the host if
 * it implements OnDeleteListener. The badge listener and both prompt dialogs read the inherited
 * data field rather than a captured item.
 */
package com.ixronix.echo.ui2.record.echolist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.echoupload.MEchoList;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.ui.account.EchoCertificationActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.record.AddEchoActivity;
import com.ixronix.echo.ui2.record.EchoEditRecordActivity;
import com.garvobex.click.ClickThrottleListener;

/**
 * Echo列表列表项
 */
public class EchoListViewHolder extends BaseRVAdapter.BaseViewHolder<MEchoList.Item> {
    /**
     * These fields are package-private so that EchoListViewHolder$$ViewBinder, in the same
     * package, can assign and clear them.
     */
    @BindView(R.id.echo_pic_view)
    ImageView mEchoPicView;
    @BindView(R.id.echo_title_view)
    TextView mEchoTitleView;
    @BindView(R.id.more_icon_view)
    ImageView mMoreIconView;
    @BindView(R.id.echo_play_times_view)
    TextView mEchoPlayTimesView;
    @BindView(R.id.like_count_view)
    TextView mLikeCountView;
    @BindView(R.id.gift_count_view)
    TextView mGiftCountView;
    @BindView(R.id.forward_count_view)
    TextView mForwardCountView;
    @BindView(R.id.reply_count_view)
    TextView mReplyCountView;
    @BindView(R.id.placeholder_view)
    View mPlaceholderView;
    @BindView(R.id.check_status_view)
    TextView mCheckStatusView;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    /**
     * Each holder builds its own SoundApi, constructed with EchoMyEchoListFragment's simple class
     * name; it is used only by the delete action in showMoreDialogWithEdit.
     */
    SoundApi                            mApiVoice2               = new SoundApi(EchoMyEchoListFragment.class.getSimpleName());
    /**
     * setCheckStatus attaches this listener to the badge only for statuses 0 and 3. It reads
     * data.status at click time, so a recycled holder shows the dialog for the item it currently
     * holds.
     */
    private View.OnClickListener mNotPassClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            // Status 0 leads to the re-upload prompt and status 3 to the real-name prompt; any
            // other status does nothing here.
            if (data.status == 0) { // 0-音频未审核通过
                showSoundNotPassDialog();
            } else if (data.status == 3) { // real name auth is not pass
                showRealNameNotPassDialog();
            }
        }
    };

    /**
     * createHolder calls this with the row layout id echo_list_item_view.
     */
    public EchoListViewHolder(ViewGroup itemView, int id) {
        super(itemView, id);
    }

    public EchoListViewHolder() {
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
    }

    @Override
    public void setData(final MEchoList.Item item) {
        super.setData(item);
        ImageLoadUtils.loadImage(item.getPic(), mEchoPicView);
        mEchoTitleView.setText(item.getName());
        // Only status 1 (passed) shows play counts; every other status shows the item's
        // description instead.
        if (item.status == 1) {
            if (item.getPay_count() > 0) {
                // The six strings are followed by six colours in the same order. For example,
                // view_count 120 and pay_count 5 pass "120" and "5" with green #7DDA7F, and the
                // four label strings around them with gray #999999.
                CharSequence htmlString = StringUtils
                    .getHtmlString(itemView.getContext().getString(R.string.echo_list_have_played_times0),
                                   String.valueOf(item.getView_count()),
                                   itemView.getContext().getString(R.string.echo_list_have_played_times2),
                                   itemView.getContext().getString(R.string.echo_list_have_played_pay_count0),
                                   String.valueOf(item.getPay_count()),
                                   itemView.getContext().getString(R.string.echo_list_have_played_pay_count1),
                                   "#999999",
                                   "#7DDA7F",
                                   "#999999",
                                   "#999999",
                                   "#7DDA7F",
                                   "#999999");
                mEchoPlayTimesView.setText(htmlString);
            } else {
                // With no paid plays, only the view-count label, number and suffix are passed,
                // with three matching colours.
                CharSequence htmlString = StringUtils
                    .getHtmlString(itemView.getContext().getString(R.string.echo_list_have_played_times0),
                                   String.valueOf(item.getView_count()),
                                   itemView.getContext().getString(R.string.echo_list_have_played_times2),
                                   "#999999",
                                   "#7DDA7F",
                                   "#999999");
                mEchoPlayTimesView.setText(htmlString);
            }
        } else {
            // A non-passed row shows its description as plain text in 0xff666666 instead of the
            // coloured HTML.
            mEchoPlayTimesView.setTextColor(0xff666666);
            mEchoPlayTimesView.setText(item.getDesc());
        }

        // The badge and counters follow the text so they use the same item. Events are wired last,
        // so each listener captures this item.
        setCheckStatus(item);
        setEvents(item);
    }

    /**
     * The listeners are set again on every bind. Because a View keeps only one click listener,
     * this replaces the handlers left from a previously shown item.
     */
    private void setEvents(final MEchoList.Item item) {
        mMoreIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The "more" sheet works on the item captured when the row was bound.
                showMoreDialogWithEdit(item);
            }
        });
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The request uses getData().getId() at tap time and runs with the network
                // schedulers and a progress bar. On a response, it opens the detail page with
                // respVoiceInfo.getResult().
                RetrofitApi.create2(ApiSound.class).getSoundInfo(getData().getId())
                    .compose(RxFunctions.applyNetSchedulers())
                    .compose(RxFunctions.addProgressBar(mContext))
                    .subscribe(new HttpSubscriber<RespVoiceInfo>() {
                        @Override
                        public void deliverResponse(final RespVoiceInfo respVoiceInfo) {
                            MVoiceDetails detailInfo = new MVoiceDetails();
                            detailInfo.setId(getData().getId());
                            detailInfo.setSound_type(getData().getSound_type());
                            detailInfo.setWeb_source(getData().getWeb_source());
                            detailInfo.setUser(EchoUtils.getUser());
                            EchoMusicDetailsActivity.open(view.getContext(), respVoiceInfo.getResult());
                        }
                    });
            }
        });

    }

    /**
     * Returns a new holder built with the row layout, under the given parent.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoListViewHolder(parent, R.layout.echo_list_item_view);
    }

    // region 编辑下拉框
    public void showMoreDialogWithEdit(final MEchoList.Item item) {
        // The Edit entry appears only if the item is editable and its edit time has not run out;
        // Delete is always added. For example, an editable item past its edit time gets a sheet
        // with only Delete.
        EchoBottomListDialog.Builder builder = new EchoBottomListDialog.Builder();
        if (item.isEditable() && !item.isEditTimeOut()) {
            builder.addIconItem(R.drawable.echo_list_edit, mContext.getString(R.string.echo_list_edit_echo));
        }
        builder.addIconItem(R.drawable.echo_list_delete, mContext.getString(R.string.echo_list_delete_echo));
        builder.setItemClickListener(new EchoBottomListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(final EchoBottomListDialog.Item clickedItem) {
                // Entries are told apart by icon resource id, so the edit and delete drawables
                // must stay distinct.
                if (clickedItem.getIconRes() == R.drawable.echo_list_edit) {
                    EchoEditRecordActivity.openEdit(mContext.getActivity(), item.getId());
                } else if (clickedItem.getIconRes() == R.drawable.echo_list_delete) {
                    MVoiceDetails infoModel = new MVoiceDetails();
                    infoModel.setId(item.getId());
                    // The host's onDelete runs only once the removal response arrives; on error
                    // the row stays. Only the id is set on the request model.
                    final MEchoList.Item deletedItem = getData();
                    // deletedItem comes from getData() when Delete is tapped, so the host is told
                    // about the item the holder shows at that moment. If the request fails,
                    // nothing is reported.
                    mApiVoice2.removeSound(new ResponseListener<BaseResponse>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                        @Override
                        public void deliverResponse(BaseResponse mResModel) {
                            // A host context that does not implement OnDeleteListener gets no
                            // notice, so its list keeps the deleted row.
                            if (mContext instanceof OnDeleteListener) {
                                ((OnDeleteListener) mContext).onDelete(deletedItem);
                            }
                        }
                    }, infoModel);
                }
            }
        });
        // The sheet is shown through the host's support fragment manager.
        builder.build().showIn(mContext.getSupportFragmentManager());
    }
    // endregion

    private void setCheckStatus(final MEchoList.Item item) {
        // A null item returns before any view is touched, so the badge and counters keep their
        // previous state.
        if (item == null) {
            return;
        }
        int status = item.status;
        // The bottom counters are filled and shown only for status 1; for every other status they
        // are made invisible.
        if (status == 1) {
            showBottomIcon(item);
        } else {
            hideBottomIcon();
        }
        TextView checkStatusView = mCheckStatusView;
        // Rows from the origin list hide the badge and skip the status switch. Rows from the echo
        // list make it visible. Any other itemFrom value leaves the visibility as it was before
        // the switch runs.
        if ("key_origin_echo".equals(item.getItemFrom())) {
            checkStatusView.setVisibility(View.GONE);
            return;
        } else if ("key_echo_list".equals(item.getItemFrom())) {
            checkStatusView.setVisibility(View.VISIBLE);
        }
        switch (status) {
            case 0: // 0-音频未审核通过
                checkStatusView.setTextColor(0xFFF32B2B);
                checkStatusView.setText(R.string.sound_checking_not_pass);
                checkStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_exclamation_red_s, 0, 0, 0);
                // A click on the "not passed" badge opens the re-upload prompt through
                // mNotPassClickListener.
                checkStatusView.setOnClickListener(mNotPassClickListener);
                break;
            case 1: // 音频已审批通过      1
                checkStatusView.setTextColor(0xFF6ED56C);
                checkStatusView.setText(R.string.echo_list_echo_status_pass);
                checkStatusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // The listener is cleared so a recycled badge does not keep the not-pass handler
                // from an earlier item.
                checkStatusView.setOnClickListener(null);
                break;
            case 2: // 审核中       2
                checkStatusView.setTextColor(0xFF97ABC6);
                checkStatusView.setText(R.string.echo_list_echo_status_checking);
                checkStatusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                checkStatusView.setOnClickListener(null);
                break;
            case 3:
                //  echo 名人认证失败
                checkStatusView.setTextColor(0xFFF32B2B);
                checkStatusView.setText(R.string.real_name_auth_not_pass);
                checkStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_exclamation_red_s, 0, 0, 0);
                checkStatusView.setOnClickListener(mNotPassClickListener);
                break;
            // Any other status changes nothing, so the text, colour and listener from the previous
            // binding stay on the badge.
            default:
                break;
        }
    }

    /**
     * The message is the current item's status_note. Confirming opens AddEchoActivity with 0 to
     * upload again.
     */
    private void showSoundNotPassDialog() {
        // 重新上传
        new PromptDialog.Builder().setTitleRes(R.string.sound_checking_not_pass)
                                  .setIconRes(R.drawable.ic_dialog_alert_gray)
                                  .setMessage(data.status_note)
                                  .setCancelTitleRes(R.string.cancel)
                                  .setConfirmTitleRes(R.string.re_upload)
                                  .setConfirmClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(final View view) {
                                          AddEchoActivity.open(mContext.getActivity(), 0);
                                      }
                                  })
                                  .show3(mContext.getSupportFragmentManager());
    }

    /**
     * The message is the current item's status_note. Confirming opens EchoCertificationActivity to
     * apply again.
     */
    private void showRealNameNotPassDialog() {
        // 重新提交申请
        new PromptDialog.Builder().setTitleRes(R.string.real_name_auth_fail)
                                  .setIconRes(R.drawable.ic_dialog_alert_gray)
                                  .setMessage(data.status_note)
                                  .setCancelTitleRes(R.string.cancel)
                                  .setConfirmTitleRes(R.string.apply_for_famous_again)
                                  .setConfirmClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(final View view) {
                                          EchoCertificationActivity.open(mContext);
                                      }
                                  })
                                  .show3(mContext.getSupportFragmentManager());
    }

    private void hideBottomIcon() {
        // INVISIBLE keeps the counters' space in the layout, so the row height stays the same
        // whether or not they are shown.
        setBottomIconVisibility(View.INVISIBLE);
    }

    /**
     * Fills all four counters from the item. The reply count is still set, but
     * setBottomIconVisibility always hides that view.
     */
    private void showBottomIcon(MEchoList.Item item) {
        setBottomIconVisibility(View.VISIBLE);
        mLikeCountView.setText(String.valueOf(item.getLike_count()));
        mReplyCountView.setText(String.valueOf(item.getComment_count()));
        mGiftCountView.setText(String.valueOf(item.getGift_counts()));
        mForwardCountView.setText(String.valueOf(item.getExchange_count()));
    }

    private void setBottomIconVisibility(int visibility) {
        mPlaceholderView.setVisibility(visibility);
        mLikeCountView.setVisibility(visibility);
        mGiftCountView.setVisibility(visibility);
        // The reply count is set to GONE whatever visibility is passed, so it never shows in
        // either state.
        mReplyCountView.setVisibility(View.GONE);
        mForwardCountView.setVisibility(visibility);
    }

    /**
     * Implemented by the host context to remove a row once its deletion has succeeded.
     */
    public interface OnDeleteListener {
        public void onDelete(MEchoList.Item item);
    }


}
