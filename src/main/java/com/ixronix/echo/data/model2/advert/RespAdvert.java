/*
 * Response envelope for opening-screen advertising. Its payload, PreAdvertData, carries one PreAd
 * for the opening screen and a list of Banner items for the opening carousel.
 */
package com.ixronix.echo.data.model2.advert;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.PreAd;

import java.util.List;

public class RespAdvert extends BaseResponse<RespAdvert.PreAdvertData> {

    public static class PreAdvertData extends BaseModel {
        /**
         * 开屏数据
         */
        private PreAd       pre_adv;
        /**
         * 开屏轮播
         */
        private List<Banner> ad;

        /**
         * The accessor names say pre_ad while the field is pre_adv; both accessors read and write
         * that same field.
         */
        public PreAd getPre_ad() {
            return pre_adv;
        }

        public void setPre_ad(PreAd pre_adv) {
            this.pre_adv = pre_adv;
        }

        public List<Banner> getAd() {
            return ad;
        }

        public void setAd(List<Banner> ad) {
            this.ad = ad;
        }
    }
}
