/*
 * Duplicate check for the danmaku library. Two DanmuItems count as duplicates when their comments
 * share an id, when both ids are null, or when neither item has a comment; in that case the second
 * argument is returned.
 */
package com.ixronix.echo.danmu;

import com.ixronix.echo.data.model2.channel.MComment;

import master.flame.danmaku.controller.DuplicateDanmakuFilter;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 按评论 id 判断弹幕是否重复的过滤器
 */
public class DanmuCommentFilter extends DuplicateDanmakuFilter {

    @Override
    public BaseDanmaku filter(BaseDanmaku danmaku, BaseDanmaku danmaku1) {
        if (danmaku1 instanceof DanmuItem && danmaku instanceof DanmuItem) {
            DanmuItem newItem = (DanmuItem) danmaku1;
            DanmuItem oldItem = (DanmuItem) danmaku;

            MComment newComment = newItem.comment;
            MComment oldComment = oldItem.comment;

            if (newComment != null && oldComment != null) {
                // Comments without an id all match each other, so one id-less comment suppresses
                // another.
                if (newComment.getId() == null
                        && oldComment.getId() == null) {
                    return danmaku1;
                } else if (newComment.getId() != null
                        && oldComment.getId() != null
                        && newComment.getId().equals(
                        oldComment.getId())) {
                    return danmaku1;
                }
            } else if (newComment == null && oldComment == null) {
                return danmaku1;
            }
        }


        // Items that are not both DanmuItems, or where only one has a comment, are treated as
        // distinct.
        return null;
    }
}
