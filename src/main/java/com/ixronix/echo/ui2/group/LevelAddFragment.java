/*
 * Screen for creating a new group level: the user enters a fee and may add one welfare gift, then
 * moves on to a preview. The fee and any gift picked in WelfareEditFragment are gathered into a
 * lazily created MGroupLevel (mData), which ensureData seeds with the group id from the "id"
 * argument. The Next toolbar item appears only while the fee field has text. It rejects a fee that
 * parses to 0 and passes mData to LevelDetailFragment with editing enabled. Once mData exists,
 * leaving the screen asks for confirmation so the entered values are not dropped silently.
 */
package com.ixronix.echo.ui2.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.group.MGroupLevel;
import com.ixronix.echo.data.model2.group.MLevelGift;
import com.ixronix.echo.ui2.group.holder.GroupLevelHolder;

import java.util.ArrayList;

/**
 * 新建等级
 */
public class LevelAddFragment extends BaseFragment {
    /**
     * Group id from the "id" argument; if arguments are missing, the screen finishes in onCreate.
     */
    private String       mGroupId;
    private GroupLevelHolder mHolder;
    private TextView         mTvNext;
    /**
     * Level being built; it stays null until the user taps Next with a valid fee or returns a
     * gift, and a non-null value is what triggers the discard prompt on back.
     */
    private MGroupLevel mData;
    /**
     * Last gift returned by WelfareEditFragment, reopened for editing when the gift row is tapped.
     */
    private MLevelGift  mLevelGift;

    @Override
    protected ViewGroup createRootView() {
        LinearLayout v = new LinearLayout(getActivity());
        mContentView = v;
        v.setOrientation(LinearLayout.VERTICAL);
        v.setBackgroundColor(0xfff4f4f4);

        return v;
    }

    /**
     * Opens this fragment in the shared container activity; groupId travels under the "id" key,
     * which onCreate reads back.
     */
    public static void show(Context c, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", groupId);
        EchoFragmentContainerActivity.open(c, LevelAddFragment.class, bundle);
    }

    /**
     * Creates mData on first use and tags it with the group id, so the Next button and
     * renderWelfare both write into the same object.
     */
    private MGroupLevel ensureData() {
        if (mData == null) {
            mData = new MGroupLevel();
            mData.group_id = mGroupId;
        }

        return mData;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        setTitle(R.string.add_group_level);

        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // The navigation icon mirrors the back key: it prompts only when there is unsaved
                // data.
                if (mData != null) {
                    onBackPressed();
                } else {
                    finish();
                }
            }
        });

        mTvNext = mToolbar.addTextMenuItem(R.string.next_step,
                                           new DelayClickListener() {
                                               @Override
                                               public void click(View v) {
                                                   if (getActivity() == null) {
                                                       return;
                                                   }

                                                   String input = mHolder.mEtPrice.getText()
                                                                             .toString();
                                                   // Any input that parses to 0, such as "0" or "0.00",
                                                   // is refused with a toast, and no preview is opened.
                                                   if (0 == StringUtils.parseFloat(input)) {
                                                       toast(R.string.group_level_fee_zero_msg);
                                                       return;
                                                   }
                                                   ensureData();
                                                   // The raw text, not the parsed number, is stored as
                                                   // the price, so "9.90" is sent exactly as typed.
                                                   mData.price = input;

                                                   LevelDetailFragment.show(getActivity(),
                                                                            mData, true);
                                               }
                                           });
        mTvNext.setTextColor(0xff6ed56c);
        // Hidden until the fee field has text; the TextWatcher in onCreate toggles it.
        mTvNext.setVisibility(View.GONE);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState,
                         ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        if (getArguments() != null) {
            mGroupId = getArguments().getString("id");
        } else {
            // Without arguments there is no group id, so the screen closes instead of building the
            // form.
            finish();
            return;
        }

        mHolder = new GroupLevelHolder(mContentView);
        mHolder.editStyle();
        mHolder.mLAddWelfare.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (getActivity() == null) {
                    return;
                }
                // Passing null opens the welfare editor empty, for a new gift.
                WelfareEditFragment.open(LevelAddFragment.this, null);
            }
        });
        mHolder.mLWelfareItem.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (getActivity() == null) {
                    return;
                }
                WelfareEditFragment.open(LevelAddFragment.this, mLevelGift);
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ViewUtils.dp2Px(10.0f);
        lp.setMargins(margin, margin, margin, margin);
        mContentView.addView(mHolder.itemView, lp);

        final TextView tvPriceHint = (TextView) mHolder.findViewById(R.id.tv_price_hint);
        tvPriceHint.setVisibility(View.VISIBLE);
        mHolder.mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next and the hint never show together: an empty field shows the hint, and any
                // character shows Next.
                if (s.length() > 0) {
                    mTvNext.setVisibility(View.VISIBLE);
                    tvPriceHint.setVisibility(View.GONE);
                } else {
                    mTvNext.setVisibility(View.GONE);
                    tvPriceHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 31119 is treated as a returned gift; the gift is
        // read from the "EXTRA_DATA" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 31119) {
            mLevelGift = (MLevelGift) data.getSerializableExtra("EXTRA_DATA");

            renderWelfare(mLevelGift);
        }
    }

    /**
     * Shows the gift in the holder and makes it the only entry of mData.level_gift; a second gift
     * replaces the first, so the list size stays 1.
     */
    private void renderWelfare(MLevelGift gift) {

        mHolder.renderWelfare(gift);

        ensureData();
        if (mData.level_gift == null) {
            mData.level_gift = new ArrayList<>();
        }
        if (mData.level_gift.size() > 0) {
            mData.level_gift.clear();
        }
        mData.level_gift.add(gift);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so the dialog, not the default handling, decides
        // whether the screen finishes.
        if (mData != null) {
            showBackDialog();
            return true;
        }
        return super.onBackPressed();
    }

    private void showBackDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder();
        builder.setMessageRes(R.string.cancel_edit_group_level_msg)
               .setCancelTitleRes(R.string.cancel)
               .setConfirmClickListener(new DelayClickListener() {
                   @Override
                   public void click(View v) {
                       finish();
                   }
               });

        PromptDialog.show(getSupportFragmentManager(), builder);
    }

}
