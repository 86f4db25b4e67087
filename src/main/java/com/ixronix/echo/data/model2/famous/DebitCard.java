package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

/**
 * The debit card the profit is paid out to. The id is the card number.
 */
public class DebitCard extends BaseModel {
    private String bank_id;
    private String account_name;
    private String id_card_number;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }
}
