/*
 * Holds fields for the views of the item_charge layout, and initView fills eight of them by id.
 * Its own findViewById returns null for every id, so each cast succeeds and the fields stay null.
 * contentLayoutRes only reads the layout id into a local variable.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.plugin.mitc.R;

public class TestFindView {
    private RadioGroup mRg;

    private RadioButton mEthRb;

    private RadioButton mGoldRb;

    private SeekBar mFeeSeekBar;

    private TextView mEthCost;

    private ImageView mCheckIv;

    private TextView mTitleTv;
    private TextView mCostCoinTv;
    private ImageView mShowDialogIv;
    private TextView mLabelFee;

    /**
     * The method returns void, so the layout id it reads never leaves the method.
     */
    void contentLayoutRes() {
        int layoutRes=R.layout.item_charge;
    }

    private void initView() {
        mLabelFee = (TextView) findViewById(R.id.label_fee);
        mShowDialogIv = (ImageView) findViewById(R.id.show_dialog_iv);
        mCostCoinTv = (TextView) findViewById(R.id.cost_coin_tv);
        mRg = (RadioGroup) findViewById(R.id.rg);
        mEthRb = (RadioButton) findViewById(R.id.eth_rb);
        mGoldRb = (RadioButton) findViewById(R.id.gold_rb);
        mFeeSeekBar = (SeekBar) findViewById(R.id.fee_seek_bar);
        mEthCost = (TextView) findViewById(R.id.eth_cost);
    }

    private Object findViewById(int id) {
        return null;
    }

}
