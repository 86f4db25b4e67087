/*
 * Payload model for free gifts: a list of FreeGift entries, each pairing a gift id with its free
 * count, exposed through plain getters and setters.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class FreeGiftResult extends BaseModel {

    private List<FreeGift> list;

    public List<FreeGift> getList() {
        return list;
    }

    public void setList(List<FreeGift> list) {
        this.list = list;
    }

    /**
     * FreeGift is a non-static inner class, so every instance is bound to an enclosing
     * FreeGiftResult, and creating one needs an outer instance.
     */
    public class FreeGift extends BaseModel{
        //礼物id
        private int free_gift_id;
        //免费礼物数量
        private int free_num;

        public int getFree_gift_id() {
            return free_gift_id;
        }

        public void setFree_gift_id(int free_gift_id) {
            this.free_gift_id = free_gift_id;
        }

        public int getFree_num() {
            return free_num;
        }

        public void setFree_num(int free_num) {
            this.free_num = free_num;
        }
    }
}
