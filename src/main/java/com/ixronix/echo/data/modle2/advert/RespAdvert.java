/*
 * Carries a response whose payload wraps one PreAd, stored in the field pre_adv but read and
 * written only through the pre_ad accessors.
 */
package com.ixronix.echo.data.modle2.advert;

import com.ixronix.echo.data.model.voice.PreAd;
import com.garvobex.utils.BaseModel;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespAdvert extends BaseRespone2<RespAdvert.PreAdvertData> {
    public static class PreAdvertData extends BaseModel {
        private PreAd pre_adv;

        public PreAd getPre_ad() {
            return pre_adv;
        }

        public void setPre_ad(PreAd pre_ad) {
            this.pre_adv = pre_ad;
        }
    }
}
