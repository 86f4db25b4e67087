/*
 * Push payload model whose integer push_type is translated into the PushType enum for dispatch.
 */
package com.ixronix.echo.push.model;

import com.ixronix.android.data.model.BaseModel;

public class MPushModel extends BaseModel {


    /**
     * 0:推送声音更新 1:收集的声音有人赞 2:热门频道预览拍一下  3:电台轮播广告 4:电台轮播资讯 5:电台热门弹幕 6:电台收到消息 7:直播推送
     */
    private int push_type;


    /**
     * Codes 0 to 7 map one-to-one onto the enum in declaration order. Any other code, such as 9 or
     * -1, yields PushType.NULL rather than an exception.
     */
    public PushType getPushType() {
        switch (push_type) {
            case 0:
                return PushType.bullet_type;
            case 1:
                return PushType.collect_like;
            case 2:
                return PushType.pre_image;
            case 3:
                return PushType.tv_ad;
            case 4:
                return PushType.tv_news;
            case 5:
                return PushType.tv_bullets;
            case 6:
                return PushType.tv_status;
            case 7:
                return PushType.tv_sound_live;
            default:
                return PushType.NULL;
        }
    }

    public enum PushType {
        bullet_type(0), collect_like(1), pre_image(2), tv_ad(3), tv_news(4), tv_bullets(5), tv_status(6), tv_sound_live(7), NULL(-1);


        PushType(int value) {
            this.value = value;
        }

        /**
         * Holds the wire code of each constant. getPushType uses its own switch instead of this
         * field, so both must be kept in step when a type is added.
         */
        int value;
    }

}
