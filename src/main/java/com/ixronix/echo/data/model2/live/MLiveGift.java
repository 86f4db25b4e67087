/*
 * Records one gift event: the gift id, count, coins and creation time as strings, the MGift
 * itself, and the sender and receiver accounts. An int giftCount sits beside the string count. The
 * two are set separately, and neither is derived from the other.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

/**
 * 礼物信息实体
 */
public class MLiveGift extends BaseModel {
    private String gift_id;
    /**
     * count and coins are strings, so any arithmetic on them needs a parse first.
     */
    private String count;
    private String coins;
    private String created_at;

    private MGift gift;

    private MAccount sender;
    private MAccount receiver;
    /**
     * Separate int counter with its own setter. setCount does not update it, and setGiftCount does
     * not update count.
     */
    private int giftCount;

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public MGift getGift() {
        return gift;
    }

    public void setGift(MGift gift) {
        this.gift = gift;
    }

    public MAccount getSender() {
        return sender;
    }

    public MAccount getReceiver() {
        return receiver;
    }

    public void setSender(MAccount sender) {
        this.sender = sender;
    }

    public void setReceiver(MAccount receiver) {
        this.receiver = receiver;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}
