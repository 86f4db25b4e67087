/*
 * Creates players by type code: 0 builds the Pili adapter, 1 the system adapter, and any other
 * code builds the class registered for it, constructed reflectively with a Context. A missing
 * registration or a failed construction falls back to SystemMediaPlayer. After enableProxy, every
 * result is wrapped in MediaPlayerWrapper.
 */
package com.media.player;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class PlayerFactory<T extends MediaPlayerApi>{
    public static final int TYPE_PILI =0;
    public static final int TYPE_SYSTEM =1;
    public static final int TYPE_EXTRA =2;
    public static final int TYPE_NONE=3;

    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created lazily
     * and only once.
     */
    static class InstanceHolder{
        static PlayerFactory INSTANCE = new PlayerFactory();
    }
    private boolean useProxy = false;
    private Map<Integer,Class<T>> customClasses = new HashMap<Integer, Class<T>>();

    private PlayerFactory(){

    }

    public void enableProxy(){
        this.useProxy = true;
    }

    public static PlayerFactory getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public static MediaPlayerApi create(int type, Context c) {
        MediaPlayerApi player = null;
        if(type == TYPE_PILI) {
            player = new PiliMediaPlayer(c);
        } else if(type == TYPE_SYSTEM) {
            player =  new SystemMediaPlayer();
        } else {
            // TYPE_EXTRA, TYPE_NONE and any unknown code all end up here.
            Class mClazz = (Class) getInstance(). customClasses.get(type);
            try {
                // getConstructor finds only a public constructor taking exactly a Context;
                // otherwise the exception is printed and player stays null.
                if(mClazz != null) player =(MediaPlayerApi) mClazz.getConstructor(Context.class).newInstance(c);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        if(player == null) {
            return new SystemMediaPlayer();
        }
        if(getInstance().useProxy) {
            return new MediaPlayerWrapper<>(player);
        }
        return player;
    }

    public void register(int i , Class<T> clazz){
        customClasses.put(i, clazz);
    }
}
