package com.ralnozo.music.a;

import android.content.Context;

import com.baidu.music.config.Constants;
import com.baidu.music.model.MergeSearchResult;
import com.baidu.music.onlinedata.SearchManager;
import com.ralnozo.music.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The music client's search (obfuscated name): a() is the service; a(type, key, page, pageSize,
 * callback) searches the music service's catalogue (page counts from 1) and answers on the main
 * thread with the songs found (an empty list when nothing is found or the search fails).
 */
public class a_2 {
    private static a_2 sInstance;

    /**
     * Answer of a search: the songs (a) and the total the service reports (b).
     */
    public static class c {
        public List<Music> a = new ArrayList<Music>();
        public int b;
    }

    /**
     * Gets the answer of a search.
     */
    public interface b {
        void a(c response);
    }

    public static synchronized a_2 a() {
        if (sInstance == null) {
            sInstance = new a_2();
        }
        return sInstance;
    }

    /**
     * @param type the kind of search (1: songs)
     */
    public void a(int type, String key, int page, int pageSize, final b callback) {
        Context context = com.ralnozo.music.a_2.a().b();
        if (context == null) {
            if (callback != null) {
                callback.a(new c());
            }
            return;
        }
        SearchManager.getSearchManagerInstance(context).searchMusicAsync(key, Math.max(page - 1, 0), pageSize,
                new SearchManager.SearchListener() {
                    @Override
                    public void onSearchMusic(MergeSearchResult result) {
                        c response = new c();
                        if (result != null && result.isAvailable() && result.getItems() != null) {
                            for (com.baidu.music.model.Music m : result.getItems()) {
                                response.a.add(toMusic(m));
                            }
                            response.b = result.mCount;
                        }
                        if (callback != null) {
                            callback.a(response);
                        }
                    }

                    @Override
                    public void onGetSearchSuggestion(com.baidu.music.model.SearchSuggestion suggestion) {
                    }
                }, type == 1 ? Constants.SEARCH_TYPE.SEARCH_SONG : Constants.SEARCH_TYPE.SEARCH_ALL);
    }

    static Music toMusic(com.baidu.music.model.Music m) {
        Music music = new Music(m.mId, com.ralnozo.music.model.a_2.a);
        music.title = m.mTitle;
        music.artist = m.mArtist;
        music.albumTitle = m.mAlbumTitle;
        music.pic = m.getmPic();
        music.lyric = m.mLrcLink;
        return music;
    }
}
