/*
 * Records one gift sent in a live session: gift id, count, coin value, timestamp, the gift itself
 * and the sender and receiver accounts. Values are kept exactly as received, with no parsing or
 * checks.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.BaseModel;

public class MLiveGift extends BaseModel {

    private String gift_id;
    /**
     * Text count, separate from the int giftCount below; setting either one leaves the other as it
     * was.
     */
    private String count;
    /**
     * coins and created_at stay strings; no numeric or date conversion happens in this class.
     */
    private String coins;
    private String created_at;
    private MGift gift;
    private MAccount sender;
    private MAccount receiver;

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

    /**
     * Int counterpart to count, with its own getter and setter.
     */
    private int giftCount;

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
    
    
    
}
