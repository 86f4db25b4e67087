/*
 * Loads the new-friend list in one of two modes chosen by init: first-open mode calls joinFriend
 * and the other mode calls discoverFriend. Each response is mapped into MobileBean header beans
 * labeled by the title helpers. While mapping, the user ids of friends to add are collected into
 * mAllUserId, which addAll joins with commas and sends to addFriends before the fragment is
 * finished. Discover mode also keeps the WeChat section for the fragment's share and merges each
 * response's possible and mobile sections into mResultData, which onRefresh resets.
 */
package com.ixronix.echo.ui.friend;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MDiscoverFriend;
import com.ixronix.echo.data.model2.friend.MDiscoverFriendList;
import com.ixronix.echo.data.model2.friend.MJoinFriendList;
import com.ixronix.echo.data.model2.friend.RespDiscoverFriend;
import com.ixronix.echo.data.model2.friend.RespJoinFriendList;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EchoNewFriendPresenter extends ListPresenter<EchoNewFriendFragment, List> {
    /**
     * WeChat section of the latest discoverFriend response; it stays null in first-open mode and
     * may be null after a load.
     */
    private MDiscoverFriendList.DataBean.MobileBean mWeChatShareData;
    /**
     * User ids sent by addAll; each load clears and refills it.
     */
    private List<String> mAllUserId;
    /**
     * Merge base for discover results across loads; it is null until the first such load and again
     * after onRefresh.
     */
    private MDiscoverFriendList.DataBean mResultData;
    private boolean mFirstOpen;

    /**
     * Each of the four title helpers sets a local icon, title and type on the bean and returns the
     * same bean, so the call can sit inside data.add.
     */
    private MDiscoverFriendList.DataBean.MobileBean setContactTitle(MDiscoverFriendList.DataBean.MobileBean bean) {
        bean.setLocalIcon(R.drawable.ic_contact_friend);
        bean.setLocalTitle(getString(R.string.contact_friend));
        bean.setLocalTypeContact();
        return bean;
    }

    private MDiscoverFriendList.DataBean.MobileBean setPossibleTitle(MDiscoverFriendList.DataBean.MobileBean bean) {
        bean.setLocalIcon(R.drawable.ic_friend_possible);
        bean.setLocalTitle(getString(R.string.possible_friend));
        bean.setLocalTypePossible();
        return bean;
    }

    private MDiscoverFriendList.DataBean.MobileBean setWeiboTitle(MDiscoverFriendList.DataBean.MobileBean bean) {
        bean.setLocalIcon(R.drawable.ic_friend_weibo);
        bean.setLocalTitle(getString(R.string.new_friend_weibo_title));
        bean.setLocalTypeWeibo();
        return bean;
    }

    private MDiscoverFriendList.DataBean.MobileBean setWeChatTitle(MDiscoverFriendList.DataBean.MobileBean bean) {
        bean.setLocalIcon(R.drawable.ic_friend_we_chat);
        bean.setLocalTitle(getString(R.string.new_friend_we_chat_title));
        bean.setLocalTypeWechat();
        return bean;
    }

    /**
     * Counts list entries, not distinct users: an id added from two sections counts twice, and the
     * count is zero before any load.
     */
    public int getAllFriendCount() {
        if (mAllUserId == null) {
            return 0;
        }
        return mAllUserId.size();
    }

    /**
     * Adds only friends marked as joined that have a user. The list is created even for an empty
     * input, so callers see it non-null afterwards.
     */
    private void saveAllUserId(List<MDiscoverFriend> possible) {
        if (mAllUserId == null) {
            mAllUserId = new ArrayList<String>();
        }
        if (CollectionUtils.isEmpty(possible)) {
            return;
        }
        for (MDiscoverFriend friend : possible) {
            if (!friend.isJoin()) {
                continue;
            }
            MAccount account = friend.getUser();
            if (account != null) {
                mAllUserId.add(account.getId());
            }
        }
    }

    /**
     * Unlike the list overload, this one adds every non-null friend that has a user without
     * checking isJoin, and it creates the list only when it meets such a friend.
     */
    private void saveAllUserId(MDiscoverFriendList.DataBean.MobileBean possible) {
        if (possible != null) {
            List<MDiscoverFriend> datas = possible.getData();
            if (datas != null) {
                int size = datas.size();
                for (int i = 0; i < size; i++) {
                    MDiscoverFriend friend = datas.get(i);
                    if (friend != null) {
                        if (mAllUserId == null) {
                            mAllUserId = new ArrayList<String>();
                        }
                        MAccount account = friend.getUser();
                        if (account != null) {
                            mAllUserId.add(account.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the ids with commas and no trailing separator, for example ["7", "9", "12"] gives
     * "7,9,12"; a null list gives an empty string.
     */
    private String getAllUserId() {
        if (mAllUserId == null) {
            return "";
        }
        int size = mAllUserId.size();
        StringBuilder idList = new StringBuilder();
        for (int i = 0; i < size; i++) {
            idList.append(mAllUserId.get(i));
            if (i != size - 1) {
                idList.append(",");
            }
        }
        return idList.toString();
    }

    public void addAll() {
        // With no collected ids nothing is sent.
        if (getAllFriendCount() == 0) {
            return;
        }
        String id = getAllUserId();
        RetrofitApi.create2(ApiFriend.class).addFriends(id)
                .compose(RxUtils.<BaseResponse>observeIoToMain())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void onErrorResponse(ApiException error) {

                    }

                    @Override
                    public void deliverResponse(BaseResponse baseResponse) {
                        // On success the fragment shows a toast and openNext finishes its
                        // activity; the error callback does nothing.
                        doWhenUseView(new Action1<EchoNewFriendFragment>() {
                            @Override
                            public void call(EchoNewFriendFragment fragment) {
                                SettingsUtils.showToast(fragment.getActivity(), R.string.send_new_friend_request_tips);
                                fragment.openNext();
                            }
                        });
                    }
                });
    }

    /**
     * The fragment shares only when this is non-null.
     */
    public MDiscoverFriendList.DataBean.MobileBean getWeChatShareData() {
        return mWeChatShareData;
    }


    /**
     * Must run before the first load, since loadData reads mFirstOpen to pick the request.
     */
    public void init(boolean firstOpen) {
        mFirstOpen = firstOpen;
        setLoadMoreEnabled(false);
        startLoadData();
    }

    @Override
    public Observable<List> loadData() {
        if (mFirstOpen) {
            return firstOpen();
        } else {
            return notFirstOpen();
        }
    }


    private Observable<List> notFirstOpen() {
        return RetrofitApi.create2(ApiFriend.class).discoverFriend()
                .compose(RxUtils.<RespDiscoverFriend>observeIoToMain())
                .map(new Func1<RespDiscoverFriend, List>() {
                    @Override
                    public List call(RespDiscoverFriend discoverFriend) {

                        // The id list is emptied at the start of every load so ids from an earlier
                        // response are not sent again.
                        if (mAllUserId == null) {
                            mAllUserId = new ArrayList<String>();
                        } else {
                            mAllUserId.clear();
                        }

                        // getResult() must be non-null; a null data bean skips the collection
                        // step.
                        MDiscoverFriendList.DataBean dataBean = discoverFriend.getResult().getData();
                        if (dataBean != null) {
                            saveAllUserId(dataBean.getPossible());
                            saveAllUserId(dataBean.getWeibo());
                            // Replaced on every load, so a response without a WeChat section
                            // clears the share data.
                            mWeChatShareData = dataBean.getWechat();
                            saveAllUserId(mWeChatShareData);
                            saveAllUserId(dataBean.getMobile());
                        }
                        mAllUserId.clear();

                        // After the clear above, the ids held in mAllUserId on this path are the
                        // ones the helper collects from wechat, sina, possible and mobile.
                        return notFirstOpen(discoverFriend);
                    }
                });
    }

    /**
     * Sections appear in the order WeChat, Weibo, contacts, and a section with no friends gets no
     * header.
     */
    private Observable<List> firstOpen() {
        return RetrofitApi.create2(ApiFriend.class).joinFriend()
                .compose(RxUtils.<RespJoinFriendList>observeIoToMain())
                .map(new Func1<RespJoinFriendList, List>() {
                    @Override
                    public List call(RespJoinFriendList joinFriend) {

                        if (mAllUserId == null) {
                            mAllUserId = new ArrayList<String>();
                        } else {
                            mAllUserId.clear();
                        }

                        MJoinFriendList resultBean = joinFriend.getResult();
                        List<MDiscoverFriendList.DataBean.MobileBean> list = new ArrayList<>();

                        /* 微信部分 */
                        List<MDiscoverFriend> wechat = resultBean.getWechat();
                        if (!CollectionUtils.isEmpty(wechat)) {
                            MDiscoverFriendList.DataBean.MobileBean wechatBean = new MDiscoverFriendList.DataBean.MobileBean();
                            setWeChatTitle(wechatBean);
                            wechatBean.setData(wechat);
                            list.add(wechatBean);
                            saveAllUserId(wechat);
                        }

                        /* 微博部分 */
                        List<MDiscoverFriend> weibo = resultBean.getWeibo();
                        if (!CollectionUtils.isEmpty(weibo)) {
                            MDiscoverFriendList.DataBean.MobileBean weiboBean = new MDiscoverFriendList.DataBean.MobileBean();
                            setWeiboTitle(weiboBean);
                            weiboBean.setData(weibo);
                            list.add(weiboBean);
                            saveAllUserId(weibo);
                        }
                        /* 本地列表部分 */
                        List<MDiscoverFriend> mobile = resultBean.getMobile();
                        if (!CollectionUtils.isEmpty(mobile)) {
                            MDiscoverFriendList.DataBean.MobileBean contactBean = new MDiscoverFriendList.DataBean.MobileBean();
                            setContactTitle(contactBean);
                            contactBean.setData(mobile);
                            list.add(contactBean);
                            saveAllUserId(mobile);
                        }
                        // Runs after all three sections are collected, so the count is final. For
                        // example, three joined WeChat friends and two joined contacts give 5,
                        // which shows the button and formats the title with 5; a count of 0 hides
                        // the button instead.
                        doWhenUseView(new Action1<EchoNewFriendFragment>() {
                            @Override
                            public void call(EchoNewFriendFragment fragment) {
                                updateBottomAddAll(fragment);

                            }

                            private void updateBottomAddAll(EchoNewFriendFragment fragment) {
                                if (getAllFriendCount() == 0) {
                                    fragment.hideBottomAddAll();
                                } else {
                                    fragment.showBottomAddAll();
                                    fragment.setTitle(getString(R.string.new_friend_default_title, getAllFriendCount()));
                                }
                            }
                        });
                        return list;
                    }
                });
    }

    /**
     * WeChat and Sina headers are always added, with an empty bean when the section is missing,
     * while possible and contacts are added only when they have friends. getPossible and getMobile
     * must be non-null, since getData is called on them directly.
     */
    private List<MDiscoverFriendList.DataBean.MobileBean> notFirstOpen(RespDiscoverFriend respDiscoverFriend) {
        MDiscoverFriendList.DataBean resultBean = respDiscoverFriend.getResult().getData();
        List<MDiscoverFriendList.DataBean.MobileBean> data = new ArrayList<>();

        MDiscoverFriendList.DataBean.MobileBean wechat = resultBean.getWechat();
        if (wechat == null) {
            wechat = new MDiscoverFriendList.DataBean.MobileBean();
        }
        data.add(setWeChatTitle(wechat));
        checkFriendCount(wechat);

        MDiscoverFriendList.DataBean.MobileBean sina = resultBean.getSina();
        if (sina == null) {
            sina = new MDiscoverFriendList.DataBean.MobileBean();
        }
        if (sina.getData() != null) {
            for (MDiscoverFriend friend : sina.getData()) {
                // Sina friends get the Weibo local type, and the Sina bean is titled as the Weibo
                // section.
                friend.setLocalTypeWeibo();
            }
        }
        checkFriendCount(sina);
        data.add(setWeiboTitle(sina));

        MDiscoverFriendList.DataBean.MobileBean possible = resultBean.getPossible();
        List<MDiscoverFriend> possibleData = possible.getData();
        if (!CollectionUtils.isEmpty(possibleData)) {
            // Every possible friend's id is collected, joined or not, and the friend is then
            // marked as joined.
            for (MDiscoverFriend friend : possibleData) {
                MAccount account = friend.getUser();
                if (account != null) {
                    mAllUserId.add(account.getId());
                }
                friend.setJoin();
                friend.setLocalTypePossible();
            }
            data.add(setPossibleTitle(possible));
        }

        MDiscoverFriendList.DataBean.MobileBean mobile = resultBean.getMobile();
        List<MDiscoverFriend> mobileData = mobile.getData();
        if (!CollectionUtils.isEmpty(mobileData)) {
            // Contacts contribute only joined friends' ids, but every contact gets the contact
            // type.
            for (MDiscoverFriend friend : mobileData) {
                if (friend.isJoin()) {
                    MAccount account = friend.getUser();
                    if (account != null) {
                        mAllUserId.add(account.getId());
                    }
                }
                friend.setLocalTypeContact();
            }
            data.add(setContactTitle(mobile));
        }

        // The first response becomes the merge base; later ones have only their possible and
        // mobile friends merged into it.
        if (mResultData == null) {
            mResultData = resultBean;
        } else {
            append(mResultData, resultBean);
        }
        return data;
    }

    /**
     * Adds the ids of joined friends that have a user; a null bean or a null friend list adds
     * nothing.
     */
    private void checkFriendCount(MDiscoverFriendList.DataBean.MobileBean friendList) {
        if (friendList == null) {
            return;
        }
        List<MDiscoverFriend> friends = friendList.getData();
        if (friends != null) {
            for (MDiscoverFriend friend : friends) {
                if (friend.isJoin()) {
                    MAccount account = friend.getUser();
                    if (account != null) {
                        mAllUserId.add(account.getId());
                    }
                }
            }
        }
    }

    /**
     * Clearing the merge base before the base refresh makes the reload start a new one instead of
     * merging into old data.
     */
    @Override
    public void onRefresh() {
        mResultData = null;
        super.onRefresh();
    }

    /**
     * Creates the target's list when missing, even if the source has none, then copies over the
     * friends the target lacks.
     */
    private static void append(MDiscoverFriendList.DataBean.MobileBean mobileBean, MDiscoverFriendList.DataBean.MobileBean data) {
        if (mobileBean == null || data == null) {
            return;
        }
        List<MDiscoverFriend> targetData = mobileBean.getData();
        if (targetData == null) {
            targetData = new ArrayList<>();
            mobileBean.setData(targetData);
        }
        List<MDiscoverFriend> sourceData = data.getData();
        if (sourceData == null) {
            return;
        }
        append(targetData, sourceData);
    }

    /**
     * Only the possible and mobile sections are merged, and a missing target section is created
     * first.
     */
    private static void append(MDiscoverFriendList.DataBean t, MDiscoverFriendList.DataBean s) {
        if (t == null || s == null) {
            return;
        }
        MDiscoverFriendList.DataBean.MobileBean target = t.getPossible();
        if (target == null) {
            target = new MDiscoverFriendList.DataBean.MobileBean();
            t.setPossible(target);
        }
        MDiscoverFriendList.DataBean.MobileBean source = s.getPossible();
        if (source != null) {
            append(target, source);
        }

        target = t.getMobile();
        if (target == null) {
            target = new MDiscoverFriendList.DataBean.MobileBean();
            t.setMobile(target);
        }
        source = s.getMobile();
        if (source != null) {
            append(target, source);
        }
    }

    /**
     * Skips friends already present by equals, including repeats within source; for example,
     * target [a, b] and source [b, c, c] give [a, b, c].
     */
    private static List<MDiscoverFriend> append(List<MDiscoverFriend> target, List<MDiscoverFriend> source) {
        for (MDiscoverFriend friend : source) {
            if (!target.contains(friend)) {
                target.add(friend);
            }
        }
        return target;
    }
}
