/*
 * Caches the server's channel category tree as a flat table in the local GreenDao database and
 * refreshes it by version. loadCategories sends the stored version. When the server answers with a
 * different one, a background task wipes memory and database, flattens the new tree, saves it and
 * the version, and posts the response on EventBus. Lookups by parent or id read the database, not
 * the in-memory list. Saved versions are kept per app language in preferences.
 */
package com.ixronix.echo.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.dao.GdChannelTypeDao;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.RespChannelCategory;
import com.ixronix.echo.db.BaseDBHelper;
import com.ixronix.echo.db.GreenDaoManager;
import com.ixronix.echo.gdmodel.GdChannelType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道类别管理
 *
 */
public class ChannelCategoryManager extends VolleyTagBase {
    public static final String CATEGORY_VERSION_KEY="channel_category_version";
    public static final String CATEGORY_CLEAR_KEY="channel_category_clear_key";

    private ArrayList<GdChannelType> categories;
    private ChannelApi api;
    private ChannelCategoryManager() {
        categories=new ArrayList<>();
        api=new ChannelApi(mVolleyTag);
    }

    public static ChannelCategoryManager getInstance() {
        return ChannelCategoryHolder2.instance;
    }

    static private class ChannelCategoryHolder2 {
        private static ChannelCategoryManager instance = new ChannelCategoryManager();
    }

    /**
     * The request in flight; non-null means a load is running, and both callbacks reset it so a
     * later call may start a new one.
     */
    private BaseRequest<RespChannelCategory> request;
    public synchronized void  loadCategories(){
        if (request!=null)return;

        // Root categories have fid "0". If there are none, or any lacks an icon URL, the saved
        // version is blanked so the request goes out with an empty version and any non-empty
        // server version then counts as new.
        List<GdChannelType> list=getChildCategories("0");
        boolean hasEmptyIcon=false;
        if (!CollectionUtils.isEmpty(list)){
            for (GdChannelType type:list){
                if (type!=null&& TextUtils.isEmpty(type.getIco_url())){
                    hasEmptyIcon=true;
                    break;
                }
            }
        }

        if (hasEmptyIcon||CollectionUtils.isEmpty(list)){
            saveVersion("");
        }

        request=api.getChannelCategory(new ResponseListener<RespChannelCategory>() {
            @Override
            public void deliverResponse(final RespChannelCategory categoryResponse) {
                request=null;
                // Clearing and rewriting the database happens off the main thread.
                new AsyncTask<Object,Object,Object>(){
                    @Override
                    protected Object doInBackground(Object[] params) {
                        if (categoryResponse!=null&&categoryResponse.getResult()!=null){
                            // Nothing changes when the server version is null or equals the stored
                            // one.
                            if (categoryResponse.getResult().getVersion()!=null&&!categoryResponse.getResult().getVersion().equals(getVersion2())){
                                clearCategories();
                                addCategories(categoryResponse.getResult().getData());
                                saveCategories();
                                saveVersion(categoryResponse.getResult().getVersion());
                                EventBus.getDefault().post(categoryResponse);
                            }
                        }
                        return null;
                    }
                }.execute();

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                request=null;
            }
        },getVersion2());
    }

    /**
     * Appends depth-first, each parent before its children, e.g. A with children B and C gives A,
     * B, C; nothing removes duplicates.
     */
    public void addCategories(List<GdChannelType> category){
        if (category==null||category.isEmpty()) return;
        for (GdChannelType gdChannelType:category){
            categories.add(gdChannelType);
            if (gdChannelType.getChildren()!=null){
                addCategories(gdChannelType.getChildren());
            }

        }
    }

    public void clearCategories(){
        categories.clear();
        // Empties the memory list and deletes every row of the category table.
        getDb().getDao2(GdChannelType.class).deleteAll();
    }

    public void saveCategories(){
        getDb().saveCollection(categories);
    }

    /**
     * 获取子频道
     * @param fid
     * @return
     */
    public List<GdChannelType>getChildCategories(String fid){
        try {
            // Any query failure gives null rather than an empty list.
            return getDb().getDao2(GdChannelType.class).queryBuilder().where(GdChannelTypeDao.Properties.Fid.like(fid)).list();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * 根据频道id获取频道
     * @param channelId
     * @return
     */
    public GdChannelType getCategoryById(String channelId){
        GdChannelType result=null;
        try {
            // Returns the first matching row; no match makes get(0) throw, which is caught and
            // gives null.
            result=(GdChannelType) getDb().getDao2(GdChannelType.class).queryBuilder().where(GdChannelTypeDao.Properties.Id.like(channelId)).list().get(0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return result;
    }

    private GreenDaoManager getDb() {
        return BaseDBHelper.getDefaultDbUtils();
    }

    public String getVersion2(){
        // An empty table reports an empty version whatever the preferences hold, so the request
        // asks as if nothing is cached.
        if (isEmpty()){
            return "";
        }
        // The key ends with the app language, so each language keeps its own version.
        return PrefsHelper.getDefault().getString(CATEGORY_VERSION_KEY+ LanguageManager.getAppLan(),"");
    }

    public void saveVersion(String version){
        PrefsHelper.getDefault().save(CATEGORY_VERSION_KEY+LanguageManager.getAppLan(),version);
    }

    private boolean isEmpty(){
        List<GdChannelType> list=getDb().getDao2(GdChannelType.class).queryBuilder().limit(1).list();
        return CollectionUtils.isEmpty(list);
    }
}
