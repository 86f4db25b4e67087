/*
 * Holds a native render handle and forwards beauty, paster, image and view calls to NativePreview.
 * Until setHandle gives a real handle, the handle is -1, and the beauty level, pasters and images
 * are kept in fields and maps that setHandle then replays. The face, effect, delete-image and view
 * setters pass the handle without checking it.
 */
package com.qu.preview;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class QURender  {

    /**
     * -1 means no native render has been set yet.
     */
    private long handle;
    private int beautyLevel;
    /**
     * Pending pasters by id; adding an id again replaces its path.
     */
    private Map<Integer,String> delayInitResIds= new HashMap<>();
    /**
     * Pending images by id, each value a String path or a Bitmap.
     */
    private Map<Integer,Object> delayInitIamgeIds= new HashMap<>();
    private static final int DEFAUT_BEAUTY_LEVEL=3;
    public QURender(){
        handle=-1l;
        beautyLevel=0;
    }
    /**
     * Replays a non-zero beauty level, then pasters, then images; the return values of the native
     * add calls are dropped.
     */
    public void setHandle(long render){
        this.handle=render;
        if(beautyLevel!=0){
            setBeautyLevel(beautyLevel);
        }
        for (Map.Entry<Integer,String > entry:delayInitResIds.entrySet()){
            NativePreview.addGifView(handle,entry.getKey(),entry.getValue());
        }
        for (Map.Entry<Integer,Object> entry:delayInitIamgeIds.entrySet()){
             Object obj=entry.getValue();
            if(obj instanceof String){
                NativePreview.addImgView(handle,entry.getKey(),(String)obj);
            }else if(obj instanceof Bitmap){
                NativePreview.addImgViewWithBm(handle,entry.getKey(),(Bitmap) obj);
            }

        }
    }
    public void setBeautyLevel(int beautyLevel){
        // The field is always updated. Without a handle the level waits for setHandle; afterwards
        // it also goes straight to native.
        this.beautyLevel=beautyLevel;
        if(handle==-1l){
            return;
        }
        NativePreview.toggleBeauty(handle,beautyLevel);
    }
    /**
     * Does nothing without a handle and is not queued. Off sends 0; on sends the stored level, or
     * 3 when that level is 0.
     */
    public void setBeautyStatus(boolean isBeautyOpen){
        if(handle==-1l){
            return;
        }
        if(!isBeautyOpen){
            NativePreview.toggleBeauty(handle,0);
        }else{
            NativePreview.toggleBeauty(handle,beautyLevel==0?DEFAUT_BEAUTY_LEVEL:beautyLevel);
        }

    }
    public int getBeautyLevel(){
        return beautyLevel;
    }
      /**
       * Returns 0 while queued; otherwise returns the native result.
       */
      public int addPaster(int id,String path){
          if(handle==-1l){
              delayInitResIds.put(id,path);
              return 0;
          }
          return NativePreview.addGifView(handle,id,path);
      }
    /**
     * Before a handle exists, only the paster queue is touched.
     */
    public void deletePaster(int id){
        if(handle==-1l){
            delayInitResIds.remove(id);
            return;
        }
        NativePreview.deleteView(handle,id);
    }
    public void setFace(float[] pf,int faceSize){
        NativePreview.setFace(handle,faceSize,pf);
    }
    public int addImageView(String file, int id){
        if(handle==-1l){
            delayInitIamgeIds.put(id,file);
            return 0;
        }
        return  NativePreview.addImgView(handle, id, file);
    }
    public int addImageView(Bitmap bitmap, int id){
        if(handle==-1l){
            delayInitIamgeIds.put(id,bitmap);
            return 0;
        }
        return  NativePreview.addImgViewWithBm(handle, id, bitmap);
    }


    public void deleteImage(int id){
        NativePreview.deleteView(handle,id);
    }
    public int switchEff(String dir){
        return  NativePreview.switchEff(handle,dir);

    }
    public void setViewFlip(int id){
     NativePreview.setViewFlip(handle,id);
    }
    public void setViewPosition(float x,float y,int id){
        NativePreview.setViewPosition(handle, id, x, y);
    }
    public void setViewRotation(float rotation, int id){
        NativePreview.setViewRotation(handle,id,rotation);
    }
    public void setViewSize(float inputSize,float output,int id){
        NativePreview.setViewSize(handle, id, inputSize, output);
    }
}
