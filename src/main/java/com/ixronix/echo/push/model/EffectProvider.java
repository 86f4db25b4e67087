/*
 * Resolves the display effect of a comment's remark by letting the registered EffectProvider look
 * up each listed effect by type id, then merging the list and caching the result on the remark.
 * Subclasses supply the id lookup.
 */
package com.ixronix.echo.push.model;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.channel.MBulletRemark;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.emoji.MEffect;

public abstract class EffectProvider {

    /**
     * 获取特效
     */
    public static MEffect resolveEffect(MComment comment){
        MBulletRemark remark=comment.getRemark();
        if (remark==null){
            return null;
        }
        // The loop and merge run only while no merged effect is stored, so a non-null result is
        // computed once per remark and then reused.
        if (remark.mEffect==null&&remark.getEffects()!=null){
            for (MEffect mEffect:remark.getEffects()){
                EffectProvider effectProvider=APPConfig.getObject(EffectProvider.class);
                MEffect lMEffect=effectProvider.getEffect(mEffect.getType_id());
                if (lMEffect!=null){
                    lMEffect.copy(mEffect);
                }
            }
            remark.mEffect=EchoUtils.mergeEffects(remark.getEffects());
        }
        return remark.mEffect;
    }

    public abstract MEffect getEffect(int effectId);

}
