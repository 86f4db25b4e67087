/*
 * Loads a sound list that has three tabs (recommend, hot and liked). The current tab is the tag
 * held by mRequestResponseManager. On page 1 it fetches a header list of music types and the
 * current tab's first page, and joins them into one list. Later pages fetch only the tab's sounds.
 * setTab switches the tag and shows that tab's cached data, loading only when the cache is empty.
 * The first page of each tab starts with a TitleHolder.Title that carries the tab constant.
 */
package com.ixronix.echo.ui2.ugc.mv;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.ApiSound;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.channel.RespMusicType;
import com.ixronix.echo.data.model2.voice.RespHotBackgroundSoundList;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

public class BackgroundSoundTypeListPresenter extends ListPresenter<BackgroundSoundTypeListFragment,List>{
    static final String TAB_HOT = "TAB_HOT";
    static final String TAB_RECOMMEND = "TAB_RECOMMEND";
    static final String TAB_LIKED = "TAB_LIKED";

    public void init(){
        // The first load always starts on the recommend tab.
        mRequestResponseManager.setTag(TAB_RECOMMEND);
        startLoadData();
    }

    @Override
    public void onRefresh() {
        // A refresh always goes back to the recommend tab, even when another tab was showing.
        mRequestResponseManager.setTag(TAB_RECOMMEND);
        super.onRefresh();
    }

    public void setTab(String tab){
        // Choosing the tab already showing does nothing, so it does not reload.
        if(mRequestResponseManager.isCurrentTag(tab)){
            return;
        }
        mRequestResponseManager.setTag(tab);
        // Data is cached per tag. An empty cache clears the view and loads page 1, while a filled
        // cache is shown at once and sets load-more from its contents.
        List data = mRequestResponseManager.getData(tab);
        if(CollectionUtils.isEmpty(data)){
            getView().setData(new ArrayList());
            startLoadData();
        }else {
            getView().setData(data);
            setLoadMoreEnabled(data);
        }

    }

    @Override
    public Observable<List> loadData() {
        if(mRequestResponseManager.getPage()==1){
            // concat subscribes to the tab list only after the type list completes. The collected
            // list is therefore MSearch, the root channel type, the tab title, then the sounds. It
            // is emitted once after both complete, and an error in either fails the whole page.
            return Observable.concat(musicTypeObservable(), getTabList())
                    .collect(new Func0<List>() {
                        @Override
                        public List call() {
                            return createList();
                        }

                        public List createList(){
                            return new ArrayList();
                        }

                    }, new Action2<List,  List>() {
                        @Override
                        public void call(List list, List o2) {
                            appendAll(list,o2);
                        }

                        public void appendAll(List l1,List l2){
                            l1.addAll(l2);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }else {
            // Later pages contain only tab sounds, with no type header or title.
            return getTabList();
        }

    }

    Observable<List> getTabList(){
        if(TAB_RECOMMEND.equals(mRequestResponseManager.getTag())){
            return recommendObservable();
        }else if(TAB_HOT.equals(mRequestResponseManager.getTag())){
            return hotObservable();
        }else if(TAB_LIKED.equals(mRequestResponseManager.getTag())){
            return likedObservable();
        }
        return null;
    }

    Observable<List> recommendObservable(){
        // The page is read when the request is built, so the title check below uses the page this
        // request asked for.
        final int page = mRequestResponseManager.getPage();
        // Asks for 10 sounds per page. It differs from hotObservable only in the third argument (1
        // here, 2 there) and in the title tag.
        return RetrofitApi.create2(ApiSound.class).hotBackgroundSound(page, 10, 1)
                .compose(RxUtils.<RespHotBackgroundSoundList>observeIoToMain())
                .map(new Func1<RespHotBackgroundSoundList, List>() {
                    @Override
                    public List call(RespHotBackgroundSoundList resp) {
                        return extractSounds(resp);
                    }

                    public List extractSounds(RespHotBackgroundSoundList resp){
                        List sounds = resp.getResult().getSounds();
                        // A missing list becomes an empty one, so page 1 still gets its title row.
                        if(null==sounds){
                            sounds = new ArrayList();
                        }
                        if(page==1){
                            sounds.add(0,new TitleHolder.Title(TAB_RECOMMEND));
                        }
                        return sounds;
                    }
                });
    }

    Observable<List> likedObservable(){
        final int page = mRequestResponseManager.getPage();
        MAccount account = AccountManager.getCurrentAccount();
        // Fetches the current account's liked sounds, 10 per page.
        return RetrofitApi.create2(ApiUser.class).getUserLikeSounds(account.getId(), "18", page, 10)
                .compose(RxUtils.<RespLikeSound>observeIoToMain())
                .map(new Func1<RespLikeSound, List>() {
                    @Override
                    public List call(RespLikeSound resp) {
                        return extractSounds(resp);
                    }

                    public List extractSounds(RespLikeSound resp) {
                        ArrayList sounds = resp.getResult().getSounds();
                        if(page == 1 ){
                            sounds.add(0,new TitleHolder.Title(TAB_LIKED));
                        }
                        return sounds;
                    }
                });
    }

    Observable<List> hotObservable(){
        final int page = mRequestResponseManager.getPage();
        return RetrofitApi.create2(ApiSound.class).hotBackgroundSound(page, 10, 2)
                .compose(RxUtils.<RespHotBackgroundSoundList>observeIoToMain())
                .map(new Func1<RespHotBackgroundSoundList, List>() {
                    @Override
                    public List call(RespHotBackgroundSoundList resp) {
                        return extractSounds(resp);
                    }

                    public List extractSounds(RespHotBackgroundSoundList resp){
                        List sounds = resp.getResult().getSounds();
                        if(null==sounds){
                            sounds = new ArrayList();
                        }
                        if(page==1){
                            sounds.add(0,new TitleHolder.Title(TAB_HOT));
                        }
                        return sounds;
                    }
                });
    }

    /**
     * Builds a two-item list: an MSearch and the root channel type. The root and its direct
     * children are tagged "BACKGROUND_SOUND_TYPE"; deeper descendants are not touched.
     */
    Observable<List> musicTypeObservable(){
        return RetrofitApi.create2(ApiChannel.class).getMusictypes().compose(RxUtils.<RespMusicType>observeIoToMain())
                .map(new Func1<RespMusicType, List>() {
                    @Override
                    public List call(RespMusicType musicType) {
                        return buildTypeList(musicType);
                    }

                    public List buildTypeList(RespMusicType musicType){
                        List list = new ArrayList();
                        list.add(new MSearch());
                        MChannelType data = musicType.getResult().getData();
                        data.setChannelType("BACKGROUND_SOUND_TYPE");
                        for(MChannelType channelType : data.getChildren()){
                            channelType.setChannelType("BACKGROUND_SOUND_TYPE");
                        }
                        list.add( data);
                        return list;
                    }
                });
    }


}
