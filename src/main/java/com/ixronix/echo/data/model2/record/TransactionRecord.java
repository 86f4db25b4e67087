/*
 * Mutable record of one transaction: status, amount, target, type codes, use type, remark,
 * timestamps, payment direction, user and display details. Every field has a setter and a getter,
 * and isIncome derives the only computed value, from the payment direction. Amount and timestamps
 * are kept as strings, so any parsing or arithmetic happens in the caller.
 */
package com.ixronix.echo.data.model2.record;

import com.ixronix.android.data.model.BaseModel;

public class TransactionRecord extends BaseModel {
    private int status;
    private String amount;
    private String target_id;
    private int type;
    private int type_id;
    private int use_type;
    /**
     * Remark and display are nested objects left null unless set; their getters return the stored
     * reference itself, not a copy.
     */
    private Remark remark;
    private String created_at;
    /**
     * Only the value 1 is treated as income by isIncome; an unset field stays at the int default
     * 0.
     */
    private int payment_direction;
    private String updated_at;
    private String user_id;
    private Display display;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getUse_type() {
        return use_type;
    }

    public void setUse_type(int use_type) {
        this.use_type = use_type;
    }

    public Remark getRemark() {
        return remark;
    }

    public void setRemark(Remark remark) {
        this.remark = remark;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public int getPayment_direction() {
        return payment_direction;
    }

    public void setPayment_direction(int payment_direction) {
        this.payment_direction = payment_direction;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public int getType_id() {
        return type_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public Display getDisplay() {
        return display;
    }

    /**
     * Exact comparison: a direction of 1 returns true, while 0, 2 or -1 each return false.
     */
    public boolean isIncome() {
        return payment_direction == 1;
    }
}
