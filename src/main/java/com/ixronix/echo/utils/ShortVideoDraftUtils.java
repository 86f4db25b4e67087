/*
 * Keeps short-video drafts on disk, one subfolder per draft, under a directory that includes
 * ConfigStore's key; each subfolder holds a project.json with the serialized MShortVideo.
 * saveProject writes that file into the video's folder. listDrafts reads every subfolder that has
 * a non-empty project.json and sorts the results newest first. removeIncompleteDrafts deletes
 * subfolders lacking that file on a background thread. A folder counts as a draft only through
 * that file, so saveProject has to run before a draft can appear in listDrafts.
 */
package com.ixronix.echo.utils;

import com.ixronix.android.utils.ConfigStore;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.data.model2.voice.MShortVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShortVideoDraftUtils {
    /**
     * 保存项目文件草稿,由于草稿文件结构是确定的,所以直接传递 MShortVideo
     */
    public static void saveProject(MShortVideo video) {
        // Append is false, so an earlier project.json is replaced; listDrafts finds it only if
        // getFolder is a direct child of getDraftDir.
        String projectStr = JsonUtils.jsonFromObject(video);
        FileHelper.writeFile(video.getFolder() + "/project.json", projectStr, false);
    }

    /**
     * 清空草稿文件夹
     */
    public static void clearAllDrafts() {
        // Removes the whole draft directory for the current ConfigStore key, including every video
        // file in it.
        FileHelper.deleteFile(getDraftDir());
    }

    /**
     * 删除草稿(包括草稿中的视频文件)
     *
     * @param video 前提是 video.getFolder() 存在加载草稿携带信息
     */
    public static void deleteDraft(MShortVideo video) {
        if (null == video || null == video.getFolder()) {
            return;
        }
        FileHelper.deleteFile(video.getFolder());
    }

    /**
     * 提供排序好的草稿列表
     */
    public static List<MShortVideo> listDrafts() {
        File file = new File(getDraftDir());
        File[] fs = file.listFiles();
        // A missing or empty directory gives null, while a directory with folders but no readable
        // project.json gives an empty list, so callers must handle both.
        if (fs == null || fs.length <= 0) {
            return null;
        }
        List<MShortVideo> list = new ArrayList<>();
        for (int i = 0; i < fs.length; i++) {
            // 正是因为草稿结构已经确定,文件类型和文件名称也已经确定
            File validDF = new File(fs[i].getAbsolutePath() + "/project.json");
            if (validDF.exists() && validDF.length() > 0) {
                StringBuilder buffer = FileHelper.readFile(fs[i].getAbsolutePath() + "/project.json");
                if (buffer != null) {
                    MShortVideo msv = JsonUtils.objectFromJson(buffer.toString(), MShortVideo.class);
                    list.add(msv);
                }
            }
        }
        if (!CollectionUtils.isEmpty(list)) {
            // The comparator compares create_time strings in reverse, so the order is newest first
            // only as far as those strings sort like the times they hold.
            Collections.sort(list, new Comparator<MShortVideo>() {
                @Override
                public int compare(MShortVideo lhs, MShortVideo rhs) {
                    String lc = lhs.getCreate_time();
                    String rc = rhs.getCreate_time();
                    return rc.compareTo(lc);
                }
            });
        }
        return list;
    }

    /**
     * 去除不完整的草稿文件夹
     */
    public static void removeIncompleteDrafts() {
        // Returns at once and does the work on the thread pool; listDrafts applies the same
        // non-empty project.json test, so it skips these folders even before they are deleted.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(getDraftDir());
                File[] fs = file.listFiles();
                if (fs == null) {
                    return;
                }
                for (int i = 0; i < fs.length; i++) {
                    File tmpF = new File(fs[i].getAbsolutePath() + "/project.json");
                    // 文件不存在或长度为0,视为不完整草稿
                    if (!tmpF.exists() || tmpF.length() == 0) {
                        FileHelper.deleteFile(fs[i].getAbsolutePath());
                    }
                }
            }
        });

    }

    public static String getDraftDir() {
        // Drafts are separated by ConfigStore's key, so a different key sees a different set of
        // drafts.
        return FilePathManager.getFilepath() + "/ugc/draft/" + ConfigStore.getInstance().getKey();
    }
}
