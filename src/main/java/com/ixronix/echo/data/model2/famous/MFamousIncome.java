/*
 * Keeps income figures in a nested DataBean: totals for group, gift, member, sound, bell and album
 * income, plus withdrawal, cash, famous flags and request statuses. The totals are stored as
 * strings. Their getters parse them through formatValue, which turns null or unparsable text into
 * 0 and rounds to two decimals with a Locale.US DecimalFormat. Most String getters for totals
 * return String.valueOf of that rounded float, so their text can differ from the stored value.
 */
package com.ixronix.echo.data.model2.famous;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 明星收入数据
 */
public class MFamousIncome extends BaseModel {
    /**
     * data is null until assigned, so callers of getData must check it before reading any totals.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Setters store strings unchanged and conversion happens only on read, so invalid text is
     * accepted and only shows up later as 0 from the total getters.
     */
    public static class DataBean extends BaseModel {

        private String total_group_income; // 总群收入
        private String total_withdrawal; // 累计提现
        private String total_gift_income; // 累计礼物
        private String total_member_income;// 累计会员
        private String total_sound_income; // 单曲收益
        private String total_bells_income; // 来电铃声收益
        private String total_album_income; // 专辑收益
        /**
         * is_famous and enable_button are ints returned unchanged, and both are 0 until set.
         */
        private int is_famous;
        private String start_income_time;
        private int enable_button;
        private String cash;
        private String bonus_request_status; // 申请提现状态
        private String famous_request_status; //  申请成为明星状态
        private String bonus_reject_reason; //  编辑驳回理由
        private String famous_reject_reason;

        /**
         * This total has only a float form; for example, "12.346" parses, formats as "12.35" and
         * returns 12.35f.
         */
        public float getTotal_group_income() {
            return formatValue(total_group_income);
        }

        /**
         * Request statuses and reject reasons are raw strings that pass through with no parsing.
         */
        public String getBonus_request_status() {
            return bonus_request_status;
        }

        public void setBonus_request_status(String bonus_request_status) {
            this.bonus_request_status = bonus_request_status;
        }

        public String getFamous_request_status() {
            return famous_request_status;
        }

        public void setFamous_request_status(String famous_request_status) {
            this.famous_request_status = famous_request_status;
        }

        public String getBonus_reject_reason() {
            return bonus_reject_reason;
        }

        public void setBonus_reject_reason(String bonus_reject_reason) {
            this.bonus_reject_reason = bonus_reject_reason;
        }

        public String getFamous_reject_reason() {
            return famous_reject_reason;
        }

        public void setFamous_reject_reason(String famous_reject_reason) {
            this.famous_reject_reason = famous_reject_reason;
        }

        /**
         * Returns the rounded float as text, so a stored "5" comes back as "5.0" and a null field
         * as "0.0".
         */
        public String getTotal_gift_income() {
            return String.valueOf(getTotal_gift_income_float());
        }

        public void setTotal_gift_income(String total_gift_income) {
            this.total_gift_income = total_gift_income;
        }

        public float getTotal_gift_income_float() {
            return formatValue(total_gift_income);
        }

        /**
         * Withdrawal follows the same parse-and-round path, and rounding never changes the stored
         * field itself.
         */
        public String getTotal_withdrawal() {
            return String.valueOf(getTotal_withdrawal_float());
        }

        public float getTotal_withdrawal_float() {
            return formatValue(total_withdrawal);
        }

        public void setTotal_withdrawal(String total_withdrawal) {
            this.total_withdrawal = total_withdrawal;
        }

        /**
         * cash is returned raw, without the parsing and rounding applied to the totals.
         */
        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public int getEnable_button() {
            return enable_button;
        }

        public void setEnable_button(int enable_button) {
            this.enable_button = enable_button;
        }

        public int getIs_famous() {
            return is_famous;
        }

        public void setIs_famous(int is_famous) {
            this.is_famous = is_famous;
        }

        public String getStart_income_time() {
            return start_income_time;
        }

        public void setStart_income_time(String start_income_time) {
            this.start_income_time = start_income_time;
        }

        public String getTotal_member_income() {
            return String.valueOf(getTotal_member_income_float());
        }

        public float getTotal_member_income_float() {
            return formatValue(total_member_income);
        }

        /**
         * Float.valueOf throws NullPointerException for null and NumberFormatException for text
         * such as "abc"; both are logged and leave f at 0.
         */
        private static float formatValue(String value) {
            Float f = 0f;
            try {
                f = Float.valueOf(value);
            } catch (NumberFormatException | NullPointerException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // Passing the boxed Float resolves to the float overload through unboxing, so this is
            // not a recursive call to the String version.
            return formatValue(f);
        }

        // Rounds to two decimals; fixed symbols so the result parses back in every locale
        private static float formatValue(float value) {
            // The pattern always prints two decimals, at least one integer digit and no grouping,
            // so 0.5f becomes "0.50" and 1234.567f becomes "1234.57".
            String valueFormat = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
            try {
                // Parsing the formatted text back yields the rounded float. An infinite value,
                // such as one parsed from "1e40", formats as the infinity symbol, which
                // Float.valueOf rejects, so the method returns 0.
                return Float.valueOf(valueFormat);

            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
                return 0;
            }
        }

        public void setTotal_member_income(String total_member_income) {
            this.total_member_income = total_member_income;
        }

        /**
         * Sound, bell and album totals each pair a String getter with a _float getter, and both go
         * through the same formatValue rounding.
         */
        public String getTotal_sound_income() {
            return String.valueOf(getTotal_sound_income_float());
        }

        public float getTotal_sound_income_float() {
            return formatValue(total_sound_income);
        }

        public void setTotal_sound_income(String total_sound_income) {
            this.total_sound_income = total_sound_income;
        }

        public String getTotal_bells_income() {
            return String.valueOf(getTotal_bells_income_float());
        }

        public float getTotal_bells_income_float() {
            return formatValue(total_bells_income);
        }

        public void setTotal_bells_income(String total_bells_income) {
            this.total_bells_income = total_bells_income;
        }

        public String getTotal_album_income() {
            return String.valueOf(getTotal_album_income_float());
        }

        public float getTotal_album_income_float() {
            return formatValue(total_album_income);
        }

        public void setTotal_album_income(String total_album_income) {
            this.total_album_income = total_album_income;
        }
    }
}
