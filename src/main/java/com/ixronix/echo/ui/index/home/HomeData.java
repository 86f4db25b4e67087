/*
 * Model for one section of the home list: the type string passed in names the section and is
 * returned as its view type, and the other fields hold the content that section needs. For
 * example, the event section reads events and the famous-type grid reads getFamousTypes. Most
 * setters return this so a section can be built in one chained expression; setToday returns
 * nothing.
 */
package com.ixronix.echo.ui.index.home;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.home.RespIndexHome;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.voice.MRecommend;

import java.util.ArrayList;
import java.util.List;

public class HomeData extends BaseModel{
    /**
     * These are section type keys; MoreButtonHolder matches ids against them in a String switch,
     * whose case labels must stay distinct.
     */
    public static final String TYPE_RADIO="1HomeData";
    public static final String TYPE_SIGN="2HomeData";
    public static final String TYPE_NEW_DISC="3HomeData";
    public static final String TYPE_CHANNEL="5HomeData";
    public static final String TYPE_TOPIC="6HomeData";
    public static final String TYPE_FAMOUS_TYPE="7HomeData";
    public static final String TYPE_TODAY_RECOMMEND="8HomeData";
    public static final String TYPE_EVENT="9HomeData";
    public static final String TYPE_TODAY="10HomeData";
    /**
     * Unlike the other keys, this value is the model class's full name and is not a compile-time
     * constant, so it cannot appear as a switch case label.
     */
    public static final String TYPE_FAMOUS=MFamousUser.class.getName();
    public String type;

    private List<MMusicAlbum> mAlbums;
    private List<MAccount> mFamous;
    private ArrayList<MTopic> mTopics;
    private List<MFamousType> mFamousTypes;
    private RespIndexHome.MHome mHome;
    private Object mTitle;
    private List<MRecommend> mToday;
    public List <MChannel>  channels;
    public List<MEvent>     events;

    public HomeData(String type){
        this.type=type;
    }

    @Override
    public String getEchoViewType() {
        return type;
    }

    public HomeData setAlbums(List<MMusicAlbum> albums){
        mAlbums=albums;
        return this;
    }

    public List<MMusicAlbum> getAlbums(){
        return mAlbums;
    }

    public HomeData setFamous(List<MAccount> famous){
        mFamous=famous;
        return this;
    }

    public List getFamous(){
        return mFamous;
    }

    public HomeData setTitle(Object title){
        mTitle=title;
        return this;
    }

    public Object getTitle(){
        return mTitle;
    }

    public HomeData setFamousTypes(List<MFamousType> famousTypes){
        mFamousTypes=famousTypes;
        return this;
    }

    public List<MFamousType> getFamousTypes(){
        return mFamousTypes;
    }

    public HomeData setTopics(ArrayList<MTopic> topics){
        mTopics=topics;
        return this;
    }
    public ArrayList<MTopic> getTopics(){
        return mTopics;
    }

    public HomeData setHome(RespIndexHome.MHome home){
        mHome=home;
        return this;
    }

    public RespIndexHome.MHome getHome(){
        return mHome;
    }

    public List<MRecommend> getToday() {
        return mToday;
    }

    public void setToday(List<MRecommend> today) {
        mToday = today;
    }
}
