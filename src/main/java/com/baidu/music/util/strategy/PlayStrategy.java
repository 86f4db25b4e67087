/*
 * Picks which of a song's MusicFile entries to play, based on the user's bitrate setting from
 * BitrateSettings. getOptimiseAudioQuality turns the setting into a target bitrate, and getBitRate
 * chooses a file from the list for that target. getBitRate returns the nearest file not above the
 * target only when the list is in ascending bitrate order, which sortList produces. Each
 * mFileBitrate must parse as an integer, or NumberFormatException reaches the caller.
 */
package com.baidu.music.util.strategy;

import com.baidu.music.data.BitrateSettings;
import com.baidu.music.login.UserInfoManager;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayStrategy {
    private static final String TAG = PlayStrategy.class.getSimpleName();

    public MusicFile getOptimiseAudioQuality(Music music, List<MusicFile> list) {

        if (list == null || list.isEmpty())
            return null;

        // 获取用户设置的播放码率
        MusicFile musicFile = null;
        // Any setting other than the three cases leaves musicFile null, so the method returns
        // null.
        int userBitRate = getUserSetPlayBitRate();
        switch (userBitRate) {
            case 128:
                int playHighFreeBitRate = music.getPlayHighFreeBitrate();
                // Example: with setting 128, a free high bitrate of 96 and a non-VIP user, the
                // target becomes 96. If the free bitrate is 0, or the user is a VIP, the target
                // stays 128.
                if (playHighFreeBitRate != 0 && !UserInfoManager.getInstance().isUserVip() && playHighFreeBitRate < 128) {
                    musicFile = getBitRate(list, playHighFreeBitRate);
                } else {
                    musicFile = getBitRate(list, 128);
                }
                break;
            case 320:
                musicFile = getBitRate(list, 320);
                break;
            case 1000:
                musicFile = getBitRate(list, 10000);
                break;
            default:
                break;
        }

        return musicFile;
    }

    protected void sortList(List<MusicFile> list) {
        if (list == null || list.isEmpty())
            return;
        Collections.sort(list, new Comparator<MusicFile>() {
            @Override
            public int compare(MusicFile lhs, MusicFile rhs) {
                // Subtracting the parsed bitrates gives ascending order, and each comparison
                // parses both values again.
                return Integer.parseInt(lhs.mFileBitrate) - Integer.parseInt(rhs.mFileBitrate);
            }
        });
    }


    /**
     * 获取正确码率的资源
     */
    private MusicFile getBitRate(List<MusicFile> list, int bitrate) {
        if (list == null || list.isEmpty())
            return null;

        MusicFile musicFile = null;
        int label = -1;
        int len = list.size();


        // Trace with bitrates [64, 128, 320]: a target of 192 first hits 320 at index 2, then
        // steps back to 128. A target of 128 keeps the exact match. A target of 500 finds nothing
        // and falls to the last item, 320. A target of 32 hits 64 at index 0 and cannot step back.
        for (int i = 0; i < len; i++) {
            if (Integer.parseInt(list.get(i).mFileBitrate) - bitrate >= 0) {
                musicFile = list.get(i);
                label = i;
                break;
            }
        }

        if (null != musicFile) {
            if (Integer.parseInt(musicFile.mFileBitrate) > bitrate && label > 0) {
                musicFile = list.get(label - 1);
            }
        }

        if (null == musicFile) {
            musicFile = list.get(len - 1);
        }
        return musicFile;
    }

    private List<MusicFile> chooseFreeList(List<MusicFile> list) {
        if (list == null || list.isEmpty())
            return null;
        List<MusicFile> mList = new ArrayList<MusicFile>();
        for (MusicFile file : list) {
            if (file.isFreeAvailable()) {
                mList.add(file);
            }
        }
        return mList;
    }

    public int getUserSetPlayBitRate() {
        return BitrateSettings.getInstance().getPlayBitRate();
    }


}
