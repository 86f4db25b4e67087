/*
 * Holds SDK-wide settings in one lazily created shared instance. Callers get it with getInstance
 * and call init once; init checks the key and secret, stores them with the callback, resets the
 * scope, then sets up the login helper and the cookie from the context. Until init runs, the key,
 * secret, scope and callback getters return null. The context sits in a public static field that
 * every init overwrites, and destory reads it again before closing five thread pools.
 */
package com.baidu.music;

import android.content.Context;

import com.baidu.a.c_2;
import com.baidu.music.login.LoginHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.DatabaseThreadPool;
import com.baidu.music.manager.InstantThreadPool;
import com.baidu.music.manager.MinPriorityThreadPool;
import com.baidu.music.manager.StreamPlayerDownloadMusicThreadPool;
import com.baidu.utils.CookiesHelper;
import com.baidu.utils.TextUtil;

/**SDK引擎类
 * 
 *
 */
public class SDKEngine {

    /**
     * Must stay volatile: the unlocked first check in getInstance reads this field, and volatile
     * ensures a thread that sees it non-null also sees a fully built object.
     */
    private  static volatile SDKEngine engine;
    
    /**
     * Overwritten by each init call; destory passes it on, so before any init it is null there.
     */
    public static Context mContext;
    
    private String appkey;
    
    private String secretKey;
    
    private String scope;
    
    private SDKInterface sdkInterface;
    
    /**
     * -1 means every resource type may be downloaded; any other value is stored and returned as
     * given, with no range check.
     */
    private int allResourceType = -1;//默认为可下载所有资源
    
    private SDKEngine(){};
    
    /**
     * 获取该类单例
     * @return 类的单例
     */
    public static SDKEngine getInstance(){
        // After creation no lock is taken. The second null check inside the lock stops two threads
        // that both passed the first check from each building an instance.
        if(engine != null){
            return engine;
        }else{
            synchronized (SDKEngine.class) {
                if(engine == null){
                    engine = new SDKEngine();
                }
            }
            return engine;
        }
    }
    
    /**初始化类
     * 
     * @param context 上下文
     * @param appkey appkey
     * @param secretkey secretkey
     * @param sdkInterface 回调接口
     */
    public void init( Context context, String appkey, String secretkey, SDKInterface sdkInterface) {
	// Both checks run before any field is written, so a rejected call leaves the values from an
	// earlier init in place.
	if(TextUtil.isEmpty(appkey)||TextUtil.isEmpty(secretkey)){
	    throw new IllegalArgumentException("the appkey or secretkey or scope is invalid");
	}
	if(sdkInterface == null){
	    throw new NullPointerException("sdk interface is null");
	}
	mContext = context;
        this.appkey = appkey;
        this.secretKey= secretkey;
        // Always reset to an empty string; init takes no scope argument.
        this.scope = "";
        this.sdkInterface = sdkInterface;
        // These run only after every field is set. If either one throws, the keys and callback
        // stay stored.
        LoginHelper.getInstance().init(mContext);
        CookiesHelper.setBdussCookie(context);
    }
    
    /*
     * 
     * @return 为当前SDK提供的回调接口。
     */
    public SDKInterface getInterface(){
	return sdkInterface;
    }
    
    public String getAppkey(){
        return appkey;
    }
    
    public String getSecretKey(){
        return secretKey;
    }
    
    public String getScope(){
        return scope;
    }
    
    /**设置可下载的资源类型 默认为可下载全部资源
     * -1  可下载全部资源
     */
    public void setAllResource(int resource){
        this.allResourceType=resource;
    }
    
    /**当前可下载的文件类型
     * -1  可下载全部资源
     */
    public int getAllResource(){
        return allResourceType;
    }
    
    /**释放资源，关闭各线程池
     * 
     */
    public void destory(){
        // The first call goes to c_2 before the pools are closed, in this fixed order. Nothing
        // here clears engine or its fields, so getInstance still returns this same object
        // afterwards.
        c_2.a(mContext).a();
        DatabaseThreadPool.close();
        DataRequestThreadPool.close();
        InstantThreadPool.close();
        MinPriorityThreadPool.close();
        StreamPlayerDownloadMusicThreadPool.close();
    }
}
