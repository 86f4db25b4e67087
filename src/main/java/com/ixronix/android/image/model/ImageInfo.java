/*
 * Serializable holder for one image's size, orientation, duration, rotation, paths and urls, plus
 * an optional serializable payload. getDisplayPath falls back to getResolvedPath, which falls back
 * to the path field. Each of these getters stores the fallback in its own field on the first call,
 * so a later setPath no longer changes them. The url-only constructor marks the image remote,
 * while the others fill the path fields.
 */
package com.ixronix.android.image.model;

import com.ixronix.echo.gdmodel.IMMessage;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    public int width;   // image width
    public int height;  // image height
    
    private int orientation;
    private int duration;
    private int rotation;
    
    /**
     * image url
     */
    private String url;

    /**
     *  image cache key
     */
    private String cacheKey;

    /**
     * original, thumbnail and preview urls of the image
     */
    private ImageUrls urls;

    /**
     * the image display path
     */
    private String displayPath;

    /**
     * the image resolved path, may be null.
     */
    private String resolvedPath;

    /**
     *  image path
     */
    private String path;

    /**
     *  image local path
     */
    private String localPath;

    private boolean remote;

    /**
     * image thumbnail url
     */
    private String thumbnailUrl;
    
    
    public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
	
	
	

	public ImageInfo() {
    }

    /**
     * realPath fills resolvedPath and localPath fills path; the localPath field stays null.
     */
    public ImageInfo(String displayPath, String realPath, String localPath) {
        this.displayPath = displayPath;
        this.resolvedPath = realPath;
        this.path = localPath;
    }
    
    public ImageInfo(String displayPath, String realPath, String localPath, String thumbnailUrl) {
        this.displayPath = displayPath;
        this.resolvedPath = realPath;
        this.path = localPath;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * The only place remote becomes true; nothing sets it back.
     */
    public ImageInfo(String url) {
        this.url = url;
        this.remote = true;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }


    /**
     * Example: with only path set, the first call copies it into resolvedPath and displayPath, and
     * later calls return that stored value even if setPath changes path.
     */
    public String getDisplayPath() {
        if (displayPath==null) {
            displayPath = getResolvedPath();
        }
        return displayPath;
    }

    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public ImageUrls getUrls() {
        return urls;
    }

    public void setUrls(ImageUrls urls) {
        this.urls = urls;
    }


    public String getCacheKey() {
        return cacheKey;
    }


    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public boolean isRemote() {
        return remote;
    }

    public String getResolvedPath() {
        if (resolvedPath==null) {
            resolvedPath = getPath();
        }
        return resolvedPath;
    }

    public void setResolvedPath(String resolvedPath) {
        this.resolvedPath = resolvedPath;
    }


    @Override
    public String toString() {
        // Only path is printed.
        return "Image{" +
                "path='" + path + '\'' +
                '}';
    }

    private Serializable payload;

    public void setPayload(Serializable payload) {
        this.payload = payload;
    }

    public Serializable getPayload() {
        return payload;
    }


    /**
     * This and isThumbnailReady both reduce to a non-null thumbnailUrl.
     */
    public boolean hasThumbnail(){
        return thumbnailUrl !=null;
    }

    public boolean isThumbnailReady(){
        return thumbnailUrl !=null;
    }

    /**
     * Also true when payload is null.
     */
    public boolean isNotInstantMessage() {
        return !(payload instanceof IMMessage);
    }
}
