/*
 * Holds values for the mitc section: two values kept as strings, coin totals as floats, an
 * activity status and document, a withdraw flag and several page URLs. Three of the URL fields
 * start with built-in defaults, so they return a usable link even if never set. biss_url and
 * activity_doc stay null until set.
 */
package com.ixronix.echo.data.model2.mitc;

import com.ixronix.android.data.model.BaseModel;

public class Mitc extends BaseModel {

    /**
     * Kept as strings, so this class does no rounding or number formatting on them.
     */
    private String mitc_usdt_value;
    private String mitc_dollar_value;
    /**
     * The default applies only at construction; setShare_mtc_url or any later write replaces it.
     */
    private String share_mtc_url = "https://share.example/wechatShare";
    private String mtc_home_url = "http://app.example/plugin?name=com.ixronix.plugin.mitc&page=root_class";// 挖矿活动的地址
    private int activite_status;

    /**
     * Unlike the other fields this one is public, so code can change it directly without going
     * through setMtc_login_url.
     */
    public String mtc_login_url = "http://app.example/plugin?name=com.ixronix.plugin.mitc&page=MitcLogin";// 登录
    private String biss_url;// 提现的地址

    private String activity_doc;
    /**
     * A float keeps about seven significant digits, so large balances lose precision in their low
     * digits.
     */
    private float total_coin;
    private float freeze_coin;

    /**
     * Starts false and changes only through setBiss_withdraw.
     */
    private boolean biss_withdraw = false; //是否提现

    public boolean isBiss_withdraw() {
        return biss_withdraw;
    }

    public void setBiss_withdraw(boolean biss_withdraw) {
        this.biss_withdraw = biss_withdraw;
    }

    public String getActivity_doc() {
        return activity_doc;
    }

    public void setActivity_doc(String activity_doc) {
        this.activity_doc = activity_doc;
    }

    public String getMtc_login_url() {
        return mtc_login_url;
    }

    public void setMtc_login_url(String mtc_login_url) {
        this.mtc_login_url = mtc_login_url;
    }

    public String getBiss_url() {
        return biss_url;
    }

    public void setBiss_url(String biss_url) {
        this.biss_url = biss_url;
    }

    public String getMitc_usdt_value() {
        return mitc_usdt_value;
    }

    public void setMitc_usdt_value(String mitc_usdt_value) {
        this.mitc_usdt_value = mitc_usdt_value;
    }

    public String getMitc_dollar_value() {
        return mitc_dollar_value;
    }

    public void setMitc_dollar_value(String mitc_dollar_value) {
        this.mitc_dollar_value = mitc_dollar_value;
    }

    public int getActivite_status() {
        return activite_status;
    }

    public void setActivite_status(int activite_status) {
        this.activite_status = activite_status;
    }

    public String getMtc_home_url() {
        return mtc_home_url;
    }

    public void setMtc_home_url(String mtc_home_url) {
        this.mtc_home_url = mtc_home_url;
    }

    public float getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(float total_coin) {
        this.total_coin = total_coin;
    }

    public float getFreeze_coin() {
        return freeze_coin;
    }

    public void setFreeze_coin(float freeze_coin) {
        this.freeze_coin = freeze_coin;
    }

    public String getShare_mtc_url() {
        return share_mtc_url;
    }

    public void setShare_mtc_url(String share_mtc_url) {
        this.share_mtc_url = share_mtc_url;
    }
}
