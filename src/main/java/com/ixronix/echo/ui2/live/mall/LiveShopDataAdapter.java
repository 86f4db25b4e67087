/*
 * Gives typed access to live-shop state that is kept under string keys in the DataHelper reached
 * through getDataHelper, rather than in fields of this class. That state covers purchase mode,
 * entity ids, goods, property and count, actors, shipping address, channels, festival, media,
 * banners and danmaku visibility. Getters cast what is stored and fall back to "", 0, null or true
 * when a key is absent. The festival update methods change the stored festival's stage objects in
 * place without putting them back, and clearData removes only the goods-purchase keys and the
 * channel.
 */
package com.ixronix.echo.ui2.live.mall;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.base.DataHelper;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.data.model2.echotv.EchoTvMvHomeResult;
import com.ixronix.echo.data.model2.echotv.FestivalStage;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.MGoodsInfo;
import com.ixronix.echo.data.model2.live.MGoodsInfoProperty;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.MProperty;
import com.ixronix.echo.data.model2.live.MRank;
import com.ixronix.echo.manager.LiveCommentGiftManager;
import com.garvobex.utils.SettingsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveShopDataAdapter extends PlayerStatus {
    public static final String KEY_DANMAKU_VISIBILITY                 = "key_danmaku_visibility";
    private static final String KEY_GOODS_COUNT                       = "key_live_goods_count";
    private static final String KEY_GOODS_INFO_PROPERTY               = "key_live_goods_info_property";
    private static final String KEY_GOODS_INFO                        = "key_live_goods_info";
    private static final String KEY_GOODS_CHOOSE_PROPERTY             = "key_live_goods_choose_property";
    private static final String KEY_GOODS_CURRENT_ACTOR               = "key_live_goods_current_actor";
    private static final String KEY_GOODS_ALL_ACTOR                   = "key_live_goods_all_actor";
    private static final String KEY_GOODS_LIMIT_SHOP_CURRENT_ACTOR    = "key_live_goods_limit_shop_current_actor";
    private static final String KEY_GOODS_SELECT_ADDRESS              = "key_live_goods_select_address";
    private static final String KEY_CHANNEL                           = "key_live_channel";
    private static final String KEY_CURRENT_LIVE_CHANNEL              = "key_live_current_live_channel";
    private static final String KEY_FESTIVAL                          = "key_live_festival";
    private static final String KEY_ENTITY_SOUND_ID                   = "key_entity_sound_id";
    private static final String KEY_ENTITY_AUTHOR_ID                  = "key_entity_author_id";
    private static final String KEY_PAY_BUY                           = "key_pay_buy";
    private static final String PAY_BUY_LIVE_GIFT                     = "pay_buy_live_gift";
    private static final String PAY_BUY_ENTITY_GIFT                   = "pay_buy_entity_gift";
    private static final String KEY_CURRENT_MEDIA                     = "key_current_media";
    private static final String KEY_BANNER_MV                         = "key_banner_mv";
    private static final String TAG                                   = "LiveShopDataAdapter";

    public LiveShopDataAdapter(Fragment fragment) {
        // Casts the host activity to DataHelperProvider, so a host that does not implement it
        // throws ClassCastException.
        super(((DataHelperProvider) fragment.getActivity()));
    }

    public LiveShopDataAdapter(Activity activity) {
        super(((DataHelperProvider) activity));
    }

    public LiveShopDataAdapter(DataHelperProvider dataHelperProvider) {
        super(dataHelperProvider);
    }

    public boolean isEntityGift() {
        // False when no mode was set, since getPayBuy then returns "".
        return PAY_BUY_ENTITY_GIFT.equals(getPayBuy());
    }

    public void setPayBuyLiveGift() {
        setPayBuy(PAY_BUY_LIVE_GIFT);
    }

    public void setPayBuyEntityGift() {
        setPayBuy(PAY_BUY_ENTITY_GIFT);
    }

    public void setPayBuy(String payBuy) {
        // PAY_BUY_LIVE_GIFT and PAY_BUY_ENTITY_GIFT are the values the setters above store under
        // this key.
        getDataHelper().put(KEY_PAY_BUY, payBuy);
    }

    public String getPayBuy() {
        Serializable result = getDataHelper().get(KEY_PAY_BUY);
        if (result != null) {
            return (String) result;
        } else {
            return "";
        }
    }

    public void setEntityAuthorId(String authorId) {
        getDataHelper().put(KEY_ENTITY_AUTHOR_ID, authorId);
    }

    public String getEntityAuthorId() {
        Serializable result = getDataHelper().get(KEY_ENTITY_AUTHOR_ID);
        if (result != null) {
            return (String) result;
        } else {
            return "";
        }
    }

    public void setEntitySoundId(String soundId) {
        getDataHelper().put(KEY_ENTITY_SOUND_ID, soundId);
    }

    public String getEntitySoundId() {
        Serializable result = getDataHelper().get(KEY_ENTITY_SOUND_ID);
        if (result != null) {
            return (String) result;
        } else {
            return "";
        }
    }

    public void setGoodsCount(int count) {
        // Stored boxed as an Integer, which getGoodsCount unboxes; it returns 0 when the count was
        // never set.
        getDataHelper().put(KEY_GOODS_COUNT, count);
    }

    public int getGoodsCount() {
        Serializable result = getDataHelper().get(KEY_GOODS_COUNT);
        if (result != null) {
            return (Integer) result;
        } else {
            return 0;
        }
    }

    public MGoodsInfoProperty getGoodsInfoProperty() {
        Serializable result = getDataHelper().get(KEY_GOODS_INFO_PROPERTY);
        if (result != null) {
            return (MGoodsInfoProperty) result;
        } else {
            return null;
        }
    }

    public void setGoodsInfoProperty(MGoodsInfoProperty goodsInfoProperty) {
        getDataHelper().put(KEY_GOODS_INFO_PROPERTY, goodsInfoProperty);
    }

    public MGoodsInfo getGoodsInfo() {
        Serializable result = getDataHelper().get(KEY_GOODS_INFO);
        if (result != null) {
            return (MGoodsInfo) result;
        } else {
            return null;
        }
    }

    public void setGoodsInfo(MGoodsInfo goodsInfo) {
        getDataHelper().put(KEY_GOODS_INFO, goodsInfo);
    }

    public MProperty getChooseProperty() {
        Serializable result = getDataHelper().get(KEY_GOODS_CHOOSE_PROPERTY);
        if (result != null) {
            return (MProperty) result;
        } else {
            return null;
        }
    }

    public void setChooseProperty(MProperty property) {
        getDataHelper().put(KEY_GOODS_CHOOSE_PROPERTY, property);
    }

    public MActor getLimitShopActor() {
        Serializable result = getDataHelper().get(KEY_GOODS_LIMIT_SHOP_CURRENT_ACTOR);
        if (result != null) {
            return (MActor) result;
        } else {
            return null;
        }
    }

    public boolean isAllActorSelected(Context context) {
        // A limit-shop actor must have been stored: with none, getLimitShopActor returns null and
        // the equals call throws.
        return getLimitShopActor().equals(getAllActor(context));
    }

    public void setLimitShopActor(MActor actor) {
        getDataHelper().put(KEY_GOODS_LIMIT_SHOP_CURRENT_ACTOR, actor);
    }

    public void setCurrentActor(MActor actor) {
        getDataHelper().put(KEY_GOODS_CURRENT_ACTOR, actor);
    }

    public MActor getCurrentActor() {
        Serializable result = getDataHelper().get(KEY_GOODS_CURRENT_ACTOR);
        if (result != null) {
            return (MActor) result;
        } else {
            return null;
        }
    }

    public void setSelectAddress(MAddressInfo address) {
        Logs.e(TAG, "setSelectAddress=" + hashCode());
        DataHelper dataHelper = getDataHelper();
        Logs.e(TAG, "dataHelper=" + dataHelper.hashCode());
        dataHelper.put(KEY_GOODS_SELECT_ADDRESS, address);
    }

    public MAddressInfo getSelectAddress() {
        Logs.e(TAG, "getSelectAddress=" + hashCode());
        DataHelper dataHelper = getDataHelper();
        Logs.e(TAG, "dataHelper=" + dataHelper.hashCode());
        Serializable result = dataHelper.get(KEY_GOODS_SELECT_ADDRESS);
        if (result != null) {
            return (MAddressInfo) result;
        } else {
            return null;
        }
    }

    public MActor getAllActor(Context context) {
        // Creates the all-guests placeholder on first use, with id "-1", the localized name and
        // not selected. It stores the placeholder and returns what the helper then holds, and
        // later calls return the stored one.
        Serializable serializable = getDataHelper().get(KEY_GOODS_ALL_ACTOR);
        if (serializable == null) {
            MActor allActor = new MActor();
            allActor.setId("-1");
            allActor.setName(context.getResources().getString(R.string.live_all_guest));
            allActor.setIsSelected(false);
            getDataHelper().put(KEY_GOODS_ALL_ACTOR, allActor);
            return (MActor) getDataHelper().get(KEY_GOODS_ALL_ACTOR);
        } else {
            return (MActor) serializable;
        }

    }

    protected ArrayList<MActor> getActorList(Context context) {
        // The placeholder comes first, then the stored channel's actors in their order; a channel
        // must be stored or the loop throws.
        ArrayList<MActor> actorArrayList = new ArrayList<>();
        actorArrayList.add(getAllActor(context));
        for (MActor actor : getLiveChannel().getActors()) {
            actorArrayList.add(actor);
        }
        return actorArrayList;
    }

    public MLiveChannel getLiveChannel() {
        Serializable result = getDataHelper().get(KEY_CHANNEL);
        if (result != null) {
            return (MLiveChannel) result;
        } else {
            return null;
        }
    }

    public void setCurrentLiveChannel(EchoTvLivingModel liveChannel) {
        getDataHelper().put(KEY_CURRENT_LIVE_CHANNEL, liveChannel);
        // Also hands the model to LiveCommentGiftManager, so the gift manager follows the same
        // live.
        LiveCommentGiftManager.getInstance().setLivingModel(liveChannel);
    }

    public EchoTvLivingModel getCurrentLiveChannel() {
        // Cast without a null check; null when nothing is stored.
        return (EchoTvLivingModel) getDataHelper().get(KEY_CURRENT_LIVE_CHANNEL);
    }

    /**
     * Id of the live show being watched: the current live channel's, else the stored channel's.
     */
    public String getLiveId() {
        EchoTvLivingModel live = getCurrentLiveChannel() != null ? getCurrentLiveChannel() : getLive2();
        return live == null ? null : live.getId();
    }

    /**
     * User id of the actor the goods are bought for, or null when none is chosen.
     */
    public String getActorUserId() {
        MActor actor = getLimitShopActor();
        return actor == null ? null : actor.getUser_id();
    }

    public EchoTvLivingModel getLive2() {
        // Null when no channel is stored.
        if (getLiveChannel() != null) {
            return getLiveChannel().getLive();
        }
        return null;
    }

    public void setLiveChannel(MLiveChannel liveChannel) {
        // A null channel is ignored and the stored one is kept.
        if (liveChannel != null) {
            getDataHelper().put(KEY_CHANNEL, liveChannel);

            // Only a channel with system actors and no guests gets a default current actor;
            // otherwise the current actor is left as it was.
            if (CollectionUtils.isNotEmpty(liveChannel.getSys_actors())) {//如果系统主播不为空
                if (CollectionUtils.isEmpty((Collection) liveChannel.getActors())) {//嘉宾为空，默认选择系统主播
                    setCurrentActor(liveChannel.getSys_actors().get(0));
                }
            }
        }
    }

    public void setFestival(EchoTvMvHomeResult.Festival festival) {
        getDataHelper().put(KEY_FESTIVAL, festival);
    }

    public EchoTvMvHomeResult.Festival getFestival() {
        return (EchoTvMvHomeResult.Festival) getDataHelper().get(KEY_FESTIVAL);
    }

    public void setCurrentMedia(LiveContent currentMedia) {
        getDataHelper().put(KEY_CURRENT_MEDIA, currentMedia);
    }

    public LiveContent getCurrentMedia() {
        return (LiveContent) getDataHelper().get(KEY_CURRENT_MEDIA);
    }

    public void setDanmakuVisible(boolean visible) {
        getDataHelper().put(KEY_DANMAKU_VISIBILITY, visible);
    }

    public boolean isDanmakuVisible() {
        Boolean r = (Boolean) getDataHelper().get(KEY_DANMAKU_VISIBILITY);
        // A value that was never set counts as visible.
        return r == null ? true : r;
    }

    public void setBannerMvs(ArrayList<MMv> mvs) {
        getDataHelper().put(KEY_BANNER_MV, mvs);
    }

    public ArrayList<MMv> getBannerMvs() {
        // Unchecked cast of whatever is stored; null when unset.
        return (ArrayList<MMv>) getDataHelper().get(KEY_BANNER_MV);
    }

    public void updateOnlineCounts(List<FestivalStage.StageOnLineCount> onLines) {
        if (onLines == null) {
            return;
        }
        if (getFestival() == null || SettingsUtils.isCollectionEmpty(getFestival().getFestival_stage())) {
            return;
        }
        // For each stored stage, the first entry with the same stage id writes its count as text
        // onto the stage's live, so 120 becomes "120"; unmatched stages keep their count.
        for (FestivalStage stage : getFestival().getFestival_stage()) {
            for (FestivalStage.StageOnLineCount onLineCount : onLines) {
                if (stage.getStage_id().equals(onLineCount.getStage_id())) {
                    stage.getLive_channel()
                            .getLive()
                            .setOnline_count("" + onLineCount.getOnline_count());
                    break;
                }
            }
        }
    }

    public void updateStageActors(List<FestivalStage> actors) {
        if (actors == null) {
            return;
        }
        if (getFestival() == null || SettingsUtils.isCollectionEmpty(getFestival().getFestival_stage())) {
            return;
        }
        FestivalStage current = null;
        FestivalStage stage;
        // The loop has no break, so the last entry in the app's language wins: with entries en, zh
        // and a second zh and app language zh, the second zh is used.
        for (FestivalStage stage1 : actors) {
            stage = stage1;
            if (stage.getLanguage().equals(LanguageManager.getAppLanIngnoreHant())) {
                current = stage;
            }
        }
        if (current == null) {
            return;
        }
        // The chosen entry's actor is copied onto the first stored stage with the same stage id.
        for (FestivalStage stage1 : getFestival().getFestival_stage()) {
            stage = stage1;
            if (stage.getStage_id().equals(current.getStage_id())) {
                stage.setActor(current.getActor());
                break;
            }
        }
    }

    public void updateLive(MLive live) {
        MLive current = getLive2();
        if (current != null) {
            // Only non-empty incoming counts replace the current ones; with no stored channel
            // nothing changes.
            String onlineCounts = live.getOnline_count();
            if (!TextUtils.isEmpty(onlineCounts)) {
                current.setOnline_count(onlineCounts);
            }
            String giftCounts = live.getGift_count();
            if (!TextUtils.isEmpty(giftCounts)) {
                current.setGift_count(giftCounts);
            }
        }
    }

    /**
     * 获取rank
     */
    public ArrayList<MRank> getRankInfo() {
        // Returns null, not an empty list, when the channel, its rank or the rank list is missing
        // or empty.
        if (getLiveChannel() == null || getLiveChannel().getRank() == null || SettingsUtils.isCollectionEmpty(getLiveChannel().getRank().getInfo())) {
            return null;
        }
        return getLiveChannel().getRank().getInfo();
    }

    /**
     * 合并排行榜数据
     */
    public void mergeRanks(ArrayList<MRank> ranks) {
        // Expects a stored channel with rank info; the merge edits that list in place.
        ArrayList<MRank> localRanks = getLiveChannel().getRank().getInfo();
        for (MRank r : ranks) {
            mergeRank(localRanks, r);
        }
    }

    public void mergeRank(ArrayList<MRank> localRanks, MRank r) {
        int size = localRanks.size();
        for (int i = 0; i < size; i++) {
            MRank local = localRanks.get(i);
            if (local.getUser().getId().equals(r.getUser().getId())) {//如果本地用户排行中存在远程新排行中用户
                // A matching user's entry is removed and the new one appended, so updated ranks
                // move to the end: local A, B, C merged with a new B gives A, C, B. Returning
                // right after the removal stops the loop from using the size taken before the list
                // shrank.
                localRanks.remove(i);
                localRanks.add(r);
                return;
            }
        }
        // Users not found locally are appended.
        localRanks.add(r);
    }


    public void updateStageChannel(MLiveChannel channel) {
        if (getFestival() == null || SettingsUtils.isCollectionEmpty(getFestival().getFestival_stage())) {
            return;
        }
        for (FestivalStage stage : getFestival().getFestival_stage()) {
            // Only the first stage with the channel's id gets the new channel.
            if (stage.getChannel_id().equals(channel.getId())) {
                stage.setLive_channel(channel);
                break;
            }
        }
    }

    public FestivalStage findStage(String channelId) {
        // Null for an empty id, a missing festival or no stage with that channel id; otherwise the
        // first match.
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        if (getFestival() == null || SettingsUtils.isCollectionEmpty(getFestival().getFestival_stage())) {
            return null;
        }
        for (FestivalStage stage : getFestival().getFestival_stage()) {
            if (stage.getChannel_id().equals(channelId)) {
                return stage;
            }
        }
        return null;
    }

    public void setStageLiveStatus(String channelId, int status) {
        FestivalStage found = findStage(channelId);
        // Unknown channel ids are ignored.
        if (found != null) {
            found.getLive_channel().getLive().setLive_status(status);
        }
    }

    public void updateFestivalHost(List<FestivalStage.StageHost> hosts) {
        if (hosts == null) {
            return;
        }
        if (getFestival() == null || SettingsUtils.isCollectionEmpty(getFestival().getFestival_stage())) {
            return;
        }

        // The first host in the app's language becomes the festival host; with none, the current
        // host stays.
        for (FestivalStage.StageHost host : hosts) {
            if (host.getLanguage().equals(LanguageManager.getAppLanIngnoreHant())) {
                getFestival().setFestival_host(host);
                break;
            }
        }
    }

    public void clearData() {
        // Pay mode, entity ids, the limit-shop actor, the all-guests placeholder, the current live
        // channel, festival, media, banners and the danmaku setting stay in place.
        getDataHelper().remove(KEY_GOODS_CURRENT_ACTOR);
        getDataHelper().remove(KEY_GOODS_SELECT_ADDRESS);
        getDataHelper().remove(KEY_CHANNEL);
        getDataHelper().remove(KEY_GOODS_INFO);
        getDataHelper().remove(KEY_GOODS_INFO_PROPERTY);
        getDataHelper().remove(KEY_GOODS_CHOOSE_PROPERTY);
        getDataHelper().remove(KEY_GOODS_COUNT);
        // Gift manager state is cleared along with the keys.
        LiveCommentGiftManager.getInstance().clearAll();
    }

    public boolean isSysActorSelected() {
        try {
            // Compares references, not equals; any exception, such as no stored channel or an
            // empty system-actor list, yields false.
            return getCurrentActor() == getLiveChannel().getSys_actors().get(0);
        } catch (Exception e) {
            return false;
        }
    }
}
